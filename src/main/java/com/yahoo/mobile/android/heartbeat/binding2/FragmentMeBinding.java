/*
 * Ties the "me" screen layout to a MeFragmentViewModel. It looks up the root, two collapsing
 * toolbars, three included sub-bindings and four views with ids once, then pushes model data into
 * the included header and tab layouts. Each change arrives through an observed slot, and each slot
 * sets one bit in mDirtyFlags. executeBindings() reads and clears those bits under the lock and
 * calls only the setters whose mask meets them. The header and stats models are fetched from the
 * view model again on each relevant pass and re-registered, so the binding follows whatever child
 * models the view model returns at that moment.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.profile.viewmodel.MeFragmentViewModel;
import com.yahoo.mobile.android.heartbeat.profile.viewmodel.ProfileStatsViewModel;
import com.yahoo.mobile.android.heartbeat.profile.viewmodel.UserProfileHeaderViewModel;

public class FragmentMeBinding extends android.databinding.ViewDataBinding {
  /**
   * Records which included layout goes into which slot of the bindings array; for example, the
   * me_header_tab_layout include inside view 2 is bound into slot 5. Its size of 10 matches the
   * view count passed to mapBindings().
   */
  private static final android.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
  
  /**
   * Maps the ids of views that have no binding expressions to slots 6 to 9, so mapBindings() can
   * find them by id.
   */
  private static final SparseIntArray sViewsWithIds;
  
  public final BasicAppbarLayoutBinding basicAppbarLayout;
  
  public final CollapsingToolbarLayout collapsingToolbarLayout;
  
  public final CollapsingToolbarLayout collapsingToolbarLayoutSecondary;
  
  public final CoordinatorLayout coordinatorLayout;
  
  public final CoordinatorLayout coordinatorLayoutContainer;
  
  /**
   * Bits: 1 view model, 2 header model, 4 stats model, 8 tab layout binding, 16 app bar binding,
   * 32 full rebind.
   */
  private long mDirtyFlags;
  
  private final MeHeaderBinding meHeader;
  
  public final MeHeaderTabLayoutBinding meHeaderTabLayout;
  
  public final FrameLayout fragmentChildContainer;
  
  public final AppBarLayout headerAppBarLayout;
  
  public final SwipeRefreshLayout swipeRefreshContainer;
  
  /**
   * Set only through setViewModel(), which also registers it as observed slot 0.
   */
  private MeFragmentViewModel viewModel;
  
  static {
    INCLUDES = new android.databinding.ViewDataBinding.IncludedLayouts(10);
    INCLUDES.setIncludes(2, new String[] { "me_header_tab_layout" }, new int[] { 5 }, new int[] { R.layout.me_header_tab_layout });
    INCLUDES.setIncludes(0, new String[] { "basic_appbar_layout" }, new int[] { 3 }, new int[] { R.layout.basic_appbar_layout });
    INCLUDES.setIncludes(1, new String[] { "me_header" }, new int[] { 4 }, new int[] { R.layout.me_header });
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.swipe_refresh_container, 6);
    sViewsWithIds.put(R.id.coordinator_layout_container2, 7);
    sViewsWithIds.put(R.id.header_app_bar_layout, 8);
    sViewsWithIds.put(R.id.fragment_child_container, 9);
  }
  
  public FragmentMeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // The 5 passed up is the number of observed slots, matching cases 0 to 4 of onFieldChange().
    super(bindingComponent, root, 5);
    // -1 marks every bit dirty until invalidateAll() below narrows the flags to the full-rebind
    // bit.
    this.mDirtyFlags = -1L;
    // Walks the view tree once and fills 10 slots: 0 to 2 are the tagged root and toolbars, 3 to 5
    // the included bindings, and 6 to 9 the views found by id.
    Object[] bindings = mapBindings(bindingComponent, root, 10, INCLUDES, sViewsWithIds);
    this.basicAppbarLayout = ((BasicAppbarLayoutBinding) bindings[3]);
    this.collapsingToolbarLayout = ((CollapsingToolbarLayout) bindings[1]);
    // Tagged views have their tag cleared once they are found; views found by id keep theirs.
    this.collapsingToolbarLayout.setTag(null);
    this.collapsingToolbarLayoutSecondary = ((CollapsingToolbarLayout) bindings[2]);
    this.collapsingToolbarLayoutSecondary.setTag(null);
    this.coordinatorLayout = ((CoordinatorLayout) bindings[0]);
    this.coordinatorLayout.setTag(null);
    this.coordinatorLayoutContainer = ((CoordinatorLayout) bindings[7]);
    this.fragmentChildContainer = ((FrameLayout) bindings[9]);
    this.headerAppBarLayout = ((AppBarLayout) bindings[8]);
    this.meHeader = ((MeHeaderBinding) bindings[4]);
    this.meHeaderTabLayout = ((MeHeaderTabLayoutBinding) bindings[5]);
    this.swipeRefreshContainer = ((SwipeRefreshLayout) bindings[6]);
    setRootTag(root);
    // Schedules the first full pass; the included bindings must already be assigned, because
    // invalidateAll() calls into them.
    invalidateAll();
  }
  
  public static FragmentMeBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // The root must carry this layout's tag; any other tag, or none, throws, so a view from a
    // different layout is rejected.
    if (!"layout/fragment_me_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentMeBinding(bindingComponent, view);
  }
  
  public void invalidateAll() {
    synchronized (this) {
      // 32 (0x20) is the bit for a full rebind; every mask in executeBindings() includes it, so all setters run
      // on the first pass.
      this.mDirtyFlags = 32L;
    }
    // Included bindings are invalidated too, because their pending state feeds hasPendingBindings() and they are
    // executed at the end of executeBindings().
    this.basicAppbarLayout.invalidateAll();
    this.meHeader.invalidateAll();
    this.meHeaderTabLayout.invalidateAll();
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
    // Own dirty bits answer first under the lock; the three included bindings are asked only when
    // those bits are all clear, and any one of them pending makes the result true.
    boolean pending = true;
    synchronized (this) {
      if (this.mDirtyFlags != 0L) {
        return pending;
      }
    }
    if (!this.basicAppbarLayout.hasPendingBindings() && !this.meHeader.hasPendingBindings() && !this.meHeaderTabLayout.hasPendingBindings()) {
      pending = false;
    }
    return pending;
  }
  
  // Maps a changed observable to its dirty flag
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    boolean changed;
    switch (localFieldId) {
      case 0:
        changed = onChangeViewModel((MeFragmentViewModel) object, fieldId);
        break;
      case 1:
        changed = onChangeMeHeaderModel((UserProfileHeaderViewModel) object, fieldId);
        break;
      case 2:
        changed = onChangeTabModel((ProfileStatsViewModel) object, fieldId);
        break;
      case 3:
        changed = onChangeMeHeaderTabLayout((MeHeaderTabLayoutBinding) object, fieldId);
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
   * Only field id 0 counts as a change; any other id returns false, so no rebind follows.
   */
  private boolean onChangeViewModel(MeFragmentViewModel model, int fieldId) {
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
   * A header model change sets bit 2, which only the 0x23 path in executeBindings() picks up.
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
   * A stats model change sets bit 4, which the 0x25 path picks up to reset the tab layout's model.
   */
  private boolean onChangeTabModel(ProfileStatsViewModel model, int fieldId) {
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
   * Bits 8 and 16, set here and in onChangeBasicAppbarLayout(), lie outside every mask in
   * executeBindings(); they only start a pass, which still executes the included bindings.
   */
  private boolean onChangeMeHeaderTabLayout(MeHeaderTabLayoutBinding binding, int fieldId) {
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
    // Starts null because the stats model is fetched only on the 0x25 path; the setter that uses
    // it runs under the same mask.
    ProfileStatsViewModel statsViewModel = null;
    long dirtyFlags;
    // The flags are read and cleared in one locked step, so a change that lands during this pass
    // sets fresh bits for the next pass.
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    MeFragmentViewModel viewModel = this.viewModel;
    UserProfileHeaderViewModel profileViewModel;
    // 0x27 is the union of the two paths below. Example: setViewModel() leaves only bit 1, which
    // is in both 0x23 and 0x25, so both child models are fetched and both setters run.
    if ((0x27L & dirtyFlags) != 0L) {
      if ((dirtyFlags & 0x23L) != 0L) {
        if (viewModel != null) {
          profileViewModel = viewModel.getProfileViewModel();
        } else {
          profileViewModel = null;
        }
        // Re-registers slot 1 on the header model just fetched, so its later changes come back
        // through onChangeMeHeaderModel().
        updateRegistration(1, profileViewModel);
      } else {
        profileViewModel = null;
      }
      // Example: a stats change alone gives flags 4; 4 & 0x23 is 0, so the header is left alone,
      // and 4 & 0x25 is 4, so only the stats model is fetched again.
      if ((dirtyFlags & 0x25L) != 0L) {
        if (viewModel != null) {
          statsViewModel = viewModel.getStatsViewModel();
        }
        // Slot 2 now follows the current stats model; with no view model, null is registered.
        updateRegistration(2, statsViewModel);
      }
    } else {
      profileViewModel = null;
    }
    if ((dirtyFlags & 0x23L) != 0L) {
      this.meHeader.setUser(profileViewModel);
    }
    if ((dirtyFlags & 0x25L) != 0L) {
      this.meHeaderTabLayout.setViewModel(statsViewModel);
    }
    // Included bindings run last so values just set on them are applied in this same pass.
    this.basicAppbarLayout.executePendingBindings();
    this.meHeader.executePendingBindings();
    this.meHeaderTabLayout.executePendingBindings();
  }
  
  /**
   * Registers the new model on slot 0 before storing it, then marks bit 1 and requests a rebind;
   * 103 is the same variable id that setVariable() accepts.
   */
  public void setViewModel(MeFragmentViewModel viewModel) {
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
        // Only id 103 is known; any other id returns false and leaves the binding unchanged.
        switch (variableId) {
            case 103:
                setViewModel((MeFragmentViewModel) variable);
                return true;
        }
        return false;
    }
}
