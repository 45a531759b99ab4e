/*
 * Holds the app behind a screen until the device credential check passes. The check starts with
 * request code 100, right away from onCreate when the lock is on and again from the button.
 * onActivityResult finishes on success and otherwise leaves the screen up. onResume turns the lock
 * settings off when the device no longer has a secure lock, then finishes once the explaining
 * dialog is dismissed. While the lock stays on, back only shows a toast.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.AccountManagerImpl;
import com.yahoo.mobile.client.share.account.SecurityManager;
import com.yahoo.mobile.client.share.accountmanager.AccountDialogs;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.accountmanager.activity.ThemedActivity;

/**
 * Asks the user to confirm the device credential when the app lock is on.
 * <p>
 * Finishes with RESULT_OK once the user has authenticated or the lock is off.
 */
public class BaseSecurityActivity  extends ThemedActivity implements View.OnClickListener {

    private SecurityManager accountSecurity;

    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yahoo_account_base_security);

        CharSequence appName = AccountUtils.getAppLabel(this);

        ((TextView) findViewById(R.id.base_security_title)).setText(
                getString(R.string.account_security_base_security_message, appName));
        ((TextView) findViewById(R.id.base_security_desc)).setText(
                getString(R.string.account_security_base_security_desc, appName));

        findViewById(R.id.yahoo_account_security_button).setOnClickListener(this);

        AccountManagerImpl accountManager = (AccountManagerImpl) AccountManagerImpl.getInstance(this);
        accountSecurity = accountManager.getSecurityManager();

        // With the lock on, ask for authentication right away.
        if (accountSecurity.isLockEnabled()) {
            startAuthentication();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The device is no longer secured: turn the app lock off.
        if (!accountSecurity.isDeviceSecure()) {
            // Both lock settings are cleared, so the lock stays off after this screen closes.
            accountSecurity.setLockWhenBackgrounded(false);
            accountSecurity.setLockOnSleep(false);

            Dialog dlg = AccountDialogs.createSecurityDialog(this);
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The screen finishes only when the dialog is dismissed, so the message is
                    // seen first.
                    finishWithResult(RESULT_OK);
                }
            });
            dlg.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            // While the lock is on, a cancelled check leaves the screen up; the user must retry
            // with the button, since back won't leave.
            if (resultCode == RESULT_OK) {
                finishWithResult(resultCode);
            } else {
                // lock is off, so just finish
                if (!accountSecurity.isLockEnabled()) {
                    finishWithResult(RESULT_OK);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // Any other request goes to the superclass and then ends this screen with that
            // request's result code.
            finishWithResult(resultCode);
        }
    }

    private void showAuthRequiredToast() {
        // One Toast is reused, so repeated back presses show it again instead of creating new
        // ones.
        if (toast == null) {
            toast = Toast.makeText(BaseSecurityActivity.this,
                    R.string.account_security_authentication_required, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    private void finishWithResult(int result) {
        setResult(result);
        finish();
    }

    private void startAuthentication() {
        // Request code 100 routes the result to the first branch of onActivityResult.
        startActivityForResult(accountSecurity.createCredentialIntent(), 100);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.yahoo_account_security_button) {
            if (accountSecurity.isLockEnabled()) {
                startAuthentication();
            } else {
                // Result when user tries to continue without locking set.
                finishWithResult(RESULT_OK);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!accountSecurity.isLockEnabled()) {
            super.onBackPressed();
        } else {
            // prevent cancel and show message
            showAuthRequiredToast();
        }
    }
}
