/*
 * Carries one text in two forms, plain content and richContent, each a nullable string that Gson
 * fills from the key of the same name. Both fields have a getter, a void setter and a setter that
 * returns this for chaining.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;

/** Backend API model (generated style; JSON names equal the field names). */
public class TextEntity implements java.io.Serializable {

    /**
     * Null when the key is missing; a present key with an empty value gives an empty string
     * instead.
     */
    @SerializedName("content")
    private String content = null;

    @SerializedName("richContent")
    private String richContent = null;

    public TextEntity content(String content) {
        this.content = content;
        return this;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public TextEntity richContent(String richContent) {
        this.richContent = richContent;
        return this;
    }

    public String getRichContent() {
        return richContent;
    }

    public void setRichContent(String richContent) {
        this.richContent = richContent;
    }
}
