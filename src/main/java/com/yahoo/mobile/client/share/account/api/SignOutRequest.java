/*
 * Builds the JSON body of a sign-out request from a force flag, a sign-out-from-app flag and a
 * required device ID.
 */
package com.yahoo.mobile.client.share.account.api;

import com.yahoo.mobile.client.share.account.util.JSONHelper;

import org.json.JSONObject;

public class SignOutRequest {
    private boolean force;
    private boolean signOutFromApp;
    private String deviceId;

    public SignOutRequest(boolean force,boolean signOutFromApp, String deviceId) {
        this.force = force;
        this.signOutFromApp = signOutFromApp;
        // A null device ID is rejected here, so deviceId is never null when the object is
        // serialised.
        if (deviceId == null) { throw new IllegalArgumentException("Device id can not be null"); }
        this.deviceId = deviceId;
    }

    /**
     * Produces an object with the keys force, signOutFromApp and deviceId, with the two flags
     * written as JSON booleans.
     */
    public String toJsonString() {
        JSONObject root = new JSONObject();
        JSONHelper.putJsonValue(root, "force", Boolean.valueOf(this.force));
        JSONHelper.putJsonValue(root, "signOutFromApp", Boolean.valueOf(this.signOutFromApp));
        JSONHelper.putJsonValue(root, "deviceId", this.deviceId);

        return root.toString();
    }
}
