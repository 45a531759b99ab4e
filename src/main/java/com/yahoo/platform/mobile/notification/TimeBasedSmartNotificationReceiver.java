/*
 * Receives the alarms set by SmartNotificationManager.scheduleAlarm and hands the stored
 * notification id back to the manager for triggering.
 */
package com.yahoo.platform.mobile.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.yahoo.platform.mobile.push.PushLogger;

public class TimeBasedSmartNotificationReceiver extends BroadcastReceiver {
    private static final String TAG = "TimeBasedSmartNotificationReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A value of -1 marks an intent without the notificationID extra, which is then ignored.
        // getInstance builds the manager from this context if the process has none yet.
        long notificationId = intent.getLongExtra("notificationID", -1);
        if (PushLogger.level <= Log.DEBUG) {
            PushLogger.logDebug(TAG, "onReceive(), receive alarm for notification " + notificationId);
        }
        if (notificationId != -1) {
            SmartNotificationManager.getInstance(context).triggerNotifications(notificationId);
        }
    }
}
