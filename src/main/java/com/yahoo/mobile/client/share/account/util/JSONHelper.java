/*
 * Wraps org.json access for account data. The put never throws and creates the object when needed.
 * The required getters turn an empty value into an AccountException. The optional getter falls
 * back to an empty string.
 */
package com.yahoo.mobile.client.share.account.util;

import android.util.Log;

import com.yahoo.mobile.client.share.account.error.AccountException;
import com.yahoo.mobile.client.share.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelper {

    private static final String TAG = JSONHelper.class.getSimpleName();

    /**
     * Logs a header line and the file and line of each stack frame. The header is repeated once
     * per frame, and the exception message itself is not logged.
     */
    private static void logStackTrace(Exception e) {
        for (StackTraceElement el : e.getStackTrace()) {
            Log.e(TAG, "JSONHelper Exception stack:");
            Log.e(TAG, "File:" + el.getFileName() + ", Line:" + el.getLineNumber());
        }
    }

    /**
     * Creating the object when json is null lets callers chain puts starting from null. A
     * JSONException from put, such as a NaN number, is logged and swallowed, and the object is
     * returned without that key.
     */
    public static JSONObject putJsonValue(JSONObject json, String key, Object value) {
        if (json == null) {
            json = new JSONObject();
        }

        try {
            json.put(key, value);
        } catch (JSONException e) {
            logStackTrace(e);
        }
        return json;
    }

    /**
     * A missing key throws JSONException, an empty value throws AccountException, and non-numeric
     * text throws NumberFormatException. The value is read through its string form, so both 42 and
     * "42" give 42.
     */
    public static int getRequiredInt(JSONObject jsonObject, String key)
            throws AccountException, JSONException {
        String val = jsonObject.getString(key);
        if (StringUtils.isEmpty(val)) {
            throw new AccountException();
        }
        return Integer.parseInt(val);
    }

    public static String getRequiredString(JSONObject jsonObject, String key)
            throws AccountException, JSONException {
        String val = jsonObject.getString(key);
        if (StringUtils.isEmpty(val)) {
            throw new AccountException();
        }
        return val;
    }

    /**
     * Despite its signature, this does not throw: a missing key yields an empty string.
     */
    public static String getOptionalString(JSONObject jsonObject, String key)
            throws AccountException, JSONException {
        return jsonObject.optString(key);
    }

}
