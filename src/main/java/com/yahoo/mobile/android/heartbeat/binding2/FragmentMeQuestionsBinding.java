/*
 * Exposes the recycler view at the root of its layout as a public field. It has one observed slot,
 * and both changes on that slot and full rebinds are tracked as bits in mDirtyFlags.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.util.SparseIntArray;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.profile.viewmodel.QuestionListViewModel;
import com.yahoo.mobile.android.heartbeat.views.YANRecyclerView;

/**
 * Holds a recycler view; a questions model under slot 0 can set bit 1, but executeBindings() binds nothing from
 * it.
 */
public class FragmentMeQuestionsBinding extends android.databinding.ViewDataBinding {
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  
  private static final SparseIntArray sViewsWithIds = null;
  
  private long mDirtyFlags;
  
  public final YANRecyclerView recyclerView;
  
  public FragmentMeQuestionsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // One observed slot, handled by case 0 of onFieldChange().
    super(bindingComponent, root, 1);
    this.mDirtyFlags = -1L;
    // No includes and no id map; the single slot is the tagged root.
    Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
    this.recyclerView = ((YANRecyclerView) bindings[0]);
    this.recyclerView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  public static FragmentMeQuestionsBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    if (!"layout/fragment_me_questions_0".equals(view.getTag()))
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    return new FragmentMeQuestionsBinding(bindingComponent, view);
  }
  
  public void invalidateAll() {
    synchronized (this) {
      // 2 is the full-rebind bit, kept apart from bit 1, which onChangeQuestionsModel() sets.
      this.mDirtyFlags = 2L;
    }
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
    // Pending while any bit is set; after a pass the flags are 0 and this returns false.
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true;
    }
    return false;
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    boolean changed;
    switch (localFieldId) {
      case 0:
        changed = onChangeQuestionsModel((QuestionListViewModel) object, fieldId);
        break;
      default:
        changed = false;
        break;
    }
    return changed;
  }
  
  private boolean onChangeQuestionsModel(QuestionListViewModel model, int fieldId) {
    // Field id 0 is the only change counted; any other id returns false, so no rebind is requested
    // for it.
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
        // Every variable id is refused with false.
        return false;
    }
}
