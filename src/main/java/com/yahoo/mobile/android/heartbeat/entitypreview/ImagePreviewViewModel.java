package com.yahoo.mobile.android.heartbeat.entitypreview;

import com.yahoo.mobile.android.heartbeat.model.attachment.MediaAttachment;
import com.yahoo.mobile.android.heartbeat.navigation.EntityView;
import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;

/**
 * View model for preview of an Image from the collage.
 *
 */
public class ImagePreviewViewModel extends EntityPreviewViewModel {

    public ImagePreviewViewModel(Entity entity, EntityView listener) {
        super(entity, listener);
    }

    /**
     * Image url getter for binding.
     *
     * @return url String for the image
     */
    public String getImageUrl() {
        // Media attachments take their first uri; other entities take the large size of their
        // first image.
        if (entity instanceof MediaAttachment) {
            MediaAttachment mediaEntity = (MediaAttachment) entity;
            if (mediaEntity.getUris() != null && mediaEntity.getUris().size() > 0) {
                return mediaEntity.getUris().get(0);
            }
        }
        else if (entity.getImages() != null && entity.getImages().size() > 0
                && entity.getImages().get(0).getLarge() != null) {
            return entity.getImages().get(0).getLarge().getSrc();
        }

        return null;
    }

    /**
     * Image loading listener for the image being loaded in this view.
     *
     * @return image loading listener, none by default.
     */
    public com.nostra13.universalimageloader.core.listener.ImageLoadingListener getImageLoadingListener() {
        // Null means no listener; subclasses override it to react to load results.
        return null;
    }
}
