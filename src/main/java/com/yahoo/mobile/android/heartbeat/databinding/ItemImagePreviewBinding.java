/*
 * Binds an image preview item to an ImagePreviewViewModel. The preview is loaded through
 * ImageBindingAdapter, and a remove icon forwards clicks to onRemoveClick. The view model is
 * watched in slot 0; a change to it, or a new model from setImgViewModel, sets bit 1.
 * invalidateAll sets bit 2. executeBindings reloads the image for either bit and attaches the
 * click listener only for bit 2. The click handler reads the view model stored at click time.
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
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding.ImageBindingAdapter;
import com.yahoo.mobile.android.heartbeat.viewmodel.image.ImagePreviewViewModel;

public class ItemImagePreviewBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private ImagePreviewViewModel mImgViewModel;
    private long mDirtyFlags;
    private final FrameLayout mboundView0;
    public final ImageView previewImageView;
    public final ImageView removeImageView;
    private final View.OnClickListener mCallback69;

    public ItemImagePreviewBinding(DataBindingComponent bindingComponent, View root) {
        // A single observable slot, used for the view model.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.previewImageView = (ImageView) bindings[1];
        this.previewImageView.setTag(null);
        this.removeImageView = (ImageView) bindings[2];
        this.removeImageView.setTag(null);
        setRootTag(root);
        // Callback id 1 is the only one; clicks on the remove icon go to _internalCallbackOnClick.
        this.mCallback69 = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 marks a full refresh; it is the only bit that attaches the click listener.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Only id 44 is handled, matching the id reported by setImgViewModel; others return false.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 44:
                setImgViewModel((ImagePreviewViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setImgViewModel(ImagePreviewViewModel ImgViewModel) {
        // Moves the slot 0 listener to the new model before storing it. Changes on a replaced
        // model then no longer mark this binding dirty.
        updateRegistration(0, ImgViewModel);
        this.mImgViewModel = ImgViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    public ImagePreviewViewModel getImgViewModel() {
        return this.mImgViewModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeImgViewModel((ImagePreviewViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only field id 0, a whole-model change, marks bit 1. Other field ids return false and leave
     * the preview unchanged.
     */
    private boolean onChangeImgViewModel(ImagePreviewViewModel ImgViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        // Holds whatever getDisplayOptions returns; it is passed to loadImage unchanged.
        com.h.a.b.f.a_2 displayOptions = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // The bits are taken and cleared under the lock, so changes made during the pass
            // schedule a new one.
            this.mDirtyFlags = 0;
        }
        String viewModelImagePath = null;
        ImagePreviewViewModel viewModel = this.mImgViewModel;
        // 3 is 1|2. With a null view model, both the path and the options stay null.
        if ((dirtyFlags & 3) != 0 && viewModel != null) {
            viewModelImagePath = viewModel.getImagePath();
            displayOptions = viewModel.getDisplayOptions();
        }
        if ((dirtyFlags & 3) != 0) {
            // Runs even when the path is null, so how an empty model appears is up to loadImage.
            ImageBindingAdapter.loadImage(this.previewImageView, viewModelImagePath, displayOptions);
        }
        if ((dirtyFlags & 2) != 0) {
            // The listener is attached once on a full refresh, because it does not depend on the
            // view model.
            this.removeImageView.setOnClickListener(this.mCallback69);
        }
    }

    /**
     * A click before any view model is set does nothing. Otherwise the clicked view is passed to
     * the model.
     */
    public final void _internalCallbackOnClick(int _internalCallbackNumInArray, View _internalCallbackViewModel) {
        ImagePreviewViewModel viewModel = this.mImgViewModel;
        if (viewModel != null) {
            viewModel.onRemoveClick(_internalCallbackViewModel);
        }
    }

    public static ItemImagePreviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemImagePreviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemImagePreviewBinding) DataBindingUtil.inflate(inflater, R.layout.item_image_preview, root, attachToRoot, bindingComponent);
    }

    public static ItemImagePreviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemImagePreviewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then checks the tag in bind.
        return bind(inflater.inflate(R.layout.item_image_preview, null, false), bindingComponent);
    }

    public static ItemImagePreviewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemImagePreviewBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's raises an exception rather than being bound
        // wrongly.
        if ("layout/item_image_preview_0".equals(view.getTag())) {
            return new ItemImagePreviewBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
