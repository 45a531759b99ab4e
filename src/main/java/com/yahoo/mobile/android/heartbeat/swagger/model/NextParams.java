/*
 * Holds three values, start as a String and count and offset as Integer. The stream classes here
 * return it next to their item lists. No arithmetic happens in this class, and nothing derives
 * offset from count or start.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;

/** Backend API model (generated style; JSON names equal the field names). */
public class NextParams implements java.io.Serializable {

    @SerializedName("start")
    private String start = null;

    /**
     * A boxed Integer, so an absent key stays null. Unboxing it, as in int n = p.getCount(),
     * throws NullPointerException when the key was missing.
     */
    @SerializedName("count")
    private Integer count = null;

    /**
     * Also boxed and independent of count. Setting count to 20 leaves offset as it was, or null.
     */
    @SerializedName("offset")
    private Integer offset = null;

    public NextParams start(String start) {
        this.start = start;
        return this;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public NextParams count(Integer count) {
        this.count = count;
        return this;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public NextParams offset(Integer offset) {
        this.offset = offset;
        return this;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }
}
