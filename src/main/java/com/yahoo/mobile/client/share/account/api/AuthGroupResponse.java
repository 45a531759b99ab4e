/*
 * Parses a JSON response body into a list of AuthGroup objects built from its "groups" array. A
 * missing or empty "groups" array leaves an empty list. A null body throws
 * IllegalArgumentException, and malformed JSON throws JSONException.
 */
package com.yahoo.mobile.client.share.account.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.yahoo.mobile.client.share.account.error.AccountException;

public class AuthGroupResponse {
    private List<AuthGroup> groups;

    public AuthGroupResponse(String response) throws JSONException, AccountException {
        if (response == null) {
            throw new IllegalArgumentException("response can't be null");
        }

        this.groups = new ArrayList<AuthGroup>();

        JSONObject jsonObject = new JSONObject(response);

        if (jsonObject.has("groups")) {
            JSONArray traps = jsonObject.getJSONArray("groups");

            if (traps.length() > 0) {
                for (int i=0; i<traps.length(); i++) {
                    // Each element is cast to JSONObject, so a non-object entry throws
                    // ClassCastException and aborts the whole parse.
                    AuthGroup group = new AuthGroup((JSONObject) traps.get(i));
                    this.groups.add(group);
                }
            }
        }
    }
    public List<AuthGroup> getGroups() {
        return this.groups;
    }
}
