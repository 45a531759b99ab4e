/*
 * Binds a single follow button to a UserFollowItemViewModel, choosing the button's text, text
 * color and background from whether the item is followed, and sending clicks to the item. setItem
 * and the item's observed changes only set dirty bits and request a rebind. executeBindings
 * snapshots and clears those bits, then restyles the button. The click listener is attached once,
 * under the full-refresh bit that the constructor's invalidateAll sets.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.profile.viewmodel.UserFollowItemViewModel;

public class FollowButtonBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds =
            null;
    public final TextView followButton;
    private final RelativeLayout container;
    private UserFollowItemViewModel item;
    /**
     * Bits: 0x1 item set or item field 0 changed, 0x2 item field 29 changed, 0x4 full refresh. The
     * constructor's invalidateAll replaces the initial -1 with 0x4.
     */
    private long dirtyFlags = -1L;
    private final View.OnClickListener mCallback2;

    public FollowButtonBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, used for the item.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.followButton = (TextView) bindings[1];
        this.followButton.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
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

    public void setItem(UserFollowItemViewModel item) {
        // Registers the item in slot 0 so its property changes arrive in onChangeItem.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(103);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem((UserFollowItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItem(UserFollowItemViewModel item, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            // Field 29 gets its own bit, but executeBindings treats it like 0x1, since both fall
            // under mask 0x7.
            case 29:
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the bits under the lock, so changes arriving during the pass are
        // kept for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final UserFollowItemViewModel item = this.item;
        boolean itemFollowing = false;
        int followButtonColor = 0;
        Drawable followButtonBackground = null;
        String followButtonStringFollowingValue = null;

        // Any pending bit restyles the button. Example: isFollowing true gives white text,
        // bg_gradient_red_selector and hb_following. False, or a null item, gives hb_lightish_red
        // text, bg_follow_gradient_red_selector and hb_follow.
        if ((dirtyFlags & 0x7L) != 0) {

            if (item != null) {
                // read item.following
                itemFollowing = item.isFollowing();
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (itemFollowing) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                }
            }

            // read item.following ? @android:color/white : @color/hb_lightish_red
            followButtonColor = itemFollowing ? DynamicUtil.getColorFromResource(this.followButton, android.R.color.white) : DynamicUtil.getColorFromResource(this.followButton, R.color.hb_lightish_red);
            // read item.following ? @drawable/bg_gradient_red_selector : @drawable/bg_follow_gradient_red_selector
            followButtonBackground = itemFollowing ? DynamicUtil.getDrawableFromResource(this.followButton, R.drawable.bg_gradient_red_selector) : DynamicUtil.getDrawableFromResource(this.followButton, R.drawable.bg_follow_gradient_red_selector);
            // read item.following ? @string/hb_following : @string/hb_follow
            followButtonStringFollowingValue = itemFollowing ? this.followButton.getResources().getString(R.string.hb_following) : this.followButton.getResources().getString(R.string.hb_follow);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            ViewBindingAdapter.setBackground(this.followButton, followButtonBackground);
            TextViewBindingAdapter.setText(this.followButton, followButtonStringFollowingValue);
            this.followButton.setTextColor(followButtonColor);
        }
        // Only the full-refresh bit attaches the listener, so later item changes leave it in
        // place.
        if ((dirtyFlags & 0x4L) != 0) {

            this.followButton.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // item != null
        boolean itemJavaLangObjectNull = false;
        // item
        UserFollowItemViewModel item = this.item;


        // There is only one listener, so sourceId is ignored. The item is read at click time, and
        // a click with no item does nothing.
        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {


            item.onFollowClicked(callbackArg_0);
        }
    }
    public static FollowButtonBinding bind(View view, DataBindingComponent component) {
        // Requires the root's tag to be exactly this layout tag, otherwise throws
        // RuntimeException.
        if (!"layout/profile_follow_button_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FollowButtonBinding(component, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 103 is accepted; any other id returns false.
        switch (variableId) {
            case 103:
                setItem((UserFollowItemViewModel) variable);
                return true;
        }
        return false;
    }
}
