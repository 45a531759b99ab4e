/*
 * Wraps an included link-preview card in a frame and passes one LinkPreviewViewModel down to it.
 * setLinkPreview observes the model in slot 0, sets bit 1 and schedules a rebind; a whole-object
 * change on the model sets bit 1 again. executeBindings hands the model to the card when bit 1 or
 * the full-invalidation bit 2 is set, then flushes the card in the same pass.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.viewmodel.content.LinkPreviewViewModel;

public class DetailPageLinkPreviewBinding extends ViewDataBinding
{
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinkPreviewCardBinding mIncludedLayout;
    private final FrameLayout mRoot;
    private long mDirtyFlags;
    private LinkPreviewViewModel mLinkPreview;

    public DetailPageLinkPreviewBinding(final DataBindingComponent bindingComponent, final View root)
    {
        // A single observable slot, used for the link-preview model.
        super(bindingComponent, root, 1);
        mDirtyFlags = -1L;
        // Two entries: 0 is the root frame and 1 is the included card's binding.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, DetailPageLinkPreviewBinding.sIncludes, DetailPageLinkPreviewBinding.sViewsWithIds);
        mIncludedLayout = (LinkPreviewCardBinding)bindings[1];
        mRoot = (FrameLayout)bindings[0];
        mRoot.setTag((Object)null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // 2 is the full-invalidation bit, which the 0x3 mask in executeBindings includes.
            mDirtyFlags = 2L;
        }
        // The card is invalidated too, so the flush in executeBindings fully rebinds it.
        mIncludedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            // Pending if this binding or the card has dirty bits.
            if (mDirtyFlags != 0L)
            {
                return true;
            }
        }
        if (mIncludedLayout.hasPendingBindings())
            return true;
        return false;
    }

    public void setLinkPreview(final LinkPreviewViewModel newLinkPreview)
    {
        // Moves observation in slot 0 to the new model, so the old model's changes are ignored.
        updateRegistration(0, newLinkPreview);
        mLinkPreview = newLinkPreview;
        synchronized (this)
        {
            mDirtyFlags |= 1L;
        }
        // 45 is the id that setVariable routes here.
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    public LinkPreviewViewModel getLinkPreview()
    {
        return mLinkPreview;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId)
    {
        switch (localFieldId)
        {
            case 0:
                return onChangeLinkPreview((LinkPreviewViewModel)object, fieldId);
        }
        return false;
    }

    private boolean onChangeLinkPreview(final LinkPreviewViewModel object, final int fieldId)
    {
        // Only field id 0 counts as a change; it sets bit 1 and returns true to request a rebind.
        switch (fieldId)
        {
            case 0:
                synchronized (this)
                {
                    mDirtyFlags |= 1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings()
    {
        long dirtyFlags = 0L;
        synchronized (this)
        {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        final LinkPreviewViewModel linkPreview = mLinkPreview;
        // For example, after setLinkPreview the flags are 1, 1 & 3 = 1, so the card receives the
        // model; a null model is passed on as null.
        if ((dirtyFlags & 0x3L) != 0L)
        {

            mIncludedLayout.setModel(linkPreview);
        }
        // The card is flushed on every pass, so its own pending changes apply even when nothing
        // changed here.
        mIncludedLayout.executePendingBindings();
    }

    public static DetailPageLinkPreviewBinding bind(final View view, final DataBindingComponent bindingComponent)
    {
        if (!"layout/detail_page_link_preview_0".equals(view.getTag()))
        {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Built only after the root's tag confirms the detail_page_link_preview layout; otherwise
        // bind throws.
        return new DetailPageLinkPreviewBinding(bindingComponent, view);
    }

    static
    {
        sIncludes = new IncludedLayouts(2);
        // The card is included directly under the root (index 0) and its binding is stored at
        // index 1.
        DetailPageLinkPreviewBinding.sIncludes.setIncludes(0, new String[] { "link_preview" }, new int[] { 1 }, new int[] { R.layout.link_preview });
        sViewsWithIds = null;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 45 is handled; every other id returns false.
        switch (variableId) {
            case 45:
                setLinkPreview((LinkPreviewViewModel) variable);
                return true;
        }
        return false;
    }
}
