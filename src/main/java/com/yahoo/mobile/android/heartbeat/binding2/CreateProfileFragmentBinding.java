/*
 * Binds a profile create/edit layout to a CreateProfileViewModel presenter. Presenter values flow
 * into four text fields, a cover image, an avatar, the email field's enabled state and the root's
 * content description, and text typed by the user flows back through four inverse listeners. All
 * pending work lives in one bit word, mDirtyFlags. setPresenter, the onChange handlers and
 * invalidateAll OR bits into it under the object's lock and request a rebind. executeBindings then
 * snapshots and clears the word and touches only the views whose masks it hits. Back and submit
 * clicks return through _internalCallbackOnClick, keyed by the ids handed to the two listener
 * objects.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.databinding.ObservableBoolean;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding.ImageBindingAdapters;
import com.yahoo.mobile.android.heartbeat.binding.ViewBindingAdapters;
import com.yahoo.mobile.android.heartbeat.viewmodel.CreateProfileViewModel;
import com.yahoo.mobile.android.heartbeat.views.RoundedBorderImageView;

public class CreateProfileFragmentBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    /**
     * The layout has no included layouts, so mapBindings is given none.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that are referenced but carry no binding expression to their slots in the
     * array that mapBindings returns; slots 0 to 9 hold bound views and slots 10 to 14 hold these.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.hb_profile_scrollview, 10);
        sViewsWithIds.put(R.id.profile_page_name, 11);
        sViewsWithIds.put(R.id.profile_page_username, 12);
        sViewsWithIds.put(R.id.profile_page_email, 13);
        sViewsWithIds.put(R.id.profile_page_bio, 14);
    }

    public final CoordinatorLayout coordinatorLayout;
    public final ImageView profileImage;
    public final TextView backButton;
    public final TextView titleIcon;
    public final ScrollView scrollView;
    private final EditText nameEdit;
    private final EditText usernameEdit;
    private final EditText emailEdit;
    private final EditText bioEdit;
    public final TextInputLayout bioLayout;
    public final TextInputLayout emailLayout;
    public final TextInputLayout nameLayout;
    public final TextInputLayout usernameLayout;
    public final RoundedBorderImageView profileAvatar;
    public final FrameLayout submitButton;
    private final View.OnClickListener backClickListener;
    private final android.view.View.OnClickListener submitClickListener;
    /**
     * May be null; every read in the watchers, executeBindings and the click callback checks it
     * first, so without a presenter edits and clicks are dropped and the fields are bound to null.
     */
    private CreateProfileViewModel presenter;
    /**
     * Runs through the text watcher that executeBindings installs on nameEdit; it reads the
     * field's current text and passes it to the presenter's setUsername.
     */
    private android.databinding.InverseBindingListener nameWatcher = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String nameString = android.databinding.adapters.TextViewBindingAdapter.getTextString(nameEdit);
            CreateProfileViewModel presenter = CreateProfileFragmentBinding.this.presenter;
            if (presenter != null) {
                presenter.setUsername(nameString);
            }
        }
    };
    /**
     * Reads usernameEdit's current text and passes it to the presenter's setName; executeBindings
     * fills this field from getName.
     */
    private android.databinding.InverseBindingListener usernameWatcher = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String usernameString = android.databinding.adapters.TextViewBindingAdapter.getTextString(usernameEdit);
            CreateProfileViewModel presenter = CreateProfileFragmentBinding.this.presenter;
            if (presenter != null) {
                presenter.setName(usernameString);
            }
        }
    };
    private android.databinding.InverseBindingListener emailWatcher = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String emailString = android.databinding.adapters.TextViewBindingAdapter.getTextString(emailEdit);
            CreateProfileViewModel presenter = CreateProfileFragmentBinding.this.presenter;
            if (presenter != null) {
                presenter.setEmail(emailString);
            }
        }
    };
    private android.databinding.InverseBindingListener bioWatcher = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String bioString = android.databinding.adapters.TextViewBindingAdapter.getTextString(bioEdit);
            CreateProfileViewModel presenter = CreateProfileFragmentBinding.this.presenter;
            if (presenter != null) {
                presenter.setBio(bioString);
            }
        }
    };
    /**
     * Bits: 0x1 presenter, 0x2 email-enabled observable, 0x4 cover-image observable, 0x8 edit-mode
     * observable, 0x10 to 0x100 single presenter properties, 0x200 full rebind. The value -1L has
     * every bit set until the constructor's invalidateAll replaces it with 0x200.
     */
    private long mDirtyFlags = -1L;

    public CreateProfileFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 4 is the number of observable slots, and onFieldChange dispatches on slots 0 to 3.
        super(bindingComponent, root, 4);
        // 15 is the number of view slots, indexes 0 to 14, that the casts below read from.
        Object[] binding = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.coordinatorLayout = (CoordinatorLayout) binding[0];
        // Only views that carry binding expressions get their tag cleared; the scroll view and the
        // four TextInputLayouts, found by id alone, keep theirs.
        this.coordinatorLayout.setTag(null);
        this.profileImage = (ImageView) binding[1];
        this.profileImage.setTag(null);
        this.backButton = (TextView) binding[2];
        this.backButton.setTag(null);
        this.titleIcon = (TextView) binding[5];
        this.titleIcon.setTag(null);
        this.scrollView = (ScrollView) binding[10];
        this.nameEdit = (EditText) binding[6];
        this.nameEdit.setTag(null);
        this.usernameEdit = (EditText) binding[7];
        this.usernameEdit.setTag(null);
        this.emailEdit = (EditText) binding[8];
        this.emailEdit.setTag(null);
        this.bioEdit = (EditText) binding[9];
        this.bioEdit.setTag(null);
        this.bioLayout = (TextInputLayout) binding[14];
        this.emailLayout = (TextInputLayout) binding[13];
        this.nameLayout = (TextInputLayout) binding[11];
        this.usernameLayout = (TextInputLayout) binding[12];
        this.profileAvatar = (RoundedBorderImageView) binding[4];
        this.profileAvatar.setTag(null);
        this.submitButton = (FrameLayout) binding[3];
        this.submitButton.setTag(null);
        // Records this binding on the root view so it can be found from the view later.
        setRootTag(root);
        // Ids 1 and 2 are the sourceId values that the updateRegistration(int, View) dispatcher switches on: 1 is
        // back and 2 is submit.
        this.backClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.submitClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Called last, because the first executeBindings pass uses the views and both click
        // listeners assigned above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x200 rather than OR-ing it is enough, since every mask in executeBindings
            // includes 0x200, so each property is re-read and the one-time setup block runs.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only this binding's own flags count; the layout has no child bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setPresenter(CreateProfileViewModel Presenter) {
        // Registers the presenter as observable slot 0, so its property notifications reach
        // onFieldChange case 0; a later call re-points that slot at the new presenter.
        updateRegistration(0, Presenter);
        this.presenter = Presenter;
        synchronized(this) {
            // Bit 0x1 is part of every property mask, so a new presenter refreshes all derived
            // views on the next pass.
            mDirtyFlags |= 0x1L;
        }
        // 103 is the same variable id that setVariable routes here.
        notifyPropertyChanged(103);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 presenter, 1 email-enabled, 2
        // cover image, 3 edit mode. Returning true tells the framework a bit was set and a rebind
        // is needed.
        switch (localFieldId) {
            case 0 :
                return onChangePresenter((com.yahoo.mobile.android.heartbeat.viewmodel.CreateProfileViewModel) object, fieldId);
            case 1 :
                return onChangeEnabled((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeImageUrl((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeEditMode((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangePresenter(CreateProfileViewModel Presenter, int fieldId) {
        // The fieldId values are BR ids of the presenter properties. 0 means "all properties";
        // each other id sets the bit for one text field or for the avatar, as shown by the masks
        // in executeBindings, where for example 0x20 goes with username.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 10: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 22: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 24: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 56: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 100: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 1 holds the presenter's emailEmpty observable; a change of its value (fieldId 0) sets
     * 0x2, which only the 0x203 mask includes.
     */
    private boolean onChangeEnabled(ObservableBoolean Enabled, int fieldId) {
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

    private boolean onChangeImageUrl(android.databinding.ObservableField<java.lang.String> ImageUrl, int fieldId) {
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

    private boolean onChangeEditMode(ObservableBoolean EditMode, int fieldId) {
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
        // The flags are copied and zeroed under the lock, so a change that arrives during this
        // pass sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when the presenter is null: the text fields get null, the email
        // field is disabled and the content description uses the create-page string.
        java.lang.String presenterUsername = null;
        boolean presenterEmailEnabledGet = false;
        boolean presenterEditModeGet = false;
        android.databinding.ObservableField<java.lang.String> presenterImageUrl = null;
        java.lang.String presenterImageUrlGet = null;
        java.lang.String presenterAvatarUrl = null;
        java.lang.String presenterBio = null;
        java.lang.String presenterName = null;
        android.databinding.ObservableBoolean presenterEmailEnabled = null;
        android.databinding.ObservableBoolean presenterEditMode = null;
        java.lang.String presenterEmail = null;
        java.lang.String contentDescription = null;
        com.yahoo.mobile.android.heartbeat.viewmodel.CreateProfileViewModel presenter = this.presenter;


        // 0x3ff covers every input bit from 0x1 to 0x200, so the reads are skipped when nothing
        // relevant is pending.
        if ((dirtyFlags & 0x3ffL) != 0) {


                // Each mask is 0x200 (full), plus 0x1 (presenter replaced), plus one property bit;
                // for example 0x221 = full | presenter | username.
                if (((dirtyFlags & 0x221L) != 0)) {
                        if (presenter != null) {
                            // read presenter.username
                            presenterUsername = presenter.getUsername();
                        }
                }
                if (((dirtyFlags & 0x203L) != 0)) {
                        if (presenter != null) {
                            // read presenter.emailEnabled
                            presenterEmailEnabled = presenter.emailEmpty;
                        }
                    // Re-points slot 1 at the current presenter's observable, or clears it when
                    // there is none. For example, a new presenter sets 0x1, mask 0x203 hits, and
                    // the new presenter's emailEmpty gets registered.
                    updateRegistration(1, presenterEmailEnabled);


                        if (presenterEmailEnabled != null) {
                            // read presenter.emailEnabled.get()
                            presenterEmailEnabledGet = presenterEmailEnabled.get();
                        }
                    // Bits 0x2000 and 0x1000 are set only on the local copy to record which branch
                    // was taken, and no later test in this method reads them.
                    if((dirtyFlags & 0x203L) != 0) {
                        if(presenterEmailEnabledGet) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }
                }
                if (((dirtyFlags & 0x211L) != 0)) {
                        if (presenter != null) {
                            // read presenter.avatarUrl
                            presenterAvatarUrl = presenter.getProfileImage();
                        }
                }
                if (((dirtyFlags & 0x205L) != 0)) {
                        if (presenter != null) {
                            // read presenter.imageUrl
                            presenterImageUrl = presenter.coverImage;
                        }
                    // Slot 2 follows the current presenter's coverImage observable, so replacing
                    // the image URL later sets 0x4 and re-runs the image load.
                    updateRegistration(2, presenterImageUrl);


                        if (presenterImageUrl != null) {
                            // read presenter.imageUrl.get()
                            presenterImageUrlGet = presenterImageUrl.get();
                        }
                }
                if (((dirtyFlags & 0x209L) != 0)) {
                        if (presenter != null) {
                            // read presenter.editMode
                            presenterEditMode = presenter.isEditMode;
                        }
                    // Slot 3 follows the presenter's isEditMode observable, so toggling it sets
                    // 0x8 and updates the content description.
                    updateRegistration(3, presenterEditMode);


                        if (presenterEditMode != null) {
                            // read presenter.editMode.get()
                            presenterEditModeGet = presenterEditMode.get();
                        }
                    if((dirtyFlags & 0x209L) != 0) {
                        if(presenterEditModeGet) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }


                        // In edit mode the root is described as the edit page, otherwise as the
                        // create page. With no presenter the value read is false, so the create
                        // string is used.
                        if(presenterEditModeGet) {
                                contentDescription = coordinatorLayout.getResources().getString(R.string.hb_edit_profile_page);
                        }
                        else {
                                contentDescription = coordinatorLayout.getResources().getString(R.string.hb_create_profile_page);
                        }
                }
                if (((dirtyFlags & 0x301L) != 0)) {
                        if (presenter != null) {
                            // read presenter.bio
                            presenterBio = presenter.getBio();
                        }
                }
                if (((dirtyFlags & 0x281L) != 0)) {
                        if (presenter != null) {
                            // read presenter.email
                            presenterEmail = presenter.getEmail();
                        }
                }
                if (((dirtyFlags & 0x241L) != 0)) {
                        if (presenter != null) {
                            // read presenter.name
                            presenterName = presenter.getName();
                        }
                }
        }

        if ((dirtyFlags & 0x209L) != 0) {

            // The content description is applied only when the build's API level is 4 or higher.
            if (getBuildSdkInt() >= 4) {
                this.coordinatorLayout.setContentDescription(contentDescription);
            }
        }
        if ((dirtyFlags & 0x205L) != 0) {

            ImageBindingAdapters.loadNonEmptyImage(this.profileImage, presenterImageUrlGet);
        }
        // Runs only on a full rebind: fonts, text watchers and click listeners are installed once
        // per invalidateAll, not on each property change.
        if ((dirtyFlags & 0x200L) != 0) {

            ViewBindingAdapters.setFontByName(this.backButton, this.backButton.getResources().getString(R.string.hb_fuji_icons_file_path));
            this.backButton.setOnClickListener(this.backClickListener);
            ViewBindingAdapters.setFontByName(this.titleIcon, this.titleIcon.getResources().getString(R.string.hb_fuji_icons_file_path));
            // Only the inverse listener is supplied, so after a text change the adapter calls
            // nameWatcher and pushes the text to the presenter.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameWatcher);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.usernameEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, usernameWatcher);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailWatcher);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.bioEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, bioWatcher);
            this.submitButton.setOnClickListener(this.submitClickListener);
        }
        // Writing text fires the watcher installed above; TextViewBindingAdapter.setText leaves
        // the field alone when the text is unchanged, so an unchanged value is not echoed back to
        // the presenter.
        if ((dirtyFlags & 0x221L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameEdit, presenterUsername);
        }
        if ((dirtyFlags & 0x241L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.usernameEdit, presenterName);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.emailEdit, presenterEmail);
        }
        if ((dirtyFlags & 0x203L) != 0) {

            // The email field is editable only while the presenter's emailEmpty value is true, and
            // it is disabled when that observable is absent.
            this.emailEdit.setEnabled(presenterEmailEnabledGet);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.bioEdit, presenterBio);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            // The avatar is loaded with the corner radius taken from an integer resource.
            ImageBindingAdapters.loadImageWithPlaceholder(this.profileAvatar, presenterAvatarUrl, this.profileAvatar.getResources().getInteger(R.integer.hb_circle_radius));
        }
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Source id 1 is the back button and calls onCancelClick; source id 2 is submit and calls
        // onSubmitClick. Both are ignored while no presenter is set.
        switch (sourceId) {
            case 1: {

                com.yahoo.mobile.android.heartbeat.viewmodel.CreateProfileViewModel presenter = this.presenter;
                boolean presenterIsNotNull = presenter != null;

                if (presenterIsNotNull) {
                    presenter.onCancelClick(callbackArg_0);
                }
                break;
            }
            case 2: {

                com.yahoo.mobile.android.heartbeat.viewmodel.CreateProfileViewModel presenter = this.presenter;
                boolean presenterIsNotNull = presenter != null;

                if (presenterIsNotNull) {
                    presenter.onSubmitClick(callbackArg_0);
                }
                break;
            }
        }
    }

    public static CreateProfileFragmentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag that layout inflation gives this layout; any other tag, or
        // none, ends in a RuntimeException.
        if (!"layout/fragment_create_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CreateProfileFragmentBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 103 is known here; any other id returns false so the caller can tell
        // the variable was not taken.
        switch (variableId) {
            case 103:
                setPresenter((CreateProfileViewModel) variable);
                return true;
        }
        return false;
    }
}
