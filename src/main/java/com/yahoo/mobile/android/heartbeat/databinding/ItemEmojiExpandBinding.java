/*
 * Shows a single Integer, the expand count, as text in a one-item layout. setExpandCount stores
 * the value, sets bit 1 and requests a rebind. invalidateAll sets bit 2. executeBindings refreshes
 * the text when either bit is set.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;

public class ItemEmojiExpandBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final TextView emojiCount;
    private Integer mExpandCount;
    private long mDirtyFlags;
    private final FrameLayout mboundView0;

    public ItemEmojiExpandBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots: nothing is watched, so only the setter or invalidateAll can
        // change the text.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.emojiCount = (TextView) bindings[1];
        this.emojiCount.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 means refresh everything; bit 1 is set only by setExpandCount.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Id 29 is the one setExpandCount reports; any other id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 29:
                setExpandCount((Integer) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setExpandCount(Integer ExpandCount) {
        this.mExpandCount = ExpandCount;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    public Integer getExpandCount() {
        return this.mExpandCount;
    }

    /**
     * Always false, because no observable is ever registered here.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Integer expandCount = this.mExpandCount;
        // 3 is 1|2, so both a new count and a full invalidation rewrite the text.
        if ((dirtyFlags & 3) != 0) {
            // A null count clears the text. Otherwise the text is its decimal form, for example 12
            // becomes "12".
            this.emojiCount.setText(expandCount == null ? null : String.valueOf(expandCount));
        }
    }

    public static ItemEmojiExpandBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemEmojiExpandBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemEmojiExpandBinding) DataBindingUtil.inflate(inflater, R.layout.item_emoji_expand, root, attachToRoot, bindingComponent);
    }

    public static ItemEmojiExpandBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemEmojiExpandBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_emoji_expand, null, false), bindingComponent);
    }

    public static ItemEmojiExpandBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemEmojiExpandBinding bind(View view, DataBindingComponent bindingComponent) {
        // Views without this layout tag are rejected with an exception.
        if ("layout/item_emoji_expand_0".equals(view.getTag())) {
            return new ItemEmojiExpandBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
