/*
 * Binds a UserFollowItemViewModel to one user row: an avatar loaded from a URL, a handle subtitle,
 * and a follow button whose text, text color and background switch with the following state. It
 * uses a dirty-bit flow: setViewModel() and observed property changes OR bits into dirtyFlags, and
 * executeBindings() takes and clears them under the lock and updates only the matching views. Taps
 * on the row and on the button reach the view model through an id-keyed callback.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding.ImageBindingAdapters;
import com.yahoo.mobile.android.heartbeat.binding.ViewBindingAdapters;
import com.yahoo.mobile.android.heartbeat.profile.viewmodel.UserFollowItemViewModel;

public class MeUserItemBinding extends android.databinding.ViewDataBinding
        implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final RelativeLayout itemLayout;
    private final LinearLayout contentLayout;
    private final TextView subtitleText;
    // variables
    private UserFollowItemViewModel viewModel;
    public final TextView followButton;
    public final ImageView avatarImage;
    /**
     * Starts at -1 until invalidateAll() sets the full-rebind bit 0x10.
     */
    private long dirtyFlags = -1;
    /**
     * Ids 2 and 1 must match the cases in _internalCallbackOnClick(): the button's id leads to
     * onFollowClicked() and the row's id leads to openProfile().
     */
    private final android.view.View.OnClickListener followClickListener;
    private final android.view.View.OnClickListener openProfileClickListener;

    /**
     * Maps five views by slot and builds both listeners before invalidateAll(), since the first
     * pass attaches them. The count 1 matches the single observed slot, id 0, used for the view
     * model.
     */
    public MeUserItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.followButton = (TextView) bindings[4];
        this.followButton.setTag(null);
        this.avatarImage = (ImageView) bindings[2];
        this.avatarImage.setTag(null);
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.itemLayout = (RelativeLayout) bindings[1];
        this.itemLayout.setTag(null);
        this.subtitleText = (TextView) bindings[3];
        this.subtitleText.setTag(null);
        setRootTag(root);
        // listeners
        followClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        openProfileClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // rebind dirty flag
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x10 is included in every mask in executeBindings(). It alone sets the listeners and the
            // subtitle font style.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x1 is in every data mask (0x13, 0x15, 0x19), so a new model refreshes avatar, handle
     * and button. With null, the button shows the not-following text, color and background, and
     * the avatar and handle receive null.
     */
    public void setViewModel(UserFollowItemViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Id 47 is the same id that setVariable() accepts.
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    public UserFollowItemViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((UserFollowItemViewModel) object, fieldId);
        }
        return false;
    }

    // Marks the dirty bit that belongs to the changed view model property.
    private boolean onViewModelChanged(UserFollowItemViewModel UserFollowItemViewModel, int fieldId) {
        // For example, id 29 sets 0x8, so executeBindings() hits mask 0x19 and reruns only the
        // follow-state block. Id 39 sets 0x2 for the avatar URL (mask 0x13), and id 34 sets 0x4
        // for the handle (mask 0x15). Unlisted ids return false.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 29: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
            case 34: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
            case 39: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshotting and clearing under the lock keeps bits set during this pass for the next
        // one. 0x1f spans the five bits 0x1 to 0x10 that can be set.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String profileImageUrl = null;
        UserFollowItemViewModel viewModel = this.viewModel;
        Drawable followBackground = null;
        java.lang.String handle = null;
        int followTextColor = 0;
        java.lang.String buttonText = null;

        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x13L) != 0) {
                profileImageUrl = viewModel != null ? viewModel.getProfileImageUrl() : null;
            }
            // When following, the button gets bg_gradient_red_selector, white text and
            // hb_following. When not following, it gets bg_follow_gradient_red_selector,
            // hb_lightish_red text and hb_follow.
            if ((dirtyFlags & 0x19L) != 0) {
                boolean following = false;
                if (viewModel != null) {
                    following = viewModel.isFollowing();
                }
                if ((dirtyFlags & 0x19L) != 0) {
                    if (following) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                    }
                }

                followBackground = following ? android.databinding.DynamicUtil.getDrawableFromResource(followButton, R.drawable.bg_gradient_red_selector) : android.databinding.DynamicUtil.getDrawableFromResource(followButton, R.drawable.bg_follow_gradient_red_selector);
                followTextColor = following ? android.databinding.DynamicUtil.getColorFromResource(followButton, android.R.color.white) : android.databinding.DynamicUtil.getColorFromResource(followButton, R.color.hb_lightish_red);
                buttonText = following ? followButton.getResources().getString(R.string.hb_following) : followButton.getResources().getString(R.string.hb_follow);
            }
            if ((dirtyFlags & 0x15L) != 0) {
                handle = viewModel != null ? viewModel.getHandle() : null;
            }
        }
        // Nothing in the view model feeds the font style, so style 700 is applied only on a full
        // rebind, together with the two listeners.
        if ((dirtyFlags & 0x10L) != 0) {
            this.followButton.setOnClickListener(followClickListener);
            this.itemLayout.setOnClickListener(openProfileClickListener);

            ViewBindingAdapters.setFontStyle(this.subtitleText, 700);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.followButton, buttonText);
            this.followButton.setTextColor(followTextColor);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.followButton, followBackground);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // The URL is passed together with the hb_circle_radius integer resource, and this call
            // is made even when the URL is null.
            ImageBindingAdapters.loadImageWithPlaceholder(this.avatarImage, profileImageUrl, this.avatarImage.getResources().getInteger(R.integer.hb_circle_radius));
        }
        if ((dirtyFlags & 0x15L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, handle);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int state, android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        UserFollowItemViewModel viewModel = this.viewModel;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            switch (state) {
                case (1): {
                    viewModel.openProfile(callbackArg_0);
                    break;
                }
                case (2): {
                    viewModel.onFollowClicked(callbackArg_0);
                    break;
                }
            }
        }
    }

    /**
     * Accepts only a root tagged with this layout's marker string; any other tag, null included,
     * throws RuntimeException.
     */
    public static MeUserItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/me_user_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MeUserItemBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 47:
                setViewModel((UserFollowItemViewModel) variable);
                return true;
        }
        return false;
    }
}
