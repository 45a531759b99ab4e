package com.yahoo.mobile.android.heartbeat.entitypreview;

import android.view.View;

import com.yahoo.mobile.android.heartbeat.model.attachment.TextAttachment;
import com.yahoo.mobile.android.heartbeat.navigation.EntityView;
import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;
import com.yahoo.mobile.android.heartbeat.swagger.model.LinkPreviewEntity;
import com.yahoo.mobile.android.heartbeat.swagger.model.TextEntity;

public class LinkPreviewViewModel extends com.yahoo.mobile.android.heartbeat.viewmodel.content.LinkPreviewViewModel {
    private Entity entity;
    private EntityView listener;

    public LinkPreviewViewModel(Entity entity, EntityView listener) {
        // Reads the link before the null check below, so a null entity fails here.
        super(entity.getLink(), null);
        this.entity = entity;
        this.listener = listener;
    }

    /**
     * Setter for the data being bound to this view model.
     *
     * @param entity Entity to bind to the collage entity preview.
     */
    public void setEntity(Entity entity) {
        this.entity = entity;
        // Keeps the inherited link preview in step with the new entity before the bindings
        // refresh.
        setLinkPreview(entity.getLink());
        notifyChange();
    }

    /**
     * Click calback for the link preview.
     *
     * @param v View that was clicked for this callback.
     */
    public void onLinkClick(View v) {
        if (listener != null) {
            listener.matches(entity);
        }
    }

    /**
     * Click callback for the share link preview.
     */
    public void shareLink() {
        if (entity != null) {
            LinkPreviewEntity link = entity.getLink();

            if (link != null) {
                // Wrap the link URL in a text attachment.
                TextAttachment textAttachment = new TextAttachment();

                // Both plain and rich content hold the raw url, so the shared text looks the same
                // either way.
                TextEntity textView = new TextEntity();
                textAttachment.setText(textView);
                textView.setContent(link.getUrl());
                textView.setRichContent(link.getUrl());
                if (listener != null) {
                    // The listener gets the text attachment next to the original entity and is
                    // cleared right after.
                    listener.isSame(entity, textAttachment);
                    listener.clear();
                }
            }
        }
    }
}
