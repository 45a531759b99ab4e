/*
 * Carries a link preview as five plain strings, url, originalUrl, title, domain and image, all
 * filled by Gson. Nothing here checks or normalises them, so url and originalUrl may be equal,
 * different or null, each on its own.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;

/** Backend API model (generated style; JSON names equal the field names). */
public class LinkPreviewEntity implements java.io.Serializable {

    /**
     * No link is kept between url and originalUrl; setting one never updates the other.
     */
    @SerializedName("url")
    private String url = null;

    @SerializedName("originalUrl")
    private String originalUrl = null;

    @SerializedName("title")
    private String title = null;

    @SerializedName("domain")
    private String domain = null;

    /**
     * Held as a String, not as an ImageEntity or AssetImageSize like the image fields elsewhere in
     * this package.
     */
    @SerializedName("image")
    private String image = null;

    /**
     * Each fluent call returns the same instance, so new
     * LinkPreviewEntity().url(u).title(t).domain(d) builds a preview in one expression.
     */
    public LinkPreviewEntity url(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public LinkPreviewEntity originalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
        return this;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public LinkPreviewEntity title(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LinkPreviewEntity domain(String domain) {
        this.domain = domain;
        return this;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public LinkPreviewEntity image(String image) {
        this.image = image;
        return this;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
