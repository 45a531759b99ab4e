/*
 * Binds the categories layout, which has no variables or binding expressions: it only exposes the
 * root LinearLayout and the RecyclerView found by id. The dirty-flag cycle still runs, but
 * executeBindings only clears the flags, so after the first pass hasPendingBindings reports false
 * until invalidateAll is called again.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class FragmentCategoriesBinding extends ViewDataBinding
     {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout categoriesContainer;
    public final RecyclerView categoriesRecyclerview;
    private long mDirtyFlags;

    static {
        // No included layouts; the RecyclerView is found by its id at index 1, and index 0 is the
        // tagged root.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.yahoo.mobile.android.heartbeat.R.id.categories_recyclerview, 1);
    }

    public FragmentCategoriesBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed objects, as nothing is registered for change tracking.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.categoriesContainer = (LinearLayout)bindings[0];
        // Only the root was found by binding tag, so only its tag is cleared.
        this.categoriesContainer.setTag(null);
        this.categoriesRecyclerview = (RecyclerView)bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit meaning a full pass is due; there are no narrower bits.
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
    public boolean setVariable(int variableId, Object variable)  {
        // Every id is rejected, since the layout declares no variables.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never asks for a rebind, because nothing is observed.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags is all a pass does here; there are no bound values to push into
        // views.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static FragmentCategoriesBinding inflate(LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCategoriesBinding inflate(LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentCategoriesBinding)android.databinding.DataBindingUtil.<FragmentCategoriesBinding>inflate(inflater, com.yahoo.mobile.android.heartbeat.R.layout.fragment_categories, root, attachToRoot, bindingComponent);
    }
    public static FragmentCategoriesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCategoriesBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Without a parent, the layout is inflated unattached and then checked by bind like any
        // other view.
        return bind(inflater.inflate(com.yahoo.mobile.android.heartbeat.R.layout.fragment_categories, null, false), bindingComponent);
    }
    public static FragmentCategoriesBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCategoriesBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry exactly this tag; any other value, including null, raises a
        // RuntimeException naming the tag found.
        if (!"layout/fragment_categories_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCategoriesBinding(bindingComponent, view);
    }
}
