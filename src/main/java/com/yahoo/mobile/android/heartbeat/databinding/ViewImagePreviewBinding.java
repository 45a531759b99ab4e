/*
 * Shows an image preview by handing a URI string to ImageBindingAdapter.loadImage for the preview
 * ImageView. A second ImageView for removal is exposed to callers but bound to nothing. setUri
 * stores the value, marks bit 1 and requests a rebind. executeBindings reads and clears the flags
 * under the lock before loading the image, and the static inflate and bind methods build an
 * instance from the view_image_preview layout.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.bindingadapter.ImageBindingAdapter;

public class ViewImagePreviewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps R.id.remove_image_view to binding index 2, so that view is found by its id and its tag
     * is left unchanged.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    private final FrameLayout mboundView0;
    public final ImageView previewImageView;
    public final ImageView removeImageView;
    private String mUri;

    static {
        sViewsWithIds.put(R.id.remove_image_view, 2);
    }

    public ViewImagePreviewBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves no observable slots, since the URI is a plain String; onFieldChange therefore
        // never has anything to handle.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.previewImageView = (ImageView) bindings[1];
        this.previewImageView.setTag(null);
        this.removeImageView = (ImageView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 stands for a full rebind; setUri adds bit 1.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean z;
        synchronized (this) {
            z = this.mDirtyFlags != 0;
        }
        return z;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 117 /*117*/:
                setUri((String) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * Stores the URI without any check; null or an empty value reaches loadImage as it is on the
     * next rebind.
     */
    public void setUri(String Uri) {
        this.mUri = Uri;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(117);
        super.requestRebind();
    }

    public String getUri() {
        return this.mUri;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String Uri = this.mUri;
        // bit 1: uri changed, bit 2: everything was invalidated
        if ((dirtyFlags & 3) != 0) {
            // Example: after setUri the flags are 1, and 1 & 3 is non-zero, so the image is
            // loaded; a later rebind with no bits set does not reload it.
            ImageBindingAdapter.loadImage(this.previewImageView, Uri);
        }
    }

    public static ViewImagePreviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ViewImagePreviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ViewImagePreviewBinding) DataBindingUtil.inflate(inflater, R.layout.view_image_preview, root, attachToRoot, bindingComponent);
    }

    public static ViewImagePreviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ViewImagePreviewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.view_image_preview, null, false), bindingComponent);
    }

    public static ViewImagePreviewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ViewImagePreviewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view not tagged as the root of view_image_preview ends in a RuntimeException that
        // names the tag found.
        if ("layout/view_image_preview_0".equals(view.getTag())) {
            return new ViewImagePreviewBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
