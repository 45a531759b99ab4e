/*
 * Shows a search result count as localized plural text in a single TextView. setCount stores a
 * plain Integer and marks bit 0x1. executeBindings formats that value through the hb_results
 * plurals resource and passes the string on. On a full rebind, which is bit 0x2, it also applies
 * the body text style with a grey color.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding.TextBindingAdapter;

public class ItemSearchCountBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final TextView countText;
    private Integer mCount;
    private long mDirtyFlags = -1L;

    public ItemSearchCountBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observable slots are reserved. The count is an Integer, which reports no changes of
        // its own, so only setCount triggers a rebind.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 1
                , sIncludes, sViewsWithIds);
        this.countText = (TextView) bindings[0];
        this.countText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 forces a full pass. Without it, the text style and color block would never
            // run.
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 20:
                setCount((Integer) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setCount(Integer Count) {
        // A null count is accepted and clears the text on the next pass.
        this.mCount = Count;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    public Integer getCount() {
        return mCount;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false, because no observable is ever registered here.
        boolean localVariable = false;
        return localVariable;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer count = mCount;
        java.lang.String stringValueOfCount = null;

        // Formatting is skipped when count is null, so no unboxing of null can occur.
        if ((dirtyFlags & 0x3L) != 0 && count != null) {

            countText.getResources().getQuantityString(R.plurals.hb_results, count.intValue(), count);
            // The count selects the plural form and is also the format argument. Example: a count
            // of 3 picks the form for 3 and fills it with 3.
            stringValueOfCount = countText.getResources().getQuantityString(R.plurals.hb_results, count.intValue(), count);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Runs on either bit. A null count passes a null string here.
            android.databinding.adapters.TextViewBindingAdapter.a(this.countText, stringValueOfCount);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Set only on a full rebind, after the text for the same pass has been set.
            TextBindingAdapter.setTextStyleWithColor(this.countText, com.yahoo.mobile.android.heartbeat.R.style.BodyTextAppearance, android.databinding.DynamicUtil.a(countText, com.yahoo.mobile.android.heartbeat.R.color.hb_11_grey_50));
        }
    }
    // Inflating
    public static ItemSearchCountBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemSearchCountBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemSearchCountBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_search_count, root, attachToRoot, bindingComponent);
    }
    public static ItemSearchCountBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemSearchCountBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_search_count, null, false), bindingComponent);
    }
    public static ItemSearchCountBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemSearchCountBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view without this layout's tag causes a RuntimeException instead of a binding.
        if (!"layout/item_search_count_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSearchCountBinding(bindingComponent, view);
    }
}
