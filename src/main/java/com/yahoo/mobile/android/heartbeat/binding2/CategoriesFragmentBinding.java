/*
 * Holds the categories layout's root LinearLayout and its RecyclerView, with no variables and no
 * binding expressions. The dirty-flag cycle still runs: invalidateAll sets one bit,
 * hasPendingBindings reports it, and executeBindings only clears it. Pending state therefore ends
 * after a single pass.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.yahoo.mobile.android.heartbeat.R;

public class CategoriesFragmentBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The RecyclerView has an id but no expression, so it is found by id into slot 1.
        sViewsWithIds.put(R.id.categories_recyclerview, 1);
    }
    
    // views
    public final RecyclerView categoriesRecyclerView;
    private long mDirtyFlags = -1L;
    public final LinearLayout rootLayout;
    
    public CategoriesFragmentBinding(DataBindingComponent bindingComponent,
            View root) {
        // 0 observed objects, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // Two slots: 0 is the tagged root and 1 is the RecyclerView found by id.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.categoriesRecyclerView = (RecyclerView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only bit this binding uses.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    @Override
    protected void executeBindings() {
        // Consuming the bits is the whole pass, since no view takes a bound value.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    public static CategoriesFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_categories_0".equals(view.getTag())) {
            throw new RuntimeException(
                "view tag isn't correct on view:" + view.getTag());
        }
        return new CategoriesFragmentBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is rejected.
        return false;
    }
}
