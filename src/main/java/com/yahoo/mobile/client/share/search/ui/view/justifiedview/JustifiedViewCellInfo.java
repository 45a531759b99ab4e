/*
 * Holds one cell of a justified layout: the photo it shows, its original thumbnail size, and the
 * size it gets after the layout algorithm scales it.
 */
package com.yahoo.mobile.client.share.search.ui.view.justifiedview;

import com.yahoo.mobile.client.share.search.data.PhotoData;

/**
 * Data container for individual cells in justified views
 */
public class JustifiedViewCellInfo {

    Object imageInfo;

    Dimension originalDimension;
    Dimension justifiedDimension;

    public JustifiedViewCellInfo() {

    }

    public Dimension getOriginalDimension() {
        return originalDimension;
    }

    public void setOriginalDimension(Dimension originalSize) {
        this.originalDimension = originalSize;
    }

    public Dimension getJustifiedDimension() {
        return justifiedDimension;
    }

    public void setJustifiedDimension(Dimension justifiedDimension) {
        this.justifiedDimension = justifiedDimension;
    }

    public void setImageData(PhotoData data) {
        imageInfo = data;
    }

    public PhotoData getImageData() {
        return (PhotoData)imageInfo;
    }

    /**
     * Replaces the justified size with a new Dimension whose width and height are both multiplied
     * by ratio, which keeps the aspect ratio; for example, 200x100 at ratio 1.3 becomes 260x130.
     */
    public void setJustifiedSizeToSizeMultipliedByRatio(Dimension dim, double ratio) {
        this.setJustifiedDimension(new Dimension(dim.getWidth() * ratio, dim.getHeight() * ratio));
    }
}
