/*
 * The body of a post as three optional parts: text, a list of images and one link preview.
 * Attachment extends this class with a validity check. Each part is null until it is set or read
 * from JSON.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** Backend API model (generated style; JSON names equal the field names). */
public class Entity implements java.io.Serializable {

    /**
     * Null when the body has no text part.
     */
    @SerializedName("text")
    private TextEntity text = null;

    @SerializedName("images")
    private List<ImageEntity> images = null;

    /**
     * A single link preview, unlike images, which is a list.
     */
    @SerializedName("link")
    private LinkPreviewEntity link = null;

    public Entity text(TextEntity text) {
        this.text = text;
        return this;
    }

    public TextEntity getText() {
        return text;
    }

    public void setText(TextEntity text) {
        this.text = text;
    }

    public Entity images(List<ImageEntity> images) {
        this.images = images;
        return this;
    }

    /**
     * Creates the image list on the first add; an unmodifiable list set earlier would make add
     * throw UnsupportedOperationException.
     */
    public Entity addImagesItem(ImageEntity item) {
        if (this.images == null) {
            this.images = new ArrayList<>();
        }
        this.images.add(item);
        return this;
    }

    public List<ImageEntity> getImages() {
        return images;
    }

    public void setImages(List<ImageEntity> images) {
        this.images = images;
    }

    public Entity link(LinkPreviewEntity link) {
        this.link = link;
        return this;
    }

    public LinkPreviewEntity getLink() {
        return link;
    }

    public void setLink(LinkPreviewEntity link) {
        this.link = link;
    }
}
