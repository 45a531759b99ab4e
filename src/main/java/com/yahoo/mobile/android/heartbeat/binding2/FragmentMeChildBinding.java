/*
 * Binds a layout whose only view is a YANRecyclerView at the root, with no included layouts, no
 * views found by id and no observed data, so each pass does nothing but clear its flag.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.util.SparseIntArray;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.views.YANRecyclerView;

public class FragmentMeChildBinding extends android.databinding.ViewDataBinding {
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  
  private static final SparseIntArray sViewsWithIds = null;
  
  private long mDirtyFlags;
  
  public final YANRecyclerView recyclerView;
  
  public FragmentMeChildBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // With zero observed slots, onFieldChange() has nothing to report and always returns false.
    super(bindingComponent, root, 0);
    this.mDirtyFlags = -1L;
    // One slot, the root view itself, at index 0.
    Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
    this.recyclerView = ((YANRecyclerView) bindings[0]);
    this.recyclerView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  public static FragmentMeChildBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // Only a root tagged for this layout is accepted; any other tag throws.
    if (!"layout/fragment_me_child_0".equals(view.getTag()))
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    return new FragmentMeChildBinding(bindingComponent, view);
  }
  
  public void invalidateAll() {
    synchronized (this) {
      // Bit 1 is the only flag; executeBindings() just clears it.
      this.mDirtyFlags = 1L;
    }
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true;
    }
    return false;
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  
  @Override
  protected void executeBindings() {
    // Clearing the flags is the whole pass, which is enough to make hasPendingBindings() report
    // false afterwards.
    synchronized (this) {
      long dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
      return;
    }
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is refused with false.
        return false;
    }
}
