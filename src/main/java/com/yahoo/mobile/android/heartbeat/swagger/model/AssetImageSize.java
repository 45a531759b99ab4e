/*
 * One image source with its width and height, mapped to and from JSON by Gson. The fields are
 * boxed and default to null, so missing sizes are null, not 0.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;

/** Backend API model (generated style; JSON names equal the field names). */
public class AssetImageSize implements java.io.Serializable {

    @SerializedName("src")
    private String src = null;

    /**
     * Null when the JSON gives no width; unboxing it into an int would throw NullPointerException.
     */
    @SerializedName("width")
    private Integer width = null;

    @SerializedName("height")
    private Integer height = null;

    public AssetImageSize src(String src) {
        this.src = src;
        return this;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public AssetImageSize width(Integer width) {
        this.width = width;
        return this;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public AssetImageSize height(Integer height) {
        this.height = height;
        return this;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }
}
