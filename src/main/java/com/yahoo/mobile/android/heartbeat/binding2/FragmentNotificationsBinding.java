package com.yahoo.mobile.android.heartbeat.binding2;

import android.databinding.ObservableBoolean;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.viewmodel.NotificationsViewModel;

/**
 * Binds the notifications layout with an included app bar and a pull-to-refresh tied to the view
 * model.
 */
public class FragmentNotificationsBinding extends android.databinding.n implements android.databinding.b.a.b_2.a_2 {
  private static final android.databinding.n.b_2 sIncludes;
  
  private static final SparseIntArray sViewsWithIds;
  
  private final BasicAppbarLayoutBinding basicAppbarLayout;
  
  public final CoordinatorLayout coordinatorLayout;
  
  private long mDirtyFlags;
  
  private final SwipeRefreshLayout.b_2 mInternalUiSwipeRefreshLayoutOnRefreshListener;
  
  public final RecyclerView notificationsRecyclerview;
  
  public final SwipeRefreshLayout swipeRefreshLayout;
  
  private NotificationsViewModel viewModel;
  
  static {
    // Four slots: 0 root, 1 swipe layout, 2 the included app bar inside the root, 3 the recycler
    // view.
    sIncludes = new android.databinding.n.b_2(4);
    sIncludes.a(0, new String[] { "basic_appbar_layout" }, new int[] { 2 }, new int[] { R.layout.basic_appbar_layout });
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.notifications_recyclerview, 3);
  }
  
  public FragmentNotificationsBinding(android.databinding.d bindingComponent, View root) {
    // Two local fields: slot 0 the view model, slot 1 its refreshing flag.
    super(bindingComponent, root, 2);
    this.mDirtyFlags = -1L;
    Object[] bindings = a(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.coordinatorLayout = ((CoordinatorLayout) bindings[0]);
    this.coordinatorLayout.setTag(null);
    this.basicAppbarLayout = ((BasicAppbarLayoutBinding) bindings[2]);
    this.notificationsRecyclerview = ((RecyclerView) bindings[3]);
    this.swipeRefreshLayout = ((SwipeRefreshLayout) bindings[1]);
    this.swipeRefreshLayout.setTag(null);
    a(root);
    // The listener is made once here and attached in d() only on a full rebind, so it is never
    // reattached on later passes.
    this.mInternalUiSwipeRefreshLayoutOnRefreshListener = new android.databinding.b.a.b_2(this, 1);
    invalidateAll();
  }
  
  public static FragmentNotificationsBinding bind(View view, android.databinding.d bindingComponent) {
    if (!"layout/fragment_notifications_0".equals(view.getTag()))
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    return new FragmentNotificationsBinding(bindingComponent, view);
  }
  
  public void invalidateAll() {
    synchronized (this) {
      // 4 is the full-rebind bit; it alone attaches the refresh listener in d().
      this.mDirtyFlags = 4L;
    }
    this.basicAppbarLayout.markAllDirty();
    h();
  }
  
  @Override
  public boolean e() {
    boolean pending = true;
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return pending;
    }
    if (!this.basicAppbarLayout.e())
      pending = false;
    return pending;
  }
  
  // Maps a changed observable to its dirty flag
  @Override
  protected boolean a(int localFieldId, Object object, int fieldId) {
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
   * Bits: 1 view model, 2 refreshing flag, 4 full rebind.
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
  protected void d() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    NotificationsViewModel viewModel = this.viewModel;
    ObservableBoolean isRefreshing = null;
    boolean refreshing;
    // 0x7 covers all three bits, so any change re-reads isRefreshing from the current model.
    if ((dirtyFlags & 0x7L) != 0L) {
      if (viewModel != null) {
        isRefreshing = viewModel.isRefreshing;
      }
      // Re-observing under slot 1 moves the listener to the new flag object, or drops it when the
      // model is null.
      a(1, isRefreshing);
      if (isRefreshing != null) {
        refreshing = isRefreshing.b();
      } else {
        // A missing model or flag shows as not refreshing.
        refreshing = false;
      }
    } else {
      refreshing = false;
    }
    if ((dirtyFlags & 0x7L) != 0L)
      this.swipeRefreshLayout.setRefreshing(refreshing);
    if ((0x4L & dirtyFlags) != 0L)
      this.swipeRefreshLayout.setOnRefreshListener(this.mInternalUiSwipeRefreshLayoutOnRefreshListener);
    this.basicAppbarLayout.c();
  }
  
  // Swipe-to-refresh callback
  public final void a(int sourceId) {
    // A swipe with no model set does nothing.
    NotificationsViewModel viewModel = this.viewModel;
    if (viewModel != null)
      viewModel.refresh(true);
  }
  
  public void setViewModel(NotificationsViewModel viewModel) {
    a(0, viewModel);
    this.viewModel = viewModel;
    synchronized (this) {
      this.mDirtyFlags |= 1L;
    }
    a_(103);
    super.h();
  }
}
