/*
 * Binds one user suggestion row to a UserItemViewModel and a UserSelectListener. It shows the
 * profile image and two text lines, and sends row clicks to the listener. Setters and observed
 * property changes set bits in a shared dirty mask and then request a rebind. executeBindings
 * later takes and clears that mask, and refreshes only the views whose bits are set. Click
 * handling reads the current model and listener when the click happens, so a listener change never
 * needs a view refresh.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.listener.UserSelectListener;
import com.yahoo.mobile.android.heartbeat.viewmodel.user.UserItemViewModel;

public class ItemUserSuggestBinding extends android.databinding.ViewDataBinding
    implements android.databinding.generated.callback.OnClickListener.Listener {

  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  private static final android.util.SparseIntArray sViewsWithIds;
  public final android.widget.ImageView hbProfileImage;
  private final android.widget.LinearLayout mboundView0;
  private final android.widget.RelativeLayout mboundView1;
  private final android.widget.TextView mboundView3;
  private final android.widget.TextView mboundView4;
  /**
   * Single click listener with source id 1; it calls _internalCallbackOnClick on this binding and
   * is attached to the row container only during a full refresh.
   */
  private final android.view.View.OnClickListener mCallback70;
  private com.yahoo.mobile.android.heartbeat.viewmodel.user.UserItemViewModel mUserItemViewModel;
  private com.yahoo.mobile.android.heartbeat.listener.UserSelectListener mUserClickHandler;
  /**
   * Bit 0x1 means the view model changed or was replaced, 0x2 the click handler, 0x4 observed
   * field 43, 0x8 observed field 36, and 0x10 a full refresh; -1 keeps every bit set until the
   * constructor's invalidateAll narrows it to 0x10.
   */
  private long mDirtyFlags = -1;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public ItemUserSuggestBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
    super(bindingComponent, root, 1);
    // Maps the five bound views by index: 0 root LinearLayout, 1 clickable RelativeLayout, 2
    // profile image, 3 primary text, 4 secondary text.
    final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.hbProfileImage = (android.widget.ImageView) bindings[2];
    this.hbProfileImage.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (android.widget.TextView) bindings[4];
    this.mboundView4.setTag(null);
    setRootTag(root);
    // listeners
    mCallback70 = new android.databinding.generated.callback.OnClickListener(this, 1);
    // Schedules the first binding pass so every view gets its initial value and the click
    // listener.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs, so any earlier bits are replaced by the full-refresh bit, which
      // every mask in executeBindings includes.
      mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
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
      case 120 :
        setUserItemViewModel((com.yahoo.mobile.android.heartbeat.viewmodel.user.UserItemViewModel) variable);
        break;
      case 118 :
        setUserClickHandler((com.yahoo.mobile.android.heartbeat.listener.UserSelectListener) variable);
        break;
      default:
        variableSet = false;
    }
    return variableSet;
  }

  public void setUserItemViewModel(UserItemViewModel userItemViewModel) {
    // Observes the model in slot 0 so its property changes arrive in onFieldChange with
    // localFieldId 0.
    updateRegistration(0, userItemViewModel);
    this.mUserItemViewModel = userItemViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(120);
    super.requestRebind();
  }
  public UserItemViewModel getUserItemViewModel() {
    return mUserItemViewModel;
  }
  public void setUserClickHandler(UserSelectListener userClickHandler) {
    // The handler is not observed, and bit 0x2 is tested by no mask in executeBindings; the new
    // handler takes effect on the next click.
    this.mUserClickHandler = userClickHandler;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(118);
    super.requestRebind();
  }
  public UserSelectListener getUserClickHandler() {
    return mUserClickHandler;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeUserItemView((UserItemViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * Field 0 means all properties changed and marks the whole model dirty; fields 43 and 36 mark
   * only the views that read them; any other id returns false and triggers no rebind.
   */
  private boolean onChangeUserItemView(UserItemViewModel UserItemView, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
      case 43: {
        synchronized(this) {
          mDirtyFlags |= 0x4L;
        }
        return true;
      }
      case 36: {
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
    long dirtyFlags = 0;
    // Reads and clears the mask under the lock, so changes that arrive during this pass set fresh
    // bits and get another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String userImgUrlUserItemViewModel = null;
    com.yahoo.mobile.android.heartbeat.viewmodel.user.UserItemViewModel userItemViewModel = mUserItemViewModel;
    java.lang.String userPrimaryTextUserItemViewModel = null;
    com.yahoo.mobile.android.heartbeat.listener.UserSelectListener userClickHandler = mUserClickHandler;
    java.lang.String userSecondaryTextUserItemViewModel = null;

    // For example, if only field 43 changed (0x4), only the 0x15 mask matches, so only the image
    // URL is read and loaded; field 36 (0x8) matches only 0x19 and refreshes the primary text.
    if ((dirtyFlags & 0x1dL) != 0) {

        // A null model leaves the value null, so the image and texts are bound with null rather
        // than skipped.
        if ((dirtyFlags & 0x15L) != 0 && userItemViewModel != null) {
          // read userItemViewModel.imgUrl
          userImgUrlUserItemViewModel = userItemViewModel.getImgUrl();
        }
        if ((dirtyFlags & 0x11L) != 0 && userItemViewModel != null) {
          // read userItemViewModel.secondaryText
          userSecondaryTextUserItemViewModel = userItemViewModel.getSecondaryText();
        }
        if ((dirtyFlags & 0x19L) != 0 && userItemViewModel != null) {
          // read userItemViewModel.primaryText
          userPrimaryTextUserItemViewModel = userItemViewModel.getPrimaryText();
        }
    }
    if ((dirtyFlags & 0x15L) != 0) {

      com.yahoo.mobile.android.heartbeat.binding.ImageBindingAdapter.loadImage(this.hbProfileImage, userImgUrlUserItemViewModel);
    }
    // One-time setup that runs only on a full refresh: the click listener and the primary text
    // style.
    if ((dirtyFlags & 0x10L) != 0) {

      this.mboundView1.setOnClickListener(mCallback70);
      com.yahoo.mobile.android.heartbeat.binding.TextBindingAdapter.setTextAppearance(this.mboundView3, R.style.SmallBoldTextAppearance);
    }
    if ((dirtyFlags & 0x19L) != 0) {

      android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, userPrimaryTextUserItemViewModel);
    }
    if ((dirtyFlags & 0x11L) != 0) {

      android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, userSecondaryTextUserItemViewModel);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

    com.yahoo.mobile.android.heartbeat.viewmodel.user.UserItemViewModel userItemViewModel = mUserItemViewModel;
    com.yahoo.mobile.android.heartbeat.listener.UserSelectListener userClickHandler = mUserClickHandler;
    boolean userClickHandlerJavaLangObjectNull = false;
    boolean userItemViewModelJavaLangObjectNull = false;



    // The click does nothing unless both a handler and a model are set; otherwise the handler
    // receives the model's user.
    userClickHandlerJavaLangObjectNull = (userClickHandler) != (null);
    if (userClickHandlerJavaLangObjectNull) {




      userItemViewModelJavaLangObjectNull = (userItemViewModel) != (null);
      if (userItemViewModelJavaLangObjectNull) {



        userClickHandler.onUserSelected(userItemViewModel.getUser());
      }
    }
  }
  public static ItemUserSuggestBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  public static ItemUserSuggestBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
    return (ItemUserSuggestBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_user_suggest, root, attachToRoot, bindingComponent);
  }
  public static ItemUserSuggestBinding inflate(android.view.LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  public static ItemUserSuggestBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
    // Inflates without a parent, so the view is detached; bind then checks its layout tag.
    return bind(inflater.inflate(R.layout.item_user_suggest, null, false), bindingComponent);
  }
  public static ItemUserSuggestBinding bind(android.view.View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  public static ItemUserSuggestBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
    // Rejects any view whose tag is not this layout's root tag, for example a view from another
    // layout, by throwing a RuntimeException.
    if (!"layout/item_user_suggest_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ItemUserSuggestBinding(bindingComponent, view);
  }
}
