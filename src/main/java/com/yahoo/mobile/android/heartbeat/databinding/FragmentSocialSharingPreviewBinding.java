/*
 * Binds the social-sharing preview layout, which has no variables. It only finds the root linear
 * layout and the share text view, and exposes the text view so callers can fill it in directly.
 * Each binding pass just clears the dirty flags, so invalidateAll and hasPendingBindings keep
 * track of passes that write no view.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.R;

public class FragmentSocialSharingPreviewBinding extends ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The share text view is found by id into slot 1; slot 0 is the tagged root layout.
        sViewsWithIds.put(R.id.share_textview, 1);
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView shareTextview;

    private long mDirtyFlags = -1;

    public FragmentSocialSharingPreviewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, since nothing is observed, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = ((android.widget.LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.shareTextview = ((android.widget.TextView) bindings[1]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only flag bit; it marks that a pass is due after construction or a full
                // invalidation.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        // No variable ids are accepted: every setVariable call returns false and stores nothing.
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Only resets the flags, so hasPendingBindings turns false after a pass; no view is
            // written.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static FragmentSocialSharingPreviewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSocialSharingPreviewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentSocialSharingPreviewBinding>inflate(inflater, R.layout.fragment_social_sharing_preview, root, attachToRoot, bindingComponent);
    }
    public static FragmentSocialSharingPreviewBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSocialSharingPreviewBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_social_sharing_preview, null, false), bindingComponent);
    }
    public static FragmentSocialSharingPreviewBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSocialSharingPreviewBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry this layout's binding tag, or a RuntimeException is thrown.
        if (!"layout/fragment_social_sharing_preview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSocialSharingPreviewBinding(bindingComponent, view);
    }
}
