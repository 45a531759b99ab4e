package com.yahoo.mobile.android.heartbeat.binding2;

import android.util.SparseIntArray;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.views.YANRecyclerView;

/**
 * Holds only a recycler view; no field is observed, so the flag bit only records that a pass is
 * owed.
 */
public class FragmentMeChildBinding extends android.databinding.n {
  private static final android.databinding.n.b_2 sIncludes = null;
  
  private static final SparseIntArray sViewsWithIds = null;
  
  private long mDirtyFlags;
  
  public final YANRecyclerView recyclerView;
  
  public FragmentMeChildBinding(android.databinding.d bindingComponent, View root) {
    super(bindingComponent, root, 0);
    this.mDirtyFlags = -1L;
    Object[] bindings = a(bindingComponent, root, 1, sIncludes, sViewsWithIds);
    this.recyclerView = ((YANRecyclerView) bindings[0]);
    this.recyclerView.setTag(null);
    a(root);
    invalidateAll();
  }
  
  public static FragmentMeChildBinding bind(View view, android.databinding.d bindingComponent) {
    if (!"layout/fragment_me_child_0".equals(view.getTag()))
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    return new FragmentMeChildBinding(bindingComponent, view);
  }
  
  public void invalidateAll() {
    synchronized (this) {
      // Bit 1 is the only flag; d() just clears it.
      this.mDirtyFlags = 1L;
    }
    h();
  }
  
  @Override
  public boolean e() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true;
    }
    return false;
  }
  
  @Override
  protected boolean a(int localFieldId, Object object, int fieldId) {
    // No observables are registered, so no change can mark this binding dirty.
    return false;
  }
  
  @Override
  protected void d() {
    synchronized (this) {
      long dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
      return;
    }
  }
}
