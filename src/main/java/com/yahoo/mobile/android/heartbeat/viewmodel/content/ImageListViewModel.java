/*
 * Turns a list of image entities into two aligned lists: AssetImages for the lightbox and
 * ImageItemViewModels for the views. One shared GalleryClickHandler opens the lightbox with all
 * images, starting at the tapped item's position. Because null entities are skipped in both lists
 * and positions count only kept images, a position always indexes the matching AssetImage.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel.content;

import android.content.Context;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.view.View;

import com.yahoo.mobile.android.broadway.image.LightBoxActivity;
import com.yahoo.mobile.android.heartbeat.model.AssetImage;
import com.yahoo.mobile.android.heartbeat.swagger.model.ImageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewModel for a list of images
 */
public class ImageListViewModel extends BaseObservable {

    private List<ImageEntity> images;
    private List<AssetImage> imageModels = new ArrayList<>();
    private List<ImageItemViewModel> imageItems = new ArrayList<>();
    /**
     * A single instance is shared by every item; as an inner class it reads the current
     * imageModels when clicked.
     */
    private GalleryClickHandler clickHandler = new GalleryClickHandler();
    private Context context;

    public ImageListViewModel(List<ImageEntity> images, Context context) {
        this.context = context;
        rebuildItems(images);
    }

    public void setImages(List<ImageEntity> images) {
        rebuildItems(images);
        notifyChange();
    }

    /**
     * Both lists are cleared and refilled together to keep them the same length. Example: [A,
     * null, B] gives positions 0 and 1, and B's position 1 points at B's AssetImage.
     */
    private void rebuildItems(List<ImageEntity> images) {
        this.images = images;
        imageItems.clear();
        imageModels.clear();
        if (this.images != null) {
            int index = 0;
            for (ImageEntity image : this.images) {
                if (image != null) {
                    imageModels.add(new AssetImage(image));
                    ImageItemViewModel imageItem = new ImageItemViewModel(image, clickHandler, context);
                    imageItem.setPosition(index++);
                    imageItems.add(imageItem);
                }
            }
        }
    }

    public class GalleryClickHandler {

        public void onImageClick(View view, ImageItemViewModel item) {
            // The cast holds because imageModels is created as an ArrayList and only ever cleared,
            // never replaced.
            launchLightBox(view.getContext(), item.getPosition(), (ArrayList<AssetImage>) imageModels);
        }

        private void launchLightBox(Context context, int startPosition, ArrayList<AssetImage> allImages){
            // An empty list or a position outside the list opens nothing.
            if(allImages != null && allImages.size() > 0 && startPosition >-1 && startPosition < allImages.size()){
                Intent lightBoxIntent = new Intent(context, LightBoxActivity.class);
                lightBoxIntent.putExtra(LightBoxActivity.imageListKey, allImages);
                lightBoxIntent.putExtra(LightBoxActivity.selectedPositionKey, startPosition);
                lightBoxIntent.putExtra(LightBoxActivity.linksTappableKey, true);
                context.startActivity(lightBoxIntent);
            }
        }
    }

}
