/*
 * Binds the moderation screen layout, which is a coordinator root holding an included app bar
 * binding and a web view, and has no variables of its own. The constructor maps the views, then
 * invalidateAll marks both bindings dirty. executeBindings clears this binding's flags and
 * forwards to the included app bar. Pending state is true if either binding has pending work.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.views.YANWebView;

public class ActivityModerationBinding extends ViewDataBinding  {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    public final BasicAppbarLayoutBinding basicAppbarLayout;
    public final YANWebView moderationWebView;
    private final CoordinatorLayout coordinatorLayout;
    // bit set of the bindings that still have to be executed
    private long dirtyFlags = -1;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(3);
        // The root view at index 0 includes basic_appbar_layout, and that layout's binding lands
        // at index 1 of the mapped array.
        includedLayouts.setIncludes(0, new String[] {"basic_appbar_layout"}, new int[] {1}, new int[] {R.layout.basic_appbar_layout});
        viewsWithIds = new SparseIntArray();
        // The web view has no binding tag, so it is found by its ID and stored at index 2.
        viewsWithIds.put(R.id.modertion_webview, 2);
    }
    public ActivityModerationBinding(DataBindingComponent bindingComponent, View root) {
        // This binding has one observable slot, and onFieldChange treats slot 0 as the included
        // app bar binding.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds);
        this.basicAppbarLayout = (BasicAppbarLayoutBinding) bindings[1];
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.moderationWebView = (YANWebView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        // The included binding keeps its own flags, so it must be invalidated separately before
        // its views refresh.
        basicAppbarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // When this binding's own flags are clean, the answer depends only on the included
        // binding.
        if (basicAppbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeBasicAppbarLayout((BasicAppbarLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBasicAppbarLayout(BasicAppbarLayoutBinding basicAppbarLayout, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // No view here depends on the flags, so the only work is running the included app bar's
        // pending bindings.
        basicAppbarLayout.executePendingBindings();
    }
    public static ActivityModerationBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view whose tag is not this layout's marker, such as a root inflated from another
        // layout, is rejected with a RuntimeException that shows the actual tag.
        if (!"layout/activity_moderation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityModerationBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
