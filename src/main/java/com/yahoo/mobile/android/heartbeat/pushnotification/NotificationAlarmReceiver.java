package com.yahoo.mobile.android.heartbeat.pushnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.android.heartbeat.HeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;

/**
 * Handles a scheduled alarm by showing the notification that was delayed until then.
 */
public class NotificationAlarmReceiver extends BroadcastReceiver {

    public static String NOTIFICATION_ID_EXTRA = "notification-id";
    public static String NOTIFICATION_EXTRA = "notification";

    private static String TAG = "NotificationAlarmReceiver";

    /**
     * Runs on the main thread when the alarm fires; the whole body is guarded so any failure is
     * logged instead of crashing the receiver.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        //Grab the wakelock for our application here,  then release
        //notification post has been completed , alarm completed so we leave
        //everything as it was
        PowerManager.WakeLock wakeLock = null;
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU awake while the notification is posted; the empty
            // tag string is passed as is.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
            wakeLock.acquire();

            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);

            Notification notification = intent.getParcelableExtra(NOTIFICATION_EXTRA);
            // Falls back to id 0 when the extra is absent, so such notifications replace each
            // other.
            int notificationId = intent.getIntExtra(NOTIFICATION_ID_EXTRA, 0);
            // Nothing is shown or tracked when the notification extra is missing.
            if (notification != null) {
                notificationManager.notify(notificationId, notification);
                AnalyticsTracker.track("hb_notification_shown");
            }
        } catch (Exception e) {
            Log.error(TAG, e);
        } finally {
            if (wakeLock != null) {
                wakeLock.release();
            }
        }
    }

    public static PendingIntent createPendingIntent(final int notificationId, final Notification notification) {
        Intent alarmIntent = new Intent(HeartBeatApplication.getAppContext(), NotificationAlarmReceiver.class);
        alarmIntent.putExtra(NOTIFICATION_ID_EXTRA, notificationId);
        alarmIntent.putExtra(NOTIFICATION_EXTRA, notification);
        // The notification id is the request code, so each id gets its own PendingIntent and
        // FLAG_UPDATE_CURRENT only replaces the extras of a call with the same id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                HeartBeatApplication.getAppContext(), notificationId, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }
}
