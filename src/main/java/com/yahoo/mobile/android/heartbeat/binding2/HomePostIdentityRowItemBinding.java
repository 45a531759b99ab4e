/*
 * Binds one post's identity row, made of an avatar, a handle, a category name, a subtitle and an
 * expand area, all driven by a post view model that is observed for property changes. Four more
 * values are stored only for click callbacks: the object type, the activity launcher, the post and
 * its options handler. Setters and change callbacks set dirty bits and request a rebind.
 * executeBindings snapshots and clears the bits, calls only the presenter getters whose mask
 * matches, then updates the matching views. Four click listeners, numbered 1 to 4, share one
 * callback that dispatches on that number to the presenter.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.swagger.model.Post;

public class HomePostIdentityRowItemBinding extends ViewDataBinding implements OnClickListener.Listener  {
    /**
     * There are no includes and no ID lookups, so every bound view is found by its binding tag.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds = null;
    private final View.OnClickListener expandClickListener;
    public final TextView displayNameText;
    private final View.OnClickListener nameClickListener;
    public final TextView handleText;
    private final View.OnClickListener handleClickListener;
    private final RelativeLayout contentLayout;
    private final FrameLayout expandLayout;
    private final View.OnClickListener avatarClickListener;
    public final ImageView avatarView;
    public final TextView subtitleText;
    private com.yahoo.mobile.android.heartbeat.model.ObjectType identityModel;
    private com.yahoo.mobile.android.heartbeat.viewmodel.PostViewModel identityPresenter;
    /**
     * Despite its name, this holds an ActivityLauncher, which is passed to openProfile on avatar
     * and handle clicks.
     */
    private com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher profileViewModel;
    private Post post;
    /**
     * Holds a PostOptionsHandler, which is passed to onActionClicked together with the post and
     * the model on expand clicks.
     */
    private com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler postAuthor;
    // bit set of the bindings that still have to be executed
    private long dirtyFlags = -1;
    public HomePostIdentityRowItemBinding(DataBindingComponent bindingComponent, View root) {
        // The single observable slot, 0, is used only for the presenter.
        super(bindingComponent, root, 1);
        // Six tagged views are mapped to indices 0 to 5, with the root contentLayout at 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds);
        this.displayNameText = (TextView) bindings[3];
        this.displayNameText.setTag(null);
        this.handleText = (TextView) bindings[2];
        this.handleText.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.expandLayout = (FrameLayout) bindings[5];
        this.expandLayout.setTag(null);
        this.avatarView = (ImageView) bindings[1];
        this.avatarView.setTag(null);
        this.subtitleText = (TextView) bindings[4];
        this.subtitleText.setTag(null);
        setRootTag(root);
        // listeners
        this.expandClickListener = new OnClickListener(this, 4);
        this.nameClickListener = new OnClickListener(this, 3);
        this.handleClickListener = new OnClickListener(this, 2);
        this.avatarClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // 0x800 is included in every mask in executeBindings(), so a full rebind refreshes all views.
                dirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setTitle(java.lang.String title) {
    }
    /**
     * Bit 0x2 is in no executeBindings mask, so this setter only stores the value and schedules a
     * rebind that changes no view; the value is read on expand clicks.
     */
    public void setIdentityModel(com.yahoo.mobile.android.heartbeat.model.ObjectType identityModel) {
        this.identityModel = identityModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    public void setIdentityPresenter(com.yahoo.mobile.android.heartbeat.viewmodel.PostViewModel identityPresenter) {
        // Registering slot 0 lets the presenter's property notifications reach
        // onChangeIdentityPresenter, which turns them into narrow refresh bits.
        updateRegistration(0, identityPresenter);
        this.identityPresenter = identityPresenter;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Reports variable id 54, the same id that setVariable routes here.
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    public void setProfileViewModel(com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher profileViewModel) {
        // This value is not registered as an observable. Bit 0x4 refreshes no view, and the value
        // is used only by clicks 1 and 2.
        this.profileViewModel = profileViewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    public void setPost(Post post) {
        // Bit 0x8 also refreshes no view; the post is read only by the expand click.
        this.post = post;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    public void setPostAuthor(com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler postAuthor) {
        // Bit 0x10 also refreshes no view; the handler is read only by the expand click.
        this.postAuthor = postAuthor;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeIdentityPresenter((com.yahoo.mobile.android.heartbeat.viewmodel.PostViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIdentityPresenter(com.yahoo.mobile.android.heartbeat.viewmodel.PostViewModel identityPresenter, int fieldId) {
        // Each known property id maps to one bit, and each bit selects one view update. For
        // example, id 57 sets 0x40, which matches mask 0x841 and updates the avatar's visibility.
        // Unknown ids return false and mark nothing.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
            // Id 57 controls the avatar's visibility through getSubtitleVisibility.
            case 57: {
                synchronized(this) {
                        dirtyFlags |= 0x40L;
                }
                return true;
            }
            // Id 101 controls the handle's visibility through getAuthorNameVisibility.
            case 101: {
                synchronized(this) {
                        dirtyFlags |= 0x80L;
                }
                return true;
            }
            // Id 12 controls the display name text through getCategoryText.
            case 12: {
                synchronized(this) {
                        dirtyFlags |= 0x100L;
                }
                return true;
            }
            // Id 15 controls the display name's visibility through getHeaderVisibility.
            case 15: {
                synchronized(this) {
                        dirtyFlags |= 0x200L;
                }
                return true;
            }
            // Id 48 controls the expand area's visibility through getActionsVisibility.
            case 48: {
                synchronized(this) {
                        dirtyFlags |= 0x400L;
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
            dirtyFlags = this.dirtyFlags;
            // The flags are snapshotted and cleared under the lock, so changes during the rest of
            // this pass set bits for the next one.
            this.dirtyFlags = 0;
        }
        com.yahoo.mobile.android.heartbeat.model.ObjectType identityModel = this.identityModel;
        int identityPresenterSubtitleVisibility = 0;
        com.yahoo.mobile.android.heartbeat.viewmodel.PostViewModel identityPresenter = this.identityPresenter;
        java.lang.String identityPresenterSubtitleText = null;
        com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher profileViewModel = this.profileViewModel;
        int identityPresenterSubtitleVisibility1 = 0;
        int identityPresenterSubtitleVisibility2 = 0;
        int identityPresenterSubtitleVisibility3 = 0;
        int identityPresenterSubtitleVisibility4 = 0;
        Post post = this.post;
        java.lang.String identityPresenterSubtitleOresPost = null;
        com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler postAuthor = this.postAuthor;
        java.lang.String identityPresenterSubtitleOres = null;
        java.lang.String identityPresenterSubtitleOres1 = null;
        java.lang.String identityPresenterCategoryText = null;

        // The mask 0xfc1 combines every presenter-driven bit with 0x800. When only bits 0x2 to
        // 0x10 are set, nothing is read or written.
        if ((dirtyFlags & 0xfc1L) != 0) {


                // The mask 0x801 fires only when the presenter is replaced or the binding is fully
                // invalidated, never on a single property id. So the author name, avatar URL,
                // timestamp and subtitle visibility refresh only in those cases.
                if ((dirtyFlags & 0x801L) != 0) {

                        // With a null presenter these values stay null or 0, so the texts are
                        // cleared and the subtitle visibility is set to 0, which is View.VISIBLE.
                        if (identityPresenter != null) {
                            // read identityPresenter.getDividerVisibility()
                            identityPresenterSubtitleVisibility = identityPresenter.getDividerVisibility();
                            // read identityPresenter.getAvatarUrl()
                            identityPresenterSubtitleText = identityPresenter.getAvatarUrl();
                            // read identityPresenter.getTimestampText()
                            identityPresenterSubtitleOresPost = identityPresenter.getTimestampText();
                            // read identityPresenter.getAuthorName()
                            identityPresenterSubtitleOres = identityPresenter.getAuthorName();
                    }
                    // avatar content description: profile image + for user + author name
                    identityPresenterSubtitleOres1 = this.avatarView.getResources().getString(R.string.profile_image) + this.avatarView.getResources().getString(R.string.for_user) + identityPresenterSubtitleOres;
            }
                // Each narrower mask below adds one property bit to 0x801; for example, 0x841 is
                // 0x800, 0x40 and 0x1 combined.
                if ((dirtyFlags & 0x841L) != 0) {

                        if (identityPresenter != null) {
                            // read identityPresenter.getSubtitleVisibility()
                            identityPresenterSubtitleVisibility1 = identityPresenter.getSubtitleVisibility();
                    }
            }
                if ((dirtyFlags & 0xc01L) != 0) {

                        if (identityPresenter != null) {
                            // read identityPresenter.getActionsVisibility()
                            identityPresenterSubtitleVisibility2 = identityPresenter.getActionsVisibility();
                    }
            }
                if ((dirtyFlags & 0xa01L) != 0) {

                        if (identityPresenter != null) {
                            // read identityPresenter.getHeaderVisibility()
                            identityPresenterSubtitleVisibility3 = identityPresenter.getHeaderVisibility();
                    }
            }
                if ((dirtyFlags & 0x901L) != 0) {

                        if (identityPresenter != null) {
                            // read identityPresenter.getCategoryText()
                            identityPresenterCategoryText = identityPresenter.getCategoryText();
                    }
            }
                if ((dirtyFlags & 0x881L) != 0) {

                        if (identityPresenter != null) {
                            // read identityPresenter.getAuthorNameVisibility()
                            identityPresenterSubtitleVisibility4 = identityPresenter.getAuthorNameVisibility();
                    }
            }
        }
        // Only a full invalidation attaches the four listeners, sets the handle font and widens
        // the expand touch area; presenter changes never repeat this.
        if ((dirtyFlags & 0x800L) != 0) {

            this.displayNameText.setOnClickListener(this.nameClickListener);
            this.handleText.setOnClickListener(this.handleClickListener);
            com.yahoo.mobile.android.heartbeat.binding.ViewBindingAdapters.setFontStyle(this.handleText, 700);
            this.expandLayout.setOnClickListener(this.expandClickListener);
            // The expand area's touch target is widened by an amount read from an integer
            // resource.
            com.yahoo.mobile.android.heartbeat.binding.TouchTargetExpander.expandTouchArea(this.expandLayout, expandLayout.getResources().getInteger(R.integer.hb_expand_touch_area));
            this.avatarView.setOnClickListener(this.avatarClickListener);
        }
        if ((dirtyFlags & 0x901L) != 0) {

            // The display name view shows the category text, not an author name.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.displayNameText, identityPresenterCategoryText);
        }
        if ((dirtyFlags & 0xa01L) != 0) {

            this.displayNameText.setVisibility(identityPresenterSubtitleVisibility3);
        }
        if ((dirtyFlags & 0x881L) != 0) {

            this.handleText.setVisibility(identityPresenterSubtitleVisibility4);
        }
        if ((dirtyFlags & 0x801L) != 0) {

            // The handle shows the author name, and the avatar loads from the URL with a
            // placeholder and a radius read from an integer resource.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.handleText, identityPresenterSubtitleOres);
            com.yahoo.mobile.android.heartbeat.binding.ImageBindingAdapters.loadImageWithPlaceholder(this.avatarView, identityPresenterSubtitleText, this.avatarView.getResources().getInteger(R.integer.hb_circle_radius));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, identityPresenterSubtitleOresPost);
            // The subtitle's visibility comes from getDividerVisibility, while
            // getSubtitleVisibility drives the avatar below.
            this.subtitleText.setVisibility(identityPresenterSubtitleVisibility);

            // The content description is set only when the build SDK level is 4 or higher.
            if(this.getBuildSdkInt() >= 4) {
                this.avatarView.setContentDescription(identityPresenterSubtitleOres1);
            }
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            this.expandLayout.setVisibility(identityPresenterSubtitleVisibility2);
        }
        if ((dirtyFlags & 0x841L) != 0) {

            this.avatarView.setVisibility(identityPresenterSubtitleVisibility1);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceViewId, View callbackArg0) {
        // Every case needs a non-null presenter, otherwise the click does nothing; unknown ids
        // fall through to default.
        switch (sourceViewId) {
            case 1: {
                com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher profileViewModel = this.profileViewModel;
                com.yahoo.mobile.android.heartbeat.viewmodel.PostViewModel identityPresenter = this.identityPresenter;
                if (identityPresenter != null) {
                    identityPresenter.openProfile(callbackArg0, profileViewModel);
                }
                break;
            }
            // A handle click behaves exactly like an avatar click and opens the profile with the
            // stored launcher.
            case 2: {
                com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher profileViewModel = this.profileViewModel;
                com.yahoo.mobile.android.heartbeat.viewmodel.PostViewModel identityPresenter = this.identityPresenter;
                if (identityPresenter != null) {
                    identityPresenter.openProfile(callbackArg0, profileViewModel);
                }
                break;
            }
            // A display name click goes to onCategoryClick, matching the category text shown in
            // that view.
            case 3: {
                com.yahoo.mobile.android.heartbeat.viewmodel.PostViewModel identityPresenter = this.identityPresenter;
                if (identityPresenter != null) {
                    identityPresenter.onCategoryClick(callbackArg0);
                }
                break;
            }
            // Expand passes post, author and model as they were at the last set, even if executeBindings() has
            // not run since.
            case 4: {
                Post post = this.post;
                com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler postAuthor = this.postAuthor;
                com.yahoo.mobile.android.heartbeat.viewmodel.PostViewModel identityPresenter = this.identityPresenter;
                com.yahoo.mobile.android.heartbeat.model.ObjectType identityModel = this.identityModel;
                if (identityPresenter != null) {
                    identityPresenter.onActionClicked(callbackArg0, postAuthor, post, identityModel);
                }
                break;
            }
            default:
                break;
        }
    }
    public static HomePostIdentityRowItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException naming the actual tag when the view is not this layout's root.
        if (!"layout/home_post_identity_row_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomePostIdentityRowItemBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Five ids route to their setters; any other id returns false.
        switch (variableId) {
            case 55:
                setIdentityModel((com.yahoo.mobile.android.heartbeat.model.ObjectType) variable);
                return true;
            case 54:
                setIdentityPresenter((com.yahoo.mobile.android.heartbeat.viewmodel.PostViewModel) variable);
                return true;
            case 43:
                setProfileViewModel((com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher) variable);
                return true;
            case 52:
                setPost((Post) variable);
                return true;
            case 74:
                setPostAuthor((com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler) variable);
                return true;
        }
        return false;
    }
}
