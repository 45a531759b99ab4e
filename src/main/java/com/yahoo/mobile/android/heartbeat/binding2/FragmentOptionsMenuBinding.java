/*
 * Gives direct access to the views of an options menu layout: a LinearLayout root and nine
 * TextViews found by id. No data or observers are bound, so each pass only clears a single dirty
 * bit, and callers work with the public text view fields themselves.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;

public class FragmentOptionsMenuBinding extends android.databinding.ViewDataBinding {
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  
  /**
   * Filled in the static block below with nine ids mapped to slots 1 to 9; slot 0 is the root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  
  public final TextView banTextView;
  
  public final TextView blockThisTextView;
  
  public final TextView deleteThisTextView;
  
  public final TextView demoteTextView;
  
  public final TextView editTextView;
  
  public final TextView hideThisTextView;
  
  private long mDirtyFlags;
  
  /**
   * Private and cleared of its tag in the constructor; only the nine text views are public.
   */
  private final LinearLayout rootLayout;
  
  public final TextView reportThisTextView;
  
  public final TextView shadowDeleteTextView;
  
  public final TextView shareTextView;
  
  static {
    sViewsWithIds.put(R.id.shadow_delete_textview, 1);
    sViewsWithIds.put(R.id.demote_textview, 2);
    sViewsWithIds.put(R.id.ban_textview, 3);
    sViewsWithIds.put(R.id.share_textview, 4);
    sViewsWithIds.put(R.id.edit_textview, 5);
    sViewsWithIds.put(R.id.report_this_textview, 6);
    sViewsWithIds.put(R.id.delete_this_textview, 7);
    sViewsWithIds.put(R.id.block_this_textview, 8);
    sViewsWithIds.put(R.id.hide_this_textview, 9);
  }
  
  public FragmentOptionsMenuBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // Zero observed slots, which is why onFieldChange() always returns false.
    super(bindingComponent, root, 0);
    this.mDirtyFlags = -1L;
    // Ten slots: the tagged root at 0 and the nine text views found by id at 1 to 9; only the root
    // has its tag cleared.
    Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
    this.banTextView = ((TextView) bindings[3]);
    this.blockThisTextView = ((TextView) bindings[8]);
    this.deleteThisTextView = ((TextView) bindings[7]);
    this.demoteTextView = ((TextView) bindings[2]);
    this.editTextView = ((TextView) bindings[5]);
    this.hideThisTextView = ((TextView) bindings[9]);
    this.rootLayout = ((LinearLayout) bindings[0]);
    this.rootLayout.setTag(null);
    this.reportThisTextView = ((TextView) bindings[6]);
    this.shadowDeleteTextView = ((TextView) bindings[1]);
    this.shareTextView = ((TextView) bindings[4]);
    setRootTag(root);
    invalidateAll();
  }
  
  public static FragmentOptionsMenuBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // Throws unless the root view carries this layout's tag, so a view from another layout is
    // rejected.
    if (!"layout/fragment_options_menu_0".equals(view.getTag()))
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    return new FragmentOptionsMenuBinding(bindingComponent, view);
  }
  
  public void invalidateAll() {
    synchronized (this) {
      // Bit 1 only records that a first pass is owed; executeBindings() clears it and sets no view.
      this.mDirtyFlags = 1L;
    }
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
    // Only the single bit from invalidateAll() can ever be set, so this is true only until the
    // first pass runs.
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
    synchronized (this) {
      long dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
      return;
    }
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id returns false.
        return false;
    }
}
