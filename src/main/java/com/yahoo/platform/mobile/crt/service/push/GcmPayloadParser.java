/*
 * Converts a GCM data bundle into one JSON object for the shared notification base. Each string
 * extra becomes a nested JSON object, a JSON array or a plain string, and extractInfo then adds
 * mid, topic and yid metadata onto that object.
 */
package com.yahoo.platform.mobile.crt.service.push;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.yahoo.platform.mobile.push.PushLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GcmPayloadParser extends PushNotificationBase {
  GcmPayloadParser(Context context) {
    super(context);
  }

  @Override
  String extractMessage(Bundle bundle) {
    return null;
  }

  /**
   * Null for null input or for text that is not a JSON object.
   */
  private static JSONObject parseJsonObject(String jsonString) {
    JSONObject json = null;
    if (jsonString != null) {
      try {
        json = new JSONObject(jsonString);
      } catch (JSONException e) {
        // It is not JSONObject
      }
    }
    return json;
  }

  /**
   * Null for null input or for text that is not a JSON array.
   */
  private static JSONArray parseJsonArray(String jsonString) {
    JSONArray json = null;
    if (jsonString != null) {
      try {
        json = new JSONArray(jsonString);
      } catch (JSONException e) {
        // It is not JSONArray
      }
    }
    return json;
  }

  /**
   * Modifies and returns the same payload object; a JSONException skips the remaining puts.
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

  @Override
  JSONObject extractPayload(final Bundle system) {
    // Extras that are not strings are left out. Each string is tried as an object, then as an
    // array, then kept as text: "{\"a\":1}" nests an object, "[1,2]" an array, and "hello" or
    // "123" stays a string.
    JSONObject json = new JSONObject();
    for (String key : system.keySet()) {
      try {
        Object value = system.get(key);
        if (value instanceof String) {
          String stringValue = system.getString(key);
          JSONObject jsonObject = parseJsonObject(stringValue);
          if (jsonObject != null) {
            json.put(key, jsonObject);
            continue;
          }
          JSONArray jsonArray = parseJsonArray(stringValue);
          if (jsonArray != null) {
            json.put(key, jsonArray);
            continue;
          }
          json.put(key, stringValue);
        }
      } catch (JSONException e) {
        // A failure on one key is logged, and the loop carries on with the next key.
        if (PushLogger.level <= Log.DEBUG) {
          PushLogger.logDebug("GCMPubImpl", "getNotificationInfo(), JSONException " + e.getMessage());
        }
      }
    }
    return json;
  }
}
