/*
 * Shows a plural-aware result count in a single TextView. setCount stores the Integer and sets bit
 * 0x1. executeBindings() then formats it with the hb_results plurals resource and writes it to
 * countText. No variable is observed, so the super call reserves zero slots and onFieldChange
 * always returns false.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;

public class SearchCountBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    private final TextView countText;
    // variables
    private Integer count;

    public SearchCountBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The single bound view sits at index 0 of the one-element bindings array.
        this.countText = (TextView) mapBindings(bindingComponent, root, 1, includes, viewsWithIds)[0];
        this.countText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x2 is the initial bit. Together with 0x1 it forms the 0x3 mask, so the text is filled on
     * the first pass even before setCount.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the other bindings there is no updateRegistration(0, …) call here, since Integer is not observed. Only
     * explicit calls refresh the text.
     */
    public void setCount(Integer count) {
        this.count = count;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots were registered, so no field event can apply here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String countResultsText = null;
        Integer count = this.count;

        // safeUnbox turns a null count into 0 for choosing the plural form, while the Integer
        // itself is the format argument. For example, count 5 selects the quantity-5 form and
        // formats it with 5.
        if ((dirtyFlags & 0x3L) != 0) {
            countText.getResources().getQuantityString(R.plurals.hb_results, safeUnbox(count), count);
            countResultsText = countText.getResources().getQuantityString(R.plurals.hb_results, safeUnbox(count), count);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.countText, countResultsText);
        }
    }

    /**
     * The root's tag must equal the item_search_count layout's tag string, otherwise a
     * RuntimeException is thrown.
     */
    public static SearchCountBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/item_search_count_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchCountBinding(bindingComponent, view);
    }

    // dirty flag
    private    long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): count
        flag 1 (0x2L): initial binding
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 19 is accepted; any other id returns false. A non-Integer value fails the cast.
        switch (variableId) {
            case 19:
                setCount((Integer) variable);
                return true;
        }
        return false;
    }
}
