/*
 * Holds one emoji reaction as Gson reads and writes it: the emoji, how many reactions it has and
 * whether the current user is one of them. Each field has a getter, a void setter and a setter
 * that returns this, so calls can be chained, for example new Reaction().emoji(e).count(3).
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;

/** Backend API model (generated style; JSON names equal the field names). */
public class Reaction implements java.io.Serializable {

    @SerializedName("emoji")
    private String emoji = null;

    @SerializedName("count")
    private Integer count = null;

    /**
     * Boxed, so a response that omits the key leaves null rather than false. Unboxing it in a
     * condition without a null check throws.
     */
    @SerializedName("hasUserReacted")
    private Boolean hasUserReacted = null;

    public Reaction emoji(String emoji) {
        this.emoji = emoji;
        return this;
    }

    public String getEmoji() {
        return emoji;
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji;
    }

    public Reaction count(Integer count) {
        this.count = count;
        return this;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Reaction hasUserReacted(Boolean hasUserReacted) {
        this.hasUserReacted = hasUserReacted;
        return this;
    }

    public Boolean getHasUserReacted() {
        return hasUserReacted;
    }

    public void setHasUserReacted(Boolean hasUserReacted) {
        this.hasUserReacted = hasUserReacted;
    }
}
