/*
 * Wraps a layout whose only view is a RecyclerView, exposes it as recyclerView and joins the base
 * class's rebind cycle without binding any data. The constructor maps the single tagged view,
 * clears its binding tag, tags the root with this binding and invalidates. After that,
 * executeBindings just clears the dirty flag. bind refuses views whose tag is not this layout's
 * marker.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

public class FragmentSearchStreamBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    /**
     * No id lookups are needed, because the RecyclerView is found through its binding tag as slot
     * 0.
     */
    private static final SparseIntArray viewIds = null;
    
    private long dirtyFlags = -1L;
    
    public final RecyclerView recyclerView;
    
    public FragmentSearchStreamBinding(DataBindingComponent bindingComponent, View root) {
        // There are zero observable slots, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        Object[] mapBindings = mapBindings(bindingComponent, root, 1, includes, viewIds);
        this.recyclerView = ((RecyclerView) mapBindings[0]);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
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
        long dirtyFlags = 0;
        // Swaps the flag to zero under the lock; nothing is bound, so this only marks the binding
        // clean.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    
    }
    public static FragmentSearchStreamBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException naming the found tag when the view came from another layout or
        // was never tagged.
        if (!"layout/fragment_search_stream_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSearchStreamBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
