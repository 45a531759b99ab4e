/*
 * Binds an answer row on the question detail screen. The row wraps two included layouts: the
 * identity-row binding (mboundView11) receives seven variables, and the uploading-indicator
 * binding receives the upload view model. Each setter stores its value, sets one bit in
 * mDirtyFlags under the instance lock and schedules a rebind. executeBindings later takes and
 * clears those bits, passes only the changed values to the child bindings, and makes both children
 * bind in the same pass. The two view models are observed, so their own change notifications set
 * the same bits through onFieldChange.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.view.View;

import com.yahoo.mobile.android.heartbeat.R;

public class QuestionDetailAnswerPostIdentityRowItemBinding extends android.databinding.ViewDataBinding {

    /**
     * Sized for four bound views. setIncludes says the RelativeLayout at index 1 holds both
     * included layouts, and their bindings land at indices 2 and 3 of the array that mapBindings
     * returns.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(4);
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(1, 
            new String[] {"home_post_identity_row_item", "post_uploading_indicators"},
            new int[] {2,3},
            new int[] {R.layout.home_post_identity_row_item,
                R.layout.post_uploading_indicators});
        // No view is tracked only by its id, so the included layouts are the only bound views
        // besides the two containers.
        sViewsWithIds = null;
    }
    // views
    private final android.widget.FrameLayout mboundView0;
    private final android.widget.RelativeLayout mboundView1;
    /**
     * Binding of the included identity-row layout. It receives every variable of this class except
     * the upload view model.
     */
    private final com.yahoo.mobile.android.heartbeat.databinding.HomePostIdentityRowItemBinding mboundView11;
    public final com.yahoo.mobile.android.heartbeat.databinding.PostUploadingIndicatorsBinding postUploadingIndicators;
    // variables
    private com.yahoo.mobile.android.heartbeat.launch.LaunchBase mLaunchBase;
    private com.yahoo.mobile.android.heartbeat.swagger.model.Post mPost;
    private String mPostId;
    private com.yahoo.mobile.android.heartbeat.viewmodel.PostOwnerViewModel mPostOwnerViewModel;
    private com.yahoo.mobile.android.heartbeat.model.PostType mPostType;
    private com.yahoo.mobile.android.heartbeat.viewmodel.PostUploadingViewModel mPostUploadingViewMo;
    private com.yahoo.mobile.android.heartbeat.handler.ShowMoreOptionsHandler mShowMoreOptionsHand;
    // dirty flag
    private long mDirtyFlags = -1L;

    public QuestionDetailAnswerPostIdentityRowItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 3 is the number of observable slots, local field ids 0 to 2, used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 3);
        // Fills a four-slot array: index 0 is the root FrameLayout, 1 the RelativeLayout, and 2
        // and 3 the included bindings.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The layout tags that mapBindings used to find the bound views are cleared once the views
        // are held in fields.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (com.yahoo.mobile.android.heartbeat.databinding.HomePostIdentityRowItemBinding) bindings[2];
        this.postUploadingIndicators = (com.yahoo.mobile.android.heartbeat.databinding.PostUploadingIndicatorsBinding) bindings[3];
        setRootTag(root);
        // Sets the full-refresh bit, so the first pass forwards every variable, including any
        // never set, which go down as null.
        invalidateAll();
    }

    /**
     * Bit 0x100 means a full refresh, and every test in executeBindings includes it. The
     * per-variable bits are 0x1 owner view model, 0x4 upload view model, 0x8 post type, 0x10
     * launch base, 0x20 post, 0x40 options handler and 0x80 post id.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        // The included bindings are invalidated as well, so all of their own views are rebound,
        // not only the values this class forwards.
        mboundView11.invalidateAll();
        postUploadingIndicators.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (postUploadingIndicators.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 49 :
                setLaunchBase((com.yahoo.mobile.android.heartbeat.launch.LaunchBase) variable);
                return true;
            case 61 :
                setPost((com.yahoo.mobile.android.heartbeat.swagger.model.Post) variable);
                return true;
            case 62 :
                setPostId((String) variable);
                return true;
            case 63 :
                setPostOwnerViewModel((com.yahoo.mobile.android.heartbeat.viewmodel.PostOwnerViewModel) variable);
                return true;
            case 65 :
                setPostType((com.yahoo.mobile.android.heartbeat.model.PostType) variable);
                return true;
            case 66 :
                setPostUploadingViewModel((com.yahoo.mobile.android.heartbeat.viewmodel.PostUploadingViewModel) variable);
                return true;
            case 90 :
                setShowMoreOptionsHandler((com.yahoo.mobile.android.heartbeat.handler.ShowMoreOptionsHandler) variable);
                return true;
        }
        return false;
    }

    /**
     * Every setter runs in the same order: store the value, set its dirty bit under the lock,
     * notify listeners with the same id that setVariable uses, then schedule a rebind. Here the
     * bit is 0x8 and the id is 65.
     */
    public void setPostType(com.yahoo.mobile.android.heartbeat.model.PostType PostType) {
        this.mPostType = PostType;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }
    public com.yahoo.mobile.android.heartbeat.model.PostType getPostType() {
        return mPostType;
    }
    public void setPostOwnerViewModel(com.yahoo.mobile.android.heartbeat.viewmodel.PostOwnerViewModel PostOwnerViewModel) {
        // Registers the new view model as observed slot 0 in place of any earlier one, so its
        // notifications return through onFieldChange with localFieldId 0.
        updateRegistration(0, PostOwnerViewModel);
        this.mPostOwnerViewModel = PostOwnerViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }
    public com.yahoo.mobile.android.heartbeat.viewmodel.PostOwnerViewModel getPostOwnerViewModel() {
        return mPostOwnerViewModel;
    }
    public void setLaunchBase(com.yahoo.mobile.android.heartbeat.launch.LaunchBase LaunchBase) {
        this.mLaunchBase = LaunchBase;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    public com.yahoo.mobile.android.heartbeat.launch.LaunchBase getLaunchBase() {
        return mLaunchBase;
    }
    public void setPost(com.yahoo.mobile.android.heartbeat.swagger.model.Post Post) {
        this.mPost = Post;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }
    public com.yahoo.mobile.android.heartbeat.swagger.model.Post getPost() {
        return mPost;
    }
    public void setShowMoreOptionsHandler(com.yahoo.mobile.android.heartbeat.handler.ShowMoreOptionsHandler ShowMoreOptionsHandler) {
        this.mShowMoreOptionsHand = ShowMoreOptionsHandler;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(90);
        super.requestRebind();
    }
    public com.yahoo.mobile.android.heartbeat.handler.ShowMoreOptionsHandler getShowMoreOptionsHandler() {
        return mShowMoreOptionsHand;
    }
    public void setPostId(String PostId) {
        this.mPostId = PostId;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    public String getPostId() {
        return mPostId;
    }
    public void setPostUploadingViewModel(com.yahoo.mobile.android.heartbeat.viewmodel.PostUploadingViewModel PostUploadingViewModel) {
        // Observed slot 2: notifications from this view model reach onFieldChange as localFieldId
        // 2 and set bit 0x4, the same bit this setter sets.
        updateRegistration(2, PostUploadingViewModel);
        this.mPostUploadingViewMo = PostUploadingViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }
    public com.yahoo.mobile.android.heartbeat.viewmodel.PostUploadingViewModel getPostUploadingViewModel() {
        return mPostUploadingViewMo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePostOwnerViewModel((com.yahoo.mobile.android.heartbeat.viewmodel.PostOwnerViewModel) object, fieldId);
            case 1 :
                return onChangePostUploadingIndicators((com.yahoo.mobile.android.heartbeat.databinding.PostUploadingIndicatorsBinding) object, fieldId);
            case 2 :
                return onChangePostUploadingViewModel((com.yahoo.mobile.android.heartbeat.viewmodel.PostUploadingViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangePostOwnerViewModel(com.yahoo.mobile.android.heartbeat.viewmodel.PostOwnerViewModel PostOwnerViewModel, int fieldId) {
        // Only fieldId 0 is acted on, and it marks the owner view model dirty as if its setter had
        // run again. Any other fieldId returns false and leaves the flags unchanged.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangePostUploadingIndicators(com.yahoo.mobile.android.heartbeat.databinding.PostUploadingIndicatorsBinding postUploadingIndicators, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangePostUploadingViewModel(com.yahoo.mobile.android.heartbeat.viewmodel.PostUploadingViewModel PostUploadingViewModel, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags in one locked step means a setter that runs during this
        // pass sets a fresh bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so every test below works on the same set of
        // values.
        com.yahoo.mobile.android.heartbeat.model.PostType postType = mPostType;
        com.yahoo.mobile.android.heartbeat.viewmodel.PostOwnerViewModel postOwnerViewModel = mPostOwnerViewModel;
        com.yahoo.mobile.android.heartbeat.launch.LaunchBase launchBase = mLaunchBase;
        com.yahoo.mobile.android.heartbeat.swagger.model.Post post = mPost;
        com.yahoo.mobile.android.heartbeat.handler.ShowMoreOptionsHandler showMoreOptionsHandler = mShowMoreOptionsHand;
        String postId = mPostId;
        com.yahoo.mobile.android.heartbeat.viewmodel.PostUploadingViewModel postUploadingViewModel = mPostUploadingViewMo;
        // Each test pairs one variable's bit with 0x100. After only setPost the flags are 0x20, so
        // 0x20 & 0x120 is non-zero and the post is forwarded, while 0x20 & 0x110 is zero and the
        // launch base is skipped.
        if ((dirtyFlags & 0x110L) != 0) {
                this.mboundView11.setLaunchBase(launchBase);
        }
        if ((dirtyFlags & 0x120L) != 0) {
                this.mboundView11.setPost(post);
        }
        if ((dirtyFlags & 0x180L) != 0) {
                this.mboundView11.setPostId(postId);
        }
        if ((dirtyFlags & 0x101L) != 0) {
                this.mboundView11.setPostOwnerViewModel(postOwnerViewModel);
        }
        if ((dirtyFlags & 0x108L) != 0) {
                this.mboundView11.setPostType(postType);
        }
        if ((dirtyFlags & 0x140L) != 0) {
                this.mboundView11.setShowMoreOptionsHandler(showMoreOptionsHandler);
        }
        if ((dirtyFlags & 0x104L) != 0) {
                this.postUploadingIndicators.setPostUploadingViewModel(postUploadingViewModel);
        }
        // The children bind now instead of waiting for their own scheduled pass, so the included
        // views are updated in this same pass.
        mboundView11.executePendingBindings();
        postUploadingIndicators.executePendingBindings();
    }
    /**
     * Uses the default binding component. The layout is inflated into root, and attachToRoot
     * decides whether it is added there.
     */
    public static QuestionDetailAnswerPostIdentityRowItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static QuestionDetailAnswerPostIdentityRowItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (QuestionDetailAnswerPostIdentityRowItemBinding)android.databinding.DataBindingUtil.<QuestionDetailAnswerPostIdentityRowItemBinding>inflate(inflater, com.yahoo.mobile.android.heartbeat.R.layout.question_detail_answer_post_identity_row_item, root, attachToRoot, bindingComponent);
    }
    public static QuestionDetailAnswerPostIdentityRowItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, then goes through bind, which checks the root tag.
     */
    public static QuestionDetailAnswerPostIdentityRowItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.yahoo.mobile.android.heartbeat.R.layout.question_detail_answer_post_identity_row_item, null, false), bindingComponent);
    }
    public static QuestionDetailAnswerPostIdentityRowItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static QuestionDetailAnswerPostIdentityRowItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. A view whose tag differs, null included, throws a
        // RuntimeException.
        if (!"layout/question_detail_answer_post_identity_row_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new QuestionDetailAnswerPostIdentityRowItemBinding(bindingComponent, view);
    }
}
