/*
 * Receives ADM broadcasts, drops repeats by dedup ID, and hands new ones to AdmPayloadParser on
 * the RTTask queue while holding a wake lock. It also relays registration results from
 * MessagingSDKADMHandler to AdmRegistrar through the same queue. The constructor sets up the
 * parser and registrar before registerDefaults runs, and loads the ID cache from PushPreferences.
 */
package com.yahoo.platform.mobile.crt.service.push;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.yahoo.platform.mobile.crt.dispatch.RTTask;
import com.yahoo.platform.mobile.messaging.analytics.MessagingEvents;
import com.yahoo.platform.mobile.push.PushLogger;

import java.util.LinkedList;

/**
 * Keeps the last 10 dedup IDs, persisted through PushPreferences, so a repeated ADM delivery is dropped
 * even after a restart.
 */
public class AdmPushService extends PushClientBase implements PushService {
  /**
   * Oldest ID first; onBroadcast keeps it at no more than 10 entries.
   */
  private final LinkedList<String> notificationIds;

  AdmPushService(final Context context, final PushConfig config) {
    super(context, config);
    this.notificationDispatcher = new AdmPayloadParser(context);
    this.registrationManager = new AdmRegistrar(context, config);
    this.notificationIds = PushPreferences.getInstance(context).getNotificationIds();
    this.registerDefaults();
  }

  @Override
  public void onBroadcast(final String action, final Bundle extras) {
    // A delivery without "ONEPUSH_MSG_SDK_ADM_DEDUP_ID" bypasses the cache entirely and is always
    // dispatched.
    final String id = extras.getString("ONEPUSH_MSG_SDK_ADM_DEDUP_ID");
    if (id != null && notificationIds.contains(id)) {
      if (PushLogger.level <= Log.WARN) {
        PushLogger.logWarn("ADMPushImpl", "duplicated notification ID #" + id);
      }
      MessagingEvents.logDuplicateNotification(id);
    } else {
      if (id != null) {
        if (PushLogger.level <= Log.DEBUG) {
          PushLogger.logDebug("ADMPushImpl", "normal notification ID #" + id);
        }
        // With 10 IDs held, the oldest is evicted before appending, so the 11th distinct ID pushes
        // out the 1st.
        if (notificationIds.size() == 10) {
          notificationIds.removeFirst();
        }

        notificationIds.addLast(id);
        // Written after every new ID so that stored state matches the in-memory list.
        PushPreferences.getInstance(this.androidContext).setNotificationIds(notificationIds);

        if (PushLogger.level <= Log.DEBUG) {
          PushLogger.logDebug("ADMPushImpl", "ID cache size is " +  notificationIds.size() +
                ", and ids are " + notificationIds);
        }
      }

      dispatchNotification(extras);
    }
  }

  private void dispatchNotification(final Bundle extras) {
    // The lock is taken on the calling thread before posting. Its id travels with the task so that
    // onNotification receives it.
    final int wakeLockId = WakeLockHelper.acquireWakeLock(this.androidContext, "ADMPushImpl");
    this.post(new RTTask(this) {
      @Override
      public void run() {
        notificationDispatcher.onNotification(extras, wakeLockId);
      }
    });
  }

  /**
   * Called by MessagingSDKADMHandler. It packs the token or error under the keys
   * AdmRegistrar.onAppTokenReady reads, and runs on the RTTask queue rather than on the caller's
   * thread.
   */
  protected void onRegistrationResult(final String registrationId, final String errorMessage) {
    this.post(new RTTask(this) {
      @Override
      public void run() {
        Bundle bundle = new Bundle();
        bundle.putString("registrationID", registrationId);
        bundle.putString("registrationErrorMessage", errorMessage);
        registrationManager.onAppTokenReady(bundle);
      }
    });
  }
}
