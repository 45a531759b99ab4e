/*
 * Wraps a UserMeta under the key userMetaInfo, so a body of the form {"userMetaInfo": {...}} maps
 * to this object. The inner fields are then read through getUserMetaInfo, which returns null when
 * the key is absent.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;

/** Backend API model (generated style; JSON names equal the field names). */
public class UserMetaInfo implements java.io.Serializable {

    @SerializedName("userMetaInfo")
    private UserMeta userMetaInfo = null;

    public UserMetaInfo userMetaInfo(UserMeta userMetaInfo) {
        this.userMetaInfo = userMetaInfo;
        return this;
    }

    public UserMeta getUserMetaInfo() {
        return userMetaInfo;
    }

    public void setUserMetaInfo(UserMeta userMetaInfo) {
        this.userMetaInfo = userMetaInfo;
    }
}
