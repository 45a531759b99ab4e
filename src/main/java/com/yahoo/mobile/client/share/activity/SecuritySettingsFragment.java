/*
 * Binds the app-protection switch, the account-protection switch and the timeout radio group to
 * the account manager's SecurityManager. onAttach fetches that manager and casts the host to
 * SecuritySettingsCallback before the view exists. onResume loads the switches from the current
 * state. The timeout section is shown only while the lock is enabled.
 */
package com.yahoo.mobile.client.share.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.share.account.AccountManagerImpl;
import com.yahoo.mobile.client.share.account.SecurityManager;
import com.yahoo.mobile.client.share.account.api.SecurityTimeout;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;

import java.util.concurrent.TimeUnit;

/**
 * Displays a fragment to configure security settings for the app each time it is opened and protect access to
 * individual Yahoo accounts.
 */
public class SecuritySettingsFragment extends Fragment {
    /**
     * The host activity, cast in onAttach; switch changes are forwarded to it.
     */
    protected SecuritySettingsCallback callback;

    private SecurityManager securityManager;
    private View timeoutSection;
    private SwitchCompat appProtectionSwitch;
    private SwitchCompat accountProtectionSwitch;
    private RadioGroup timeoutGroup;

    public static SecuritySettingsFragment newInstance() {
        return new SecuritySettingsFragment();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // Must be set before onCreateView, which reads it for the initial timeout visibility.
        securityManager = ((AccountManagerImpl) AccountManagerImpl.getInstance(activity)).getSecurityManager();

        try {
            callback = (SecuritySettingsCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement SecuritySettingsFragment.Callback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params do not apply to the root.
        final View view = inflater.inflate(R.layout.yahoo_account_security_protection_settings, null);

        appProtectionSwitch = (SwitchCompat) view.findViewById(R.id.app_protection_switch);
        accountProtectionSwitch = (SwitchCompat) view.findViewById(R.id.account_protection_switch);

        timeoutGroup = (RadioGroup) view.findViewById(R.id.yahoo_account_security_configure_timeout_group);
        timeoutGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The checked id is a radio button resource id, so every button in the group must
                // map to a SecurityTimeout.
                securityManager.setLockTimeout(SecurityTimeout.fromTimeoutResId(i));

                // The event reports the timeout in whole seconds, e.g. 30000 ms becomes 30.
                long timeSeconds = TimeUnit.MILLISECONDS.toSeconds(SecurityTimeout.fromTimeoutResId(i).getTimeoutMillis());

                EventParams eventParams = new EventParams();
                eventParams.put("interval", timeSeconds);
                AccountUtils.logEvent("asdk_change_security_setting_interval", true, eventParams, 3);
            }
        });

        TextView heading = (TextView) view.findViewById(R.id.yahoo_account_security_configure_timeout_heading);
        // Spoken as the heading label followed by the heading's own text.
        heading.setContentDescription(getString(R.string.account_accessibility_heading) + " " + heading.getText());

        timeoutSection = view.findViewById(R.id.yahoo_account_security_configure_timeout);
        timeoutSection.setVisibility(securityManager.isLockEnabled() ? View.VISIBLE : View.GONE);

        appProtectionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The host acts first; only after that is device security checked and the switch
                // possibly forced off.
                callback.onAppProtectionChanged(isChecked);
                boolean deviceSecured = securityManager.isDeviceSecure();

                EventParams eventParams = new EventParams();
                eventParams.put("enabled", isChecked);
                eventParams.put("device_lock", deviceSecured);
                AccountUtils.logEvent("asdk_app_security", true, eventParams, 3);

                if (!deviceSecured) {
                    // Turning the switch back off fires this listener again with false. Example:
                    // an unsecured device and the user turns it on: callback(true), an event, then
                    // callback(false) and a second event.
                    appProtectionSwitch.setChecked(false);
                }

                // Reads the manager's state after the host's change rather than trusting
                // isChecked.
                updateTimeoutVisibility(securityManager.isLockEnabled());
            }
        });

        accountProtectionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Changes while the switch is not shown are ignored, so no callback or event comes
                // from them.
                if (!accountProtectionSwitch.isShown()) {
                    return;
                }

                callback.onAccountProtectionChanged(isChecked);
                boolean deviceSecured = securityManager.isDeviceSecure();

                EventParams eventParams = new EventParams();
                eventParams.put("enabled", isChecked);
                eventParams.put("device_lock", deviceSecured);
                AccountUtils.logEvent("asdk_account_security", true, eventParams, 3);

                if (!deviceSecured) {
                    accountProtectionSwitch.setChecked(false);
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Account protection shows as on only when locked and the device has a secure lock.
        accountProtectionSwitch.setChecked(securityManager.isLocked() && securityManager.isDeviceSecure());
        appProtectionSwitch.setChecked(securityManager.isLockEnabled());

        updateTimeoutVisibility(securityManager.isLockEnabled());
    }

    /**
     * If the stored timeout's button was not already checked, checking it fires the group
     * listener, which stores the same timeout again and logs an interval event.
     */
    private void updateTimeoutVisibility(boolean enabled) {
        if (enabled) {
            timeoutSection.setVisibility(View.VISIBLE);
            SecurityTimeout timeout = securityManager.getLockTimeout();
            // Each stored SecurityTimeout must have a matching radio button in this section, or
            // the lookup returns null.
            RadioButton button = (RadioButton) timeoutSection.findViewById(timeout.getTimeoutResId());
            button.setChecked(true);
        } else {
            timeoutSection.setVisibility(View.GONE);
        }
    }

    /**
     * Must be implemented by the host activity; onAttach casts to it.
     */
    public interface SecuritySettingsCallback {
        public void onAppProtectionChanged(boolean enabled);

        public void onAccountProtectionChanged(boolean enabled);
    }
}
