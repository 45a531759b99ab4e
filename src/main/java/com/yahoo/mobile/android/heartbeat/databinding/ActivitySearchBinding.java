/*
 * Binds the search activity layout and holds its coordinator, app bar, collapsing toolbar,
 * toolbar, search assist list, fragment container and a ShrinkingTextView named fab. It has no
 * variables, includes or observed fields; its only bound work is setting the fab's font weight to
 * 700. The constructor maps seven slots, fills the fields and calls invalidateAll. That sets bit
 * 0x1, so the next executeBindings applies the weight. Instances come from the static inflate and
 * bind methods.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding.TextBindingAdapter;
import com.yahoo.mobile.android.heartbeat.views.ShrinkingTextView;

public class ActivitySearchBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts. Slots 2 to 6 are located by view id, while slots 0 and 1
        // are absent from this table.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 2);
        sViewsWithIds.put(R.id.collapsing_toolbar, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.search_assist_listview, 5);
        sViewsWithIds.put(R.id.fragment_container, 6);
    }
    // views
    public final AppBarLayout appBarLayout;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final CoordinatorLayout coordinatorLayoutContainer;
    public final ShrinkingTextView fab;
    public final FrameLayout fragmentContainer;
    public final ListView searchAssistListview;
    public final Toolbar toolbar;

    public ActivitySearchBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.appBarLayout = (AppBarLayout) bindings[2];
        this.collapsingToolbar = (CollapsingToolbarLayout) bindings[3];
        this.coordinatorLayoutContainer = (CoordinatorLayout) bindings[0];
        // The tags on the root and the fab are cleared after mapping.
        this.coordinatorLayoutContainer.setTag(null);
        this.fab = (ShrinkingTextView) bindings[1];
        this.fab.setTag(null);
        this.fragmentContainer = (FrameLayout) bindings[6];
        this.searchAssistListview = (ListView) bindings[5];
        this.toolbar = (Toolbar) bindings[4];
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this binding uses; setting it makes the next pass
                // reapply the font weight.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the initial all-ones value, means work is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            // No variables exist, so any id is refused.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing under the lock means a concurrent invalidateAll is not lost; its bit lands
            // in the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // After construction the flags are 0x1, so the first pass sets weight 700. A second pass
        // with no invalidateAll in between sees 0 and skips the call.
        if ((dirtyFlags & 0x1L) != 0) {
            TextBindingAdapter.setFontWeight(this.fab, 700);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    public static ActivitySearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates activity_search through DataBindingUtil with the given parent and attach flag,
        // and casts the result to this binding type.
        return (ActivitySearchBinding)android.databinding.DataBindingUtil.inflate(inflater, com.yahoo.mobile.android.heartbeat.R.layout.activity_search, root, attachToRoot, bindingComponent);
    }
    public static ActivitySearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySearchBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attaches to none, then binds the new root view.
        return bind(inflater.inflate(com.yahoo.mobile.android.heartbeat.R.layout.activity_search, null, false), bindingComponent);
    }
    public static ActivitySearchBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySearchBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any view whose tag is not this layout's marker is rejected with a RuntimeException that
        // includes the tag found.
        if (!"layout/activity_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySearchBinding(bindingComponent, view);
    }
}
