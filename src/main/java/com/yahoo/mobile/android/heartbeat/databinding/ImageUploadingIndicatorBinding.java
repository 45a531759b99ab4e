/*
 * Keeps the views of the image uploading indicator layout in step with an ImageViewModel: a
 * progress bar, a failure image and their RelativeLayout root. Setters and change callbacks only
 * set bits in mDirtyFlags under a lock and request a rebind. executeBindings later takes and
 * clears those bits and updates just the views whose bits are set. The root is shown only while
 * the model reports uploading, and inside it the failure image and the progress bar take turns
 * according to the upload failed flag. Instances come from the static inflate and bind methods,
 * which check the root's layout tag before wrapping it.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.viewmodel.inline.ImageViewModel;

public class ImageUploadingIndicatorBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;


    /**
     * Bit 0x1 marks a new or wholly changed view model, 0x2 and 0x4 mark field ids 46 and 45, and
     * 0x8 marks a full invalidate; the constructor's invalidateAll replaces the starting -1 with
     * 0x8.
     */
    private long mDirtyFlags = -1L;
    public final ProgressBar imageUploadingProgress;
    private final RelativeLayout mboundView0;
    public final ImageView postUploadFailed;
    private ImageViewModel mViewModel;

    public ImageUploadingIndicatorBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable local fields; only the view model, at local id 0, is
        // registered.
        super(bindingComponent, root, 1);
        // mapBindings walks root and returns its 3 bound views by index: 0 the root, 1 the
        // progress bar, 2 the failure image; their layout tags are cleared right after.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.imageUploadingProgress = (ProgressBar) bindings[1];
        this.imageUploadingProgress.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.postUploadFailed = (ImageView) bindings[2];
        this.postUploadFailed.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 alone is in every mask executeBindings
                // tests and so forces every view to refresh.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Only variable id 128 is accepted; any other id returns false and changes nothing.
            case 128 :
                setViewModel((ImageViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(ImageViewModel argViewModel) {
        // Registers a change listener on the new model at local id 0 and drops the one on the old
        // model, so later property changes reach onFieldChange.
        updateRegistration(0, argViewModel);
        this.mViewModel = argViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(128);
        super.requestRebind();
    }

    public ImageViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ImageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(ImageViewModel object, int fieldId) {
        // Field id 0 means the whole model changed and sets the same bit as a new model; ids 46
        // and 45 set one bit each, and any other id returns false so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 46) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 45) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared in one locked step, so a change that arrives during
            // binding sets fresh bits and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelUploading = false;
        boolean viewModelUploadFailed = false;
        ImageViewModel viewModel = mViewModel;
        int viewModelUploadFailedViewGONEViewVISIBLE = 0;
        int viewModelUploadFailedViewVISIBLEViewGONE = 0;
        int uploadingViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xd is bits 0x1, 0x4 and 0x8, so field 45 or a new model re-reads the failed
            // flag while field 46 alone skips it; a null model leaves the flag false.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.uploadFailed
                        viewModelUploadFailed = viewModel.isUploadFailed();
                    }
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelUploadFailed) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read viewModel.uploadFailed ? View.VISIBLE : View.GONE
                    viewModelUploadFailedViewVISIBLEViewGONE = ((viewModelUploadFailed) ? (View.VISIBLE) : (View.GONE));
                    // read viewModel.uploadFailed ? View.GONE : View.VISIBLE
                    viewModelUploadFailedViewGONEViewVISIBLE = ((viewModelUploadFailed) ? (View.GONE) : (View.VISIBLE));
            }
            // Mask 0xb is bits 0x1, 0x2 and 0x8, so field 46 re-reads the uploading flag; with a
            // null model it stays false and the root ends up GONE.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.uploading
                        viewModelUploading = viewModel.isUploading();
                    }
                if((dirtyFlags & 0xbL) != 0) {
                    if(viewModelUploading) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read viewModel.uploading ? View.VISIBLE : View.GONE
                    uploadingViewVISIBLEViewGONE = ((viewModelUploading) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // Example: uploading true and uploadFailed false give root VISIBLE, progress bar VISIBLE
        // and failure image GONE; uploadFailed true swaps the last two.
        if ((dirtyFlags & 0xdL) != 0) {

            this.imageUploadingProgress.setVisibility(viewModelUploadFailedViewGONEViewVISIBLE);
            this.postUploadFailed.setVisibility(viewModelUploadFailedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            this.mboundView0.setVisibility(uploadingViewVISIBLEViewGONE);
        }
    }



    /**
     * Uses the default binding component; the view is attached to root only when attachToRoot is
     * true.
     */
    public static ImageUploadingIndicatorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ImageUploadingIndicatorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ImageUploadingIndicatorBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.image_uploading_indicator, root, attachToRoot, bindingComponent);
    }

    public static ImageUploadingIndicatorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ImageUploadingIndicatorBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the view is not attached, then goes through bind for the tag
        // check.
        return bind(inflater.inflate(R.layout.image_uploading_indicator, null, false), bindingComponent);
    }

    public static ImageUploadingIndicatorBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ImageUploadingIndicatorBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other view, or one with no tag,
        // throws a RuntimeException naming the tag found.
        if (!"layout/image_uploading_indicator_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ImageUploadingIndicatorBinding(bindingComponent, view);
    }
}
