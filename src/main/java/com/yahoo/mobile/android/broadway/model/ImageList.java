/*
 * Pairs a list of images with a row height.
 */
package com.yahoo.mobile.android.broadway.model;

import java.util.List;

public class ImageList {
    private List<ImageInfo> images;
    /**
     * Stays at Float.MAX_VALUE until setRowHeight is called, while images starts out null.
     */
    private float rowHeight = Float.MAX_VALUE;

    public float getRowHeight() {
        return rowHeight;
    }

    public void setRowHeight(float rowHeight) {
        this.rowHeight = rowHeight;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }
}
