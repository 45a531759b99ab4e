package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;

/** Backend API model (generated style; JSON names equal the field names). */
public class NewReaction implements java.io.Serializable {

    /**
     * Sent as a plain string; nothing here checks that it holds a single emoji.
     */
    @SerializedName("emoji")
    private String emoji = null;

    public NewReaction emoji(String emoji) {
        this.emoji = emoji;
        return this;
    }

    public String getEmoji() {
        return emoji;
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji;
    }
}
