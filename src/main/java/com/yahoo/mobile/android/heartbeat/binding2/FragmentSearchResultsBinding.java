/*
 * Gives typed access to the four views of a search-results screen (a coordinator layout holding a
 * tab strip, a view pager and a floating action button) and joins the base class's rebind cycle
 * without binding any data. The constructor finds the views once through mapBindings, tags the
 * root with this binding and calls invalidateAll. After that, executeBindings only clears the
 * dirty flag. Instances come from bind, which rejects views not inflated from the matching layout.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.views.CustomFloatingActionButton;

public class FragmentSearchResultsBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    /**
     * Gives slots 1 to 3 of the mapBindings array to the tab strip, pager and button, which are
     * found by id; slot 0 is the tagged coordinator layout.
     */
    private static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.sliding_tabs, 1);
        viewIds.put(R.id.view_pager, 2);
        viewIds.put(R.id.fab, 3);
    }
    
    /**
     * Starts with every bit set, so the binding never reads as clean before the constructor's
     * invalidateAll narrows it to the single bit 1.
     */
    private long dirtyFlags = -1L;
    
    public final CoordinatorLayout coordinatorLayout;
    public final CustomFloatingActionButton fab;
    public final TabLayout slidingTabs;
    public final ViewPager viewPager;
    
    public FragmentSearchResultsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // An array size of 4 covers slots 0 through 3.
        Object[] mapBindings = mapBindings(bindingComponent, root, 4, includes, viewIds);
        this.coordinatorLayout = ((CoordinatorLayout) mapBindings[0]);
        this.coordinatorLayout.setTag(null);
        this.fab = ((CustomFloatingActionButton) mapBindings[3]);
        this.slidingTabs = ((TabLayout) mapBindings[1]);
        this.viewPager = ((ViewPager) mapBindings[2]);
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
        // Takes a snapshot of the flag and clears it under the lock. There are no expressions to
        // evaluate, so the pass only marks the binding clean.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    
    }
    public static FragmentSearchResultsBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must equal this exact string; an untagged view throws with a message ending in
        // "null".
        if (!"layout/fragment_search_results_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSearchResultsBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id returns false.
        return false;
    }
}
