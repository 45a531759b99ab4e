/*
 * Binds one search-result user row from a single FollowButtonViewModel. The row has a clickable
 * RelativeLayout container, a profile image, a follow toggle TextView, and name and subtitle
 * texts. The model is observed at local slot 0, and each property notification sets its own bit in
 * mDirtyFlags, so executeBindings reruns only the view updates that read that property. The
 * toggle's background, label and text colour are all derived from isFollowing. Two click callbacks
 * route container taps to onItemClick and toggle taps to onFollowClick.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.bindingadapter.ImageBindingAdapter;
import com.yahoo.mobile.android.heartbeat.bindingadapter.TextBindingAdapter;
import com.yahoo.mobile.android.heartbeat.viewmodel.user.FollowButtonViewModel;

public class ItemSearchUserBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Public so callers can reach the toggle directly; executeBindings also resolves the follow
     * drawables, colours and strings through it.
     */
    public final TextView followingText;
    public final ImageView hbProfileImage;
    private FollowButtonViewModel mMeUserItemViewModel;
    // views
    private final LinearLayout mboundView0;
    private final RelativeLayout mboundView1;
    private final TextView mboundView4;
    private final TextView mboundView5;

    // listeners
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback5;

    /**
     * Bits: 0x1 means the model was replaced or changed as a whole; 0x2, 0x4, 0x8 and 0x10 stand
     * for the field ids 43, 33, 36 and 85; 0x20 means a full rebind. 0x3f covers all six bits.
     */
    private long mDirtyFlags = -1;

    public ItemSearchUserBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Six views indexed 0 to 5: root, container, image, toggle, name and subtitle. Only the
        // image and the toggle are exposed.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.followingText = (TextView) bindings[3];
        this.followingText.setTag(null);
        this.hbProfileImage = (ImageView) bindings[2];
        this.hbProfileImage.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // Source ids 1 and 2 select the branch in _internalCallbackOnClick: 1 is the container and
        // 2 is the follow toggle.
        this.mCallback4 = new OnClickListener(this, 1);
        this.mCallback5 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 alone reaches every block in executeBindings, since each mask there (0x23,
            // 0x25, 0x29, 0x31, 0x20) contains it.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 53 is accepted; any other id leaves the binding unchanged and returns false.
        boolean variableSet = true;
        switch (variableId) {
            case 53:
                setMeUserItemViewModel((FollowButtonViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setMeUserItemViewModel(FollowButtonViewModel meUserItemViewModel) {
        // Moves observation to the new model at slot 0 before storing it, so its property
        // notifications arrive through onFieldChange.
        updateRegistration(0, meUserItemViewModel);
        this.mMeUserItemViewModel = meUserItemViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    public FollowButtonViewModel getMeUserItemViewModel() {
        return mMeUserItemViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeMeUserItemVi((FollowButtonViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Maps each observed field id to the bit that only its readers test. For example, field 33
     * sets 0x4, which only the 0x25 follow-state block checks, so the image, name and subtitle are
     * not touched. Id 0 (the whole object) sets 0x1, which every value mask contains. Unknown ids
     * return false.
     */
    private boolean onChangeMeUserItemVi(FollowButtonViewModel MeUserItemVi, int fieldId) {
        switch (fieldId) {
            case 33:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            case 43:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            case 36:
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            case 85:
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FollowButtonViewModel meUserItemViewModel = mMeUserItemViewModel;
        String meUserItemViewModelImage = null;
        String meUserItemViewModelSubtitle = null;
        Drawable meUserItemViewModelIsFollowingBackground = null;
        int meUserItemViewModelIsFollowingTextColor = 0;
        String meUserItemViewModelIsFollowingText = null;
        String meUserItemViewModelDisplayName = null;

        // When none of the six bits is set, the reads are skipped and the locals keep their null
        // or zero defaults.
        if ((dirtyFlags & 0x3fL) != 0) {

            // With a null model the image URL, subtitle and name stay null and are still pushed,
            // which clears those views.
            if ((dirtyFlags & 0x23L) != 0 && meUserItemViewModel != null) {
                meUserItemViewModelImage = meUserItemViewModel.getImageUrl();
            }
            if ((dirtyFlags & 0x31L) != 0 && meUserItemViewModel != null) {
                meUserItemViewModelSubtitle = meUserItemViewModel.getSubtitle();
            }
            // When the model is null, isFollowing stays false, so the toggle shows
            // bg_follow_flat_red_selector, hb_2b_red and hb_follow. Example: a notification for
            // field 33 sets 0x4; 0x4 & 0x25 = 0x4, so only these three values are recomputed and
            // applied.
            if ((dirtyFlags & 0x25L) != 0) {
                boolean meUserItemViewModelIsFollowing = false;
                if (meUserItemViewModel != null) {
                    meUserItemViewModelIsFollowing = meUserItemViewModel.isFollowing();
                }
                if ((dirtyFlags & 0x25L) != 0) {
                    if (meUserItemViewModelIsFollowing) {
                        dirtyFlags |= 0x80L | 0x200L | 0x800L;
                    } else {
                        dirtyFlags |= 0x40L | 0x100L | 0x400L;
                    }
                }

                // read meUserItemViewModel.isFollowing ? @drawable/bg_flat_red_selector : @drawable/bg_follow_flat_red_selector
                meUserItemViewModelIsFollowingBackground = ((meUserItemViewModelIsFollowing) ? (DynamicUtil.getDrawableFromResource(followingText, R.drawable.bg_flat_red_selector)) : (DynamicUtil.getDrawableFromResource(followingText, R.drawable.bg_follow_flat_red_selector)));
                // read meUserItemViewModel.isFollowing ? @android:color/white : @color/hb_2b_red
                meUserItemViewModelIsFollowingTextColor = ((meUserItemViewModelIsFollowing) ? (DynamicUtil.getColorFromResource(followingText, android.R.color.white)) : (DynamicUtil.getColorFromResource(followingText, R.color.hb_2b_red)));
                // read meUserItemViewModel.isFollowing ? @string/hb_following : @string/hb_follow
                meUserItemViewModelIsFollowingText = ((meUserItemViewModelIsFollowing) ? (followingText.getResources().getString(R.string.hb_following)) : (followingText.getResources().getString(R.string.hb_follow)));
            }
            if ((dirtyFlags & 0x29L) != 0 && meUserItemViewModel != null) {
                meUserItemViewModelDisplayName = meUserItemViewModel.getDisplayName();
            }
        }

        // Background, label and colour always come from the same isFollowing value, so they change
        // together and stay consistent.
        if ((dirtyFlags & 0x25L) != 0) {
            ViewBindingAdapter.setBackground(this.followingText, meUserItemViewModelIsFollowingBackground);
            TextViewBindingAdapter.setText(this.followingText, meUserItemViewModelIsFollowingText);
            TextBindingAdapter.setTextAppearanceWithColor(this.followingText, R.style.SmallTextAppearance, meUserItemViewModelIsFollowingTextColor);
        }
        // Listeners and the bold name style depend on no property, so they are applied only on a
        // full rebind.
        if ((dirtyFlags & 0x20L) != 0) {
            this.followingText.setOnClickListener(mCallback5);
            this.mboundView1.setOnClickListener(mCallback4);
            TextBindingAdapter.setTextAppearance(this.mboundView4, R.style.SmallBoldTextAppearance);
        }
        // Mask 0x23 covers a model swap, field 43 and a full rebind; a null URL is still handed to
        // loadImage.
        if ((dirtyFlags & 0x23L) != 0) {
            ImageBindingAdapter.loadImage(this.hbProfileImage, meUserItemViewModelImage);
        }
        // Mask 0x29: a model swap, field 36 or a full rebind refreshes the name.
        if ((dirtyFlags & 0x29L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, meUserItemViewModelDisplayName);
        }
        // Mask 0x31: a model swap, field 85 or a full rebind refreshes the subtitle.
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, meUserItemViewModelSubtitle);
        }
    }

    @Override
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // meUserItemViewModel != null
        final boolean meUserItemViewModelJavaLangObjectNull = (mMeUserItemViewModel) != (null);
        // meUserItemViewModel
        final FollowButtonViewModel meUserItemViewModel = mMeUserItemViewModel;

        // Both branches use the same local reference and null check, so a tap with no model does
        // nothing; any other source id is ignored.
        switch (sourceId) {
            case 2: {

                if (meUserItemViewModelJavaLangObjectNull) {
                    meUserItemViewModel.onFollowClick(callbackArg_0);
                }
                break;
            }
            case 1: {

                if (meUserItemViewModelJavaLangObjectNull) {
                    meUserItemViewModel.onItemClick(callbackArg_0);
                }
                break;
            }
        }
    }

    public static ItemSearchUserBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSearchUserBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_search_user, null, false), bindingComponent);
    }

    public static ItemSearchUserBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSearchUserBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemSearchUserBinding>inflate(inflater, R.layout.item_search_user, root, attachToRoot, bindingComponent);
    }

    public static ItemSearchUserBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSearchUserBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root tag names the inflated layout; a view from another layout is rejected before
        // any child is cast.
        if (!"layout/item_search_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSearchUserBinding(bindingComponent, view);
    }

}
