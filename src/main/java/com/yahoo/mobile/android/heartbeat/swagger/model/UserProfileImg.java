package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;

/** Backend API model (generated style; JSON names equal the field names). */
public class UserProfileImg implements java.io.Serializable {

    /**
     * src is stored as sent. It stays null when the JSON has no src key.
     */
    @SerializedName("src")
    private String src = null;

    public UserProfileImg src(String src) {
        this.src = src;
        return this;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
