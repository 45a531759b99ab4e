/*
 * Describes an image through three separate AssetImageSize slots, original, large and thumbnail,
 * plus a source tag from ImageFromEnum. Gson fills each field, and any missing key leaves its
 * field null, so each size has to be checked before use. Every fluent method returns this for
 * chaining.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;

/** Backend API model (generated style; JSON names equal the field names). */
public class ImageEntity implements java.io.Serializable {

    public enum ImageFromEnum {
        @SerializedName("USER_UPLOADED_IMAGE")
        USER_UPLOADED_IMAGE("USER_UPLOADED_IMAGE");

        private final String value;

        ImageFromEnum(String value) {
            this.value = value;
        }

        /**
         * Returns the wire string, so logging or concatenation shows the same text that Gson
         * writes.
         */
        @Override
        public String toString() {
            return value;
        }
    }

    @SerializedName("imageFrom")
    private ImageFromEnum imageFrom = null;

    @SerializedName("original")
    private AssetImageSize original = null;

    /**
     * The sizes are not derived from one another, so large or thumbnail may be null even when
     * original is set.
     */
    @SerializedName("large")
    private AssetImageSize large = null;

    @SerializedName("thumbnail")
    private AssetImageSize thumbnail = null;

    public ImageEntity imageFrom(ImageFromEnum imageFrom) {
        this.imageFrom = imageFrom;
        return this;
    }

    public ImageFromEnum getImageFrom() {
        return imageFrom;
    }

    public void setImageFrom(ImageFromEnum imageFrom) {
        this.imageFrom = imageFrom;
    }

    public ImageEntity original(AssetImageSize original) {
        this.original = original;
        return this;
    }

    public AssetImageSize getOriginal() {
        return original;
    }

    public void setOriginal(AssetImageSize original) {
        this.original = original;
    }

    public ImageEntity large(AssetImageSize large) {
        this.large = large;
        return this;
    }

    public AssetImageSize getLarge() {
        return large;
    }

    public void setLarge(AssetImageSize large) {
        this.large = large;
    }

    public ImageEntity thumbnail(AssetImageSize thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    public AssetImageSize getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(AssetImageSize thumbnail) {
        this.thumbnail = thumbnail;
    }
}
