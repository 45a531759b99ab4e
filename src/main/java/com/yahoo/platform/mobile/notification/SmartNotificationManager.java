/*
 * Accepts push payloads that carry smart delivery info, stores them, and drives each one through a
 * chain of steps before showing it as a status-bar notification. A payload is stored, pre-handled
 * by the handler, and resolved by the processor into a ProcessResult; a time result is then
 * scheduled as an RTC_WAKEUP alarm. When the alarm reaches TimeBasedSmartNotificationReceiver,
 * triggerNotifications reloads the entry from storage, hands it to the handler, and posts it if
 * handled. Every step and every callback runs as an RTTask through post. Discarded, unresolvable,
 * out-of-date and triggered notifications are removed from storage, and one instance per process
 * is shared through getInstance.
 */
package com.yahoo.platform.mobile.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.yahoo.platform.mobile.crt.RTComponent;
import com.yahoo.platform.mobile.crt.dispatch.RTTask;
import com.yahoo.platform.mobile.notification.NotificationResolver.ResolveCallback;
import com.yahoo.platform.mobile.notification.SmartNotification.ProcessResult;
import com.yahoo.platform.mobile.notification.SmartNotification.ProcessType;
import com.yahoo.platform.mobile.notification.SmartNotificationHandler.HandleCallback;
import com.yahoo.platform.mobile.notification.SmartNotificationHandler.PreHandleCallback;
import com.yahoo.platform.mobile.push.PushLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartNotificationManager extends RTComponent {
    private static final String TAG = "YSmartNotificationManager";

    private static SmartNotificationManager instance;

    /**
     * The first call fixes the context: the instance keeps that context's application context, so
     * an Activity passed in is not retained and the contexts of later calls are ignored.
     */
    public static synchronized SmartNotificationManager getInstance(Context applicationContext) {
        if (instance == null) {
            instance = new SmartNotificationManager(applicationContext.getApplicationContext());
        }
        return instance;
    }

    /**
     * The three callbacks are single instances reused for every notification, and each one
     * re-posts its work instead of acting inside the caller's call.
     */
    private final HandleCallback handleCallback;
    /**
     * handler and processor are assigned only in the constructor. By default every notification is
     * forwarded and reported handled, and resolution goes to RuleBasedResolver.
     */
    private SmartNotificationHandler handler;
    private final NotificationStorage storage;
    private final ResolveCallback processCallback;
    private NotificationResolver processor;
    private final PreHandleCallback preHandleCallback;

    private Context context;

    private SmartNotificationManager(Context context) {
        this.context = context;
        this.handler = new AllowAllHandler();
        this.processor = new RuleBasedResolver();
        this.preHandleCallback = new PreHandleResultHandler();
        this.handleCallback = new HandleResultHandler();
        this.processCallback = new ProcessResultHandler();
        this.storage = new PreferenceNotificationStorage(context);
    }

    /**
     * A payload qualifies only if both meta.smart and spsh.alert.body can be read as strings. For
     * example {"meta":{"smart":"I"}} with no spsh object is rejected.
     */
    public static boolean isSmartNotification(JSONObject payload) {
        boolean isSmartNotification = payload != null && getSmartInfo(payload) != null && getAlertBody(payload) != null;

        // Each PushLogger.level check guards a log call, so its message string is built only when
        // that level is enabled.
        if (PushLogger.level <= Log.DEBUG) {
            PushLogger.logDebug(TAG, "isSmartNotification(), " + isSmartNotification);
        }

        return isSmartNotification;
    }


    /**
     * Returns null when meta or meta.smart is missing, which isSmartNotification treats as not
     * smart; an empty string still counts as present.
     */
    private static String getSmartInfo(JSONObject payload) {
        String smartInfo;

        try {
            JSONObject meta = payload.getJSONObject("meta");
            smartInfo = meta.getString("smart");
        } catch (JSONException e) {
            if (PushLogger.level <= Log.DEBUG) {
                PushLogger.logDebug(TAG, "getSmartNotificationInfo(), JSONException");
            }

            smartInfo = null;
        }

        return smartInfo;
    }

    /**
     * Returns null if spsh, alert or body is missing; postNotification then falls back to a fixed
     * text.
     */
    private static String getAlertBody(JSONObject payload) {
        String alertBody;

        try {
            JSONObject spsh = payload.getJSONObject("spsh");
            JSONObject alert = spsh.getJSONObject("alert");
            alertBody = alert.getString("body");
        } catch (JSONException e) {
            if (PushLogger.level <= Log.DEBUG) {
                PushLogger.logDebug(TAG, "getSmartNotificationAlertBody(), JSONException");
            }

            alertBody = null;
        }

        return alertBody;
    }

    /**
     * Public entry point. Storing and every later step happen inside an RTTask given to post, not
     * in the caller.
     */
    public void manageSmartNotification(final JSONObject payload) {
        post(new RTTask(this) {
            @Override
            public void run() {
                storeAndHandle(payload);
            }
        });
    }

    private void storeAndHandle(JSONObject payload) {
        // The id from addPayload is the key for all later storage calls and for the alarm. A value
        // of 0 or below is treated as a failed store, and the payload is dropped.
        long notificationId = storage.addPayload(payload);
        if (notificationId > 0) {
            if (PushLogger.level <= Log.DEBUG) {
                PushLogger.logDebug(TAG, "doManageSmartNotification(), stored the notification, notification ID is " + notificationId);
            }

            SmartNotification notification = new SmartNotification(notificationId, payload);
            // From here on, the notification id ties every step to its stored entry.
            handler.preHandle(notification, preHandleCallback);
        } else {
            if (PushLogger.level <= Log.WARN) {
                PushLogger.logWarn(TAG, "doManageSmartNotification(), failed to store the notification");
            }
        }
    }

    /**
     * The action is set to the id so that each notification gets its own PendingIntent. With
     * request code 0 and no flags, intents that differ only in their extras would match an
     * existing PendingIntent and reuse its old extras. RTC_WAKEUP takes wall-clock milliseconds,
     * the unit TimeBasedProcessor produces, and wakes the device; a time already past makes the
     * alarm fire right away.
     */
    private void scheduleAlarm(long notificationId, long triggerTime) {
        Intent intent = new Intent(context, TimeBasedSmartNotificationReceiver.class).setAction(String.valueOf(notificationId)).putExtra("notificationID", notificationId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
    }

    /**
     * Called from the alarm receiver. It accepts several ids at once and handles each one
     * independently inside a single posted task.
     */
    void triggerNotifications(final long... notificationIds) {
        post(new RTTask(this) {
            @Override
            public void run() {
                for (long notificationId : notificationIds) {
                    // An id no longer in storage, or whose entry cannot be read, is skipped.
                    SmartNotification notification = storage.getNotification(notificationId);
                    if (notification == null) {
                        continue;
                    }
                    if (PushLogger.level <= Log.DEBUG) {
                        PushLogger.logDebug(TAG, "triggerSmartNotification(), post notification for payload " +
                                                 notification.getPayload());
                    }

                    // The handler's answer comes back through handleCallback, which shows the
                    // notification when handled and removes the stored entry either way.
                    handler.handle(notification, handleCallback);
                }
            }
        });
    }

    /**
     * Tapping opens the app's launch activity. Request code 0 with FLAG_UPDATE_CURRENT means one
     * shared PendingIntent whose intent is refreshed each time.
     */
    private void postNotification(SmartNotification notification) {
        String packageName = context.getPackageName();
        Intent myIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        PendingIntent pi = PendingIntent.getActivity(context, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        String alertBody = getAlertBody(notification.getPayload());
        if (alertBody == null) {
            if (PushLogger.level <= Log.WARN) {
                PushLogger.logWarn(TAG, "postSmartNotification(), null alert body");
            }

            alertBody = "smart notificaiton";
        }

        // Every notification is posted with id 0, so each new one replaces whichever smart
        // notification is already showing.
        final int id = 0;
        final String tickerText = alertBody;

        final String contentText = alertBody;
        // Uses the app's own icon, and setAutoCancel dismisses the notification when it is tapped.
        final int icon = context.getApplicationInfo().icon;

        Notification n = new NotificationCompat.Builder(context).setTicker(tickerText).setContentTitle(contentText)
                .setSmallIcon(icon).setContentIntent(pi).setAutoCancel(true).build();

        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, n);
    }

    /**
     * Central removal point, so every drop path logs the id before the entry is deleted.
     */
    private boolean removeNotification(long notificationId) {
        if (PushLogger.level <= Log.DEBUG) {
            PushLogger.logDebug(TAG, "removeNotificationFromStorage(), remove the notification, notification ID is " + notificationId);
        }

        return storage.removeNotification(notificationId);
    }

    /**
     * Default handler: it forwards every notification at pre-handle time and reports every trigger
     * as handled, so nothing is filtered.
     */
    private static class AllowAllHandler implements SmartNotificationHandler {
        @Override
        public void preHandle(SmartNotification notification, PreHandleCallback callback) {
            callback.onPreHandled(notification, PreHandleCallback.PreHandleResult.RESULT_FORWARD);
        }

        @Override
        public void handle(SmartNotification notification, HandleCallback callback) {
            callback.onHandled(notification, true);
        }
    }

    /**
     * Maps the pre-handle verdict. Only RESULT_FORWARD reaches the resolver; RESULT_DISCARD and
     * RESULT_HANDLED both end with the stored entry removed and nothing shown.
     */
    private class PreHandleResultHandler implements PreHandleCallback {
        @Override
        public void onPreHandled(final SmartNotification notification, final
        PreHandleResult result) {
            post(new RTTask(SmartNotificationManager.this) {
                @Override
                public void run() {
                    if (PushLogger.level <= Log.DEBUG) {
                        PushLogger.logDebug(TAG, "onPreHandle(), preHandleResult of notification " +
                                                 notification.getNotificationId() + ", result is " + result.toString());
                    }

                    if (result == PreHandleResult.RESULT_FORWARD) {
                        processor.resolve(notification, processCallback);
                    } else {
                        removeNotification(notification.getNotificationId());
                    }
                }
            });
        }
    }

    private class HandleResultHandler implements HandleCallback {
        @Override
        public void onHandled(final SmartNotification notification, final boolean handled) {
            post(new RTTask(SmartNotificationManager.this) {
                @Override
                public void run() {
                    // The notification is shown only when handled is true, but its stored entry is
                    // removed in both cases.
                    if (handled) {
                        postNotification(notification);
                    }

                    removeNotification(notification.getNotificationId());
                }
            });
        }
    }

    /**
     * Acts on the resolver's verdict. UNKNOWN removes the entry; any other type first has its
     * result saved with updateTrigger, and only TIME goes on to an alarm. For example, an expired
     * TimeBasedProcessor result of 0 is saved and then removed, while a result one hour ahead
     * schedules an alarm for that moment. An ACTIVITY result is stored, and nothing else happens
     * here.
     */
    private class ProcessResultHandler implements ResolveCallback {
        @Override
        public void onResolved(final SmartNotification smartNotification, final ProcessResult result) {
            post(new RTTask(SmartNotificationManager.this) {
                @Override
                public void run() {
                    ProcessType processType = result.getType();
                    long notificationId = smartNotification.getNotificationId();
                    JSONObject payload = smartNotification.getPayload();

                    if (processType == ProcessType.UNKNOWN) {
                        removeNotification(notificationId);

                        if (PushLogger.level <= Log.WARN) {
                            PushLogger.logWarn(TAG, "onProcessSmartNotification(), failed to process smart notification, its payload is" +
                                                    payload);
                        }
                    } else {
                        // Runs before the TIME branch, so even an out-of-date TIME result is
                        // written and then removed.
                        storage.updateTrigger(notificationId, result);

                        if (processType == ProcessType.TIME) {
                            long triggerTime = result.getTriggerTime();

                            if (triggerTime == 0) {
                                if (PushLogger.level <= Log.DEBUG) {
                                    PushLogger.logDebug(TAG, "onProcessSmartNotification(), time based notification, but notification is out of date. Its payload is " +
                                                             payload);
                                }

                                removeNotification(notificationId);
                            } else {
                                if (PushLogger.level <= Log.DEBUG) {
                                    PushLogger.logDebug(TAG, "onProcessSmartNotification(), time based notification, register alarm at " +
                                            triggerTime + ". Its payload is " + payload);
                                }
                                scheduleAlarm(notificationId, triggerTime);
                            }
                        }
                    }
                }
            });

        }
    }
}
