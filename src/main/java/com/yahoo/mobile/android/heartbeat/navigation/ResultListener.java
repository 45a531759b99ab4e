/*
 * Callback that reports either success with a resulting id or a cancellation.
 */
package com.yahoo.mobile.android.heartbeat.navigation;

public interface ResultListener {

    void onSuccess(String id);

    void onCancel();

}
