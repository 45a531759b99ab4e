/*
 * Binds one row showing a post owner's identity (profile image, username, timestamp, category
 * texts and an overflow button) to a PostOwnerViewModel, and routes taps on four of those views
 * back to it. Setters store a variable, raise a bit in the shared mDirtyFlags word and request a
 * rebind, while observable changes on the view model raise finer bits through onFieldChange.
 * executeBindings later takes and clears that word under the object lock, reads only the
 * view-model properties whose bits are set, and pushes them into the views. Post, PostType,
 * LaunchBase and the more-options handler never reach a view; they are read only when a click
 * arrives.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.bindingadapter.ImageBindingAdapter;
import com.yahoo.mobile.android.heartbeat.bindingadapter.TextBindingAdapter;
import com.yahoo.mobile.android.heartbeat.bindingadapter.TouchAreaBindingAdapter;
import com.yahoo.mobile.android.heartbeat.bindingadapter.ViewBackgroundBindingAdapter;
import com.yahoo.mobile.android.heartbeat.handler.ShowMoreOptionsHandler;
import com.yahoo.mobile.android.heartbeat.launch.LaunchBase;
import com.yahoo.mobile.android.heartbeat.model.PostType;
import com.yahoo.mobile.android.heartbeat.swagger.model.Post;
import com.yahoo.mobile.android.heartbeat.viewmodel.PostOwnerViewModel;

import org.apmem.tools.layouts.FlowLayout;

public class HomePostIdentityRowItemBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Maps the username container's view id to slot 7 of the bindings array; it has an id but no
     * bound expression, so the constructor stores it without clearing its tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.home_post_username_container, 7);
    }
    // views
    public final TextView askedInCategoryTextview;
    public final TextView homePostUsername;
    public final FlowLayout homePostUsernameContainer;
    public final FrameLayout iconTripleDots;
    public final ImageView postProfileImage;
    public final TextView timestampCategoryTextview;
    public final TextView timestampUsernameTextviewEnd;
    /**
     * Root RelativeLayout at slot 0, whose visibility follows the view model's root visibility
     * property under bit 0x40.
     */
    private final RelativeLayout mboundView0;
    // variables
    private PostType mPostType;
    private PostOwnerViewModel mPostOwnerViewModel;
    private LaunchBase mLaunchBase;
    private Post mPost;
    private ShowMoreOptionsHandler mShowMoreOptionsHand;
    // runtime functions
    private final View.OnClickListener mCallback11;
    private final View.OnClickListener mCallback10;
    private final View.OnClickListener mCallback12;
    private final View.OnClickListener mCallback9;

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, because bit 0x10000 alone satisfies every mask check in
        // executeBindings, so any finer bits still pending add nothing.
        synchronized(this) {
                mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-rebind bit 0x10000, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Each case hands the value to the matching typed setter; an id this binding does not
            // use returns false so the caller can tell the variable was not applied here.
            switch(variableId) {
                case 49 :
                    setLaunchBase((LaunchBase) variable);
                    break;
                case 61 :
                    setPost((Post) variable);
                    break;
                case 62 :
                    // postId is accepted but not bound
                    break;
                case 63 :
                    setPostOwnerViewModel((PostOwnerViewModel) variable);
                    break;
                case 65 :
                    setPostType((PostType) variable);
                    break;
                case 90 :
                    setShowMoreOptionsHandler((ShowMoreOptionsHandler) variable);
                    break;
                default:
                    variableSet = false;
            }
            return variableSet;
    }

    public void setPostId(String PostId) {
    }
    public String getPostId() {
        return null;
    }
    /**
     * Bits 0x2, 0x4, 0x8 and 0x10, set by this and the other plain setters, lie outside the
     * 0x1ffc1 mask, so the rebind they request changes no view; the stored value matters only to
     * the next click.
     */
    public void setPostType(PostType PostType) {
        this.mPostType = PostType;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }
    public PostType getPostType() {
        return mPostType;
    }
    public void setPostOwnerViewModel(PostOwnerViewModel PostOwnerViewModel) {
        // Registers the new model under local field id 0, so its property-change notifications
        // reach onFieldChange with that id.
        updateRegistration(0, PostOwnerViewModel);
        this.mPostOwnerViewModel = PostOwnerViewModel;
        synchronized(this) {
            // Bit 0x1 is part of every view-model mask in executeBindings, so replacing the model
            // makes the next pass reread every property and rewrite every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }
    public PostOwnerViewModel getPostOwnerViewModel() {
        return mPostOwnerViewModel;
    }
    public void setLaunchBase(LaunchBase LaunchBase) {
        this.mLaunchBase = LaunchBase;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    public LaunchBase getLaunchBase() {
        return mLaunchBase;
    }
    public void setPost(Post Post) {
        // Read only in the overflow click case, together with postType and the handler.
        this.mPost = Post;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }
    public Post getPost() {
        return mPost;
    }
    public void setShowMoreOptionsHandler(ShowMoreOptionsHandler ShowMoreOptionsHandler) {
        this.mShowMoreOptionsHand = ShowMoreOptionsHandler;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(90);
        super.requestRebind();
    }
    public ShowMoreOptionsHandler getShowMoreOptionsHandler() {
        return mShowMoreOptionsHand;
    }

    public HomePostIdentityRowItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the count of observable fields this binding tracks, matching the single slot 0
        // used by setPostOwnerViewModel.
        super(bindingComponent, root, 1);
        // Walks the view tree under root into an array of 8 views, placing tagged views at their
        // indices and the sViewsWithIds entry by id; sIncludes is null because no included layouts
        // are mapped.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.askedInCategoryTextview = (TextView) bindings[4];
        // Each mapped view's tag is cleared once the view is stored in its field.
        this.askedInCategoryTextview.setTag(null);
        this.homePostUsername = (TextView) bindings[2];
        this.homePostUsername.setTag(null);
        this.homePostUsernameContainer = (FlowLayout) bindings[7];
        this.iconTripleDots = (FrameLayout) bindings[6];
        this.iconTripleDots.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.postProfileImage = (ImageView) bindings[1];
        this.postProfileImage.setTag(null);
        this.timestampCategoryTextview = (TextView) bindings[5];
        this.timestampCategoryTextview.setTag(null);
        this.timestampUsernameTextviewEnd = (TextView) bindings[3];
        this.timestampUsernameTextviewEnd.setTag(null);
        setRootTag(root);
        // listeners
        mCallback11 = new OnClickListener(this, 3);
        mCallback10 = new OnClickListener(this, 2);
        mCallback12 = new OnClickListener(this, 4);
        mCallback9 = new OnClickListener(this, 1);
        // Narrows the initial -1 flags to 0x10000 and requests the first full bind, so every view
        // is set before the row is shown.
        invalidateAll();
    }

    /**
     * Starts with every bit set until the constructor's invalidateAll; setters, change callbacks
     * and executeBindings all read or write it inside synchronized(this).
     */
    private long mDirtyFlags = -1L;
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the view model, is observed; any other id returns false, meaning the
        // change does not concern this binding.
        switch (localFieldId) {
            case 0 :
                return onChangePostOwnerViewModel((PostOwnerViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangePostOwnerViewModel(PostOwnerViewModel PostOwnerViewModel, int fieldId) {
        // Field id 0 means the whole model changed and maps to bit 0x1, which refreshes every
        // property; each other listed id maps to the bit of one property, as in the flag mapping
        // below. Unlisted ids return false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // For example, field id 10 sets 0x1000, which with 0x1 and 0x10000 forms the 0x11001
            // mask guarding the asked-in category text, so only that text is reread and written on
            // the next pass.
            case 10: {
                synchronized(this) {
                    mDirtyFlags |= 0x1000L;
                }
                return true;
            }
            case 14: {
                synchronized(this) {
                    mDirtyFlags |= 0x2000L;
                }
                return true;
            }
            case 24: {
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
            case 26: {
                synchronized(this) {
                    mDirtyFlags |= 0x4000L;
                }
                return true;
            }
            case 54: {
                synchronized(this) {
                    mDirtyFlags |= 0x8000L;
                }
                return true;
            }
            case 68: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            // Field id 122 sets 0x100, the username visibility bit, which refreshes that
            // visibility but not the username text.
            case 122: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 126: {
                synchronized(this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            }
            case 127: {
                synchronized(this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
            }
            case 130: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one locked step means a change arriving during this
        // pass sets fresh bits that are kept for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null model these defaults are what get written: null texts, and visibility 0,
        // which is View.VISIBLE.
        String postProfileImageUrl = null;
        String postProfileImageContentDescription = null;
        String timestampUsernameScreenReaderText = null;
        int homePostUsernameBackgroundRes = 0;
        String timestampCategoryText = null;
        String askedInCategoryText = null;
        PostType postType = mPostType;
        PostOwnerViewModel postOwnerViewModel = mPostOwnerViewModel;
        LaunchBase launchBase = mLaunchBase;
        int postProfileImageBackgroundRes = 0;
        Post post = mPost;
        ShowMoreOptionsHandler showMoreOptionsHandler = mShowMoreOptionsHand;

        int askedInCategoryTextviewVisibility = 0;
        String timestampUsernameText = null;
        int postProfileImageVisibility = 0;
        int mboundView0Visibility = 0;
        int homePostUsernameVisibility = 0;
        int iconTripleDotsVisibility = 0;
        String username = null;
        int askedInCategoryBackgroundRes = 0;
        int timestampCategoryVisibility = 0;
        int timestampUsernameVisibility = 0;

        // 0x1ffc1 is the union of every view-model bit (0x1 and 0x40 through 0x8000) plus the
        // full-rebind bit 0x10000; each inner mask is a single property bit ORed with 0x1 and
        // 0x10000.
        if ((dirtyFlags & 0x1ffc1L) != 0) {
                if ((dirtyFlags & 0x10401L) != 0) {
                        if (postOwnerViewModel != null) {
                            timestampUsernameText = postOwnerViewModel.getTimestampUsername();
                        }
                }
                if ((dirtyFlags & 0x10201L) != 0) {
                        if (postOwnerViewModel != null) {
                            timestampUsernameScreenReaderText = postOwnerViewModel.getTimestampUsernameScreenReaderText();
                        }
                }
                if ((dirtyFlags & 0x10801L) != 0) {
                        if (postOwnerViewModel != null) {
                            timestampUsernameVisibility = postOwnerViewModel.getTimestampUsernameVisibility();
                        }
                }
                // No field id maps to a bit of its own for the five properties read here, so they
                // refresh only when the model is replaced (bit 0x1) or the binding is invalidated
                // (bit 0x10000).
                if ((dirtyFlags & 0x10001L) != 0) {
                        boolean pressable;
                        boolean askedInCategoryPressable;
                        if (postOwnerViewModel != null) {
                            timestampCategoryVisibility = postOwnerViewModel.getTimestampCategoryVisibility();
                            pressable = postOwnerViewModel.isPressable();
                            postProfileImageUrl = postOwnerViewModel.getPostProfileImageUrl();
                            askedInCategoryPressable = postOwnerViewModel.isAskedInCategoryPressable();
                            username = postOwnerViewModel.getUsername();
                        } else {
                            askedInCategoryPressable = false;
                            postProfileImageUrl = null;
                            timestampCategoryVisibility = 0;
                            username = null;
                            pressable = false;
                        }
                        if ((dirtyFlags & 0x10001L) != 0) {
                            if (pressable) {
                                dirtyFlags = dirtyFlags | 0x100000L | 0x400000L;
                            } else {
                                dirtyFlags = dirtyFlags | 0x80000L | 0x200000L;
                            }
                        }
                        if ((dirtyFlags & 0x10001L) != 0) {
                            if (askedInCategoryPressable) {
                                dirtyFlags |= 0x40000L;
                            } else {
                                dirtyFlags |= 0x20000L;
                            }
                        }
                        // -1 leaves the background untouched when the view is not pressable
                        homePostUsernameBackgroundRes = pressable ? android.R.attr.selectableItemBackground : -1;
                        postProfileImageBackgroundRes = pressable ? android.R.attr.selectableItemBackgroundBorderless : -1;
                        askedInCategoryBackgroundRes = askedInCategoryPressable ? android.R.attr.selectableItemBackground : -1;
                        // The description joins two string resources and the username with no
                        // separator added here, so any spacing has to come from the resources.
                        postProfileImageContentDescription = postProfileImage.getResources().getString(R.string.profile_image)
                                + postProfileImage.getResources().getString(R.string.for_user) + username;
                }
                if ((dirtyFlags & 0x10081L) != 0) {
                        if (postOwnerViewModel != null) {
                            postProfileImageVisibility = postOwnerViewModel.getPostProfileImageVisibility();
                        }
                }
                // Field id 54 sets 0x8000, so 0x18001 refreshes only the overflow button's
                // visibility.
                if ((dirtyFlags & 0x18001L) != 0) {
                        if (postOwnerViewModel != null) {
                            iconTripleDotsVisibility = postOwnerViewModel.getIconTripleDotsVisibility();
                        }
                }
                if ((dirtyFlags & 0x12001L) != 0) {
                        if (postOwnerViewModel != null) {
                            askedInCategoryTextviewVisibility = postOwnerViewModel.getAskedInCategoryVisibility();
                        }
                }
                if ((dirtyFlags & 0x14001L) != 0) {
                        if (postOwnerViewModel != null) {
                            timestampCategoryText = postOwnerViewModel.getTimestampCategoryText();
                        }
                }
                if ((dirtyFlags & 0x11001L) != 0) {
                        if (postOwnerViewModel != null) {
                            askedInCategoryText = postOwnerViewModel.getAskedInCategoryText();
                        }
                }
                if ((dirtyFlags & 0x10101L) != 0) {
                        if (postOwnerViewModel != null) {
                            homePostUsernameVisibility = postOwnerViewModel.getHomePostUsernameVisibility();
                        }
                }
                // Field id 130 sets 0x40; together with 0x1 and 0x10000 it gives the 0x10041 mask
                // that controls the whole row's visibility.
                if ((dirtyFlags & 0x10041L) != 0) {
                        if (postOwnerViewModel != null) {
                            mboundView0Visibility = postOwnerViewModel.getBoundView0Visibility();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x10000L) != 0) {
            this.askedInCategoryTextview.setOnClickListener(mCallback11);
            this.homePostUsername.setOnClickListener(mCallback10);
            TextBindingAdapter.setTextAppearance(this.homePostUsername, R.style.SmallBoldTextAppearance);
            this.iconTripleDots.setOnClickListener(mCallback12);
            // The amount of touch-area expansion comes from an integer resource read at bind time.
            TouchAreaBindingAdapter.expandTouchArea(this.iconTripleDots, this.iconTripleDots.getResources().getInteger(R.integer.hb_expand_touch_area));
            this.postProfileImage.setOnClickListener(mCallback9);
        }
        // Each write group uses the same mask as the block that computed its values; a looser mask
        // would write the null or 0 defaults over views whose properties were not reread.
        if ((dirtyFlags & 0x10001L) != 0) {
            ViewBackgroundBindingAdapter.setBackgroundAttr(this.askedInCategoryTextview, askedInCategoryBackgroundRes);
            TextViewBindingAdapter.setText(this.homePostUsername, username);
            ViewBackgroundBindingAdapter.setBackgroundAttr(this.homePostUsername, homePostUsernameBackgroundRes);
            ViewBackgroundBindingAdapter.setBackgroundAttr(this.postProfileImage, postProfileImageBackgroundRes);
            ImageBindingAdapter.setImageUrl(this.postProfileImage, postProfileImageUrl);
            this.timestampCategoryTextview.setVisibility(timestampCategoryVisibility);
            if(getBuildSdkInt() >= 4) {
                this.postProfileImage.setContentDescription(postProfileImageContentDescription);
            }
        }
        if ((dirtyFlags & 0x11001L) != 0) {
            TextViewBindingAdapter.setText(this.askedInCategoryTextview, askedInCategoryText);
        }
        if ((dirtyFlags & 0x12001L) != 0) {
            this.askedInCategoryTextview.setVisibility(askedInCategoryTextviewVisibility);
        }
        if ((dirtyFlags & 0x10101L) != 0) {
            this.homePostUsername.setVisibility(homePostUsernameVisibility);
        }
        if ((dirtyFlags & 0x18001L) != 0) {
            this.iconTripleDots.setVisibility(iconTripleDotsVisibility);
        }
        if ((dirtyFlags & 0x10041L) != 0) {
            this.mboundView0.setVisibility(mboundView0Visibility);
        }
        if ((dirtyFlags & 0x10081L) != 0) {
            this.postProfileImage.setVisibility(postProfileImageVisibility);
        }
        if ((dirtyFlags & 0x14001L) != 0) {
            TextViewBindingAdapter.setText(this.timestampCategoryTextview, timestampCategoryText);
        }
        if ((dirtyFlags & 0x10201L) != 0) {
            if(getBuildSdkInt() >= 4) {
                this.timestampUsernameTextviewEnd.setContentDescription(timestampUsernameScreenReaderText);
            }
        }
        if ((dirtyFlags & 0x10401L) != 0) {
            TextViewBindingAdapter.setText(this.timestampUsernameTextviewEnd, timestampUsernameText);
        }
        if ((dirtyFlags & 0x10801L) != 0) {
            this.timestampUsernameTextviewEnd.setVisibility(timestampUsernameVisibility);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Each case reads the fields at click time rather than values captured during binding, so
        // a variable set after the last pass is already in effect; a null model makes the tap do
        // nothing.
        switch(sourceId) {
            case 1: {
                LaunchBase launchBase = mLaunchBase;
                PostOwnerViewModel postOwnerViewModel = mPostOwnerViewModel;

                boolean postOwnerViewModelJavaLangObjectNull = false;
                postOwnerViewModelJavaLangObjectNull = (postOwnerViewModel) != (null);
                // Profile image (source 1) and username (source 2) make the same
                // onPostProfileClick call with the current LaunchBase, so tapping either behaves
                // the same.
                if (postOwnerViewModelJavaLangObjectNull) {
                    postOwnerViewModel.onPostProfileClick(callbackArg_0, launchBase);
                }
                break;
            }
            case 2: {
                LaunchBase launchBase = mLaunchBase;
                PostOwnerViewModel postOwnerViewModel = mPostOwnerViewModel;

                boolean postOwnerViewModelJavaLangObjectNull = false;
                postOwnerViewModelJavaLangObjectNull = (postOwnerViewModel) != (null);
                if (postOwnerViewModelJavaLangObjectNull) {
                    postOwnerViewModel.onPostProfileClick(callbackArg_0, launchBase);
                }
                break;
            }
            case 3: {
                PostOwnerViewModel postOwnerViewModel = mPostOwnerViewModel;

                boolean postOwnerViewModelJavaLangObjectNull = false;
                postOwnerViewModelJavaLangObjectNull = (postOwnerViewModel) != (null);
                if (postOwnerViewModelJavaLangObjectNull) {
                    // The asked-in category tap passes only the clicked view, with no LaunchBase.
                    postOwnerViewModel.onCategoryClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                Post post = mPost;
                ShowMoreOptionsHandler showMoreOptionsHandler = mShowMoreOptionsHand;
                PostOwnerViewModel postOwnerViewModel = mPostOwnerViewModel;
                PostType postType = mPostType;

                boolean postOwnerViewModelJavaLangObjectNull = false;
                postOwnerViewModelJavaLangObjectNull = (postOwnerViewModel) != (null);
                if (postOwnerViewModelJavaLangObjectNull) {
                    // Post, postType and the handler reach this call as they are, without null
                    // checks; only the model is tested.
                    postOwnerViewModel.onOverflowClick(callbackArg_0, showMoreOptionsHandler, post, postType);
                }
                break;
            }
        }
    }
    /**
     * Uses the default binding component; attachToRoot decides whether the inflated row is added
     * to root.
     */
    public static HomePostIdentityRowItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static HomePostIdentityRowItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates the row layout into root and returns the binding that DataBindingUtil creates
        // for it, cast to this type.
        return (HomePostIdentityRowItemBinding)DataBindingUtil.<HomePostIdentityRowItemBinding>inflate(inflater, R.layout.home_post_identity_row_item, root, attachToRoot, bindingComponent);
    }
    public static HomePostIdentityRowItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static HomePostIdentityRowItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params apply, then goes through bind, which
        // checks the root tag.
        return bind(inflater.inflate(R.layout.home_post_identity_row_item, null, false), bindingComponent);
    }
    public static HomePostIdentityRowItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static HomePostIdentityRowItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's root tag; a view from any other layout is rejected
        // with a RuntimeException that shows the tag it found.
        if (!"layout/home_post_identity_row_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomePostIdentityRowItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): postOwnerViewModel
        flag 1 (0x2L): postType
        flag 2 (0x4L): launchBase
        flag 3 (0x8L): post
        flag 4 (0x10L): showMoreOptionsHand
        flag 6 (0x40L): postOwnerViewModel root visibility
        flag 7 (0x80L): postOwnerViewModel profile image visibility
        flag 8 (0x100L): postOwnerViewModel username visibility
        flag 9 (0x200L): postOwnerViewModel timestamp username content description
        flag 10 (0x400L): postOwnerViewModel timestamp username text
        flag 11 (0x800L): postOwnerViewModel timestamp username visibility
        flag 12 (0x1000L): postOwnerViewModel asked-in category text
        flag 13 (0x2000L): postOwnerViewModel asked-in category visibility
        flag 14 (0x4000L): postOwnerViewModel timestamp category text
        flag 15 (0x8000L): postOwnerViewModel triple dots visibility
        flag 16 (0x10000L): all bindings
        flags 17 to 22: pressable branches
    flag mapping end*/
}
