/*
 * Binds an inline image item to an ImageViewModel: an ImageView inside a RelativeLayout inside a
 * FrameLayout root, plus an included image uploading indicator binding. Property changes of the
 * model and of the included binding set bits in mDirtyFlags. executeBindings re-reads only the
 * model values behind the set bits, hands the same model to the included binding, and runs that
 * binding's pending bindings at the end of every pass. The image URL and asset size go to
 * ImageBindingAdapter, the post upload failed flag picks the RelativeLayout's color, and taps on
 * the image go through mCallback40 to the model's onImageClick.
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
import android.widget.RelativeLayout;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.bindingadapter.ImageBindingAdapter;
import com.yahoo.mobile.android.heartbeat.swagger.model.AssetImageSize;
import com.yahoo.mobile.android.heartbeat.viewmodel.inline.ImageViewModel;

public class InlineImageItemBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The included layout sits in the root, index 0, as bindings index 3, so mapBindings
        // returns an ImageUploadingIndicatorBinding there instead of a plain view.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"image_uploading_indicator"},
            new int[] {3},
            new int[] {R.layout.image_uploading_indicator});
        sViewsWithIds = null;
    }

    /**
     * Bit 0x1 marks a new or wholly changed model, 0x2 a change in the included binding, 0x4, 0x8
     * and 0x10 field ids 71, 6 and 43, and 0x20 a full invalidate.
     */
    private long mDirtyFlags = -1L;
    public final ImageUploadingIndicatorBinding imageUploadingIndicator;
    public final ImageView inlineImageView;
    private final FrameLayout mboundView0;
    private final RelativeLayout mboundView1;
    private ImageViewModel mViewModel;
    private final View.OnClickListener mCallback40;

    public InlineImageItemBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable local fields: the view model at id 0 and the included binding at id 1.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.imageUploadingIndicator = (ImageUploadingIndicatorBinding) bindings[3];
        this.inlineImageView = (ImageView) bindings[2];
        this.inlineImageView.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback40 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        // The included binding is invalidated too, so a full refresh here also refreshes the
        // indicator views.
        imageUploadingIndicator.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, even when this binding's
        // own flags are clear.
        if (imageUploadingIndicator.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Only variable id 128 is accepted; other ids return false.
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
        // Moves the local id 0 listener onto the new model, so its property changes reach
        // onChangeViewModel.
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
            case 1 :
                // Local id 1 is the included binding; its changes go to onChangeImageUploadi.
                return onChangeImageUploadi((ImageUploadingIndicatorBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(ImageViewModel object, int fieldId) {
        // Field id 0 sets the same bit as a new model; ids 71, 6 and 43 set one bit each; other
        // ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 71) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeImageUploadi(ImageUploadingIndicatorBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 matches none of the masks in executeBindings, so a pass caused only
                    // by it reaches just the nested executePendingBindings call at the end.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelPostUploadFailed = false;
        ImageViewModel viewModel = mViewModel;
        String viewModelImageUrl = null;
        AssetImageSize viewModelAssetSize = null;
        int mboundView1BackgroundColor = 0;

        // Mask 0x3d is every bit but 0x2, so a pass caused only by the included binding reads no
        // model values.
        if ((dirtyFlags & 0x3dL) != 0) {


            // Mask 0x25 is bits 0x1, 0x4 and 0x20, so field 71 or a new model re-reads the post
            // upload failed flag; a null model leaves it false.
            if ((dirtyFlags & 0x25L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.postUploadFailed
                        viewModelPostUploadFailed = viewModel.isPostUploadFailed();
                    }
                if((dirtyFlags & 0x25L) != 0) {
                    if(viewModelPostUploadFailed) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read viewModel.postUploadFailed ? @android:color/transparent : @android:color/white
                    mboundView1BackgroundColor = ((viewModelPostUploadFailed) ? (android.databinding.f.a(mboundView1, android.R.color.transparent)) : (android.databinding.f.a(mboundView1, android.R.color.white)));
            }
            // Mask 0x29 adds field 6 to the model and full refresh bits; a null model leaves the
            // size null.
            if ((dirtyFlags & 0x29L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.assetSize
                        viewModelAssetSize = viewModel.getAssetSize();
                    }
            }
            // Mask 0x31 adds field 43; a null model passes a null URL to the adapter below.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.imageUrl
                        viewModelImageUrl = viewModel.getImageUrl();
                    }
            }
        }
        if ((dirtyFlags & 0x21L) != 0) {

            // Bits 0x1 or 0x20 pass the current model, possibly null, to the indicator, which then
            // registers for that model's changes itself.
            this.imageUploadingIndicator.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Set only on a full invalidate, which the constructor performs, so the listener is
            // attached on the first pass and not again on later model changes.
            this.inlineImageView.setOnClickListener(mCallback40);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            ImageBindingAdapter.setImageUrl(this.inlineImageView, viewModelImageUrl);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            // The fixed argument 0.65 is passed on every call along with the model's asset size.
            ImageBindingAdapter.setImageSize(this.inlineImageView, viewModelAssetSize, 0.65);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // Runs under the same 0x25 mask as the color choice, so the value handed on is always
            // the one just computed.
            android.databinding.a.f.a(this.mboundView1, android.databinding.a.b_2.a(mboundView1BackgroundColor));
        }
        // Runs on every pass, so indicator changes flagged by bit 0x2 or by the setViewModel call
        // above are flushed in this same pass.
        this.imageUploadingIndicator.executePendingBindings();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        boolean viewModelJavaLangObjectNull = false;
        ImageViewModel viewModel = mViewModel;


        // A tap with no model bound is ignored; otherwise the tapped view is passed to
        // onImageClick.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onImageClick(callbackArg_0);
        }
    }


    public static InlineImageItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static InlineImageItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (InlineImageItemBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.inline_image_item, root, attachToRoot, bindingComponent);
    }

    public static InlineImageItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static InlineImageItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then checks the tag in bind.
        return bind(inflater.inflate(R.layout.inline_image_item, null, false), bindingComponent);
    }

    public static InlineImageItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static InlineImageItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; anything else throws a RuntimeException
        // naming the tag found.
        if (!"layout/inline_image_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new InlineImageItemBinding(bindingComponent, view);
    }
}
