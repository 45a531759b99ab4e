package com.yahoo.mobile.client.share.account;

import android.app.Activity;

/**
 * Runs authorization for an account from an activity. AuthCallback.onDone reports when the process
 * is finished.
 */
public interface AuthHandler {
    /**
     * Callback for an authorization request
     */
    interface AuthCallback {
        void onDone();
    }

    /**
     * Starts authorization for the given account
     * @param activity the calling activity
     * @param yid the account's yid
     * @param callback interface that will be notified when process is done
     */
    void authorize(Activity activity, String yid, AuthCallback callback);

    void onSuccess();
}
