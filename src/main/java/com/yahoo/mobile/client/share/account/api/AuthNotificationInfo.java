/*
 * Parses the JSON payload of an authentication push notification into read-only fields and keeps
 * the raw string for toString. Required keys are meta.yid, meta.topic and data.alert, plus path,
 * yes, no, alias and expiry_time under data.auth_info. If any of these is missing, parse throws
 * JSONException. The keys silent, request_id and ack are optional and stay false or null when
 * absent.
 */
package com.yahoo.mobile.client.share.account.api;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthNotificationInfo {

    private String ack;
    private String path;
    private String alias;
    private String alert;
    private String topic;
    private String yid;
    private String requestId;
    private boolean silent;
    private Date expiry;
    private String yesLabel;
    private String noLabel;

    /**
     * The JSON this instance was parsed from, returned by toString.
     */
    private String rawJson;

    public static AuthNotificationInfo parse(String jsonString) throws JSONException {
        AuthNotificationInfo notifInfo = new AuthNotificationInfo();
        notifInfo.rawJson = jsonString;
        JSONObject jsonObject = new JSONObject(jsonString);
        notifInfo.yid = jsonObject.getJSONObject("meta").getString("yid");
        notifInfo.topic = jsonObject.getJSONObject("meta").getString("topic");

        JSONObject authInfo = jsonObject.getJSONObject("data").getJSONObject("auth_info");

        notifInfo.path = authInfo.getString("path");

        if (authInfo.has("silent")) {
            notifInfo.silent = authInfo.getBoolean("silent");
        }

        if (authInfo.has("request_id")) {
            notifInfo.requestId = authInfo.getString("request_id");
        }

        notifInfo.alert = jsonObject.getJSONObject("data").getString("alert");
        notifInfo.yesLabel = authInfo.getString("yes");
        notifInfo.noLabel = authInfo.getString("no");

        notifInfo.alias = authInfo.getString("alias");
        try {
            // Reads the expiry as a UTC timestamp with a literal trailing Z. A value that does not
            // match the pattern is logged and leaves expiry null rather than failing the parse.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            notifInfo.expiry = sdf.parse(authInfo.getString("expiry_time"));
        } catch (ParseException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }

        if (authInfo.has("ack")) {
            notifInfo.ack = authInfo.getString("ack");
        }

        return notifInfo;
    }

    public String getAlias() {
        return alias;
    }

    public String getAlert() {
        return alert;
    }

    public String getYid() {
        return yid;
    }

    public boolean isSilent() {
        return silent;
    }

    public String getPath() {
        return path;
    }

    public String getYesLabel() {
        return yesLabel;
    }

    public String getNoLabel() {
        return noLabel;
    }

    public Date getExpiry() {
        return expiry;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAck() {
        return ack;
    }

    @Override
    public String toString() {
        // Returns the exact input string, not a reserialization of the parsed fields.
        return rawJson;
    }

    private static final String TAG = "AuthNotificationInfo";
}
