/*
 * Binds a row that wraps two included layouts, a post identity row and upload indicators, and
 * forwards seven variables into them. Each setter stores its value, ORs in one dirty bit and
 * requests a rebind. executeBindings then snapshots and clears the flags and pushes into the
 * children only those values whose own bit, or the full-refresh bit 512, is set. Only the post
 * owner and uploading view models are registered for change events; the other five values are
 * pushed only when their setter is called again.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.launch.LaunchBase;
import com.yahoo.mobile.android.heartbeat.viewmodel.PostOwnerViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.PostUploadingViewModel;
import com.yahoo.mobile.android.heartbeat.model.PostType;
import com.yahoo.mobile.android.heartbeat.handler.ShowMoreOptionsHandler;
import com.yahoo.mobile.android.heartbeat.swagger.model.Post;

public class QuestionDetailQuestionPostIdentityRowItemBinding extends ViewDataBinding {
    /**
     * Three entries: the root layout and its two includes.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(3);
    private static final SparseIntArray sViewsWithIds = null;
    public final HomePostIdentityRowItemBinding homePostIdentityRow;
    public final PostUploadingIndicatorsBinding postUploadingIndicators;
    /**
     * Starts with all bits set until the constructor's invalidateAll replaces it with 512. Bits: 1
     * owner model, 2 identity binding, 4 indicators binding, 8 uploading model, 16 post type, 32
     * launch base, 64 post, 128 more-options handler, 256 post id, 512 full refresh.
     */
    private long mDirtyFlags = -1;
    private LaunchBase mLaunchBase;
    private Post mPost;
    private String mPostId;
    private PostOwnerViewModel mPostOwnerViewModel;
    private PostType mPostType;
    private PostUploadingViewModel mPostUploadingViewModel;
    private final RelativeLayout rootLayout;
    private ShowMoreOptionsHandler mShowMoreOptionsHandler;

    static {
        // Both includes sit directly under the root (index 0) and fill bindings slots 1 and 2,
        // which the constructor casts to the child binding types.
        sIncludes.setIncludes(0, new String[]{"home_post_identity_row_item", "post_uploading_indicators"}, new int[]{1, 2}, new int[]{R.layout.home_post_identity_row_item, R.layout.post_uploading_indicators});
    }

    public QuestionDetailQuestionPostIdentityRowItemBinding(DataBindingComponent bindingComponent, View root) {
        // Four observable slots, ids 0 to 3, match the cases in onFieldChange, while mapBindings
        // needs only three view slots.
        super(bindingComponent, root, 4);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.homePostIdentityRow = (HomePostIdentityRowItemBinding) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.postUploadingIndicators = (PostUploadingIndicatorsBinding) bindings[2];
        setRootTag(root);
        // Runs after both child bindings are assigned, because it invalidates them too.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so only bit 512 remains; because 512 is part of every mask
            // in executeBindings, the next pass pushes all seven values into the children.
            this.mDirtyFlags = 512;
        }
        this.homePostIdentityRow.invalidateAll();
        this.postUploadingIndicators.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.homePostIdentityRow.hasPendingBindings() || this.postUploadingIndicators.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 49:
                setLaunchBase((LaunchBase) variable);
                break;
            case 61:
                setPost((Post) variable);
                break;
            case 62:
                setPostId((String) variable);
                break;
            case 63:
                setPostOwnerViewModel((PostOwnerViewModel) variable);
                break;
            case 65:
                setPostType((PostType) variable);
                break;
            case 66:
                setPostUploadingViewModel((PostUploadingViewModel) variable);
                break;
            case 90:
                setShowMoreOptionsHandler((ShowMoreOptionsHandler) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Stored without updateRegistration, so changes inside the object set no bit; only calling
     * this setter again marks bit 16.
     */
    public void setPostType(PostType PostType) {
        this.mPostType = PostType;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    public PostType getPostType() {
        return this.mPostType;
    }

    public void setPostOwnerViewModel(PostOwnerViewModel PostOwnerViewModel) {
        // The slot 0 registration lets owner-model changes set bit 1 through onFieldChange and
        // reach the identity row without another setter call.
        updateRegistration(0, PostOwnerViewModel);
        this.mPostOwnerViewModel = PostOwnerViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    public PostOwnerViewModel getPostOwnerViewModel() {
        return this.mPostOwnerViewModel;
    }

    /**
     * Unobserved like setPostType; only a new call marks bit 32.
     */
    public void setLaunchBase(LaunchBase LaunchBase) {
        this.mLaunchBase = LaunchBase;
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    public LaunchBase getLaunchBase() {
        return this.mLaunchBase;
    }

    public void setPost(Post Post) {
        this.mPost = Post;
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    public Post getPost() {
        return this.mPost;
    }

    /**
     * Unobserved; swapping the handler is seen only through bit 128 set here.
     */
    public void setShowMoreOptionsHandler(ShowMoreOptionsHandler ShowMoreOptionsHandler) {
        this.mShowMoreOptionsHandler = ShowMoreOptionsHandler;
        synchronized (this) {
            this.mDirtyFlags |= 128;
        }
        notifyPropertyChanged(90);
        super.requestRebind();
    }

    public ShowMoreOptionsHandler getShowMoreOptionsHandler() {
        return this.mShowMoreOptionsHandler;
    }

    public void setPostId(String PostId) {
        this.mPostId = PostId;
        synchronized (this) {
            this.mDirtyFlags |= 256;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    public String getPostId() {
        return this.mPostId;
    }

    public void setPostUploadingViewModel(PostUploadingViewModel PostUploadingViewModel) {
        // The slot 3 registration means a change reported by this model sets bit 8 and re-sends it
        // to the indicators binding.
        updateRegistration(3, PostUploadingViewModel);
        this.mPostUploadingViewModel = PostUploadingViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }

    public PostUploadingViewModel getPostUploadingViewModel() {
        return this.mPostUploadingViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePostOwnerViewModel((PostOwnerViewModel) object, fieldId);
            case 1:
                return onChangeHomePostIdentity((HomePostIdentityRowItemBinding) object, fieldId);
            case 2:
                return onChangePostUploadingIndicators((PostUploadingIndicatorsBinding) object, fieldId);
            case 3:
                return onChangePostUploadingViewModel((PostUploadingViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangePostOwnerViewModel(PostOwnerViewModel PostOwnerViewModel, int fieldId) {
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

    private boolean onChangeHomePostIdentity(HomePostIdentityRowItemBinding HomePostIdentity, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangePostUploadingIndicators(PostUploadingIndicatorsBinding PostUploadingIndicators, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangePostUploadingViewModel(PostUploadingViewModel PostUploadingViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and zeroes the flags under the lock, so a setter running during this pass sets a
        // new bit and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        PostType postType = this.mPostType;
        PostOwnerViewModel postOwnerViewModel = this.mPostOwnerViewModel;
        LaunchBase launchBase = this.mLaunchBase;
        Post post = this.mPost;
        ShowMoreOptionsHandler showMoreOptionsHandler = this.mShowMoreOptionsHandler;
        String postId = this.mPostId;
        PostUploadingViewModel postUploadingViewModel = this.mPostUploadingViewModel;
        // Example: calling setPostId alone leaves the flags at 256; 768 (512|256) matches, but
        // 513, 640, 576, 528, 544 and 520 do not, so only the post id is forwarded to the identity
        // row. After invalidateAll (512), every mask matches.
        if ((513 & dirtyFlags) != 0) {
            this.homePostIdentityRow.setPostOwnerViewModel(postOwnerViewModel);
        }
        if ((640 & dirtyFlags) != 0) {
            this.homePostIdentityRow.setShowMoreOptionsHandler(showMoreOptionsHandler);
        }
        if ((768 & dirtyFlags) != 0) {
            this.homePostIdentityRow.setPostId(postId);
        }
        if ((576 & dirtyFlags) != 0) {
            this.homePostIdentityRow.setPost(post);
        }
        if ((528 & dirtyFlags) != 0) {
            this.homePostIdentityRow.setPostType(postType);
        }
        if ((544 & dirtyFlags) != 0) {
            this.homePostIdentityRow.setLaunchBase(launchBase);
        }
        // 520 is 512|8, so both a change reported by the uploading model and a new model from its
        // setter reach the indicators.
        if ((520 & dirtyFlags) != 0) {
            this.postUploadingIndicators.setPostUploadingViewModel(postUploadingViewModel);
        }
        // Flushed on every pass, so both children apply the values just pushed before this method
        // returns.
        this.homePostIdentityRow.executePendingBindings();
        this.postUploadingIndicators.executePendingBindings();
    }

    /**
     * The forms taking a parent go through DataBindingUtil.inflate with this layout; the
     * parentless forms inflate a detached view and bind it directly.
     */
    public static QuestionDetailQuestionPostIdentityRowItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static QuestionDetailQuestionPostIdentityRowItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (QuestionDetailQuestionPostIdentityRowItemBinding) DataBindingUtil.inflate(inflater, R.layout.question_detail_question_post_identity_row_item, root, attachToRoot, bindingComponent);
    }

    public static QuestionDetailQuestionPostIdentityRowItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static QuestionDetailQuestionPostIdentityRowItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.question_detail_question_post_identity_row_item, null, false), bindingComponent);
    }

    public static QuestionDetailQuestionPostIdentityRowItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static QuestionDetailQuestionPostIdentityRowItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag; any other view, including one with no tag,
        // throws a RuntimeException that reports the tag found.
        if ("layout/question_detail_question_post_identity_row_item_0".equals(view.getTag())) {
            return new QuestionDetailQuestionPostIdentityRowItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
