package com.yahoo.mobile.android.heartbeat.entitypreview;

import android.databinding.BaseObservable;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.navigation.EntityView;
import com.yahoo.mobile.android.heartbeat.navigation.Payload;
import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;

/**
 * Basic class that contains attributes commonplace to all entities being displayed in
 * the collage.
 *
 */
public abstract class EntityPreviewViewModel extends BaseObservable implements Payload {
    /**
     * Protected so subclasses can read the bound entity when building their own bindings.
     */
    protected Entity entity;
    protected EntityView listener;

    public EntityPreviewViewModel(Entity entity, EntityView listener) {
        this.entity = entity;
        this.listener = listener;
    }

    /**
     * Setter for the data being bound to this view model.
     *
     * @param entity Entity to bind to the collage entity preview.
     */
    public void setEntity(Entity entity) {
        // Replaces the entity and refreshes every bound property, since subclasses derive all
        // their values from it.
        this.entity = entity;
        notifyChange();
    }

    /**
     * Click calback for the media preview.
     *
     * @param v View that was clicked for this callback
     */
    public void onEntityClick(View v) {
        // Does nothing when no listener was given, so previews can be shown without reacting to
        // clicks.
        if (listener != null) {
            listener.matches(entity);
        }
    }
}
