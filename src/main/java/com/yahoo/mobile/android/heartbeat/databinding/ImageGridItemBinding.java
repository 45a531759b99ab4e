/*
 * Connects a single ImageView to an ImageItem, loading the item's image URL into the view and
 * forwarding clicks to the item. The setter and the item's own change notifications set bit 1, and
 * invalidateAll sets bit 2. executeBindings reads and clears these bits to decide what to reapply.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding.ImageBindingAdapter;
import com.yahoo.mobile.android.heartbeat.viewmodel.image.ImageItem;

public class ImageGridItemBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private ImageItem mImageItem;
    private long mDirtyFlags;
    private final ImageView mboundView0;
    private final View.OnClickListener mCallback55;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ImageGridItemBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, 0, holds the image item.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        // The layout has one view, the root ImageView, at slot 0.
        this.mboundView0 = (ImageView) mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds)[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        this.mCallback55 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 means full refresh: it reattaches the click listener and reloads the
                // image.
                this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                // There are no child bindings, so only this binding's own flags matter.
                if (this.mDirtyFlags != 0) {
                    return true;
                }
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 42:
                setImageItem((ImageItem) variable);
                return true;
            default:
                return false;
        }
    }

    public void setImageItem(ImageItem imageItem) {
        // Observes the item in slot 0, so its notifications come back as onChangeImageItem.
        updateRegistration(0, imageItem);
        this.mImageItem = imageItem;
        synchronized(this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    public ImageItem getImageItem() {
        return this.mImageItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeImageItem((ImageItem) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeImageItem(ImageItem imageItem, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    // Only field 0 marks the item dirty; other field ids are reported as not
                    // handled.
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String imageItemUrl = null;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            // Copied and cleared under the lock, so changes made during the pass schedule another
            // pass.
            this.mDirtyFlags = 0;
        }
        ImageItem imageItem = this.mImageItem;
        // The URL is read only when bit 1 or 2 is set and the item exists. For example,
        // setImageItem(null) sets bit 1, so loadImageUrl below receives null.
        if (!((dirtyFlags & 3) == 0 || imageItem == null)) {
            imageItemUrl = imageItem.getImageUrl();
        }
        if ((dirtyFlags & 2) != 0) {
            // The listener is attached only on a full refresh. It still works after the item
            // changes because the click reads mImageItem at click time.
            this.mboundView0.setOnClickListener(this.mCallback55);
        }
        if ((dirtyFlags & 3) != 0) {
            ImageBindingAdapter.loadImageUrl(this.mboundView0, imageItemUrl);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // A click while no item is set does nothing.
        ImageItem imageItem = this.mImageItem;
        boolean imageItemNotNull = imageItem != null;
        if (imageItemNotNull) {
            imageItem.onImageClick(callbackArg_0);
        }
    }

    public static ImageGridItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ImageGridItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which creates the binding and can attach it to root.
        return (ImageGridItemBinding) DataBindingUtil.inflate(inflater, R.layout.image_grid_item, root, attachToRoot, bindingComponent);
    }

    public static ImageGridItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ImageGridItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.image_grid_item, null, false), bindingComponent);
    }

    public static ImageGridItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ImageGridItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged as this layout's root is accepted; otherwise a RuntimeException is
        // thrown.
        if ("layout/image_grid_item_0".equals(view.getTag())) {
            return new ImageGridItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
