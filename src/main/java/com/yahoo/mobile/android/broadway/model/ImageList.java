package com.yahoo.mobile.android.broadway.model;

import java.util.List;

public class ImageList {
    private List<ImageInfo> images;
    private float maxWidth = Float.MAX_VALUE;

    public float getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }
}
