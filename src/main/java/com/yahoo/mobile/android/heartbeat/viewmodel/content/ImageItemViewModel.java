/*
 * Backs one image inside a gallery: it exposes the large-size URL and hands clicks to the
 * gallery's click handler. The handler uses the position given by the owning list to open the
 * lightbox at this image.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel.content;

import android.content.Context;
import android.databinding.BaseObservable;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.swagger.model.ImageEntity;

/**
 * ViewModel for each image in a gallery.
 */
public class ImageItemViewModel extends BaseObservable {

    private ImageEntity image;
    private int position;
    private Context context;
    private ImageListViewModel.GalleryClickHandler clickHandler;

    public ImageItemViewModel(ImageEntity image, ImageListViewModel.GalleryClickHandler clickHandler, Context context) {
        this.image = image;
        this.clickHandler = clickHandler;
        this.context = context;
    }

    /**
     * Returns null when the entity or its large size is missing; it does not fall back to other
     * sizes.
     */
    public String getImageUrl() {
        if (image != null && image.getLarge() != null) {
            return image.getLarge().getSrc();
        }
        return null;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Set by the owning list to this item's index among the non-null images.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void onClick(View view) {
        if (clickHandler != null) {
            clickHandler.onImageClick(view, this);
        }
    }
}
