/*
 * Binds a profile-header layout to a UserProfileHeaderViewModel. The constructor looks up sixteen
 * views. A new model (through setUser or setVariable) or a property change reported through
 * onFieldChange sets bits in mDirtyFlags and asks for a rebind. executeBindings then takes and
 * clears those bits, computes texts, images and visibilities only for the bits that are set, and
 * pushes them into the views. The full-rebind bit also runs one-time setup of the icon font, click
 * listener and avatar border, and clicks on the icon button reach _internalCallbackOnClick, which
 * opens profile editing on the current model.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.databinding.generated.callback.OnClickListener;
import android.databinding.generated.callback.OnClickListener.Listener;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding.ImageBindingAdapters;
import com.yahoo.mobile.android.heartbeat.binding.ViewBindingAdapters;
import com.yahoo.mobile.android.heartbeat.profile.viewmodel.UserProfileHeaderViewModel;
import com.yahoo.mobile.android.heartbeat.views.RoundedBorderImageView;

import org.apmem.tools.layouts.FlowLayout;

public class MeHeaderBinding extends ViewDataBinding implements Listener {

    /**
     * Null because the layout has no included sub-layouts for mapBindings to resolve.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Views found by resource id rather than by tag, keyed to their slot in the bindings array;
     * the static block fills it once per class load.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.stats_text_container, 15);
    }

    // Bit 0x8000 requests a full rebind; the lower bits track single fields of the user.
    private long mDirtyFlags = -1L;
    /**
     * Current model; read once into a local by executeBindings and the click callback, so a
     * concurrent setUser affects only the next pass.
     */
    private UserProfileHeaderViewModel user;
    public final TextView answersText;
    public final TextView bioText;
    public final TextView locationText;
    public final TextView websiteText;
    public final TextView actionText;
    public final TextView iconButton;
    public final RoundedBorderImageView avatarImage;
    private final ImageView backgroundImage;
    private final LinearLayout answersContainer;
    private final TextView nameText;
    private final TextView thanksText;
    private final TextView followersText;
    private final LinearLayout statsContainer;
    public final LinearLayout rootLayout;
    public final TextView handleText;
    public final FlowLayout statsTextContainer;
    /**
     * Shared listener that routes clicks to _internalCallbackOnClick with source id 1; it is
     * attached to the icon button only during a full rebind.
     */
    private final View.OnClickListener clickListener;

    public MeHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument reserves one observable slot, which setUser fills as local field id 0.
        super(bindingComponent, root, 1);
        // Returns 16 slots: tagged views land at their tag's index, and stats_text_container lands
        // at 15 through sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.answersText = (TextView) bindings[14];
        this.answersText.setTag(null);
        this.bioText = (TextView) bindings[8];
        this.bioText.setTag(null);
        this.locationText = (TextView) bindings[10];
        this.locationText.setTag(null);
        this.websiteText = (TextView) bindings[11];
        this.websiteText.setTag(null);
        this.actionText = (TextView) bindings[12];
        this.actionText.setTag(null);
        this.iconButton = (TextView) bindings[4];
        this.iconButton.setTag(null);
        this.avatarImage = (RoundedBorderImageView) bindings[2];
        this.avatarImage.setTag(null);
        this.backgroundImage = (ImageView) bindings[1];
        this.backgroundImage.setTag(null);
        this.answersContainer = (LinearLayout) bindings[13];
        this.answersContainer.setTag(null);
        this.nameText = (TextView) bindings[5];
        this.nameText.setTag(null);
        this.thanksText = (TextView) bindings[6];
        this.thanksText.setTag(null);
        this.followersText = (TextView) bindings[7];
        this.followersText.setTag(null);
        this.statsContainer = (LinearLayout) bindings[9];
        this.statsContainer.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.handleText = (TextView) bindings[3];
        this.handleText.setTag(null);
        // Not tag-cleared like the others because it is located by id, not by a binding tag.
        this.statsTextContainer = (FlowLayout) bindings[15];
        setRootTag(root);
        this.clickListener = new OnClickListener(this, 1);
        // Forces the first executeBindings pass to treat every binding as dirty, so all views are
        // populated even before a model is set.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs the flags: 0x8000 alone satisfies every mask in executeBindings,
     * since each mask includes that bit.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setUser(UserProfileHeaderViewModel user) {
        // Registers the model at local field 0 so its property changes arrive in onFieldChange;
        // this must precede the rebind so no change is missed.
        updateRegistration(0, user);
        this.user = user;
        synchronized (this) {
            // Bit 0x1 is part of every mask in executeBindings, so a new model recomputes all
            // model-driven views but skips the 0x8000-only setup.
            this.mDirtyFlags |= 0x1L;
        }
        // Announces that binding variable 37 changed; setVariable uses the same id to route to
        // this method.
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeUser((UserProfileHeaderViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeUser(UserProfileHeaderViewModel obj, int fieldId) {
        // Maps each property id reported by the model to its own dirty bit. For example, id 34
        // sets 0x8, which matches the 0x8009 mask and rebinds only handleText. Id 0 means the
        // whole object changed and sets 0x1, like setUser.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 20: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 39: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 34: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 49: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 84: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 25: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 10: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 92: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 94: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x200L;
                }
                return true;
            }
            case 93: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x400L;
                }
                return true;
            }
            case 96: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x800L;
                }
                return true;
            }
            case 95: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x1000L;
                }
                return true;
            }
            case 98: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x2000L;
                }
                return true;
            }
            case 97: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x4000L;
                }
                return true;
            }
        }
        // Unlisted property ids return false, so they cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int followerQty = 0;
        int userKarma = 0;
        String locationBindingVar = null;
        int websiteVisibility = 0;
        String userActionText = null;
        Drawable userBgDrawable = null;
        int locationVisibility = 0;
        int actionVisibility = 0;
        String userAvatarImageFile = null;
        String userHandle = null;
        String userBgImageFile = null;
        int iconButtonVisibility = 0;
        String userBioBindingVar = null;
        int answersVisibility = 0;
        String userNameBindingVar = null;
        int statsVisibility = 0;
        String answersTextUserName = null;
        String followersFormattedString = null;
        String websiteBindingVar = null;
        String karmaText = null;
        // Copying and zeroing the flags under the lock means a change arriving during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        UserProfileHeaderViewModel user = this.user;
        // Compute phase: each block below runs when the snapshot shares a bit with its mask. The
        // apply phase at the end writes to views under the same masks.
        if ((dirtyFlags & 0xffffL) != 0) {


            // The mask 0x8021 combines full rebind (0x8000), new model (0x1) and thank-count
            // change (0x20). With a null model, userKarma stays 0 and the string is formatted with
            // 0.
            if (((dirtyFlags & 0x8021L)) != 0) {
                if (user != null) {
                    userKarma = user.getThankCount();
                }
                karmaText = this.thanksText.getResources().getString(R.string.hb_me_header_thanks, userKarma);
            }


            if (((dirtyFlags & 0x8401L)) != 0) {
            }


            if (((dirtyFlags & 0x8201L)) != 0) {
                // The header model holds no location, so the location line stays hidden.
                boolean userLocationVisible = false;
                if ((dirtyFlags & 0x8201L) != 0) {
                    if (userLocationVisible) {
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                    }
                }


                locationVisibility = userLocationVisible ? 0 : 8;
            }

            // The answers title and its visibility both depend only on the model itself, so only a
            // full rebind or a new model recomputes them.
            if (((dirtyFlags & 0x8001L)) != 0) {
                String userAnswersTitleName = null;
                boolean userAnswersVisible = false;
                if (user != null) {
                    userAnswersTitleName = user.getFormattedName();
                    // Answers show only for another user's profile. A null model leaves this
                    // false, hiding answers and showing the icon button.
                    userAnswersVisible = !user.isSelf();
                }
                if ((dirtyFlags & 0x8001L) != 0) {
                    if (userAnswersVisible) {
                        dirtyFlags |= 0x20000000L;
                    } else {
                        dirtyFlags |= 0x10000000L;
                    }
                }


                answersTextUserName = userAnswersTitleName + this.answersText.getResources().getString(R.string.hb_profile_answers_title_suffix);
                // 0 and 8 are View.VISIBLE and View.GONE, so hidden views take no layout space.
                answersVisibility = userAnswersVisible ? 0 : 8;
                if ((dirtyFlags & 0x8001L) != 0) {
                    if (!userAnswersVisible) {
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }
                // The icon button is shown exactly when the answers section is hidden.
                iconButtonVisibility = !userAnswersVisible ? 0 : 8;
            }

            if (((dirtyFlags & 0x8801L)) != 0) {
                // The header model holds no website, so the website line stays hidden.
                boolean userWebsiteVisible = false;
                if ((dirtyFlags & 0x8801L) != 0) {
                    if (userWebsiteVisible) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }


                websiteVisibility = userWebsiteVisible ? 0 : 8;
            }

            if (((dirtyFlags & 0xa001L)) != 0) {
                // The header model has no action, so the action text stays hidden.
                boolean userActionVisible = false;
                if ((dirtyFlags & 0xa001L) != 0) {
                    if (userActionVisible) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }


                actionVisibility = userActionVisible ? 0 : 8;
            }

            // The mask 0x8005 also includes bit 0x4, set by property id 39, so that change reloads
            // only the avatar.
            if (((dirtyFlags & 0x8005L)) != 0) {
                if (user != null) {
                    userAvatarImageFile = user.getProfileImageUrl();
                }
            }


            if (((dirtyFlags & 0x8011L)) != 0) {
                if (user != null) {
                    userNameBindingVar = user.getFormattedName();
                }
            }

            // The cover URL drives both the lightbox click target and whether a fallback drawable
            // is needed.
            if (((dirtyFlags & 0x8003L)) != 0) {
                if (user != null) {
                    userBgImageFile = user.getCoverImageUrl();
                }
                boolean userBgImageMissing = userBgImageFile == null;
                if ((dirtyFlags & 0x8003L) != 0) {
                    if (userBgImageMissing) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }


                // The fallback pattern drawable is chosen only when the URL is null; with any URL,
                // including an empty one, null is passed.
                userBgDrawable = userBgImageMissing ? android.databinding.DynamicUtil.getDrawableFromResource(this.backgroundImage, R.drawable.yan_red_diagonal_pattern) : null;
            }

            if (((dirtyFlags & 0x8041L)) != 0) {
                if (user != null) {
                    followerQty = user.getFollowerCount();
                }
                // getQuantityString picks the plural form from followerQty and also passes it as
                // the format argument. For example, 1 selects the singular form and 0 for a null
                // model selects the zero or other form.
                followersFormattedString = this.followersText.getResources().getQuantityString(R.plurals.hb_me_header_followers, followerQty, followerQty);
            }

            if (((dirtyFlags & 0x8101L)) != 0) {
                // The stats row is shown whenever any model is set. It is hidden only when the
                // model is null, regardless of its counts.
                boolean userStatsVisible = user != null;
                if ((dirtyFlags & 0x8101L) != 0) {
                    if (userStatsVisible) {
                        dirtyFlags |= 0x8000000L;
                    } else {
                        dirtyFlags |= 0x4000000L;
                    }
                }


                statsVisibility = userStatsVisible ? 0 : 8;
            }

            if (((dirtyFlags & 0xc001L)) != 0) {
            }

            if (((dirtyFlags & 0x9001L)) != 0) {
            }

            if (((dirtyFlags & 0x8009L)) != 0) {
                if (user != null) {
                    userHandle = user.getHandle();
                }
            }

            if (((dirtyFlags & 0x8081L)) != 0) {
                if (user != null) {
                    userBioBindingVar = user.getBio();
                }
            }
        }
        // Apply phase. Views are written in mask groups, so a property change touches only the
        // views it affects.
        if ((dirtyFlags & 0x8001L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.answersText, answersTextUserName);

            this.iconButton.setVisibility(iconButtonVisibility);

            this.answersContainer.setVisibility(answersVisibility);

            // Follower text visibility follows the answers section, so follower counts appear only
            // on another user's profile.
            this.followersText.setVisibility(answersVisibility);
        }
        if ((dirtyFlags & 0x8081L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.bioText, userBioBindingVar);
        }
        if ((dirtyFlags & 0x8201L) != 0) {

            this.locationText.setVisibility(locationVisibility);
        }
        if ((dirtyFlags & 0x8401L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.locationText, locationBindingVar);
        }
        if ((dirtyFlags & 0x8801L) != 0) {

            this.websiteText.setVisibility(websiteVisibility);
        }
        if ((dirtyFlags & 0x9001L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.websiteText, websiteBindingVar);
        }
        if ((dirtyFlags & 0xa001L) != 0) {

            this.actionText.setVisibility(actionVisibility);
        }
        if ((dirtyFlags & 0xc001L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.actionText, userActionText);
        }
        // Runs only when 0x8000 is present (construction or invalidateAll). A new model does not
        // reattach the listener or reset the font.
        if ((dirtyFlags & 0x8000L) != 0) {

            ViewBindingAdapters.setFontByName(this.iconButton, this.iconButton.getResources().getString(R.string.hb_fuji_icons_file_path));
            this.iconButton.setOnClickListener(clickListener);
            // -1 as an ARGB int is 0xFFFFFFFF, an opaque white border.
            ImageBindingAdapters.setBorderColor(this.avatarImage, -1);
        }
        if ((dirtyFlags & 0x8005L) != 0) {
            ImageBindingAdapters.setLightBoxOnClick(this.avatarImage, userAvatarImageFile);
            // The corner radius comes from an integer resource, read each time the avatar rebinds.
            ImageBindingAdapters.loadImageWithPlaceholder(this.avatarImage, userAvatarImageFile, this.avatarImage.getResources().getInteger(R.integer.hb_circle_radius));
        }
        if ((dirtyFlags & 0x8003L) != 0) {
            ImageBindingAdapters.setLightBoxOnClick(this.backgroundImage, userBgImageFile);
            // The fallback drawable is set before the URL is loaded, which clears it again; the
            // layout's background shows the pattern when there is no image.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.backgroundImage, userBgDrawable);
            // Runs after setImageDrawable, so any image this adapter loads replaces the fallback
            // drawable set just before.
            ImageBindingAdapters.loadNonEmptyImage(this.backgroundImage, userBgImageFile);
        }
        if ((dirtyFlags & 0x8011L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, userNameBindingVar);
        }
        if ((dirtyFlags & 0x8021L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.thanksText, karmaText);
        }
        if ((dirtyFlags & 0x8041L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.followersText, followersFormattedString);
        }
        if ((dirtyFlags & 0x8101L) != 0) {

            this.statsContainer.setVisibility(statsVisibility);
        }
        if ((dirtyFlags & 0x8009L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.handleText, userHandle);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        UserProfileHeaderViewModel user = this.user;
        if (user != null) {
            user.openEditProfile(view);
        }
    }

    public static MeHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view whose tag is not the layout marker, so a binding is never built over a
        // different layout's view tree.
        if (!"layout/me_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MeHeaderBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 37:
                setUser((UserProfileHeaderViewModel) variable);
                return true;
        }
        return false;
    }
}
