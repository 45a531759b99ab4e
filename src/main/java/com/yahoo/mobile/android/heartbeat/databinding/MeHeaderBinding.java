/*
 * Binds a profile header layout to two observable view models: a header model that supplies text,
 * image URLs, visibility flags and an ask-user click handler, and a follow-button model that is
 * passed on to an included follow-button layout. Setters and property-change callbacks set bits in
 * a 64-bit dirty mask, then ask for a rebind. Later, executeBindings copies and clears that mask
 * under the object's lock, reads only the header values whose bits are set, and pushes them to the
 * views. Bit 0x40000 means a full refresh and is part of every mask tested, so invalidateAll
 * redraws every view, including one-time styling. Instances come from the static inflate and bind
 * factories, which check the root view's tag before constructing.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;

/**
 * Each bound view sits in one slot of a 21-entry array filled by mapBindings. Slot 17 holds the
 * included follow-button binding, and slots 18 to 20 hold containers found by id that carry no
 * bound values.
 */
public class MeHeaderBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // One include is declared: layout slot 5, the follow-button frame, hosts
        // profile_follow_button, and its binding is stored in slot 17. The 21 passed here is the
        // total slot count, which must match the count given to mapBindings.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(21);
        sIncludes.setIncludes(
            5,
            new String[] {"profile_follow_button"},
            new int[] {17},
            new int[] {com.yahoo.mobile.android.heartbeat.R.layout.profile_follow_button});
        // These three views are found through their ids rather than binding tags, so the
        // constructor only casts them and never clears their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.button_container, 18);
        sViewsWithIds.put(R.id.stats_text_container, 19);
        sViewsWithIds.put(R.id.answer_title_container, 20);
    }
    // views
    public final android.widget.TextView answerTitle;
    public final android.widget.LinearLayout answerTitleContainer;
    public final android.widget.TextView askUser;
    public final android.widget.TextView bio;
    public final android.widget.RelativeLayout buttonContainer;
    public final android.widget.TextView category1;
    public final android.widget.TextView category2;
    public final android.widget.TextView category3;
    public final android.widget.ImageView coverImage;
    public final android.widget.ImageView hbProfileImage;
    public final android.widget.ImageView hbProfileImageBg;
    public final android.widget.LinearLayout meHeaderContainer;
    public final android.widget.TextView name;
    public final android.widget.FrameLayout profileFollowButton;
    public final org.apmem.tools.layouts.FlowLayout statsTextContainer;
    /**
     * Views kept private to this binding. They are reached only through their slot numbers and are
     * updated inside executeBindings.
     */
    private final android.widget.LinearLayout mboundView11;
    private final android.widget.TextView mboundView12;
    private final com.yahoo.mobile.android.heartbeat.databinding.ProfileFollowButtonBinding mboundView5;
    private final android.widget.TextView mboundView6;
    private final android.widget.TextView mboundView7;
    private final android.widget.TextView mboundView8;
    // variables
    private com.yahoo.mobile.android.heartbeat.viewmodel.profile.FollowButtonViewModel mFollowButtonViewModel;
    /**
     * Set through setHeaderViewModel and observed in slot 1. It is read for almost every value in
     * executeBindings, and any read treats null as empty text, zero counts or GONE.
     */
    private com.yahoo.mobile.android.heartbeat.viewmodel.profile.HeaderViewModel mHeaderViewModel;
    // listeners
    private OnClickListenerImpl mAndroidViewViewOnCl;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public MeHeaderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 2 tells the superclass how many objects can be observed: slot 0 for the follow model
        // and slot 1 for the header model, which match updateRegistration and onFieldChange below.
        super(bindingComponent, root, 2);
        // mapBindings walks the inflated tree once and places each tagged or id-matched view, plus
        // the included binding, at its slot index. The casts that follow depend on those indices.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.answerTitle = (android.widget.TextView) bindings[16];
        // Views found through layout tags have their tag cleared once stored. This is repeated for
        // each such view but not for the id-found containers or the included binding.
        this.answerTitle.setTag(null);
        this.answerTitleContainer = (android.widget.LinearLayout) bindings[20];
        this.askUser = (android.widget.TextView) bindings[10];
        this.askUser.setTag(null);
        this.bio = (android.widget.TextView) bindings[9];
        this.bio.setTag(null);
        this.buttonContainer = (android.widget.RelativeLayout) bindings[18];
        this.category1 = (android.widget.TextView) bindings[13];
        this.category1.setTag(null);
        this.category2 = (android.widget.TextView) bindings[14];
        this.category2.setTag(null);
        this.category3 = (android.widget.TextView) bindings[15];
        this.category3.setTag(null);
        this.coverImage = (android.widget.ImageView) bindings[1];
        this.coverImage.setTag(null);
        this.hbProfileImage = (android.widget.ImageView) bindings[3];
        this.hbProfileImage.setTag(null);
        this.hbProfileImageBg = (android.widget.ImageView) bindings[2];
        this.hbProfileImageBg.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView5 = (com.yahoo.mobile.android.heartbeat.databinding.ProfileFollowButtonBinding) bindings[17];
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.meHeaderContainer = (android.widget.LinearLayout) bindings[0];
        this.meHeaderContainer.setTag(null);
        this.name = (android.widget.TextView) bindings[4];
        this.name.setTag(null);
        this.profileFollowButton = (android.widget.FrameLayout) bindings[5];
        this.profileFollowButton.setTag(null);
        this.statsTextContainer = (org.apmem.tools.layouts.FlowLayout) bindings[19];
        // Stores this binding on the root view so later lookups from the view return this
        // instance.
        setRootTag(root);
        // Schedules the first full bind. Until it runs, no view shows model data.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: this drops the all-ones starting value and leaves only
                // the full-refresh bit, which every check in executeBindings includes.
                mDirtyFlags = 0x40000L;
        }
        // The included follow-button binding is invalidated as well, so it also refreshes on the
        // next pass.
        mboundView5.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means work is waiting. If none is set, the answer falls back to the
            // included binding, so a pending follow-button update also counts.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView5.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 31 and 39 are the same ids the setters pass to notifyPropertyChanged. An unknown id
        // returns false and changes nothing, while an object of the wrong type fails at the cast.
        if (31 == variableId) {
            setFollowButtonViewModel((com.yahoo.mobile.android.heartbeat.viewmodel.profile.FollowButtonViewModel) variable);
        }
        else if (39 == variableId) {
            setHeaderViewModel((com.yahoo.mobile.android.heartbeat.viewmodel.profile.HeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFollowButtonViewModel(com.yahoo.mobile.android.heartbeat.viewmodel.profile.FollowButtonViewModel FollowButtonViewModel) {
        // Re-registering slot 0 stops listening to the previous follow model and starts on the new
        // one, which may be null. Bit 0x1 is tested only by the 0x40001 check, so nothing but the
        // included binding is updated.
        updateRegistration(0, FollowButtonViewModel);
        this.mFollowButtonViewModel = FollowButtonViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    public com.yahoo.mobile.android.heartbeat.viewmodel.profile.FollowButtonViewModel getFollowButtonViewModel() {
        return mFollowButtonViewModel;
    }
    /**
     * Replacing the header model sets bit 0x2, which appears in every header-driven mask, so every
     * text, image and visibility tied to it is recomputed on the next pass.
     */
    public void setHeaderViewModel(com.yahoo.mobile.android.heartbeat.viewmodel.profile.HeaderViewModel HeaderViewModel) {
        updateRegistration(1, HeaderViewModel);
        this.mHeaderViewModel = HeaderViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    public com.yahoo.mobile.android.heartbeat.viewmodel.profile.HeaderViewModel getHeaderViewModel() {
        return mHeaderViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by observed slot. Returning true tells the superclass that a dirty bit was
        // set and a rebind is needed; false for an unknown slot triggers nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeFollowButton((com.yahoo.mobile.android.heartbeat.viewmodel.profile.FollowButtonViewModel) object, fieldId);
            case 1 :
                return onChangeHeaderViewModel((com.yahoo.mobile.android.heartbeat.viewmodel.profile.HeaderViewModel) object, fieldId);
        }
        return false;
    }
    @SuppressWarnings("unused")
    private boolean onChangeFollowButton(com.yahoo.mobile.android.heartbeat.viewmodel.profile.FollowButtonViewModel FollowButtonViewModel, int fieldId) {
        // Only property id 0, the id notifyChange sends for a whole-object change, marks the
        // follow model dirty. Any other property id returns false and causes no rebind.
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
    // Maps each changed property id of the header view model to its dirty bit
    @SuppressWarnings("unused")
    private boolean onChangeHeaderViewModel(com.yahoo.mobile.android.heartbeat.viewmodel.profile.HeaderViewModel HeaderViewModel, int fieldId) {
        // Example: id 101 sets 0x100, which only the 0x40102 checks test, so just the thanks text
        // is rebuilt and set. Id 0 sets 0x2, the same bit as replacing the model, so everything
        // refreshes. Ask-user visibility, follow visibility, the answer title and the click
        // listener sit under 0x40002 alone, so no single property id refreshes them.
        switch (fieldId) {
            case 0: {
                    synchronized(this) {
                            mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
            case 8: {
                    synchronized(this) {
                            mDirtyFlags |= 0x400L;
                    }
                    return true;
                }
            case 21: {
                    synchronized(this) {
                            mDirtyFlags |= 0x8L;
                    }
                    return true;
                }
            case 32: {
                    synchronized(this) {
                            mDirtyFlags |= 0x200L;
                    }
                    return true;
                }
            case 34: {
                    synchronized(this) {
                            mDirtyFlags |= 0x10L;
                    }
                    return true;
                }
            case 35: {
                    synchronized(this) {
                            mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
            case 36: {
                    synchronized(this) {
                            mDirtyFlags |= 0x40L;
                    }
                    return true;
                }
            case 43: {
                    synchronized(this) {
                            mDirtyFlags |= 0x20L;
                    }
                    return true;
                }
            case 56: {
                    synchronized(this) {
                            mDirtyFlags |= 0x80L;
                    }
                    return true;
                }
            case 101: {
                    synchronized(this) {
                            mDirtyFlags |= 0x100L;
                    }
                    return true;
                }
            case 108: {
                    synchronized(this) {
                            mDirtyFlags |= 0x800L;
                    }
                    return true;
                }
            case 109: {
                    synchronized(this) {
                            mDirtyFlags |= 0x2000L;
                    }
                    return true;
                }
            case 110: {
                    synchronized(this) {
                            mDirtyFlags |= 0x1000L;
                    }
                    return true;
                }
            case 111: {
                    synchronized(this) {
                            mDirtyFlags |= 0x8000L;
                    }
                    return true;
                }
            case 112: {
                    synchronized(this) {
                            mDirtyFlags |= 0x4000L;
                    }
                    return true;
                }
            case 113: {
                    synchronized(this) {
                            mDirtyFlags |= 0x20000L;
                    }
                    return true;
                }
            case 114: {
                    synchronized(this) {
                            mDirtyFlags |= 0x10000L;
                    }
                    return true;
                }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a change that arrives while views are being
        // set adds new bits for another pass instead of being wiped by this one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int category2Visibility = 0;
        java.lang.String answerTitleText = null;
        int askUserVisibility = 0;
        int defaultThanks = 0;
        java.lang.String coverImageUrl = null;
        java.lang.String followersText = null;
        java.lang.String category1 = null;
        java.lang.String userImageUrl = null;
        // Both models are read once into locals so the whole pass uses one consistent pair, even
        // if a setter replaces a field meanwhile.
        com.yahoo.mobile.android.heartbeat.viewmodel.profile.FollowButtonViewModel followButtonViewModel = mFollowButtonViewModel;
        int category3Visibility = 0;
        android.graphics.drawable.Drawable coverImageDrawable = null;
        OnClickListenerImpl askUserClickListener = null;
        java.lang.String userOverlayImageUrl = null;
        java.lang.String userHandle = null;
        java.lang.String coverImageOverride = null;
        int category1Visibility = 0;
        com.yahoo.mobile.android.heartbeat.viewmodel.profile.HeaderViewModel headerViewModel = mHeaderViewModel;
        java.lang.String userName = null;
        int followVisibility = 0;
        // These locals have no initializer, so every branch below must assign them. A value from a
        // branch whose bits are clear is never applied, because each view update at the end tests
        // the same mask that computed it.
        java.lang.String category3;
        java.lang.String askUserText;
        java.lang.String category2;
        int categoriesVisibility;
        java.lang.String userBio;
        java.lang.String thanksText;

        // 0x7fffe covers every header bit plus the full-refresh bit. When only the follow model
        // changed (dirty 0x1), 0x1 & 0x7fffe is 0, so no header getter is called and only the
        // 0x40001 update below runs.
        if ((dirtyFlags & 0x7fffeL) != 0) {
                if ((dirtyFlags & 0x40102L) != 0) {
                        // A null model formats the thanks string with zero rather than skipping
                        // it, so the view never keeps stale text.
                        int userThanks = headerViewModel != null ? headerViewModel.getUserThanks() : defaultThanks;
                        thanksText = mboundView7.getResources().getString(R.string.hb_me_header_thanks, Integer.valueOf(userThanks));
                } else {
                        thanksText = null;
                }
                if ((dirtyFlags & 0x40006L) != 0 && headerViewModel != null) {
                        coverImageUrl = headerViewModel.getCoverImageUrl();
                }
                if ((dirtyFlags & 0x42002L) != 0 && headerViewModel != null) {
                        category1 = headerViewModel.getCategory1();
                }
                if ((dirtyFlags & 0x40012L) != 0 && headerViewModel != null) {
                        userImageUrl = headerViewModel.getUserImageUrl();
                }
                if ((dirtyFlags & 0x41002L) != 0) {
                        boolean category1Visible;
                        if (headerViewModel != null) {
                            category1Visible = headerViewModel.getCategory1Visible();
                        } else {
                            category1Visible = false;
                        }
                        if ((dirtyFlags & 0x41002L) != 0) {
                            if (category1Visible) {
                                dirtyFlags |= 0x10000000L;
                            } else {
                                dirtyFlags |= 0x8000000L;
                            }
                        }
                        // Only an explicit true from the model shows the first category. A null
                        // model leaves it GONE.
                        category1Visibility = category1Visible ? android.view.View.VISIBLE : android.view.View.GONE;
                }
                if ((dirtyFlags & 0x40002L) != 0) {
                        boolean askUserVisible;
                        java.lang.String answersTitleName;
                        boolean followVisible;
                        if (headerViewModel != null) {
                            answersTitleName = headerViewModel.getAnswersTitleName();
                            OnClickListenerImpl listener;
                            // One listener instance is created lazily and reused on later passes
                            // instead of allocating a new one each time.
                            if (mAndroidViewViewOnCl == null) {
                                listener = new OnClickListenerImpl();
                                mAndroidViewViewOnCl = listener;
                            } else {
                                listener = mAndroidViewViewOnCl;
                            }
                            // setValue points the shared listener at the current model. Because
                            // the model is non-null here, it returns the listener itself, which is
                            // then set on askUser.
                            askUserClickListener = listener.setValue(headerViewModel);
                            askUserVisible = headerViewModel.getAskUserVisible();
                            followVisible = headerViewModel.getFollowVisible();
                        } else {
                            followVisible = false;
                            askUserVisible = false;
                            answersTitleName = null;
                        }
                        if ((dirtyFlags & 0x40002L) != 0) {
                            if (askUserVisible) {
                                dirtyFlags = 0x400000L | dirtyFlags;
                            } else {
                                dirtyFlags = 0x200000L | dirtyFlags;
                            }
                        }
                        if ((dirtyFlags & 0x40002L) != 0) {
                            if (followVisible) {
                                dirtyFlags |= 0x100000000L;
                            } else {
                                dirtyFlags |= 0x80000000L;
                            }
                        }
                        // The answer title is always built from the suffix resource, even when the
                        // model is null and the name passed in is null.
                        answerTitleText = answerTitle.getResources().getString(R.string.hb_profile_answers_title_suffix, answersTitleName);
                        if (askUserVisible) {
                            askUserVisibility = android.view.View.VISIBLE;
                        } else {
                            askUserVisibility = android.view.View.GONE;
                        }
                        followVisibility = followVisible ? android.view.View.VISIBLE : android.view.View.GONE;
                }
                if ((dirtyFlags & 0x44002L) != 0) {
                        boolean category2Visible;
                        if (headerViewModel != null) {
                            category2Visible = headerViewModel.getCategory2Visible();
                        } else {
                            category2Visible = false;
                        }
                        if ((dirtyFlags & 0x44002L) != 0) {
                            if (category2Visible) {
                                dirtyFlags |= 0x100000L;
                            } else {
                                dirtyFlags |= 0x80000L;
                            }
                        }
                        category2Visibility = category2Visible ? android.view.View.VISIBLE : android.view.View.GONE;
                }
                if ((dirtyFlags & 0x50002L) != 0) {
                        boolean category3Visible;
                        if (headerViewModel != null) {
                            category3Visible = headerViewModel.getCategory3Visible();
                        } else {
                            category3Visible = false;
                        }
                        if ((dirtyFlags & 0x50002L) != 0) {
                            if (category3Visible) {
                                dirtyFlags |= 0x1000000L;
                            } else {
                                dirtyFlags |= 0x800000L;
                            }
                        }
                        category3Visibility = category3Visible ? android.view.View.VISIBLE : android.view.View.GONE;
                }
                if ((dirtyFlags & 0x40022L) != 0 && headerViewModel != null) {
                        userOverlayImageUrl = headerViewModel.getUserOverlayImageUrl();
                }
                if ((dirtyFlags & 0x40082L) != 0 && headerViewModel != null) {
                        userHandle = headerViewModel.getUserHandle();
                }
                if ((dirtyFlags & 0x4000aL) != 0) {
                        // A null model also leaves the override null, so the default cover
                        // drawable applies in that case too.
                        if (headerViewModel != null) {
                            coverImageOverride = headerViewModel.getCoverImageOverride();
                        }
                        int useDefaultCover;
                        if (coverImageOverride == null) {
                            useDefaultCover = 1;
                        } else {
                            useDefaultCover = 0;
                        }
                        if ((dirtyFlags & 0x4000aL) != 0) {
                            if (useDefaultCover != 0) {
                                dirtyFlags |= 0x4000000L;
                            } else {
                                dirtyFlags |= 0x2000000L;
                            }
                        }
                        // fall back to the default cover drawable when no override is set
                        coverImageDrawable = useDefaultCover != 0 ? android.databinding.DynamicUtil.getDrawableFromResource(coverImage, R.drawable.bg_mango_triangles) : null;
                }
                if ((dirtyFlags & 0x40202L) != 0) {
                        int userFollowers;
                        if (headerViewModel != null) {
                            userFollowers = headerViewModel.getUserFollowers();
                        } else {
                            userFollowers = 0;
                        }
                        mboundView8.getResources().getQuantityString(R.plurals.hb_me_header_followers, userFollowers, Integer.valueOf(userFollowers));
                        // The count picks the plural form and is also the format argument. For
                        // example, 1 follower and 3 followers can use different wording, and a
                        // null model gives 0.
                        followersText = mboundView8.getResources().getQuantityString(R.plurals.hb_me_header_followers, userFollowers, Integer.valueOf(userFollowers));
                }
                if ((dirtyFlags & 0x40802L) != 0) {
                        boolean categoriesVisible;
                        if (headerViewModel != null) {
                            categoriesVisible = headerViewModel.getCategoriesVisible();
                        } else {
                            categoriesVisible = false;
                        }
                        if ((dirtyFlags & 0x40802L) != 0) {
                            if (categoriesVisible) {
                                dirtyFlags |= 0x40000000L;
                            } else {
                                dirtyFlags |= 0x20000000L;
                            }
                        }
                        categoriesVisibility = categoriesVisible ? android.view.View.VISIBLE : android.view.View.GONE;
                } else {
                        // Not applied: mboundView11's visibility is set only under 0x40802, the
                        // same mask that assigns the real value above.
                        categoriesVisibility = 0;
                }
                if ((dirtyFlags & 0x60002L) != 0 && headerViewModel != null) {
                        category3 = headerViewModel.getCategory3();
                } else {
                        category3 = null;
                }
                if ((dirtyFlags & 0x48002L) != 0 && headerViewModel != null) {
                        category2 = headerViewModel.getCategory2();
                } else {
                        category2 = null;
                }
                if ((dirtyFlags & 0x40042L) != 0) {
                        if (headerViewModel != null) {
                            userName = headerViewModel.getUserName();
                        } else {
                            userName = null;
                        }
                        // The ask-user prompt is built from the resource even when the user name
                        // is null, and the same name is later shown in the name view.
                        askUserText = askUser.getResources().getString(R.string.hb_profile_ask_user, userName);
                } else {
                        askUserText = null;
                }
                if ((dirtyFlags & 0x40402L) != 0 && headerViewModel != null) {
                        userBio = headerViewModel.getBio();
                } else {
                        userBio = null;
                }
        } else {
                // Nothing header-related was dirty, so every header value is reset. None of them
                // reaches a view, because each update below needs a bit outside the skipped range.
                followVisibility = 0;
                categoriesVisibility = 0;
                category2 = null;
                thanksText = null;
                category1Visibility = 0;
                coverImageOverride = null;
                userBio = null;
                userOverlayImageUrl = null;
                askUserClickListener = null;
                category3 = null;
                category3Visibility = 0;
                userImageUrl = null;
                userHandle = null;
                followersText = null;
                coverImageUrl = null;
                coverImageDrawable = null;
                askUserVisibility = 0;
                answerTitleText = null;
                category1 = null;
                askUserText = null;
                category2Visibility = 0;
        }
        // The follow visibility drives both the followers line and the follow-button frame, so
        // they always appear or hide together. mboundView8's text is set separately under 0x40202.
        if ((dirtyFlags & 0x40002L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.answerTitle, answerTitleText);
            this.askUser.setVisibility(askUserVisibility);
            this.askUser.setOnClickListener(askUserClickListener);
            this.mboundView8.setVisibility(followVisibility);
            this.profileFollowButton.setVisibility(followVisibility);
        }
        // Styling, the profile-image background and the name's font weight do not depend on any
        // model. They are applied only on a full refresh, so model changes never repeat them.
        if ((dirtyFlags & 0x40000L) != 0) {
            com.yahoo.mobile.android.heartbeat.bindingadapters.TextBindingAdapters.setTextStyle(this.answerTitle, R.style.BodyTextAppearance);
            com.yahoo.mobile.android.heartbeat.bindingadapters.TextBindingAdapters.setTextStyle(this.bio, R.style.BodyTextAppearance);
            com.yahoo.mobile.android.heartbeat.bindingadapters.ImageBindingAdapters.setSolidBackground(this.hbProfileImageBg,
                    android.databinding.DynamicUtil.getColorFromResource(this.hbProfileImageBg, R.color.hb_dark_white),
                    this.hbProfileImageBg.getResources().getDimension(R.dimen.hb_profile_image_bg_dimension),
                    this.hbProfileImageBg.getResources().getDimension(R.dimen.hb_profile_image_bg_dimension));
            com.yahoo.mobile.android.heartbeat.bindingadapters.TextBindingAdapters.setTextStyle(this.mboundView12, R.style.SmallLightTextAppearance);
            com.yahoo.mobile.android.heartbeat.bindingadapters.TextBindingAdapters.setFontWeight(this.name, 0x2bc);
        }
        // The user name feeds both the name view and the ask-user prompt, so both share one mask
        // and update together.
        if ((dirtyFlags & 0x40042L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.askUser, askUserText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, userName);
        }
        if ((dirtyFlags & 0x40402L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.bio, userBio);
        }
        if ((dirtyFlags & 0x41002L) != 0) {
            this.category1.setVisibility(category1Visibility);
        }
        if ((dirtyFlags & 0x42002L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.category1, category1);
        }
        if ((dirtyFlags & 0x44002L) != 0) {
            this.category2.setVisibility(category2Visibility);
        }
        if ((dirtyFlags & 0x48002L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.category2, category2);
        }
        if ((dirtyFlags & 0x50002L) != 0) {
            this.category3.setVisibility(category3Visibility);
        }
        if ((dirtyFlags & 0x60002L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.category3, category3);
        }
        if ((dirtyFlags & 0x40006L) != 0) {
            // The cover URL goes to the image loader under its own bit, 0x4, apart from the
            // override handled just below under 0x8.
            com.yahoo.mobile.android.heartbeat.bindingadapters.ImageBindingAdapters.loadImage(this.coverImage, coverImageUrl);
        }
        // With no override, the default cover drawable is set first and the override loader also
        // gets the same drawable as its placeholder. With an override, the drawable value is null
        // and the loader gets the override.
        if ((dirtyFlags & 0x4000aL) != 0) {
            android.databinding.a.c_2.a(this.coverImage, coverImageDrawable);
            com.yahoo.mobile.android.heartbeat.bindingadapters.ImageBindingAdapters.loadImageWithPlaceholder(this.coverImage, coverImageOverride, R.drawable.bg_mango_triangles);
        }
        if ((dirtyFlags & 0x40012L) != 0) {
            com.yahoo.mobile.android.heartbeat.bindingadapters.ImageBindingAdapters.loadImage(this.hbProfileImage, userImageUrl);
        }
        if ((dirtyFlags & 0x40022L) != 0) {
            com.yahoo.mobile.android.heartbeat.bindingadapters.ImageBindingAdapters.loadOverlayImage(this.hbProfileImage, userOverlayImageUrl);
        }
        if ((dirtyFlags & 0x40802L) != 0) {
            this.mboundView11.setVisibility(categoriesVisibility);
        }
        // Only the follow-model bit or a full refresh passes the follow model on. Header changes
        // never touch the included binding.
        if ((dirtyFlags & 0x40001L) != 0) {
            this.mboundView5.setViewModel(followButtonViewModel);
        }
        if ((dirtyFlags & 0x40082L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, userHandle);
        }
        if ((dirtyFlags & 0x40102L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, thanksText);
        }
        if ((dirtyFlags & 0x40202L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, followersText);
        }
        // Runs the included binding's pending work right away, in the same pass, so the follow
        // button matches the header once this method returns.
        mboundView5.executePendingBindings();
    }

    public static MeHeaderBinding inflate(LayoutInflater inflater) {
        // Uses the app-wide default binding component.
        return MeHeaderBinding.inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static MeHeaderBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks the root and builds the
        // binding through bind.
        return MeHeaderBinding.bind(inflater.inflate(com.yahoo.mobile.android.heartbeat.R.layout.me_header, null, false), bindingComponent);
    }

    public static MeHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return MeHeaderBinding.inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static MeHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates me_header, attaches it to root only if attachToRoot is true,
        // and returns the binding created for it.
        return android.databinding.DataBindingUtil.<MeHeaderBinding>inflate(inflater, com.yahoo.mobile.android.heartbeat.R.layout.me_header, root, attachToRoot, bindingComponent);
    }

    public static MeHeaderBinding bind(View view) {
        return MeHeaderBinding.bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static MeHeaderBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only the root of the me_header layout carries this tag. Any other view, or a null tag,
        // throws before construction, so the slot casts in the constructor never see the wrong
        // tree.
        if (!"layout/me_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MeHeaderBinding(bindingComponent, view);
    }
    /**
     * One instance is shared by this binding and points at whichever header model the last bind
     * set. A click is passed to that model together with the clicked view.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.yahoo.mobile.android.heartbeat.viewmodel.profile.HeaderViewModel value;
        public OnClickListenerImpl setValue(com.yahoo.mobile.android.heartbeat.viewmodel.profile.HeaderViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller clear the click listener instead of
            // installing one with nothing to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is never null here, because this listener is only installed when setValue
            // returned it, which happens only for a non-null model.
            this.value.onAskUserQuestionClick(arg0);
        }

    }
}
