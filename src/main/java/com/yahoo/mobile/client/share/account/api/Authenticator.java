/*
 * Describes the credential used to request session credentials and builds the request URL and JSON
 * body for it. The two factories fix the auth type as "token" or "slcc", and the constructor picks
 * the credential types to ask for from that type. toJson then combines the value, the type list, a
 * device description and the current time.
 */
package com.yahoo.mobile.client.share.account.api;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.yahoo.mobile.client.share.account.AccountManagerImpl;
import com.yahoo.mobile.client.share.account.util.JSONHelper;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.util.StringUtils;

public class Authenticator {

    private final String authType;
    private final String value;

    private List<String> credentialTypes;

    public static Authenticator createToken(String token) {
        return new Authenticator("token", token);
    }

    public static Authenticator createSlcc(String slccString) {
        return new Authenticator("slcc", slccString);
    }

    protected Authenticator(String authType, String value) throws IllegalArgumentException {
        // Empty or null values are rejected up front, so every instance carries a non-empty
        // credential value.
        if (StringUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Empty authenticator value");
        }
        this.authType = authType;
        this.value = value;

        // An slcc authenticator also requests a token, while a token authenticator does not. Any
        // other type leaves credentialTypes null, and only the protected constructor can produce
        // such a type.
        if (this.authType.equals("slcc")) {
            credentialTypes = new ArrayList<String>(Arrays.asList("token", "cookies", "totpSeed", "crumb", "tcrumb"));
        } else if (this.authType.equals("token")) {
            credentialTypes = new ArrayList<String>(Arrays.asList("cookies", "totpSeed", "crumb", "tcrumb"));
        }
    }

    public String getUrl(Context context) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .authority(AccountManagerImpl.getLoginHost(context))
                .encodedPath("auth/2.0/credentials");
        return builder.toString();
    }

    public JSONObject toJson(Context context) {
        JSONObject json = new JSONObject();
        // The auth type is used as the key, so a token authenticator writes {"token": value, ...}.
        JSONHelper.putJsonValue(json, getAuthType(), getValue());
        JSONHelper.putJsonValue(json, "credentialTypes", new JSONArray(getCredentialTypes()));
        JSONHelper.putJsonValue(json, "pushDevice", devicePayload(context));
        JSONHelper.putJsonValue(json, "ts", AccountUtils.millisToSeconds(System.currentTimeMillis()));

        return json;
    }

    private JSONObject devicePayload(Context context) {
        JSONObject deviceJson = null;
        try {
            deviceJson = new JSONObject();
            deviceJson.put("deviceId", AccountUtils.getDeviceId(context));
            deviceJson.put("deviceName", AccountUtils.getDeviceModelName());
            deviceJson.put("deviceType", AccountUtils.getDeviceModelName());
            deviceJson.put("appId", context.getPackageName());
        } catch (JSONException e) {
            // On a JSONException the payload becomes null rather than partially filled.
            deviceJson = null;
        }
        return deviceJson;
    }

    public void addScrumb() {
        // Appends to the list that toJson sends. Duplicates are not checked, so each call adds
        // another "scrumb" entry.
        credentialTypes.add("scrumb");
    }

    public List<String> getCredentialTypes() {
        return credentialTypes;
    }

    public String getValue() {
        return value;
    }

    public String getAuthType() {
        return authType;
    }
}
