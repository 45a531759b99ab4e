/*
 * Binds the profile screen to a ProfileViewModel. It pushes a header model into the included
 * me_header binding, mirrors the model's isRefreshing flag on the swipe-refresh spinner, and turns
 * a swipe into a load request. Five observed slots feed bits 1, 2, 4, 8 and 16 of mDirtyFlags, and
 * invalidateAll() sets bit 32. executeBindings() reads and clears the bits under the lock and
 * fetches the header model and the refreshing flag again only when their mask is hit. It
 * re-registers both, then runs the two included bindings. The refresh listener is attached only on
 * a full pass.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.databinding.ObservableBoolean;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.viewmodel.ProfileViewModel;
import com.yahoo.mobile.android.heartbeat.profile.viewmodel.UserProfileHeaderViewModel;

public class FragmentProfileBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnRefreshListener.Listener {
  /**
   * Two includes: basic_appbar_layout inside view 0 goes to slot 3, and me_header inside view 1
   * goes to slot 4.
   */
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  
  /**
   * Four views found by id fill slots 5 to 8.
   */
  private static final SparseIntArray sViewsWithIds;
  
  public final BasicAppbarLayoutBinding basicAppbarLayout;
  
  public final CollapsingToolbarLayout collapsingToolbarLayout;
  
  public final CoordinatorLayout coordinatorLayout;
  
  public final CoordinatorLayout coordinatorLayoutContainer;
  
  public final LinearLayout contentLinearLayout;
  
  public final AppBarLayout headerAppBarLayout;
  
  public final MeHeaderBinding meHeader;
  
  /**
   * Bits: 1 view model, 2 header model, 4 me_header binding, 8 refreshing flag, 16 app bar
   * binding, 32 full rebind.
   */
  private long mDirtyFlags;
  
  private final SwipeRefreshLayout.OnRefreshListener mInternalUiSwipeRefreshLayoutOnRefreshListener;
  
  public final RecyclerView recentAnswersRecyclerview;
  
  public final SwipeRefreshLayout swipeRefreshLayout;
  
  private ProfileViewModel viewModel;
  
  static {
    sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(9);
    sIncludes.setIncludes(0, new String[] { "basic_appbar_layout" }, new int[] { 3 }, new int[] { R.layout.basic_appbar_layout });
    sIncludes.setIncludes(1, new String[] { "me_header" }, new int[] { 4 }, new int[] { R.layout.me_header });
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.coordinator_layout_container2, 5);
    sViewsWithIds.put(R.id.header_app_bar_layout, 6);
    sViewsWithIds.put(R.id.collapsing_toolbar, 7);
    sViewsWithIds.put(R.id.recent_answers_recyclerview, 8);
  }
  
  public FragmentProfileBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // Five observed slots, matching cases 0 to 4 in onFieldChange().
    super(bindingComponent, root, 5);
    this.mDirtyFlags = -1L;
    // Nine slots in all: root 0, content layout 1, swipe layout 2, includes 3 and 4, and views
    // found by id 5 to 8; only slots 0 to 2 have their tags cleared.
    Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
    this.basicAppbarLayout = ((BasicAppbarLayoutBinding) bindings[3]);
    this.collapsingToolbarLayout = ((CollapsingToolbarLayout) bindings[7]);
    this.coordinatorLayout = ((CoordinatorLayout) bindings[0]);
    this.coordinatorLayout.setTag(null);
    this.coordinatorLayoutContainer = ((CoordinatorLayout) bindings[5]);
    this.headerAppBarLayout = ((AppBarLayout) bindings[6]);
    this.meHeader = ((MeHeaderBinding) bindings[4]);
    this.contentLinearLayout = ((LinearLayout) bindings[1]);
    this.contentLinearLayout.setTag(null);
    this.recentAnswersRecyclerview = ((RecyclerView) bindings[8]);
    this.swipeRefreshLayout = ((SwipeRefreshLayout) bindings[2]);
    this.swipeRefreshLayout.setTag(null);
    setRootTag(root);
    // Created before invalidateAll() is called, so the listener already exists when a full pass
    // attaches it.
    this.mInternalUiSwipeRefreshLayoutOnRefreshListener = new android.databinding.generated.callback.OnRefreshListener(this, 1);
    invalidateAll();
  }
  
  public static FragmentProfileBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    if (!"layout/fragment_profile_0".equals(view.getTag()))
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    return new FragmentProfileBinding(bindingComponent, view);
  }
  
  public void invalidateAll() {
    synchronized (this) {
      // 32 (0x20) is the full-rebind bit; it is part of every mask in executeBindings() and alone attaches the
      // refresh listener.
      this.mDirtyFlags = 32L;
    }
    this.basicAppbarLayout.invalidateAll();
    this.meHeader.invalidateAll();
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
    boolean pending = true;
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return pending;
    }
    // Checked only when own bits are clear: the binding is pending if either included binding is
    // pending.
    if (!this.basicAppbarLayout.hasPendingBindings())
      if (!this.meHeader.hasPendingBindings())
        pending = false;
    return pending;
  }
  
  // Maps a changed observable to its dirty flag
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    boolean changed;
    switch (localFieldId) {
      case 0:
        changed = onChangeViewModel((ProfileViewModel) object, fieldId);
        break;
      case 1:
        changed = onChangeMeHeaderModel((UserProfileHeaderViewModel) object, fieldId);
        break;
      case 2:
        changed = onChangeMeHeader((MeHeaderBinding) object, fieldId);
        break;
      case 3:
        changed = onChangeRefreshing((ObservableBoolean) object, fieldId);
        break;
      case 4:
        changed = onChangeBasicAppbarLayout((BasicAppbarLayoutBinding) object, fieldId);
        break;
      default:
        changed = false;
        break;
    }
    return changed;
  }
  
  /**
   * Only field id 0 of the view model counts; it sets bit 1, which lies in both the header and the
   * spinner masks.
   */
  private boolean onChangeViewModel(ProfileViewModel model, int fieldId) {
    switch (fieldId) {
      case 0:
        synchronized (this) {
          this.mDirtyFlags |= 1L;
        }
        return true;
      default:
        return false;
    }
  }
  
  /**
   * A header model change sets bit 2, which is in the 0x23 path, so the next pass calls setUser()
   * again.
   */
  private boolean onChangeMeHeaderModel(UserProfileHeaderViewModel model, int fieldId) {
    switch (fieldId) {
      case 0:
        synchronized (this) {
          this.mDirtyFlags |= 2L;
        }
        return true;
      default:
        return false;
    }
  }
  
  /**
   * Bits 4 and 16, set here and in onChangeBasicAppbarLayout(), lie outside every mask in
   * executeBindings(); they only start a pass, which still executes the included bindings.
   */
  private boolean onChangeMeHeader(MeHeaderBinding binding, int fieldId) {
    switch (fieldId) {
      case 0:
        synchronized (this) {
          this.mDirtyFlags |= 4L;
        }
        return true;
      default:
        return false;
    }
  }
  
  /**
   * A refreshing flag change sets bit 8, inside 0x29, so only the spinner is updated.
   */
  private boolean onChangeRefreshing(ObservableBoolean refreshing, int fieldId) {
    switch (fieldId) {
      case 0:
        synchronized (this) {
          this.mDirtyFlags |= 8L;
        }
        return true;
      default:
        return false;
    }
  }
  
  private boolean onChangeBasicAppbarLayout(BasicAppbarLayoutBinding binding, int fieldId) {
    switch (fieldId) {
      case 0:
        synchronized (this) {
          this.mDirtyFlags |= 0x10L;
        }
        return true;
      default:
        return false;
    }
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    ProfileViewModel viewModel = this.viewModel;
    UserProfileHeaderViewModel profileViewModel = null;
    boolean refreshing;
    // 0x2B joins both paths: 0x23 (bits 1, 2 and 32) for the header and 0x29 (bits 1, 8 and 32)
    // for the spinner. Example: flags 8 give 8 & 0x23 = 0, so setUser() is skipped, and 8 & 0x29 =
    // 8, so isRefreshing is read again.
    if ((0x2BL & dirtyFlags) != 0L) {
      if ((dirtyFlags & 0x23L) != 0L) {
        if (viewModel != null) {
          // With no view model the header model stays null, and null is then passed to setUser().
          profileViewModel = viewModel.getStatsViewModel();
        }
        // Slot 1 now follows the header model just fetched, so its changes come back as bit 2.
        updateRegistration(1, profileViewModel);
      } else {
        profileViewModel = null;
      }
      if ((0x29L & dirtyFlags) != 0L) {
        ObservableBoolean isRefreshing;
        if (viewModel != null) {
          isRefreshing = viewModel.isRefreshing;
        } else {
          isRefreshing = null;
        }
        // Slot 3 follows the current isRefreshing object; when that object is null, refreshing
        // falls back to false.
        updateRegistration(3, isRefreshing);
        if (isRefreshing != null) {
          refreshing = isRefreshing.get();
        } else {
          refreshing = false;
        }
      } else {
        refreshing = false;
      }
    } else {
      profileViewModel = null;
      refreshing = false;
    }
    if ((dirtyFlags & 0x23L) != 0L)
      this.meHeader.setUser(profileViewModel);
    if ((dirtyFlags & 0x29L) != 0L)
      this.swipeRefreshLayout.setRefreshing(refreshing);
    // Only the full-rebind bit attaches the listener, so passes started by data changes leave it
    // in place.
    if ((0x20L & dirtyFlags) != 0L)
      this.swipeRefreshLayout.setOnRefreshListener(this.mInternalUiSwipeRefreshLayoutOnRefreshListener);
    // Included bindings run after this layout's own setters so that setUser() takes effect in the
    // same pass.
    this.basicAppbarLayout.executePendingBindings();
    this.meHeader.executePendingBindings();
  }
  
  // Swipe-to-refresh callback
  public final void _internalCallbackOnRefresh(int sourceId) {
    // Reads the current view model once; with none the swipe does nothing, and otherwise it calls
    // load(true) on the model.
    ProfileViewModel viewModel = this.viewModel;
    if (viewModel != null)
      viewModel.load(true);
  }
  
  /**
   * Registers slot 0 on the new model, marks bit 1 and requests a rebind; bit 1 is in both 0x23
   * and 0x29, so the header and the spinner are both updated. 103 is the id that setVariable()
   * maps here.
   */
  public void setViewModel(ProfileViewModel viewModel) {
    updateRegistration(0, viewModel);
    this.viewModel = viewModel;
    synchronized (this) {
      this.mDirtyFlags |= 1L;
    }
    notifyPropertyChanged(103);
    super.requestRebind();
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id but 103 returns false.
        switch (variableId) {
            case 103:
                setViewModel((ProfileViewModel) variable);
                return true;
        }
        return false;
    }
}
