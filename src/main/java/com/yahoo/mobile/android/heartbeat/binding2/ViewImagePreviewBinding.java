/*
 * Binds an image URL to a preview image inside a frame layout, next to a remove image view that is
 * exposed but never bound. setImageUrl stores the string without observing it and sets bit 0x1;
 * invalidateAll sets the full-refresh bit 0x2. executeBindings passes the current URL to
 * loadNonEmptyImage when either bit is set. When neither bit is set, no load call is made.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.view.View;
import android.widget.ImageView;

import com.yahoo.mobile.android.heartbeat.R;

public class ViewImagePreviewBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    private static final android.util.SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;

        VIEWS_WITH_IDS = new android.util.SparseIntArray();
        // The remove view is found by its id at slot 2. The image is slot 1 and the root slot 0,
        // giving the 3 slots passed to mapBindings.
        VIEWS_WITH_IDS.put(R.id.remove_image_view, 2);
    }

    public final ImageView image;

    public final ImageView removeImageView;

    private String imageUrl;

    private final android.widget.FrameLayout root;

    private long mDirtyFlags = -1L;

    public ViewImagePreviewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 0 observable slots, because the URL is a plain string that is not registered.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, INCLUDES,
                VIEWS_WITH_IDS);
        this.root = (android.widget.FrameLayout) bindings[0];
        this.root.setTag(null);
        this.image = (ImageView) bindings[1];
        this.image.setTag(null);
        this.removeImageView = (ImageView) bindings[2];
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                    mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(99);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed variables every change callback is ignored. Only setImageUrl and
        // invalidateAll trigger rebinds.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String imageUrl = this.imageUrl;

        // Mask 0x3 covers a new URL and a full refresh. A null URL, the initial value, is still
        // passed to loadNonEmptyImage on the first pass.
        if ((dirtyFlags & 0x3L) != 0) {

            com.yahoo.mobile.android.heartbeat.binding.ImageBindingAdapters.loadNonEmptyImage(this.image, imageUrl);
        }
    }
    public static ViewImagePreviewBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's marker string is accepted. Any other tag throws.
        if (!"layout/view_image_preview_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ViewImagePreviewBinding(bindingComponent, root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 99 is handled, through setImageUrl, with the value cast to String. Other ids
        // return false.
        switch (variableId) {
            case 99:
                setImageUrl((String) variable);
                return true;
        }
        return false;
    }
}
