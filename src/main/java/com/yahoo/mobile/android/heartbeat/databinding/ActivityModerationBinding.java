/*
 * Binds the moderation activity layout: a coordinator root, an included app bar layout with its
 * own binding, and a web view. The constructor maps the inflated views into three slots, stores
 * them in fields and marks everything dirty. executeBindings then flushes the included binding.
 * Change tracking uses bits in mDirtyFlags: 0x2 for a full invalidate and 0x1 for a change
 * reported by the included binding. Instances come from the static inflate and bind methods, which
 * check the root's layout tag.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.views.YANWebView;

public class ActivityModerationBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are three slots. The root at index 0 includes basic_appbar_layout, and its binding
        // goes into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"basic_appbar_layout"},
            new int[] {1},
            new int[] {R.layout.basic_appbar_layout});
        sViewsWithIds = new SparseIntArray();
        // The web view is found by its id and placed in slot 2.
        sViewsWithIds.put(R.id.modertion_webview, 2);
    }
    // views
    public final BasicAppbarLayoutBinding appBarLayout;
    private final CoordinatorLayout mboundView0;
    public final YANWebView modertionWebview;

    public ActivityModerationBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The last argument declares one observed local field, the included app bar binding, which
        // is numbered 0 in onFieldChange.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.appBarLayout = (BasicAppbarLayoutBinding) bindings[1];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // The root's layout tag is cleared once the views are mapped.
        this.mboundView0.setTag(null);
        this.modertionWebview = (YANWebView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the flags rather than OR-ing into them. The included binding is
                // invalidated too, so its own bindings rerun.
                mDirtyFlags = 0x2L;
        }
        appBarLayout.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout also counts as pending here.
        if (appBarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            // No variables are declared, so every id is rejected.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAppBarLayout((BasicAppbarLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppBarLayout(BasicAppbarLayoutBinding AppBarLayout, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                        // Field id 0 on the included binding sets bit 0x1 and reports the change
                        // as handled; any other id is ignored.
                        mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock means changes that arrive during this pass set
            // new bits for the next one. The only bound work here is the included app bar binding.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        appBarLayout.executePendingBindings();
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    public static ActivityModerationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component with the given parent and attach flag.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityModerationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityModerationBinding)android.databinding.DataBindingUtil.inflate(inflater, com.yahoo.mobile.android.heartbeat.R.layout.activity_moderation, root, attachToRoot, bindingComponent);
    }
    public static ActivityModerationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityModerationBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then binds; the layout tag check in bind still
        // applies.
        return bind(inflater.inflate(com.yahoo.mobile.android.heartbeat.R.layout.activity_moderation, null, false), bindingComponent);
    }
    public static ActivityModerationBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityModerationBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's marker is rejected with a RuntimeException that
        // names the tag found.
        if (!"layout/activity_moderation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityModerationBinding(bindingComponent, view);
    }
}
