/*
 * Keeps the app-lock settings and decides when an activity must be covered by the lock screen.
 * Settings and the last recorded activity time live in shared preferences, and loadPreferences
 * fills the in-memory flags from them or from the listener's defaults when a key is missing.
 * enforceLock either shows a dialog and turns the lock options off when the device has no secure
 * lock, or starts BaseSecurityActivity when locking is on and the idle time exceeds the timeout.
 * Keyguard support is checked lazily and cached once the device is found secure or below API 21,
 * and a screen-state receiver is registered only while background locking is enabled.
 */
package com.yahoo.mobile.client.share.account;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.view.WindowManager;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.api.SecurityTimeout;
import com.yahoo.mobile.client.share.accountmanager.AccountDialogs;
import com.yahoo.mobile.client.share.activity.BaseSecurityActivity;
import com.yahoo.mobile.client.share.accountmanager.AccountConfig;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.concurrent.TimeUnit;

public class SecurityManager {
    /**
     * A shorter 5000 ms grace period, used only for the first check after markUnlocked.
     */
    protected static final long TIMEOUT_MS = TimeUnit.SECONDS.toMillis(5);
    private Context context;
    private SharedPreferences prefs;

    /**
     * One-shot flag that makes the next isLockRequired call return false.
     */
    private boolean skipNextLock;
    /**
     * One-shot flag set by markUnlocked so that the next check uses TIMEOUT_MS instead of
     * lockTimeout.
     */
    private boolean justUnlocked;
    private boolean lockSupported;
    protected boolean keyguardChecked;

    private boolean lockProtectionEnabled;
    private boolean lockWhenBackgrounded;
    private boolean lockOnSleep;
    protected SecurityListener callback;

    /**
     * Loaded from KEY_LOCK_ENABLED with a default of true; disableLockPrompt clears and saves it.
     */
    public boolean lockEnabled;

    private ScreenStateReceiver screenReceiver;
    private SecurityTimeout lockTimeout = SecurityTimeout.ONE_MINUTE;

    public interface SecurityListener {
        void setLockOnSleep(boolean enabled);
        void setLockWhenBackgrounded(boolean enabled);
        boolean isLockOnSleepDefault();
        boolean isLockWhenBackgroundedDefault();
    }

    /**
     * Non-null after enforceLock shows the insecure-device dialog; the next enforceLock call only
     * resets it to null.
     */
    Dialog dialog;

    public SecurityManager(Context context, SecurityListener callback) {
        this.context = context;
        this.callback = callback;

        prefs = this.context.getSharedPreferences(StringUtils.getSharedPreferencesName(this.context), 0);
        lockProtectionEnabled = this.context.getResources().getBoolean(R.bool.ENABLE_LOCK_PROTECTION);

        loadPreferences();
    }

    public void recordActivity() {
        // Stores elapsedRealtime, the clock since boot, which isLockRequired compares against.
        prefs.edit().putLong("allts", SystemClock.elapsedRealtime()).apply();
    }

    public SecurityTimeout getLockTimeout() {
        return lockTimeout;
    }

    public void setLockTimeout(SecurityTimeout timeout) {
        lockTimeout = timeout;
        prefs.edit().putLong("lt", lockTimeout.getTimeoutMillis()).apply();
    }

    public void markUnlocked() {
        recordActivity();
        justUnlocked = true;
    }

    /**
     * Compares the time since the last recorded activity with a timeout. With a 60000 ms timeout,
     * activity 90 s ago requires a lock and activity 30 s ago does not. Right after markUnlocked,
     * the 5 s TIMEOUT_MS is used once instead. A missing timestamp reads as 0, so the whole uptime
     * counts as idle.
     */
    public boolean isLockRequired() {
        if (skipNextLock) {
            skipNextLock = false;
            return false;
        }

        long lastActivity = prefs.getLong("allts", 0);
        long sinceLast = SystemClock.elapsedRealtime() - lastActivity;

        if (justUnlocked) {
            justUnlocked = false;
            return sinceLast > TIMEOUT_MS;
        }

        return (sinceLast > lockTimeout.getTimeoutMillis());
    }

    public void setLockOnSleep(boolean lockOnSleep) {
        if (isKeyguardSupported()) {
            // Turning lock-on-sleep on while lockEnabled is true stores nothing; the value is
            // saved only when turning it off or while lockEnabled is false.
            if (lockOnSleep && lockEnabled) {
                // don't do anything
            } else {
                this.lockOnSleep = lockOnSleep;
                prefs.edit().putBoolean(AccountConfig.KEY_LOCK_ON_SLEEP, this.lockOnSleep).apply();
            }
        }
    }

    public void setLockWhenBackgrounded(boolean lockWhenBackgrounded) {
        if (isKeyguardSupported()) {
            this.lockWhenBackgrounded = lockWhenBackgrounded;
            // Turning background locking off also resets the timeout to ONE_MINUTE and saves it.
            if (!lockWhenBackgrounded) {
                lockTimeout = SecurityTimeout.ONE_MINUTE;
                prefs.edit().putLong("lt", lockTimeout.getTimeoutMillis()).apply();
            }
            prefs.edit().putBoolean(AccountConfig.KEY_LOCK_WHEN_BACKGROUNDED, this.lockWhenBackgrounded).apply();

            // Registers or unregisters the screen receiver to match the new setting.
            updateReceiver();
        }
    }

    public boolean isLockEnabled() {
        // Background locking counts only when the ENABLE_LOCK_PROTECTION resource is true.
        if (!lockProtectionEnabled) {
            return false;
        }
        return lockWhenBackgrounded;
    }

    public boolean isLocked() {
        // Requires lock protection, keyguard support and a secure device; after that, either
        // lockOnSleep or lockEnabled makes it true.
        if (!lockProtectionEnabled || !isKeyguardSupported() || !isDeviceSecure()) {
            return false;
        }
        return lockOnSleep || lockEnabled;
    }

    /**
     * Pushes the in-memory settings back to the listener and closes any security dialog. When
     * background locking is on, it also records activity now, which restarts the idle time.
     */
    public void syncPreferences() {
        if (isKeyguardSupported()) {
            callback.setLockOnSleep(lockOnSleep);
            callback.setLockWhenBackgrounded(lockWhenBackgrounded);

            dismissDialog();
            if (lockWhenBackgrounded) {
                recordActivity();
            }
        }
    }

    private void dismissDialog() {
        // An IllegalArgumentException from dismiss is logged rather than rethrown.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            Log.errorMessage("SecurityManager", "IllegalArgumentException while dismissing Progress Dialog");
        }
    }

    protected void loadPreferences() {
        // lockEnabled defaults to true when the key was never saved.
        lockEnabled = prefs.getBoolean(AccountConfig.KEY_LOCK_ENABLED, true);

        // The other settings load only on a secure device with keyguard support; otherwise they
        // keep their field defaults of false and ONE_MINUTE.
        if (isKeyguardSupported() && isDeviceSecure()) {
            if (prefs.contains(AccountConfig.KEY_LOCK_ON_SLEEP)) {
                lockOnSleep = prefs.getBoolean(AccountConfig.KEY_LOCK_ON_SLEEP, false);
            } else {
                lockOnSleep = callback.isLockOnSleepDefault();
                // Passes the default through the setter, which may save it. When the default is
                // true and lockEnabled is true the setter saves nothing, so the default is read
                // again on the next load.
                setLockOnSleep(lockOnSleep);
            }

            if (prefs.contains(AccountConfig.KEY_LOCK_WHEN_BACKGROUNDED)) {
                lockWhenBackgrounded = prefs.getBoolean(AccountConfig.KEY_LOCK_WHEN_BACKGROUNDED, false);
                // A stored setting still needs updateReceiver here so the screen receiver matches
                // it after loading.
                updateReceiver();
            } else {
                lockWhenBackgrounded = callback.isLockWhenBackgroundedDefault();
                // The setter both saves the default and updates the receiver.
                setLockWhenBackgrounded(lockWhenBackgrounded);
            }

            lockTimeout = SecurityTimeout.fromMillis(prefs.getLong("lt",
                    SecurityTimeout.ONE_MINUTE.getTimeoutMillis()));
        }
    }

    public void enforceLock(Activity activity) {
        if (!isKeyguardSupported()) {
            return;
        }

        if (dialog != null) {
            dialog = null;
        } else if (isLockEnabled() || isLocked() && !lockEnabled) {
            if (!isDeviceSecure()) {
                // not secure - disable security features
                dialog = AccountDialogs.createSecurityDialog(activity);
                dialog.show();
                // After the dialog is shown, both lock options are switched off and saved, and the
                // dialog field makes the next call skip these checks once.
                setLockWhenBackgrounded(false);
                setLockOnSleep(false);
            } else if (isLockEnabled() && !(activity instanceof BaseSecurityActivity) && isLockRequired()) {
                activity.startActivity(new Intent(activity, BaseSecurityActivity.class));
            }
        }
    }

    private void updateReceiver() {
        if (isLockEnabled()) {
            registerReceiver();
        } else {
            unregisterReceiver();
        }
    }

    private void registerReceiver() {
        if (screenReceiver == null) {
            // Listens for screen-off and user-present; the null check keeps the receiver from
            // being registered twice.
            screenReceiver = new ScreenStateReceiver(this);
            IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(screenReceiver, filter);
        }
    }

    private void unregisterReceiver() {
        if (screenReceiver != null) {
            context.unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }

    void skipNextLock() {
        skipNextLock = true;
    }

    public void disableLockPrompt() {
        lockEnabled = false;
        prefs.edit().putBoolean(AccountConfig.KEY_LOCK_ENABLED, lockEnabled).apply();
    }

    public void applyWindowSecure(Activity activity) {
        if (isLockEnabled()) {
            // FLAG_SECURE keeps the window out of screenshots and recent-app thumbnails while
            // background locking is on.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Locking is unsupported below API 21. On a secure device it is supported only if some
     * activity resolves the confirm-credential intent. On a device without a secure lock it
     * reports supported but leaves keyguardChecked false, so the check runs again next time.
     */
    public void checkKeyguard() {
        if (Build.VERSION.SDK_INT < 21) {
            lockSupported = false;
            keyguardChecked = true;
        } else if (isDeviceSecure()) {
            Intent intent = createCredentialIntent();
            if (intent == null) {
                lockSupported = false;
            } else {
                lockSupported = context.getPackageManager().resolveActivity(intent, 0) != null;
            }
            keyguardChecked = true;
        } else {
            lockSupported = true;
        }
    }

    public boolean isKeyguardSupported() {
        if (!keyguardChecked) {
            checkKeyguard();
        }
        return lockSupported;
    }

    public boolean isDeviceSecure() {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // From API 23 either isDeviceSecure or isKeyguardSecure returning true counts; on 21 and
        // 22 only isKeyguardSecure is asked, and below 21 the result is always false.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && keyguardManager.isDeviceSecure()) ||
                (Build.VERSION.SDK_INT >= 21 && keyguardManager.isKeyguardSecure());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Intent createCredentialIntent() {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // The returned intent may be null, which checkKeyguard treats as unsupported.
        return keyguardManager.createConfirmDeviceCredentialIntent(
                context.getString(R.string.account_security_confirm_credentials_title),
                context.getString(R.string.account_security_confirm_credentials_subtitle));
    }
}
