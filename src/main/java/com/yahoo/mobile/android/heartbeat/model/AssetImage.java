/*
 * Adapts an ImageEntity to the ImageInfo interface. Size and source queries are answered from the
 * large rendition, and the full-size source comes from the original when one is present.
 */
package com.yahoo.mobile.android.heartbeat.model;

import com.yahoo.mobile.android.broadway.model.ImageInfo;
import com.yahoo.mobile.android.heartbeat.swagger.model.AssetImageSize;
import com.yahoo.mobile.android.heartbeat.swagger.model.ImageEntity;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

public class AssetImage extends ImageInfo implements Serializable {

    private AssetImageSize large;
    private AssetImageSize original;
    private ImageEntity imageEntity;

    /**
     * Leaves the asset fields null. getSource and getTitle still return empty strings, while the
     * getters that read large need it to be set.
     */
    public AssetImage(Map<String, Object> attr) {
        super(attr);
    }

    public AssetImage(ImageEntity assetImageInfo) {
        super(Collections.<String, Object>emptyMap());
        if (assetImageInfo != null) {
            large = assetImageInfo.getLarge();
            original = assetImageInfo.getOriginal();
            imageEntity = assetImageInfo;
        }
    }

    @Override
    public String getSource() {
        // Empty both when there is no entity and for user-uploaded images. An entity from any
        // other source returns the large rendition's src.
        return imageEntity == null || ImageEntity.ImageFromEnum.USER_UPLOADED_IMAGE
                .equals(imageEntity.getImageFrom()) ? "" : large.getSrc();
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public float getHeight() {
        return large.getHeight();
    }

    @Override
    public float getWidth() {
        return large.getWidth();
    }

    @Override
    public String getSrc() {
        return large.getSrc();
    }

    @Override
    public float getScaleY() {
        // The scale values are the large rendition's height and width, the same numbers getHeight
        // and getWidth return.
        return large.getHeight();
    }

    @Override
    public float getScaleX() {
        return large.getWidth();
    }

    @Override
    public String getFullSrc() {
        return original != null ? original.getSrc() : large.getSrc();
    }
}
