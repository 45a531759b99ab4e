/*
 * Forwards GCM broadcasts to the cached GCM_Product push service. Only regular messages pass,
 * meaning type "gcm" with both extras and an action present.
 */
package com.yahoo.platform.mobile.crt.service.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.yahoo.platform.mobile.push.PushLogger;

public class MessagingSDKGCMReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    Bundle payload = intent.getExtras();
    if (payload != null) {
      String action = intent.getAction();
      if (action != null) {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        String messageType = gcm.getMessageType(intent);

        if (PushLogger.level <= Log.INFO) {
          PushLogger.logInfo("MessagingSDKGCMReceiver", "receive message type: " + messageType);
          PushLogger.logInfo("MessagingSDKGCMReceiver", "receive action: " + action);
        }

        // Other message types, such as deleted-message or send-error notices, are dropped here.
        if ("gcm".equals(messageType)) {
          PushService pushApi =
              PushServiceFactory.getCachedService(PushConfig.Environment.GCM_Product);
          // When no service is cached, the message is dropped without a log.
          if (pushApi != null) {
            pushApi.onBroadcast(action, payload);
          }
        }
      }
    }
  }
}
