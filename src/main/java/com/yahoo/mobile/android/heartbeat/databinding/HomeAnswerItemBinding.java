/*
 * Binds one answer row. An AnswerViewModel supplies text, visibilities, an inline image, a link
 * preview and a post owner whose profile image is clickable. Nested models are observed in four
 * registration slots (0 post owner, 1 image model, 2 answer model, 3 link preview), and each
 * change ORs a bit into mDirtyFlags. executeBindings then tests masks so that it re-reads only the
 * values whose inputs changed. The included link-preview layout has its own binding, which is
 * invalidated, checked and executed together with this one, and a profile-image click goes through
 * _internalCallbackOnClick to the post owner along with the LaunchBase.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.launch.LaunchBase;
import com.yahoo.mobile.android.heartbeat.viewmodel.IdentityItem;
import com.yahoo.mobile.android.heartbeat.viewmodel.answer.AnswerViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.common.ImageViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.common.LinkPreviewViewModel;

public class HomeAnswerItemBinding extends ViewDataBinding implements OnClickListener.Listener{

    /**
     * Six binding slots; slot 2, the link-preview frame, contains an include of the link_preview
     * layout whose binding is stored in slot 5.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(6);
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(2,
            new String[] {"link_preview"},
            new int[] {5},
            new int[] {R.layout.link_preview});
        // No views are found by id alone; every view reached here is tagged.
        sViewsWithIds = null;
    }
    // views
    public final android.widget.TextView answerTextview;
    public final android.widget.ImageView inlineImageItem;
    private final android.widget.LinearLayout answerLayout;
    private final android.widget.FrameLayout linkPreviewContainer;
    private final com.yahoo.mobile.android.heartbeat.databinding.LinkPreviewBinding linkPreviewBinding;
    public final android.widget.ImageView postProfileImage;
    // variables
    private LaunchBase mLaunchBase;
    private AnswerViewModel mAnswerViewModel;
    // listeners
    private final android.view.View.OnClickListener postOwnerClickListener;

    /**
     * Bits: 0x1 post owner changed, 0x2 image model changed, 0x4 answer model set or changed, 0x8
     * link preview changed, 0x10 LaunchBase set, 0x20 post owner field 68, 0x40 image model field
     * 43, 0x80 full invalidation.
     */
    private long mDirtyFlags = -1;

    public HomeAnswerItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Four observable slots, matching the four cases in onFieldChange.
        super(bindingComponent, root, 4);

        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.answerTextview = ((android.widget.TextView) bindings[4]);
        this.answerTextview.setTag(null);
        this.inlineImageItem = ((android.widget.ImageView) bindings[1]);
        this.inlineImageItem.setTag(null);
        this.answerLayout = ((android.widget.LinearLayout) bindings[0]);
        this.answerLayout.setTag(null);
        this.linkPreviewContainer = ((android.widget.FrameLayout) bindings[2]);
        this.linkPreviewContainer.setTag(null);
        this.linkPreviewBinding = ((com.yahoo.mobile.android.heartbeat.databinding.LinkPreviewBinding) bindings[5]);
        this.postProfileImage = ((android.widget.ImageView) bindings[3]);
        this.postProfileImage.setTag(null);
        setRootTag(root);
        // listeners
        postOwnerClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 appears in every mask in executeBindings, so the next pass rewrites every
                // bound view.
                mDirtyFlags = 0x80L;
        }
        // The included binding is invalidated too, so its views are rebuilt in the same pass,
        // since executeBindings ends by running it.
        linkPreviewBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included link-preview binding also counts as pending here.
        if (linkPreviewBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
        // Variable id 49 is the LaunchBase and 5 the answer view model; other ids return false.
        case 49 :
            setLaunchBase((LaunchBase) variable);
            break;
        case 5 :
            setAnswerViewModel((AnswerViewModel) variable);
            break;
        default:
            variableSet = false;
            break;
        }
        return variableSet;
    }

    public void setLaunchBase(LaunchBase launchBase) {
        this.mLaunchBase = launchBase;
        synchronized(this) {
            // Bit 0x10 is outside every mask in executeBindings, so setting the LaunchBase
            // rewrites no view; it is only read when the profile image is clicked.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    public LaunchBase getLaunchBase() {
        return mLaunchBase;
    }
    public void setAnswerViewModel(AnswerViewModel answerViewModel) {
        // Slot 2 observes the answer model; the nested models it returns are registered later,
        // inside executeBindings, as they are read.
        updateRegistration(2, answerViewModel);
        this.mAnswerViewModel = answerViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public AnswerViewModel getAnswerViewModel() {
        return mAnswerViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIdentityItem((IdentityItem) object, fieldId);
            case 1 :
                return onChangeImageViewmod((ImageViewModel) object, fieldId);
            case 2 :
                return onChangeAnswerViewMo((AnswerViewModel) object, fieldId);
            case 3 :
                return onChangeGetLinkPrevi((LinkPreviewViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIdentityItem(IdentityItem identityItem, int fieldId) {
        switch (fieldId) {
        case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        // Field 68 of the post owner sets 0x20, which is in masks 0xa5 and 0xef but not 0x85, so
        // only the profile image's visibility is recomputed.
        case 68: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeImageViewmod(ImageViewModel Imageviewmod, int fieldId) {
        switch (fieldId) {
        case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        // Field 43 of the image model sets 0x40, which is in mask 0xc6, so only the inline image
        // URL is re-read and the image reloaded.
        case 43: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeAnswerViewMo(AnswerViewModel AnswerViewMo, int fieldId) {
        switch (fieldId) {
        case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeGetLinkPrevi(LinkPreviewViewModel GetLinkPrevi, int fieldId) {
        switch (fieldId) {
        case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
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
        int answerViewMoGetLinkPreviewVisibility = 0;
        int identityItemProfileImageVisibility = 0;
        IdentityItem identityItemIdentityItem = null;
        int answerViewMoGetPostOwnerVisibility = 0;
        int answerViewMoGetInlineImageVisibility = 0;
        LaunchBase launchBase = mLaunchBase;
        AnswerViewModel answerViewModel = mAnswerViewModel;
        LinkPreviewViewModel getLinkPreviewLinkPreview = null;
        java.lang.CharSequence answerViewMoGetAnswerText = null;
        java.lang.String imageUrlImageUrl = null;
        java.lang.String imageUrl = null;
        java.lang.String postProfileImageContentDescription = null;

        // 0xef is every bit except 0x10, so any change other than a new LaunchBase recomputes
        // values here.
        if ((dirtyFlags & 0xefL) != 0) {
            // With a null answer model these values keep their defaults, visibility 0
            // (View.VISIBLE) and null text, and they are still written below under mask 0x84.
            if ((dirtyFlags & 0x84L) != 0 && answerViewModel != null) {
                answerViewMoGetLinkPreviewVisibility = answerViewModel.getLinkPreviewVisibility();
                answerViewMoGetPostOwnerVisibility = answerViewModel.getPostOwnerVisibility();
                answerViewMoGetInlineImageVisibility = answerViewModel.getInlineImageVisibility();
                answerViewMoGetAnswerText = answerViewModel.getAnswerText();
            }
            // Mask 0xa5 means full invalidation, answer model, post owner (0x1) or owner field 68
            // (0x20). The owner is fetched again and re-registered in slot 0, so later changes to
            // it, or to a replacement owner, arrive through onChangeIdentityItem.
            if ((dirtyFlags & 0xa5L) != 0) {
                if (answerViewModel != null) {
                    identityItemIdentityItem = answerViewModel.getPostOwner();
                }

                updateRegistration(0, identityItemIdentityItem);

                if (identityItemIdentityItem != null) {
                    identityItemProfileImageVisibility = identityItemIdentityItem.getProfileImageVisibility();
                }
                // Mask 0x85 leaves out 0x20. For example, field 68 alone gives 0x20 & 0x85 = 0, so
                // the name, image URL and content description keep their old values and only the
                // visibility is reapplied.
                if ((dirtyFlags & 0x85L) != 0) {
                    java.lang.String identityItemName = null;
                    if (identityItemIdentityItem != null) {
                        identityItemName = identityItemIdentityItem.getName();
                        imageUrl = identityItemIdentityItem.getProfileImageUrl();
                    }
                    // The description joins the two string resources and then the owner's name.
                    postProfileImageContentDescription = this.postProfileImage.getResources().getString(R.string.profile_image)
                            + this.postProfileImage.getResources().getString(R.string.for_user) + identityItemName;
                }
            }
            // Mask 0xc6 covers full invalidation, answer model, image model (0x2) and its field 43
            // (0x40); the image model is re-registered in slot 1 before its URL is read.
            if ((dirtyFlags & 0xc6L) != 0) {
                ImageViewModel answerViewModelImageViewmod = null;
                if (answerViewModel != null) {
                    answerViewModelImageViewmod = answerViewModel.getImageViewModel();
                }

                updateRegistration(1, answerViewModelImageViewmod);

                if (answerViewModelImageViewmod != null) {
                    imageUrlImageUrl = answerViewModelImageViewmod.getImageUrl();
                }
            }
            // Mask 0x8c covers full invalidation, the answer model or a link-preview change; the
            // preview is re-registered in slot 3 and then handed to the included binding below.
            if ((dirtyFlags & 0x8cL) != 0) {
                if (answerViewModel != null) {
                    getLinkPreviewLinkPreview = answerViewModel.getLinkPreview();
                }

                updateRegistration(3, getLinkPreviewLinkPreview);
            }
        }
        if ((dirtyFlags & 0x84L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.answerTextview, answerViewMoGetAnswerText);
            this.inlineImageItem.setVisibility(answerViewMoGetInlineImageVisibility);
            this.answerLayout.setVisibility(answerViewMoGetPostOwnerVisibility);
            this.linkPreviewContainer.setVisibility(answerViewMoGetLinkPreviewVisibility);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // Text appearance and the click listener are set only on full invalidation; the
            // listener reads the models when the click arrives.
            com.yahoo.mobile.android.heartbeat.bindings.ViewBindingAdapters.setTextAppearance(this.answerTextview, R.style.SmallTextAppearance);
            this.postProfileImage.setOnClickListener(postOwnerClickListener);
        }
        if ((dirtyFlags & 0xc6L) != 0) {
            com.yahoo.mobile.android.heartbeat.bindings.ImageBindingAdapters.loadImage(this.inlineImageItem, imageUrlImageUrl);
        }
        if ((dirtyFlags & 0x8cL) != 0) {
            this.linkPreviewBinding.setLinkPreview(getLinkPreviewLinkPreview);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            // The content description is applied only when the build SDK level is 4 or higher; the
            // image URL is set either way.
            if(getBuildSdkInt() >= 4) {
                this.postProfileImage.setContentDescription(postProfileImageContentDescription);
            }
            com.yahoo.mobile.android.heartbeat.bindings.ImageBindingAdapters.setImageUrl(this.postProfileImage, imageUrl);
        }
        if ((dirtyFlags & 0xa5L) != 0) {
            this.postProfileImage.setVisibility(identityItemProfileImageVisibility);
        }
        // Runs the included binding after setLinkPreview so the preview views reflect the value
        // just passed.
        linkPreviewBinding.executePendingBindings();
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // launchBase
        LaunchBase launchBase = mLaunchBase;
        // viewModel
        AnswerViewModel viewModel = mAnswerViewModel;
        // viewModel.identityItem != null
        boolean viewModelIdentityItemJavaLangObjectNull = false;
        // viewModel.identityItem
        IdentityItem viewModelIdentityItem = null;

        // The single listener ignores sourceId. The post owner is read from the current answer
        // model at click time, the click is dropped if the model or its owner is null, and the
        // LaunchBase is passed as stored, null if never set.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModelIdentityItem = viewModel.getPostOwner();

            viewModelIdentityItemJavaLangObjectNull = (viewModelIdentityItem) != (null);
            if (viewModelIdentityItemJavaLangObjectNull) {




                viewModelIdentityItem.onClick(callbackArg_0, launchBase);
            }
        }
    }
    public static HomeAnswerItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HomeAnswerItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<HomeAnswerItemBinding>inflate(inflater, R.layout.home_answer_item, root, attachToRoot, bindingComponent);
    }
    public static HomeAnswerItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HomeAnswerItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.home_answer_item, null, false), bindingComponent);
    }
    public static HomeAnswerItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HomeAnswerItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry this layout's binding tag, or a RuntimeException is thrown.
        if (!"layout/home_answer_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeAnswerItemBinding(bindingComponent, view);
    }
}
