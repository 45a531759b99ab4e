/*
 * Binds a link preview to a LinkPreviewViewModel using the Android data binding library: an image
 * frame holding an included link_preview card, plus a title. The included card has its own
 * LinkPreviewCardBinding. This binding hands the card the view model, forwards invalidation to it,
 * counts its pending work as its own and runs its bindings at the end of every pass. Two click
 * listeners share one callback and are told apart by source id: 1, on the image, calls
 * onLinkClick, and 2, on the title, calls shareLink.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.entitypreview.LinkPreviewViewModel;

public class LinkPreviewBinding extends android.databinding.ViewDataBinding implements
        android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(5);
        // The view in slot 1, the image frame, includes the link_preview layout, and its binding
        // goes into slot 4 of the mapped array; the array holds 5 slots in all.
        sIncludes.setIncludes(
                1,
                new String[] {
                    "link_preview"
                },
                new int[] {
                    4
                },
                new int[] {
                    R.layout.link_preview
                });
        sViewsWithIds = null;
    }

    private final FrameLayout imageFrame;
    public final ImageView imageView;
    private final LinkPreviewCardBinding includedPreview;
    private final TextView titleView;
    private final LinearLayout root;
    private LinkPreviewViewModel viewModel;
    private final View.OnClickListener titleClickListener;
    private final View.OnClickListener imageClickListener;
    private long dirtyFlags = -1;

    public LinkPreviewBinding(android.databinding.DataBindingComponent bindingComponent,View root){
        super(bindingComponent,root,1);
        Object[] bindings = mapBindings(bindingComponent,root,5,sIncludes,sViewsWithIds);
        imageFrame = (FrameLayout)bindings[1];
        this.imageFrame.setTag(null);
        imageView = (ImageView)bindings[2];
        this.imageView.setTag(null);
        // Slot 4 holds the included card's binding object rather than a view, so there is no tag
        // to clear.
        includedPreview = (LinkPreviewCardBinding)bindings[4];
        this.titleView = (TextView)bindings[3];
        this.titleView.setTag(null);
        this.root = (LinearLayout)bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        this.titleClickListener = new android.databinding.generated.callback.OnClickListener(this,2);
        // Source ids 2 and 1 select the branch in _internalCallbackOnClick, so each listener must
        // keep its id.
        this.imageClickListener = new android.databinding.generated.callback.OnClickListener(this,1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2;
        }
        // Invalidating the included card too means a full rebind here redraws the whole card, not
        // only this layout's own views.
        includedPreview.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included card counts as pending here, so callers that wait on this
        // binding also wait for the card.
        if (includedPreview.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setViewModel(LinkPreviewViewModel viewModel) {
        // Registers the view model as local field 0, so its change notifications set bit 0x1 via
        // onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(103);
        super.requestRebind();
    }

    public LinkPreviewViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int localFieldId2) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((LinkPreviewViewModel) object, localFieldId2);
        }
        return false;
    }

    private boolean onChangeViewModel(LinkPreviewViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset under the lock, so bits set during this pass are kept for
        // the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LinkPreviewViewModel viewModel = this.viewModel;

        // A new view model or a full rebind passes it to the card, and a null view model is passed
        // on as null.
        if ((dirtyFlags & 0x3) != 0) {
            this.includedPreview.setModel(viewModel);
        }
        // The listeners depend on no value, so only the full-rebind bit attaches them.
        if ((dirtyFlags & 0x2) != 0) {
            this.titleView.setOnClickListener(this.titleClickListener);
            this.imageView.setOnClickListener(this.imageClickListener);
        }
        // run the included layout's pending bindings
        this.includedPreview.executePendingBindings();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId,View callbackArg_0){
        // Id 1 comes from the image listener and id 2 from the title listener; any other id does
        // nothing.
        switch(sourceId) {
            case 1 : {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                LinkPreviewViewModel viewModel = this.viewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onLinkClick(callbackArg_0);
                }
                return;
            }
            case 2 : {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                LinkPreviewViewModel viewModel = this.viewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // Unlike onLinkClick, shareLink is called without the clicked view.
                    viewModel.shareLink();
                }
                return;
            }
        }
    }

    public static LinkPreviewBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout's tag.
        if (!"layout/item_link_preview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LinkPreviewBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Id 103 is the id setViewModel notifies; other ids return false.
            case 103:
                setViewModel((LinkPreviewViewModel) variable);
                return true;
        }
        return false;
    }
}
