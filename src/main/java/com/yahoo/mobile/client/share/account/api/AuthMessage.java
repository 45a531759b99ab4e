/*
 * Holds the title, desc, href and authLevel strings read from one JSON object through
 * JSONHelper.getOptionalString, so any of those keys may be absent. A null object throws
 * IllegalArgumentException. The values are set only during construction and are exposed only
 * through getters.
 */
package com.yahoo.mobile.client.share.account.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.yahoo.mobile.client.share.account.error.AccountException;
import com.yahoo.mobile.client.share.account.util.JSONHelper;

public class AuthMessage {
    private String title;
    private String desc;
    private String href;
    private String authLevel;

    public AuthMessage(JSONObject object) throws JSONException, AccountException {
        if (object == null) {
            throw new IllegalArgumentException("response can't be null");
        }

        this.title = JSONHelper.getOptionalString(object, "title");
        this.desc = JSONHelper.getOptionalString(object, "desc");
        this.href = JSONHelper.getOptionalString(object, "href");

        this.authLevel = JSONHelper.getOptionalString(object, "authLevel");
    }

    public String getTitle() {
        return this.title;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getHref() {
        return this.href;
    }

    public String getAuthLevel() {
        return this.authLevel;
    }
}
