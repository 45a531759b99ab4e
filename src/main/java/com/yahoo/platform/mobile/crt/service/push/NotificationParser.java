/*
 * Parses notifications whose bundle carries the message as a JSON string under "notification". It
 * reports watch changes to a RegistrationListener: a successful watch calls startAgent, and
 * stopping a watch passes the number of removed callbacks to stopAgent. extractPayload never
 * returns null, and extractInfo returns a new object holding only the metadata keys, leaving the
 * payload unchanged.
 */
package com.yahoo.platform.mobile.crt.service.push;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.yahoo.platform.mobile.push.PushLogger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class NotificationParser extends PushNotificationBase {
  /**
   * Gets the start and stop signals; it must be non-null because the watch methods call it without
   * a check.
   */
  private RegistrationListener listener;
  NotificationParser(Context context, final RegistrationListener listener) {
    super(context);
    this.listener = listener;
  }

  @Override
  public boolean watchNotifications(List<String> topicIds, PushSubscriptionService.MessageCallback callback, Looper looper) {
    // startAgent is called only when the base accepted the watch, so a failed watch leaves the
    // listener untouched.
    boolean result = super.watchNotifications(topicIds, callback, looper);
    if (result) {
      listener.startAgent();
    }
    return result;
  }

  @Override
  public boolean watchNotificationsBySubscription(PushSubscriptionService.Subscription subscription, PushSubscriptionService.MessageCallback callback, Looper looper) {
    boolean result = super.watchNotificationsBySubscription(subscription, callback, looper);
    if (result) {
      listener.startAgent();
    }
    return result;
  }

  @Override
  public int stopWatchNotifications(PushSubscriptionService.Subscription subscription, PushSubscriptionService.MessageCallback callback) {
    // stopAgent is called even when nothing was removed, in which case it receives 0.
    int result = super.stopWatchNotifications(subscription, callback);
    // The number of removed callbacks is passed on to lower the start count.
    listener.stopAgent(result);
    return result;
  }

  @Override
  String extractMessage(Bundle bundle) {
    // The raw JSON text, unparsed; null if the extra is absent.
    return bundle.getString("notification");
  }

  @Override
  JSONObject extractInfo(JSONObject payload) {
    // A new object with only the MSGSDK_META_MID, TOPIC and YID keys; a JSONException leaves it
    // partly filled.
    JSONObject infoJson = new JSONObject();
    try {
      infoJson.put("MSGSDK_META_MID", getMid(payload));
      infoJson.put("MSGSDK_META_TOPIC", getTopic(payload));
      infoJson.put("MSGSDK_META_YID", getYid(payload));
    } catch (JSONException e) {
    }
    return infoJson;
  }

  @Override
  JSONObject extractPayload(Bundle system) {
    JSONObject jsonPayload = null;

    String jsonPayloadString = system.getString("notification");

    if (jsonPayloadString != null) {
      try {
        jsonPayload = new JSONObject(jsonPayloadString);
      } catch (JSONException e) {
        if (PushLogger.level <= Log.INFO) {
          PushLogger.logInfo("PubImpl", "JSONException while getting JSON payload, "
                  + e.getMessage());
        }
      }
    }

    // A missing or malformed "notification" string yields an empty object, so callers always get a
    // non-null result.
    if (jsonPayload == null) {
      jsonPayload = new JSONObject();
    }
    return jsonPayload;
  }

}
