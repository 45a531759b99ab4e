/*
 * Wraps an included link-preview layout inside two frames and hands a LinkPreview down to the
 * nested LinkPreviewBinding. This binding's own dirty bits decide only whether the preview object
 * is passed to the child again. Invalidation, pending-binding checks and each executeBindings pass
 * are forwarded to the child, so both layers update together.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.model.media.LinkPreview;

public class DetailPageLinkPreviewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    static {
        // The array holds 3 entries, matching the number of bindings that mapBindings fills.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The include sits inside the view at index 1. Its layout, R.layout.link_preview, is
        // tagged "link_preview" and its binding is stored at index 2.
        sIncludes.setIncludes(1, new String[]{"link_preview"}, new int[]{2}, new int[]{R.layout.link_preview});
    }

    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final FrameLayout mboundView0;
    private final FrameLayout mboundView1;

    /**
     * This is the child binding of the included layout. Its views are set through the child, not
     * here.
     */
    private final com.yahoo.mobile.android.heartbeat.databinding.LinkPreviewBinding mboundView11;

    private LinkPreview mLinkPreview;

    /**
     * This starts at -1 with every bit set until the constructor's invalidateAll sets it to 2.
     */
    private long mDirtyFlags = -1L;

    public DetailPageLinkPreviewBinding(final DataBindingComponent bindingComponent, final View root) {
        // There is one observed slot, slot 0, and it holds the LinkPreview.
        super(bindingComponent, root, 1);

        // Index 0 is the root frame, 1 is the inner frame and 2 is the include's binding.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        // This entry is a binding rather than a view, so there is no tag to clear.
        this.mboundView11 = (LinkPreviewBinding) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 means full invalidation and falls inside executeBindings' mask 0x3.
            mDirtyFlags = 2L;
        }
        // The child is invalidated as well, so its views are rewritten in the same cycle.
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the child counts even when this binding's own flags are clear.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Any id except 51 returns false.
            case 51:
                setLinkPreview((LinkPreview) variable);
                return true;
            default:
                return false;
        }
    }

    public void setLinkPreview(LinkPreview LinkPreview) {
        // The slot 0 listener follows the new preview, so field changes on it set bit 0x1.
        updateRegistration(0, LinkPreview);
        this.mLinkPreview = LinkPreview;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public LinkPreview getLinkPreview() {
        return mLinkPreview;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeLinkPreview((LinkPreview) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLinkPreview(final LinkPreview LinkPreview, final int fieldId) {
        // Only field id 0 marks the preview dirty. Other field ids cause no rebind.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final LinkPreview linkPreview = mLinkPreview;

        // The preview, which may be null, is handed to the child only on a preview change (0x1) or
        // full invalidation (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView11.setLinkPreview(linkPreview);
        }
        // This runs on every pass, whatever the flags were, so changes the child picked up from
        // its own observables are applied here too.
        this.mboundView11.executePendingBindings();
    }

    /**
     * Inflates the layout without a parent, using the default binding component.
     */
    public static DetailPageLinkPreviewBinding inflate(final android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout without a parent and binds it with the given binding component.
     */
    public static DetailPageLinkPreviewBinding inflate(final android.view.LayoutInflater inflater, final DataBindingComponent component) {
        return bind(inflater.inflate(R.layout.detail_page_link_preview, null, false), component);
    }

    /**
     * Inflates the layout for the given parent, using the default binding component.
     */
    public static DetailPageLinkPreviewBinding inflate(final android.view.LayoutInflater inflater,
            final android.view.ViewGroup parent, final boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout for the given parent with the given binding component.
     */
    public static DetailPageLinkPreviewBinding inflate(final android.view.LayoutInflater inflater,
            final android.view.ViewGroup parent, final boolean attachToParent, final DataBindingComponent bindingComponent) {
        return (DetailPageLinkPreviewBinding) DataBindingUtil.inflate(inflater, R.layout.detail_page_link_preview, parent, attachToParent, bindingComponent);
    }

    // Bind view with the default databinding component
    public static DetailPageLinkPreviewBinding bind(final android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    // Bind view with a databinding component; the view must carry this layout's tag
    public static DetailPageLinkPreviewBinding bind(final android.view.View view, final DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws a RuntimeException.
        if (!"layout/detail_page_link_preview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DetailPageLinkPreviewBinding(bindingComponent, view);
    }
}
