/*
 * Binds a four-view link preview card (a container, an image and two text views) to a
 * LinkPreviewViewModel. setModel or setVariable stores the model and sets a dirty bit, and
 * onChangeModel sets more bits when the observed model reports field changes. executeBindings
 * later reads the model and writes only the values whose bits are set. The constructor ends with
 * invalidateAll, so the first pass also attaches the click listener and font styles. Clicks on the
 * container come back through _internalCallbackOnClick and go to the model's openLink.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import com.yahoo.mobile.android.heartbeat.binding.ImageBindingAdapters;
import com.yahoo.mobile.android.heartbeat.binding.ViewBindingAdapters;
import com.yahoo.mobile.android.heartbeat.viewmodel.content.LinkPreviewViewModel;

/**
 * Binds the link_preview layout of four views to one LinkPreviewViewModel. Dirty bits: 0x1 is the
 * model reference, 0x2 is model field 35, 0x4 is model field 39, and 0x8 is a full rebind.
 */
public class LinkPreviewCardBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Observed under local field id 0 and may be null, in which case the texts and image URL
     * become null and the image view goes GONE.
     */
    private LinkPreviewViewModel model;

    // bit set of the bindings that still have to be evaluated
    private long dirtyFlags = -1L;

    /**
     * Null because this layout includes no other layouts and maps no views by id only, so
     * mapBindings finds all four views through their tags.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final android.util.SparseIntArray sViewsWithIds = null;

    public final android.widget.ImageView previewImage;

    private final android.widget.RelativeLayout previewContainer;

    private final android.widget.TextView titleView;

    private final android.widget.TextView urlView;

    /**
     * Click listener with source id 1; it calls back into _internalCallbackOnClick, which forwards
     * to the model.
     */
    private final android.view.View.OnClickListener clickListener;

    public LinkPreviewCardBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The 1 is the number of observable local fields; onFieldChange uses only id 0, the model.
        super(bindingComponent, root, 1);

        // Slot 0 is the root container, 1 the image, 2 the title and 3 the URL text.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);

        previewImage = (android.widget.ImageView) bindings[1];
        previewImage.setTag(null);

        previewContainer = (android.widget.RelativeLayout) bindings[0];
        previewContainer.setTag(null);

        titleView = (android.widget.TextView) bindings[2];
        titleView.setTag(null);

        urlView = (android.widget.TextView) bindings[3];
        urlView.setTag(null);

        setRootTag(root);

        clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);

        // Replaces the initial -1 with the full-rebind bit so the first executeBindings pass fills
        // every view.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x8 is part of every mask in executeBindings, so it alone
            // forces every binding, including the one-time listener and font setup.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void setModel(final LinkPreviewViewModel Model) {
        // Registers the new model under local id 0 so its later property changes reach
        // onChangeModel.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Announces the change under id 45, the same id setVariable accepts for this model.
        notifyPropertyChanged(45);
        // Schedules executeBindings, where bit 0x1 refreshes title, domain, image and visibility.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local id 0 is the model registered in setModel; any other id is not watched here
                // and returns false.
                return onChangeModel((LinkPreviewViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(LinkPreviewViewModel Model, int fieldId) {
        // Field 0 means the whole model changed; 35 and 39 get their own bits so only the
        // dependent views refresh; any other id returns false and triggers nothing.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 35: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            case 39: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot and clears the field under the lock, so changes that arrive during this
        // pass set new bits and get their own later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.yahoo.mobile.android.heartbeat.viewmodel.content.LinkPreviewViewModel Model = model;
        java.lang.String modelTitle = null;
        java.lang.String modelUrl = null;
        com.nostra13.universalimageloader.core.listener.ImageLoadingListener modelImageListener;
        java.lang.String modelImageUrl;
        int previewImageVisibility;

        // Each mask is the union of the bits a value depends on: 0xd is model, field 39 and full
        // rebind; 0xb is model, field 35 and full rebind; 0x9 is model and full rebind. Example: a
        // field-39 change sets 0x4, which hits only 0xd, so the image reloads while title, domain
        // and visibility stay as they are.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0 && Model != null) {
                modelImageUrl = Model.getImageUrl();
                modelImageListener = Model.createImageListener();
            } else {
                modelImageUrl = null;
                modelImageListener = null;
            }
            if ((dirtyFlags & 0x9L) != 0 && Model != null) {
                modelTitle = Model.getTitle();
                modelUrl = Model.getDomain();
            } else {
                modelUrl = null;
            }
            // A null model counts as having no image, so the image view goes GONE.
            if ((dirtyFlags & 0xbL) != 0) {
                boolean modelHasImage;
                if (Model != null) {
                    modelHasImage = Model.hasImage();
                } else {
                    modelHasImage = false;
                }
                if ((dirtyFlags & 0xbL) != 0) {
                    if (modelHasImage) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }
                previewImageVisibility = modelHasImage ? android.view.View.VISIBLE : android.view.View.GONE;
            } else {
                previewImageVisibility = 0;
            }
        } else {
            modelImageListener = null;
            previewImageVisibility = 0;
            modelImageUrl = null;
            modelTitle = null;
        }

        // Each view is written under the same mask its value was computed with, so a default left
        // by a skipped branch is never applied.
        if ((dirtyFlags & 0xbL) != 0) {
            previewImage.setVisibility(previewImageVisibility);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            ImageBindingAdapters.loadImageWithListener(previewImage, modelImageUrl, modelImageListener);
        }
        // Only a full rebind attaches the click listener and font styles, since neither depends on
        // the model.
        if ((dirtyFlags & 0x8L) != 0) {
            previewContainer.setOnClickListener(clickListener);
            ViewBindingAdapters.setFontStyle(titleView, 500);
            ViewBindingAdapters.setFontStyle(urlView, 500);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(titleView, modelTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(urlView, modelUrl);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Reads the current model at click time; a click before any model is set, or after it is
        // set to null, does nothing.
        final com.yahoo.mobile.android.heartbeat.viewmodel.content.LinkPreviewViewModel Model = model;
        boolean modelJavaLangObjectNull = false;

        modelJavaLangObjectNull = (Model) != (null);
        if (modelJavaLangObjectNull) {
            Model.openLink(callbackArg_0);
        }
    }

    public static LinkPreviewCardBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Refuses a view whose tag does not match this layout, throwing a RuntimeException that
        // shows the tag found.
        if (!"layout/link_preview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LinkPreviewCardBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 45 is accepted and the value is cast, so a value of another type throws
        // ClassCastException; any other id returns false.
        switch (variableId) {
            case 45:
                setModel((LinkPreviewViewModel) variable);
                return true;
        }
        return false;
    }
}
