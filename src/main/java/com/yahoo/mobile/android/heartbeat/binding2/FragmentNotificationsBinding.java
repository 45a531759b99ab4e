/*
 * Binds the notifications screen to a NotificationsViewModel: it shows the model's isLoading flag
 * as the swipe-refresh spinner and turns a swipe into a refresh request on the model. The view
 * model is observed as slot 0 and its isLoading as slot 1; their changes set bits 1 and 2, while
 * invalidateAll() sets bit 4. Any pass with one of these bits reads isLoading again and pushes it
 * to the SwipeRefreshLayout, and only a full pass attaches the listener. The included app bar
 * binding is invalidated, checked and executed together with this one.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.databinding.ObservableBoolean;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.viewmodel.NotificationsViewModel;

public class FragmentNotificationsBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnRefreshListener.Listener {
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  
  private static final SparseIntArray sViewsWithIds;
  
  /**
   * Private, so only this class invalidates, checks and executes it.
   */
  private final BasicAppbarLayoutBinding basicAppbarLayout;
  
  public final CoordinatorLayout coordinatorLayout;
  
  private long mDirtyFlags;
  
  private final SwipeRefreshLayout.OnRefreshListener mInternalUiSwipeRefreshLayoutOnRefreshListener;
  
  public final RecyclerView notificationsRecyclerview;
  
  public final SwipeRefreshLayout swipeRefreshLayout;
  
  private NotificationsViewModel viewModel;
  
  static {
    sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(4);
    // The only include lies inside view 0: basic_appbar_layout goes into slot 2.
    sIncludes.setIncludes(0, new String[] { "basic_appbar_layout" }, new int[] { 2 }, new int[] { R.layout.basic_appbar_layout });
    sViewsWithIds = new SparseIntArray();
    // The recycler view has no binding tag and is found by id into slot 3.
    sViewsWithIds.put(R.id.notifications_recyclerview, 3);
  }
  
  public FragmentNotificationsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // Two observed slots: the view model and its loading flag.
    super(bindingComponent, root, 2);
    this.mDirtyFlags = -1L;
    // Four slots: root coordinator 0, swipe layout 1, included app bar 2, recycler view 3.
    Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.coordinatorLayout = ((CoordinatorLayout) bindings[0]);
    this.coordinatorLayout.setTag(null);
    this.basicAppbarLayout = ((BasicAppbarLayoutBinding) bindings[2]);
    this.notificationsRecyclerview = ((RecyclerView) bindings[3]);
    this.swipeRefreshLayout = ((SwipeRefreshLayout) bindings[1]);
    this.swipeRefreshLayout.setTag(null);
    setRootTag(root);
    // The listener is made once here and attached in executeBindings() only on a full rebind, so it is never
    // reattached on later passes.
    this.mInternalUiSwipeRefreshLayoutOnRefreshListener = new android.databinding.generated.callback.OnRefreshListener(this, 1);
    invalidateAll();
  }
  
  public static FragmentNotificationsBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    if (!"layout/fragment_notifications_0".equals(view.getTag()))
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    return new FragmentNotificationsBinding(bindingComponent, view);
  }
  
  public void invalidateAll() {
    synchronized (this) {
      // 4 is the full-rebind bit; it alone attaches the refresh listener in executeBindings().
      this.mDirtyFlags = 4L;
    }
    this.basicAppbarLayout.invalidateAll();
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
    // True while own bits are set; otherwise the answer is the app bar binding's own pending
    // state.
    boolean pending = true;
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return pending;
    }
    if (!this.basicAppbarLayout.hasPendingBindings())
      pending = false;
    return pending;
  }
  
  // Maps a changed observable to its dirty flag
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    boolean changed;
    switch (localFieldId) {
      case 0:
        changed = onChangeViewModel((NotificationsViewModel) object, fieldId);
        break;
      case 1:
        changed = onChangeRefreshing((ObservableBoolean) object, fieldId);
        break;
      default:
        changed = false;
        break;
    }
    return changed;
  }
  
  /**
   * Field id 0 of the view model sets bit 1; other ids do not count as changes.
   */
  private boolean onChangeViewModel(NotificationsViewModel model, int fieldId) {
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
   * A flip of the loading flag sets bit 2, which falls inside the 0x7 mask, so the next pass reads
   * the flag again and resets the spinner.
   */
  private boolean onChangeRefreshing(ObservableBoolean refreshing, int fieldId) {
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
  
  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    NotificationsViewModel viewModel = this.viewModel;
    // Stays null when the view model is null, which makes refreshing false, so the spinner is set
    // to not refreshing.
    ObservableBoolean isRefreshing = null;
    boolean refreshing;
    // 0x7 covers all three bits, so any pass with something dirty rebinds the spinner. Example:
    // flags 2 from onChangeRefreshing() give 2 & 0x7 = 2, so isLoading is read and passed to
    // setRefreshing(), but 2 & 0x4 = 0, so the listener is not set again.
    if ((dirtyFlags & 0x7L) != 0L) {
      if (viewModel != null) {
        isRefreshing = viewModel.isLoading;
      }
      // Moves slot 1 onto the current isLoading object so that its later changes reach
      // onChangeRefreshing().
      updateRegistration(1, isRefreshing);
      if (isRefreshing != null) {
        refreshing = isRefreshing.get();
      } else {
        refreshing = false;
      }
    } else {
      refreshing = false;
    }
    if ((dirtyFlags & 0x7L) != 0L)
      this.swipeRefreshLayout.setRefreshing(refreshing);
    if ((0x4L & dirtyFlags) != 0L)
      this.swipeRefreshLayout.setOnRefreshListener(this.mInternalUiSwipeRefreshLayoutOnRefreshListener);
    // The app bar binding is executed in the same pass, after this layout's own views.
    this.basicAppbarLayout.executePendingBindings();
  }
  
  // Swipe-to-refresh callback
  public final void _internalCallbackOnRefresh(int sourceId) {
    // The field is read once into a local; with no view model the swipe is ignored.
    NotificationsViewModel viewModel = this.viewModel;
    if (viewModel != null)
      viewModel.refresh(true);
  }
  
  /**
   * Registers slot 0 on the new model, marks bit 1 and requests a rebind, so the next pass reads
   * isLoading from this model; 103 matches the id that setVariable() handles.
   */
  public void setViewModel(NotificationsViewModel viewModel) {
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
        // Only id 103 is handled; other ids return false.
        switch (variableId) {
            case 103:
                setViewModel((NotificationsViewModel) variable);
                return true;
        }
        return false;
    }
}
