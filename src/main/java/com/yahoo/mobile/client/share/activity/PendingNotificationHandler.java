/*
 * Shows an authorization prompt for a push token stored on the active account.
 * displayPendingNotification parses the token into AuthNotificationInfo, clears it if it has
 * already expired, and otherwise asks the account manager's AuthHandler to show the alert.
 * Accepting the alert launches AuthorizationActivity. A token that expires in under a minute also
 * gets a main-thread timer that clears it and reports success at expiry. dismiss acts only after a
 * prompt was shown.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;

import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.AccountManagerImpl;
import com.yahoo.mobile.client.share.account.IAccountManager;
import com.yahoo.mobile.client.share.account.AuthHandler;
import com.yahoo.mobile.client.share.account.api.AuthNotificationInfo;

import java.util.Date;

import org.json.JSONException;

public class PendingNotificationHandler {
    private static final String TAG = "PendingNotifHandler";

    /**
     * Set after the auth handler has been asked to show the prompt; cleared by dismiss.
     */
    private boolean notificationShown;
    private AccountManagerImpl accountManager;
    /**
     * Created only for tokens that expire in under a minute; onDone cancels what it has queued.
     */
    private Handler handler;

    public PendingNotificationHandler(IAccountManager accountManager) {
        this.accountManager = (AccountManagerImpl) accountManager;
    }

    /**
     * Dismisses notification if one is being displayed.
     */
    public void dismiss() {
        if (!notificationShown) {
            Log.w(TAG, "dismiss called before displayPendingNotification");
            return;
        }
        accountManager.getAuthHandler().onSuccess();
        this.notificationShown = false;
    }

    /**
     * Displays pending notification if there is one.
     *
     * @param activity Activity from which to launch AuthorizationActivity.
     */
    public void displayPendingNotification(Activity activity) {
        // No prompt is shown on top of AuthorizationActivity itself.
        if (activity == null || activity instanceof AuthorizationActivity) {
            return;
        }

        final String accountId = accountManager.getActiveAccountId();
        if (accountId == null) {
            return;
        }

        final IAccount account = accountManager.getAccount(accountId);
        // Assumes the active id resolves to an AccountImpl; a missing or expired-free token simply
        // means nothing to show.
        String pushToken = ((AccountManagerImpl.AccountImpl) account).getPushToken();
        if (pushToken == null) {
            return;
        }

        final AuthNotificationInfo c;
        try {
            // An unparseable token returns without clearing it, so each later call tries to parse
            // it again.
            c = AuthNotificationInfo.parse(pushToken);
        } catch (JSONException e) {
            return;
        }

        long delayMillis = computeDelayMillis(c.getExpiry());
        // Zero means the expiry has passed, so the stale token is removed instead of shown.
        if (delayMillis == 0) {
            clearPendingAccount(accountManager, accountId);
            return;
        }

        // Set up auto-dismiss if the notification expires within a minute.
        if (delayMillis < DateUtils.MINUTE_IN_MILLIS) {
            this.handler = new Handler(activity.getMainLooper());
            this.handler.postDelayed(
                    new DelayedAuthRunnable(accountId, accountManager),
                    delayMillis);
        }

        accountManager.getAuthHandler().authorize(
                activity,
                c.getAlert(),
                new AuthHandler.AuthCallback() {
                    @Override
                    public void onDone() {
                        // Passes the parsed path and the account id to the launched screen.
                        launchAuthorization(activity, accountId, c.getPath());
                        if (handler != null) {
                            // A null token removes every queued callback and message, which
                            // cancels the auto-dismiss once the user has acted.
                            handler.removeCallbacksAndMessages(null);
                        }
                    }
                });
        notificationShown = true;
    }

    private void launchAuthorization(Activity activity, String yid, String path) {
        Intent intent = new Intent(activity.getApplicationContext(), AuthorizationActivity.class);
        intent.putExtra("yid", yid);
        intent.putExtra("path", path);
        intent.putExtra("INVOKED_BY_NOTIF", 1);
        // The new task also clears the existing one, so AuthorizationActivity starts with nothing
        // beneath it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * Returns the milliseconds left until expiry, floored at 0; a null expiry counts as one
     * minute.
     */
    private long computeDelayMillis(Date expiry) {
        long delayMillis;
        if (expiry == null) {
            delayMillis = DateUtils.MINUTE_IN_MILLIS;
        } else {
            delayMillis = expiry.getTime() - new Date().getTime();
            delayMillis = (delayMillis > 0) ? delayMillis : 0;
        }
        return delayMillis;
    }

    public class DelayedAuthRunnable implements Runnable {
        private AccountManagerImpl accountManager;
        private String accountId;

        public DelayedAuthRunnable(String accountId, AccountManagerImpl accountManager) {
            this.accountManager = accountManager;
            this.accountId = accountId;
        }

        /**
         * Runs at expiry: the token is removed so it is not shown again, then the auth handler is
         * told to finish as on dismiss.
         */
        @Override
        public void run() {
            clearPendingAccount(accountManager, accountId);
            accountManager.getAuthHandler().onSuccess();
        }
    }

    private void clearPendingAccount(IAccountManager accountManager, String accountId) {
        AccountManagerImpl.AccountImpl account = (AccountManagerImpl.AccountImpl) accountManager.getAccount(accountId);
        account.clearPushToken();
    }
}
