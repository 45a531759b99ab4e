package com.yahoo.mobile.android.heartbeat.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yahoo.mobile.android.heartbeat.binding.ImageBindingAdapters;
import com.yahoo.mobile.android.heartbeat.entitypreview.ImagePreviewViewModel;

/**
 * Binds item_image_preview. Bit 0x1 is the view model and 0x2 a full rebind, which attaches the
 * close listener.
 */
public class ImagePreviewBinding extends android.databinding.n implements
        android.databinding.b.a.a_2.a_3 {

    private static final android.databinding.n.b_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final ImageView closeButton;
    public final ImageView imageView;
    private final FrameLayout root;
    private ImagePreviewViewModel viewModel;
    private final View.OnClickListener clickListener;
    private long dirtyFlags = -1L;

    public ImagePreviewBinding(android.databinding.d bindingComponent,View view){
        super(bindingComponent,view,1);
        // Three bound views: root at 0, image at 1 and the close button at 2.
        Object[] bindings = a(bindingComponent,view,3,sIncludes,sViewsWithIds);
        closeButton = (ImageView)bindings[2];
        this.closeButton.setTag(null);
        imageView = (ImageView)bindings[1];
        this.imageView.setTag(null);
        root = (FrameLayout)bindings[0];
        this.root.setTag(null);
        a(view);
        this.clickListener = new android.databinding.b.a.a_2(this,1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        h();
    }

    @Override
    public boolean e() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void setViewModel(ImagePreviewViewModel viewModel) {
        a(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        a_(40);
        super.h();
    }

    public ImagePreviewViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean a(int localFieldId, Object object, int localFieldId2) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ImagePreviewViewModel) object, localFieldId2);
        }
        return false;
    }

    private boolean onChangeViewModel(ImagePreviewViewModel viewModel, int fieldId) {
        switch (fieldId) {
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
    protected void d() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ImagePreviewViewModel viewModel = this.viewModel;
        String imageUrl = null;
        // The listener type comes from the image loading library the adapter uses.
        com.f.a.b.f.a_2 imageLoadingListener = null;


        if ((dirtyFlags & 0x3L) != 0) {

            // With no view model, loadImage is called with a null URL and a null listener.
            if (viewModel != null) {
                // read viewModel.imageUrl
                imageUrl = viewModel.getImageUrl();
                // read viewModel.imageLoadingListener
                imageLoadingListener = viewModel.getImageLoadingListener();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ImageBindingAdapters.loadImage(this.imageView, imageUrl, imageLoadingListener);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The listener goes on the close button, but its callback calls onImageClick.
            this.closeButton.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public final void a(int sourceId,View callbackArg_0){
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        ImagePreviewViewModel viewModel = this.viewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            // A click with no view model is ignored.
            viewModel.onImageClick(callbackArg_0);
        }
    }

    public static ImagePreviewBinding bind(View view, android.databinding.d bindingComponent) {
        // Only views tagged item_image_preview are accepted; others throw.
        if (!"layout/item_image_preview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ImagePreviewBinding(bindingComponent, view);
    }
}
