/*
 * Binds an image preview, an ImageView and a close button inside a FrameLayout, to an
 * ImagePreviewViewModel using the Android data binding library. A new view model, or a
 * whole-object change signaled by it, reloads the image from the view model's URL with its loading
 * listener. A full rebind also attaches the close button's click listener. Taps on the close
 * button are forwarded to onEntityClick only while a view model is set.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yahoo.mobile.android.heartbeat.binding.ImageBindingAdapters;
import com.yahoo.mobile.android.heartbeat.entitypreview.ImagePreviewViewModel;

public class ImagePreviewBinding extends android.databinding.ViewDataBinding implements
        android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final ImageView closeButton;
    public final ImageView imageView;
    private final FrameLayout root;
    private ImagePreviewViewModel viewModel;
    private final View.OnClickListener clickListener;
    private long dirtyFlags = -1L;

    public ImagePreviewBinding(android.databinding.DataBindingComponent bindingComponent,View view){
        super(bindingComponent,view,1);
        // Three views are found by binding tag in slots 0 to 2, and none by id.
        Object[] bindings = mapBindings(bindingComponent,view,3,sIncludes,sViewsWithIds);
        closeButton = (ImageView)bindings[2];
        this.closeButton.setTag(null);
        imageView = (ImageView)bindings[1];
        this.imageView.setTag(null);
        root = (FrameLayout)bindings[0];
        this.root.setTag(null);
        setRootTag(view);
        this.clickListener = new android.databinding.generated.callback.OnClickListener(this,1);
        // Sets the flags to 0x2, so the first pass loads the image and also attaches the
        // close-button listener.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void setViewModel(ImagePreviewViewModel viewModel) {
        // Registers the view model as local field 0, so its change notifications set bit 0x1 via
        // onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    public ImagePreviewViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int localFieldId2) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ImagePreviewViewModel) object, localFieldId2);
        }
        return false;
    }

    private boolean onChangeViewModel(ImagePreviewViewModel viewModel, int fieldId) {
        switch (fieldId) {
            // Id 0 signals that the whole view model changed; it has the same effect as setting a
            // new one.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset under the lock, so a change raised during loading is kept
        // for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ImagePreviewViewModel viewModel = this.viewModel;
        String imageUrl = null;
        com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadingListener = null;


        // Mask 0x3 means a new view model or a full rebind. With a null view model the loader is
        // still called, with a null URL and a null listener.
        if ((dirtyFlags & 0x3L) != 0) {

            if (viewModel != null) {
                // read viewModel.imageUrl
                imageUrl = viewModel.getImageUrl();
                // read viewModel.imageLoadingListener
                imageLoadingListener = viewModel.getImageLoadingListener();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ImageBindingAdapters.loadImageWithListener(this.imageView, imageUrl, imageLoadingListener);
        }
        // Only the full-rebind bit attaches the close-button listener; the image view itself gets
        // no listener here.
        if ((dirtyFlags & 0x2L) != 0) {
            this.closeButton.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId,View callbackArg_0){
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        ImagePreviewViewModel viewModel = this.viewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        // Taps arriving while no view model is set do nothing.
        if (viewModelJavaLangObjectNull) {
            viewModel.onEntityClick(callbackArg_0);
        }
    }

    public static ImagePreviewBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout's tag.
        if (!"layout/item_image_preview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ImagePreviewBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Id 40 is the id setViewModel notifies; other ids return false.
            case 40:
                setViewModel((ImagePreviewViewModel) variable);
                return true;
        }
        return false;
    }
}
