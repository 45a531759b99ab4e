/*
 * Parses a JSON profile response into read-only user fields. The guid and image.imageUrl are
 * required. The names, nickname, memberSince and primary email are optional, and the emails entry
 * may be a single object or an array.
 */
package com.yahoo.mobile.client.share.account.api;

import com.yahoo.mobile.client.share.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile {

    private String guid;
    private String givenName;
    private String familyName;
    private String nickname;
    private String imageUrl;
    private String primaryEmail;
    private String memberSince;

    /**
     * A null string throws IllegalArgumentException. A missing "profile", "guid", "image" or
     * "imageUrl" throws JSONException, so no partly filled profile is returned.
     */
    public UserProfile(String jsonString) throws JSONException, IllegalArgumentException {
        if (null == jsonString) {
            throw new IllegalArgumentException("response can't be null");
        }

        String g = null;
        String nm = null;
        String fn = null;
        String nn = null;
        String im = null;
        String pe = null;
        String ms = null;

        JSONObject root = new JSONObject(jsonString);
        JSONObject profile = root.getJSONObject("profile");

        g = profile.getString("guid");
        JSONObject image = profile.getJSONObject("image");
        im = image.getString("imageUrl");

        // optString yields an empty string for a missing key, so these getters return "" rather
        // than null when a field is absent.
        fn = profile.optString("givenName");
        nm = profile.optString("familyName");
        nn = profile.optString("nickname");

        // the variable can be object or array.
        JSONObject emailsObj = profile.optJSONObject("emails");
        // When emails is not an object, it is read as an array. If it is neither, primaryEmail
        // stays null.
        if (StringUtils.isNullOrEmpty(emailsObj)) { // is JsonArray
            JSONArray emails = profile.optJSONArray("emails");
            if (!StringUtils.isNullOrEmpty(emails)) {
                // The loop does not stop at the first match, so when several entries are marked
                // primary, the last one's handle wins.
                for (int index = 0; index < emails.length(); ++index) {
                    JSONObject emailObj = emails.optJSONObject(index);
                    if (!StringUtils.isNullOrEmpty(emailObj) && emailObj.optBoolean("primary")) {
                        pe = emailObj.optString("handle");
                    }
                }
            }
        } else {
            if (emailsObj.optBoolean("primary")) {
                pe = emailsObj.optString("handle");
            }
        }

        ms = profile.optString("memberSince");

        guid = g;
        familyName = nm;
        givenName = fn;
        nickname = nn;
        imageUrl = im;
        primaryEmail = pe;
        memberSince = ms;
    }

    public String getGuid() {
        return guid;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPrimaryEmail() {
        return primaryEmail;
    }

    public String getMemberSince() {
        return memberSince;
    }
}
