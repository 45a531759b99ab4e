/*
 * Turns an ADM delivery into JSON for the shared notification base. extractPayload parses the
 * string extra "payload" as a JSON object, and extractInfo then adds mid, topic and yid metadata
 * onto that same object.
 */
package com.yahoo.platform.mobile.crt.service.push;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.yahoo.platform.mobile.push.PushLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmPayloadParser extends PushNotificationBase {
  AdmPayloadParser(Context context) {
    super(context);
  }

  @Override
  String extractMessage(Bundle bundle) {
    return null;
  }

  /**
   * Returns null for a null string or for text that is not a JSON object, such as "[1]" or "abc";
   * no exception escapes.
   */
  private static JSONObject parseJsonObject(String jsonString) {
    JSONObject json = null;
    if (jsonString != null) {
      try {
        json = new JSONObject(jsonString);
      } catch (JSONException e) {
        //It is not JSONObject
      }
    }
    return json;
  }

  /**
   * Adds the three MSGSDK_META_* keys in place and returns the input object itself; a
   * JSONException skips the puts after it.
   */
  @Override
  JSONObject extractInfo(final JSONObject payload) {
    try {
      payload.put("MSGSDK_META_MID", getMid(payload));
      payload.put("MSGSDK_META_TOPIC", getTopic(payload));
      payload.put("MSGSDK_META_YID", getYid(payload));
    } catch (JSONException e) {
    }
    return payload;
  }

  /**
   * Every extra is logged at verbose level only. The result is null when "payload" is missing or
   * is not a JSON object.
   */
  @Override
  JSONObject extractPayload(final Bundle system) {
    if (PushLogger.level <= Log.VERBOSE) {
      for (String key : system.keySet()) {
        PushLogger.logVerbose("ADMPubImpl", key + " = " + system.get(key));
      }
    }
    return parseJsonObject(system.getString("payload"));
  }
}
