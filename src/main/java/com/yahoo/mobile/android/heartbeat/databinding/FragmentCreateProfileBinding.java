/*
 * Binds the create/edit profile layout to a ProfileViewModel in both directions. The constructor
 * maps the inflated views, creates the click callbacks and schedules a full bind. setViewModel and
 * the observable change callbacks set bits in one shared dirty mask under the object lock.
 * executeBindings later takes and clears that mask, reads only the view-model values whose bits
 * are set, and writes them into the views. Text edits flow back through text watchers that call
 * the view model setters, and clicks on the cover-edit button and the picture container reach the
 * view model's click handlers.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.view.View;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.bindingadapters.ImageBindingAdapter;
import com.yahoo.mobile.android.heartbeat.bindingadapters.TextBindingAdapter;

/**
 * Implements the generated click listener interface so that both click listeners route through one
 * switch, keyed by source id, in _internalCallbackOnClick.
 */
public class FragmentCreateProfileBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

  /**
   * The layout has no included layouts, so mapBindings receives null for them.
   */
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps the ids of views that have no binding expression to slots 11 to 15 of the bindings array,
   * so mapBindings can still find them by id.
   */
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    sViewsWithIds.put(R.id.hb_profile_scrollview, 11);
    sViewsWithIds.put(R.id.profile_page_name, 12);
    sViewsWithIds.put(R.id.profile_page_username, 13);
    sViewsWithIds.put(R.id.profile_page_email, 14);
    sViewsWithIds.put(R.id.profile_page_bio, 15);
  }
  // views
  public final android.support.design.widget.CoordinatorLayout coordinatorLayoutContainer;
  public final android.widget.ImageView coverImage;
  public final android.widget.TextView coverImageEditButton;
  public final android.widget.TextView galleryButton;
  public final android.widget.ImageView hbProfileImageBg;
  public final android.widget.ScrollView hbProfileScrollview;
  /**
   * The four edit fields stay private and are driven only by the text bindings and inverse
   * listeners below: 7 holds the name, 8 the username, 9 the email and 10 the bio.
   */
  private final android.widget.EditText nameField10;
  private final android.widget.EditText nameField7;
  private final android.widget.EditText nameField8;
  private final android.widget.EditText nameField9;
  public final android.support.design.widget.TextInputLayout profilePageBio;
  public final android.support.design.widget.TextInputLayout profilePageEmail;
  public final android.support.design.widget.TextInputLayout profilePageName;
  public final android.support.design.widget.TextInputLayout profilePageUsername;
  public final android.widget.ImageView profilePic;
  public final android.widget.FrameLayout profilePicContainer;
  // variables
  private com.yahoo.mobile.android.heartbeat.viewmodel.ProfileViewModel mViewModel;
  // listeners
  private final android.view.View.OnClickListener profilePicClickListener;
  /**
   * Each click listener forwards to _internalCallbackOnClick with the source id given here: 1 for
   * the cover edit button and 2 for the profile picture container.
   */
  private final android.view.View.OnClickListener coverEditClickListener;

  public FragmentCreateProfileBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // The 4 is the number of observable slots this binding tracks, ids 0 to 3. These match the
    // updateRegistration calls and the onFieldChange cases.
    super(bindingComponent, root, 4);
    // Walks the view tree and fills a 16-slot array. Slots 0 to 10 come from tagged views and
    // slots 11 to 15 come from sViewsWithIds.
    final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
    this.coordinatorLayoutContainer = (android.support.design.widget.CoordinatorLayout) bindings[0];
    // Tags are cleared only on the views in slots 0 to 10. The scroll view and the four input
    // layouts, taken from the id map, keep theirs.
    this.coordinatorLayoutContainer.setTag(null);
    this.coverImage = (android.widget.ImageView) bindings[1];
    this.coverImage.setTag(null);
    this.coverImageEditButton = (android.widget.TextView) bindings[2];
    this.coverImageEditButton.setTag(null);
    this.galleryButton = (android.widget.TextView) bindings[6];
    this.galleryButton.setTag(null);
    this.hbProfileImageBg = (android.widget.ImageView) bindings[4];
    this.hbProfileImageBg.setTag(null);
    this.hbProfileScrollview = (android.widget.ScrollView) bindings[11];
    this.nameField10 = (android.widget.EditText) bindings[10];
    this.nameField10.setTag(null);
    this.nameField7 = (android.widget.EditText) bindings[7];
    this.nameField7.setTag(null);
    this.nameField8 = (android.widget.EditText) bindings[8];
    this.nameField8.setTag(null);
    this.nameField9 = (android.widget.EditText) bindings[9];
    this.nameField9.setTag(null);
    this.profilePageBio = (android.support.design.widget.TextInputLayout) bindings[15];
    this.profilePageEmail = (android.support.design.widget.TextInputLayout) bindings[14];
    this.profilePageName = (android.support.design.widget.TextInputLayout) bindings[12];
    this.profilePageUsername = (android.support.design.widget.TextInputLayout) bindings[13];
    this.profilePic = (android.widget.ImageView) bindings[5];
    this.profilePic.setTag(null);
    this.profilePicContainer = (android.widget.FrameLayout) bindings[3];
    this.profilePicContainer.setTag(null);
    // Tags the root view with this binding so the binding can be looked up from the root later.
    setRootTag(root);
    // listeners
    profilePicClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
    coverEditClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets only the 0x200 bit, yet every mask tested in executeBindings includes 0x200. This one
      // bit therefore re-reads every value and also runs the one-time setup block. For example,
      // 0x200 & 0x221 is nonzero, so the name is read.
      mDirtyFlags = 0x200L;
    }
    // Schedules executeBindings instead of binding here, so several changes made in a row can be
    // applied in one pass.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit, from setViewModel, invalidateAll or an observable callback, means the views
      // have not yet caught up with the model.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    switch (variableId) {
      // 128 is the id this binding uses for the view model variable, the same id passed to
      // notifyPropertyChanged in setViewModel. Any other id returns false, so the caller learns
      // the variable does not belong to this layout.
      case 128 :
        setViewModel((com.yahoo.mobile.android.heartbeat.viewmodel.ProfileViewModel) variable);
        break;
      default :
        variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(com.yahoo.mobile.android.heartbeat.viewmodel.ProfileViewModel ViewModel) {
    // Moves the slot-0 observable listener to the new view model before storing it. Property
    // callbacks from the previous view model then stop reaching this binding through that slot.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x1 is part of every read mask. A new view model therefore re-reads all of its values
      // and re-registers slots 1 to 3 on its own observables during the next pass.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(128);
    super.requestRebind();
  }
  public com.yahoo.mobile.android.heartbeat.viewmodel.ProfileViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Dispatches by local slot: 0 is the view model itself and 1 to 3 are the observable fields
    // registered in executeBindings. A true result means a dirty bit was set, and the base class
    // then requests a rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((com.yahoo.mobile.android.heartbeat.viewmodel.ProfileViewModel) object, fieldId);
      case 1 :
        return onChangeIsEmailEmpty((android.databinding.ObservableBoolean) object, fieldId);
      case 2 :
        return onChangeMCoverImageU((android.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 3 :
        return onChangeIsExistingUs((android.databinding.ObservableBoolean) object, fieldId);
    }
    return false;
  }
  // maps property ids of the view model to their dirty bits
  private boolean onChangeViewModel(com.yahoo.mobile.android.heartbeat.viewmodel.ProfileViewModel ViewModel, int fieldId) {
    // Field id 0 means the whole object changed and maps to 0x1. Ids for properties that are not
    // bound here fall through and return false, so no rebind follows. For example, id 121 sets
    // 0x40, which only the username mask 0x241 tests, so only nameField8 is refreshed.
    switch (fieldId) {
      case 67: {
        synchronized(this) {
          mDirtyFlags |= 0x10L;
        }
        return true;
      }
      case 30: {
        synchronized(this) {
          mDirtyFlags |= 0x20L;
        }
        return true;
      }
      case 121: {
        synchronized(this) {
          mDirtyFlags |= 0x40L;
        }
        return true;
      }
      case 27: {
        synchronized(this) {
          mDirtyFlags |= 0x80L;
        }
        return true;
      }
      case 8: {
        synchronized(this) {
          mDirtyFlags |= 0x100L;
        }
        return true;
      }
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  /**
   * The observable boolean reports its change with field id 0. The 0x2 bit set here is tested only
   * by mask 0x203, which re-reads the flag and re-applies the email field's enabled state.
   */
  private boolean onChangeIsEmailEmpty(android.databinding.ObservableBoolean IsEmailEmpty, int fieldId) {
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
  /**
   * A change to the cover URL sets 0x4, which only mask 0x205 tests, so only the cover image is
   * reloaded.
   */
  private boolean onChangeMCoverImageU(android.databinding.ObservableField<java.lang.String> MCoverImageU, int fieldId) {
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
  /**
   * Sets 0x8, which only mask 0x209 tests. That mask recomputes the root content description from
   * the edit or create page string.
   */
  private boolean onChangeIsExistingUs(android.databinding.ObservableBoolean IsExistingUs, int fieldId) {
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
    // The pending bits are copied and reset under the lock. A change that arrives during this pass
    // sets fresh bits for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The view model is read once into a local, so the whole pass works against one instance even
    // if setViewModel runs meanwhile.
    com.yahoo.mobile.android.heartbeat.viewmodel.ProfileViewModel viewModel = mViewModel;
    // These locals start as null or false, and that is what the views receive when the view model
    // or one of its observables is null.
    java.lang.String pageDescription = null;
    java.lang.String viewModelMName = null;
    boolean viewModelIsEmailEmptyGetValue = false;
    android.databinding.ObservableBoolean viewModelIsEmailEmpty = null;
    java.lang.String viewModelMProfilePicUrl = null;
    android.databinding.ObservableField<java.lang.String> viewModelMCoverImageUrl = null;
    java.lang.String viewModelMCoverImageUrlGetValue = null;
    android.databinding.ObservableBoolean viewModelIsExistingUser1 = null;
    boolean viewModelIsExistingUserGetValue = false;
    java.lang.String viewModelMBio = null;
    java.lang.String viewModelMEmail = null;
    java.lang.String viewModelMUsername = null;

    // 0x3ff covers every bit from 0x1 through 0x200, so nothing is read when none of them is set.
    if ((dirtyFlags & 0x3ffL) != 0) {

        if ((dirtyFlags & 0x221L) != 0) {
          if (viewModel != null) {
            // read viewModel.getName()
            viewModelMName = viewModel.getName();
          }
        }
        if ((dirtyFlags & 0x203L) != 0) {


            if (viewModel != null) {
              // read viewModel.isEmailEmpty
              viewModelIsEmailEmpty = viewModel.isEmailEmpty;
            }
          // The registration is updated even when the observable is null, so slot 1 always follows
          // the observable that the view model holds now. An observable that has been replaced
          // stops notifying this binding.
          updateRegistration(1, viewModelIsEmailEmpty);


            if (viewModelIsEmailEmpty != null) {
              // read viewModel.isEmailEmpty.get()
              viewModelIsEmailEmptyGetValue = viewModelIsEmailEmpty.get();
            }


            if(viewModelIsEmailEmptyGetValue) {
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x1000L;
            }
        }
        if ((dirtyFlags & 0x211L) != 0) {
          if (viewModel != null) {
            // read viewModel.getProfilePicUrl()
            viewModelMProfilePicUrl = viewModel.getProfilePicUrl();
          }
        }
        if ((dirtyFlags & 0x205L) != 0) {


            if (viewModel != null) {
              // read viewModel.mCoverImageUrl
              viewModelMCoverImageUrl = viewModel.mCoverImageUrl;
            }
          // Slot 2 moves to the current cover URL field in the same way, before its value is read.
          updateRegistration(2, viewModelMCoverImageUrl);


            if (viewModelMCoverImageUrl != null) {
              // read viewModel.mCoverImageUrl.get()
              viewModelMCoverImageUrlGetValue = viewModelMCoverImageUrl.get();
            }
        }
        if ((dirtyFlags & 0x209L) != 0) {


            if (viewModel != null) {
              // read viewModel.isExistingUser
              viewModelIsExistingUser1 = viewModel.isExistingUser;
            }
          // Slot 3 follows the current isExistingUser observable, so a swapped instance still
          // triggers mask 0x209.
          updateRegistration(3, viewModelIsExistingUser1);


            if (viewModelIsExistingUser1 != null) {
              // read viewModel.isExistingUser.get()
              viewModelIsExistingUserGetValue = viewModelIsExistingUser1.get();
            }


            if(viewModelIsExistingUserGetValue) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
            // read viewModel.isExistingUser.get() ? @string/hb_edit_profile_page : @string/hb_create_profile_page
            if (viewModelIsExistingUserGetValue) {
                // Strings are looked up through the root view's resources. A true flag gives
                // hb_edit_profile_page; false or a null observable gives hb_create_profile_page.
                pageDescription = coordinatorLayoutContainer.getResources().getString(R.string.hb_edit_profile_page);
            } else {
                pageDescription = coordinatorLayoutContainer.getResources().getString(R.string.hb_create_profile_page);
            }
        }
        if ((dirtyFlags & 0x301L) != 0) {
          if (viewModel != null) {
            // read viewModel.getBio()
            viewModelMBio = viewModel.getBio();
          }
        }
        if ((dirtyFlags & 0x281L) != 0) {
          if (viewModel != null) {
            // read viewModel.getEmail()
            viewModelMEmail = viewModel.getEmail();
          }
        }
        if ((dirtyFlags & 0x241L) != 0) {
          if (viewModel != null) {
            // read viewModel.getUsername()
            viewModelMUsername = viewModel.getUsername();
          }
        }
    }
    // In the write phase, each block reuses the mask from the read phase, so a view is updated
    // only when its value was read again in this pass.
    if ((dirtyFlags & 0x209L) != 0) {
        // api target 4

        if(getBuildSdkInt() >= 4) {
            coordinatorLayoutContainer.setContentDescription(pageDescription);
        }
    }
    // Passes the cover URL, or null when the view model or field is absent, to the app's image
    // adapter.
    if ((dirtyFlags & 0x205L) != 0) {
        // api target 1

        ImageBindingAdapter.setCoverImageUrl(this.coverImage, viewModelMCoverImageUrlGetValue);
    }
    // Only invalidateAll sets 0x200. Fonts, the background, the text watchers and the click
    // listeners are therefore installed on the first pass and after a full invalidation, not on
    // every model change.
    if ((dirtyFlags & 0x200L) != 0) {
        // api target 1

        TextBindingAdapter.setFont(this.coverImageEditButton, this.coverImageEditButton.getResources().getString(R.string.hb_fuji_icons_file_path));
        this.coverImageEditButton.setOnClickListener(coverEditClickListener);
        TextBindingAdapter.setFont(this.galleryButton, this.galleryButton.getResources().getString(R.string.hb_fuji_icons_file_path));
        // The background color comes from hb_dark_white, and both width and height use the same
        // hb_profile_image_bg_dimension value.
        ImageBindingAdapter.setImageBackground(this.hbProfileImageBg, android.databinding.DynamicUtil.getColorFromResource(this.hbProfileImageBg, R.color.hb_dark_white), this.hbProfileImageBg.getResources().getDimension(R.dimen.hb_profile_image_bg_dimension), this.hbProfileImageBg.getResources().getDimension(R.dimen.hb_profile_image_bg_dimension));
        // Only the after-change argument is set. Each edit calls the matching inverse listener,
        // which writes the field's text back into the view model.
        android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameField10, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameField10androidTextAttrChanged);
        android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameField7, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameField7androidTextAttrChanged);
        android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameField8, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameField8androidTextAttrChanged);
        android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameField9, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameField9androidTextAttrChanged);
        this.profilePicContainer.setOnClickListener(profilePicClickListener);
    }
    // The bio is written to nameField10 whenever bit 0x1, 0x100 or 0x200 is set.
    if ((dirtyFlags & 0x301L) != 0) {
        // api target 1

        android.databinding.adapters.TextViewBindingAdapter.setText(this.nameField10, viewModelMBio);
    }
    if ((dirtyFlags & 0x221L) != 0) {
        // api target 1

        android.databinding.adapters.TextViewBindingAdapter.setText(this.nameField7, viewModelMName);
    }
    if ((dirtyFlags & 0x241L) != 0) {
        // api target 1

        android.databinding.adapters.TextViewBindingAdapter.setText(this.nameField8, viewModelMUsername);
    }
    if ((dirtyFlags & 0x281L) != 0) {
        // api target 1

        android.databinding.adapters.TextViewBindingAdapter.setText(this.nameField9, viewModelMEmail);
    }
    // The email field is editable only while isEmailEmpty is true. A null view model or observable
    // leaves it disabled.
    if ((dirtyFlags & 0x203L) != 0) {
        // api target 1

        this.nameField9.setEnabled(viewModelIsEmailEmptyGetValue);
    }
    // The profile picture URL goes to the app's image adapter and is refreshed on bit 0x10, 0x1 or
    // 0x200.
    if ((dirtyFlags & 0x211L) != 0) {
        // api target 1

        ImageBindingAdapter.setProfileImageUrl(this.profilePic, viewModelMProfilePicUrl);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // Source id 1 is the cover edit button and 2 is the picture container, as wired in the
    // constructor. When there is no view model, the click is dropped.
    switch(sourceId) {
        case 1: {
          // localize variables for thread safety
          // viewModel
          com.yahoo.mobile.android.heartbeat.viewmodel.ProfileViewModel viewModel = mViewModel;
          // viewModel != null
          boolean viewModelJavaLangObjectNull = false;



          viewModelJavaLangObjectNull = (viewModel) != (null);
          if (viewModelJavaLangObjectNull) {




              // The clicked view is passed on unchanged to the view model's handler.
              viewModel.onCoverImageEditClick(callbackArg_0);
          }
          break;
        }
        case 2: {
          // localize variables for thread safety
          // viewModel
          com.yahoo.mobile.android.heartbeat.viewmodel.ProfileViewModel viewModel = mViewModel;
          // viewModel != null
          boolean viewModelJavaLangObjectNull = false;



          viewModelJavaLangObjectNull = (viewModel) != (null);
          if (viewModelJavaLangObjectNull) {




              viewModel.onProfilePicClick(callbackArg_0);
          }
          break;
        }
    }
  }
  // Inverse Binding Event Handlers
  private android.databinding.InverseBindingListener nameField10androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Reads the bio field's current text as a string and passes it to setBio. Without a view
        // model, the edit stays only in the view.
        @Override
        public void onChange() {
          // Inverse of viewModel.getBio()
          java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(nameField10);
          // localize variables for thread safety
          // viewModel
          com.yahoo.mobile.android.heartbeat.viewmodel.ProfileViewModel viewModel = mViewModel;
          // viewModel != null
          boolean viewModelJavaLangObjectNull = false;



          viewModelJavaLangObjectNull = (viewModel) != (null);
          if (viewModelJavaLangObjectNull) {




              viewModel.setBio(callbackArg_0);
          }
        }
    };
  private android.databinding.InverseBindingListener nameField7androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Pushes the name field's text into setName. With no view model, nothing is written.
        @Override
        public void onChange() {
          // Inverse of viewModel.getName()
          java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(nameField7);
          // localize variables for thread safety
          // viewModel
          com.yahoo.mobile.android.heartbeat.viewmodel.ProfileViewModel viewModel = mViewModel;
          // viewModel != null
          boolean viewModelJavaLangObjectNull = false;



          viewModelJavaLangObjectNull = (viewModel) != (null);
          if (viewModelJavaLangObjectNull) {




              viewModel.setName(callbackArg_0);
          }
        }
    };
  private android.databinding.InverseBindingListener nameField8androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Pushes the username field's text into setUsername. With no view model, nothing is
        // written.
        @Override
        public void onChange() {
          // Inverse of viewModel.getUsername()
          java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(nameField8);
          // localize variables for thread safety
          // viewModel
          com.yahoo.mobile.android.heartbeat.viewmodel.ProfileViewModel viewModel = mViewModel;
          // viewModel != null
          boolean viewModelJavaLangObjectNull = false;



          viewModelJavaLangObjectNull = (viewModel) != (null);
          if (viewModelJavaLangObjectNull) {




              viewModel.setUsername(callbackArg_0);
          }
        }
    };
  private android.databinding.InverseBindingListener nameField9androidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Pushes the email field's text into setEmail. This fires only on edits, and the field
        // accepts edits only while isEmailEmpty is true.
        @Override
        public void onChange() {
          // Inverse of viewModel.getEmail()
          java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(nameField9);
          // localize variables for thread safety
          // viewModel
          com.yahoo.mobile.android.heartbeat.viewmodel.ProfileViewModel viewModel = mViewModel;
          // viewModel != null
          boolean viewModelJavaLangObjectNull = false;



          viewModelJavaLangObjectNull = (viewModel) != (null);
          if (viewModelJavaLangObjectNull) {




              viewModel.setEmail(callbackArg_0);
          }
        }
    };
  // DB flag
  // 0x1 view model, 0x2 isEmailEmpty, 0x4 cover image url, 0x8 isExistingUser,
  // 0x10 profile pic url, 0x20 name, 0x40 username, 0x80 email, 0x100 bio, 0x200 static bindings
  private long mDirtyFlags = -1L;

  /**
   * Uses the default binding component. When attachToRoot is false, root only supplies layout
   * parameters.
   */
  public static com.yahoo.mobile.android.heartbeat.databinding.FragmentCreateProfileBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * DataBindingUtil inflates fragment_create_profile and builds this binding for it; the result is
   * then cast to this class.
   */
  public static com.yahoo.mobile.android.heartbeat.databinding.FragmentCreateProfileBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
    return (com.yahoo.mobile.android.heartbeat.databinding.FragmentCreateProfileBinding)android.databinding.DataBindingUtil.inflate(inflater, com.yahoo.mobile.android.heartbeat.R.layout.fragment_create_profile,
        root, attachToRoot, bindingComponent);
  }

  /**
   * Uses the default binding component and inflates with no parent.
   */
  public static com.yahoo.mobile.android.heartbeat.databinding.FragmentCreateProfileBinding inflate(android.view.LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent view, then binds the result. bind checks the root tag before
   * constructing.
   */
  public static com.yahoo.mobile.android.heartbeat.databinding.FragmentCreateProfileBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
    return bind(inflater.inflate(com.yahoo.mobile.android.heartbeat.R.layout.fragment_create_profile, null, false), bindingComponent);
  }

  /**
   * Binds an already inflated view using the default binding component.
   */
  public static com.yahoo.mobile.android.heartbeat.databinding.FragmentCreateProfileBinding bind(android.view.View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static com.yahoo.mobile.android.heartbeat.databinding.FragmentCreateProfileBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
    // The root view must carry this layout's tag. Any other tag, or none, throws instead of
    // mapping views into the wrong slots.
    if (!"layout/fragment_create_profile_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new com.yahoo.mobile.android.heartbeat.databinding.FragmentCreateProfileBinding(bindingComponent, view);
  }
}
