/*
 * Backs a single image in a post. It picks the best available size for display, and on click it
 * reports analytics and opens the lightbox with just this image. updatePost swaps both the post
 * and the image and then refreshes the bindings.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel.content;

import android.content.Context;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.view.View;

import com.yahoo.mobile.android.broadway.image.LightBoxActivity;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.model.AssetImage;
import com.yahoo.mobile.android.heartbeat.swagger.model.AssetImageSize;
import com.yahoo.mobile.android.heartbeat.swagger.model.ImageEntity;
import com.yahoo.mobile.android.heartbeat.swagger.model.Post;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;

import java.util.ArrayList;

/**
 * ViewModel for a single image
 */
public class ImageViewModel extends BaseObservable {

    private ImageEntity image;
    private Post post;
    private SingleImageClickHandler clickHandler = new SingleImageClickHandler();

    /**
     * The context argument is not stored.
     */
    public ImageViewModel(Post post, ImageEntity imageEntity, Context context) {
        setPostAndImage(post, imageEntity);
    }

    public void updatePost(Post post, ImageEntity imageEntity) {
        setPostAndImage(post, imageEntity);
        notifyChange();
    }

    private void setPostAndImage(Post post, ImageEntity imageEntity) {
        this.post = post;
        image = imageEntity;
    }

    public boolean isQuestion() {
        return post instanceof Question;
    }

    public String getImageUrl() {
        AssetImageSize bestImage = getBestImageSize();
        return bestImage != null ? bestImage.getSrc() : null;
    }

    /**
     * Size preference is large, then original, then thumbnail. Returns null when the entity is
     * null or has none of these.
     */
    public AssetImageSize getBestImageSize() {
        AssetImageSize bestImage = null;
        if (image != null) {
            if (image.getLarge() != null) {
                bestImage = image.getLarge();
            } else if (image.getOriginal() != null) {
                bestImage = image.getOriginal();
            } else if (image.getThumbnail() != null) {
                bestImage = image.getThumbnail();
            }
        }
        return bestImage;
    }

    public void onImageClick(View view) {
        if (clickHandler != null) {
            clickHandler.onClick(view);
        }
    }

    public class SingleImageClickHandler {

        public void onClick(View view) {
            // The analytics event gets the image's index within the post and the URL chosen by
            // getBestImageSize.
            AnalyticsTracker.trackViewPhoto(AnalyticsTracker.indexOfImage(post, image), getImageUrl());
            launchLightBox(view.getContext(), new AssetImage(image));
        }

        /**
         * Builds a one-element list so the lightbox opens at position 0 on this image.
         */
        private void launchLightBox(Context context, AssetImage image){
            if(image != null) {
                Intent lightBoxIntent = new Intent(context, LightBoxActivity.class);
                ArrayList<AssetImage> imageArrayList = new ArrayList<>(1);
                imageArrayList.add(image);
                lightBoxIntent.putExtra(LightBoxActivity.imageListKey, imageArrayList);
                lightBoxIntent.putExtra(LightBoxActivity.selectedPositionKey, 0);
                lightBoxIntent.putExtra(LightBoxActivity.linksTappableKey, true);
                context.startActivity(lightBoxIntent);
            }
        }
    }

}
