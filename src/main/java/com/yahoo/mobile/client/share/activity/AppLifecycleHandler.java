package com.yahoo.mobile.client.share.activity;

import android.app.Activity;

/**
 * Knows whether one of the app's activities is in the foreground, and shows a pending push-auth
 * notification on the activity that comes to the front, dismissing it when that activity leaves.
 */
public class AppLifecycleHandler {

    private final PendingNotificationHandler pendingNotificationHandler;
    /**
     * The number of activities resumed and not yet paused. On a switch, the old activity pauses
     * before the new one resumes, so the count touches 0 briefly.
     */
    private int resumed;

    public AppLifecycleHandler(PendingNotificationHandler pendingNotificationHandler) {
        this.pendingNotificationHandler = pendingNotificationHandler;
    }

    public boolean isForeground() {
        return resumed > 0;
    }

    public void onResume(Activity activity) {
        resumed++;
        pendingNotificationHandler.displayPendingNotification(activity);
    }

    public void onPause(Activity activity) {
        // Clamped at zero, so a pause without a matching resume cannot make the count negative.
        resumed = Math.max(0, resumed - 1);
        pendingNotificationHandler.dismiss();
    }
}
