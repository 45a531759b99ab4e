/*
 * Holds references to an app bar layout and its toolbar for a layout that binds no variables, so
 * each rebind only clears a dirty bit. The constructor maps the inflated view tree once and clears
 * the root's tag. It then tags the root with this binding and calls invalidateAll, which sets the
 * single bit 0x1 and requests a rebind. executeBindings later takes and zeroes that bit without
 * touching any view.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.R;

public class BasicAppbarLayoutBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    private static final android.util.SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;

        VIEWS_WITH_IDS = new android.util.SparseIntArray();
        // The toolbar is found by its view id and stored at slot 1 of the bindings array. Slot 0
        // is the root, so mapBindings is asked for 2 slots.
        VIEWS_WITH_IDS.put(R.id.toolbar, 1);
    }

    public final AppBarLayout appBarLayout;
    public final Toolbar toolbar;

    private long mDirtyFlags = -1L;

    public BasicAppbarLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, INCLUDES,
                VIEWS_WITH_IDS);
        this.appBarLayout = (AppBarLayout) bindings[0];
        this.appBarLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                    // 0x1 is the only bit this class uses. Any non-zero value makes
                    // hasPendingBindings report true until executeBindings clears it.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static BasicAppbarLayoutBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root whose tag equals the layout's marker string is accepted. Any other tag,
        // including null, throws before a binding is built.
        if (!"layout/basic_appbar_layout_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new BasicAppbarLayoutBinding(bindingComponent, root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
