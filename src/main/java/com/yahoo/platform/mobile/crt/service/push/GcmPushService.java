/*
 * Receives GCM broadcasts from MessagingSDKGCMReceiver and drops repeats whose dedup ID is among
 * the last 10 seen. The rest are posted to GcmPayloadParser on the RTTask queue under a wake lock.
 * The ID cache is loaded and saved through the same PushPreferences getter and setter that
 * AdmPushService uses.
 */
package com.yahoo.platform.mobile.crt.service.push;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.yahoo.platform.mobile.crt.dispatch.RTTask;
import com.yahoo.platform.mobile.messaging.analytics.MessagingEvents;
import com.yahoo.platform.mobile.push.PushLogger;

import java.util.LinkedList;

public class GcmPushService extends PushClientBase implements PushService {
  private final LinkedList<String> notificationIds;

  GcmPushService(final Context context, final PushConfig config) {
    super(context, config);
    this.notificationDispatcher = new GcmPayloadParser(context);
    this.registrationManager = new GcmRegistrar(context, config);
    this.notificationIds = PushPreferences.getInstance(context).getNotificationIds();
    this.registerDefaults();
  }

  @Override
  public void onBroadcast(final String action, final Bundle extras) {
    // Without "ONEPUSH_MSG_SDK_GCM_DEDUP_ID", the delivery is never treated as a duplicate and is
    // always dispatched.
    final String id = extras.getString("ONEPUSH_MSG_SDK_GCM_DEDUP_ID");
    if (id != null && notificationIds.contains(id)) {
      if (PushLogger.level <= Log.WARN) {
        PushLogger.logWarn("GCMPushImpl", "duplicated notification ID #" + id);
      }
      MessagingEvents.logDuplicateNotification(id);
    } else {
      if (id != null) {
        if (PushLogger.level <= Log.DEBUG) {
          PushLogger.logDebug("GCMPushImpl", "normal notification ID #" + id);
        }
        // First-in, first-out eviction keeps at most 10 IDs.
        if (notificationIds.size() == 10) {
          notificationIds.removeFirst();
        }

        notificationIds.addLast(id);
        PushPreferences.getInstance(this.androidContext).setNotificationIds(notificationIds);

        if (PushLogger.level <= Log.DEBUG) {
          PushLogger.logDebug("GCMPushImpl", "ID cache size is " +  notificationIds.size() +
                ", and ids are " + notificationIds);
        }
      }

      dispatchNotification(extras);
    }
  }

  private void dispatchNotification(final Bundle extras) {
    // Acquired before posting so that the lock is held before the task runs; the lock id is passed
    // to onNotification.
    final int wakeLockId = WakeLockHelper.acquireWakeLock(this.androidContext, "GCMPushImpl");
    this.post(new RTTask(this) {
      @Override
      public void run() {
        notificationDispatcher.onNotification(extras, wakeLockId);
      }
    });
  }
}
