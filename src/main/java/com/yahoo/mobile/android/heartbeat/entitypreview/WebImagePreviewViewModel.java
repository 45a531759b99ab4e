/*
 * Extends the image preview with a loader listener that copies a loaded bitmap's size into the
 * first image's metadata and recovers from failed loads. When the image at getImageUrl fails,
 * onImageLoadError either puts the thumbnail in place of the large size and calls notifyChange so
 * the view loads again, or triggers the entity click and shows an error snackbar. It takes the
 * second path when no thumbnail is usable or the thumbnail itself failed. Sizes are written only
 * when the stored width or height is missing or zero.
 */
package com.yahoo.mobile.android.heartbeat.entitypreview;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.navigation.EntityView;
import com.yahoo.mobile.android.heartbeat.swagger.model.AssetImageSize;
import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;
import com.yahoo.mobile.android.heartbeat.swagger.model.ImageEntity;
import com.yahoo.mobile.android.heartbeat.util.SnackbarUtils;

/**
 * View model to display an image from web if that's where the image is exists.
 *
 */
public class WebImagePreviewViewModel extends ImagePreviewViewModel {
    private static final String TAG = "WebImagePreviewViewModel";

    public WebImagePreviewViewModel(Entity entity, EntityView listener) {
        super(entity, listener);
    }

    @Override
    public com.nostra13.universalimageloader.core.listener.ImageLoadingListener getImageLoadingListener() {
        // A new listener is built on each call.
        return new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // Method not needed for now.
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                BroadwayLog.error(TAG, "Failed to load image using the thumbnail");
                if (imageUri != null) {
                    // Failures for any URI other than the current image URL are dropped. After a
                    // fallback, getImageUrl returns the thumbnail source for entities that are not
                    // media attachments.
                    if (imageUri.equals(getImageUrl())) {
                        onImageLoadError(imageUri, view);
                    }
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The URI is matched against the large size first and then the thumbnail, and only
                // one of them is updated; a large size stored as 0 wide gets 800 by 600 from an
                // 800 by 600 bitmap.
                if (!TextUtils.isEmpty(imageUri) && loadedImage != null) {
                    ImageEntity firstImage = getFirstImage();
                    if (firstImage != null) {
                        AssetImageSize large = firstImage.getLarge();
                        AssetImageSize thumbnail = firstImage.getThumbnail();

                        if (large != null && imageUri.equals(large.getSrc())
                                && !isImageSizeValid(large)) {
                            updateImageSize(loadedImage, large);
                        } else if (thumbnail != null && imageUri.equals(thumbnail.getSrc())
                                && !isImageSizeValid(thumbnail)) {
                            updateImageSize(loadedImage, thumbnail);
                        }
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // Method not needed for now.
            }
        };
    }

    /**
     * Listener that handles the image loading failure.
     *
     * @param imageUri url for the image.
     * @param view picture view for the image.
     */
    private void onImageLoadError(String imageUri, View view) {
        ImageEntity firstImage = getFirstImage();
        // Without a thumbnail source there is nothing to fall back to.
        if (firstImage == null || firstImage.getThumbnail() == null
                || TextUtils.isEmpty(firstImage.getThumbnail().getSrc())){
            onEntityClick(view);

            SnackbarUtils.showSnackbar(view, R.string.hb_error_attaching_image);
        } else {
            // The thumbnail itself failed, so no fallback is left.
            if (firstImage.getThumbnail().getSrc().equals(imageUri)) {
                onEntityClick(view);

                SnackbarUtils.showSnackbar(view, R.string.hb_error_attaching_image);
            } else if (firstImage.getLarge().getSrc().equals(imageUri)) {
                // The next load uses the thumbnail source; a URI matching neither size changes
                // nothing.
                firstImage.setLarge(firstImage.getThumbnail());

                // Fall back to the thumbnail.
                notifyChange();
            }
        }
    }

    /**
     * Sets the height and width of the image metadata from the loaded image.
     *
     * @param loadedImage the loaded image
     * @param imageSize metadata for the loaded image
     */
    private void updateImageSize(Bitmap loadedImage, AssetImageSize imageSize) {
        if (loadedImage != null && imageSize != null) {
            imageSize.setHeight(loadedImage.getHeight());
            imageSize.setWidth(loadedImage.getWidth());
            if (BroadwayLog.isDebugEnabled()) {
                BroadwayLog.debug(TAG, "Setting Image height: " + loadedImage.getHeight() + ", Image width: " + loadedImage
                        .getWidth());
            }
        }
    }

    private boolean isImageSizeValid(AssetImageSize imageSize) {
        // Both dimensions must be present and non-zero, so 640 wide by 0 high counts as invalid
        // and is overwritten.
        return imageSize != null && imageSize.getWidth() != null && imageSize.getWidth() != 0
                && imageSize.getHeight() != null && imageSize.getHeight() != 0;
    }

    private ImageEntity getFirstImage() {
        // Returns null when there is no entity or its image list is null or empty.
        return entity != null && entity.getImages() != null && entity.getImages().size() > 0 ? entity.getImages().get(0) : null;
    }
}
