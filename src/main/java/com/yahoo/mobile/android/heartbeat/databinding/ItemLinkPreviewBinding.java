/*
 * Binds a link-preview list item to a LinkPreviewViewModel. It finds the row's views, passes the
 * view model to an included link_preview binding, and sends clicks on the remove icon and the
 * action text back to the model. Changes are recorded as bits in mDirtyFlags by setViewModel, by
 * property notifications from the model and by invalidateAll, and executeBindings consumes them
 * all in one pass. Bit 1 means the model or its field 0 changed; bit 2 means a full invalidation,
 * which also reattaches listeners and styling. The included binding is invalidated, polled and
 * flushed together with this one, so the two stay in step.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding.TextAppearanceBindingAdapters;
import com.yahoo.mobile.android.heartbeat.viewmodel.linkpreview.LinkPreviewViewModel;

public class ItemLinkPreviewBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView removeImageView;
    private final View.OnClickListener textClickListener;
    private final TextView actionTextView;
    private final View.OnClickListener mCallback47;
    private final FrameLayout linkPreviewContainer;
    private final LinkPreviewBinding linkPreview;
    private long mDirtyFlags = -1;
    private LinkPreviewViewModel mViewModel;
    private final LinearLayout rootLayout;

    static {
        // Five binding slots: the container at slot 1 hosts the link_preview layout, and that
        // layout's binding lands in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1, new String[]{"link_preview"}, new int[]{4}, new int[]{R.layout.link_preview});
        sViewsWithIds = null;
    }

    public ItemLinkPreviewBinding(DataBindingComponent bindingComponent, View root) {
        // The count of 1 gives one observable slot, local field 0, which setViewModel uses for the
        // view model.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        rootLayout = (LinearLayout) bindings[0];
        // Clearing the tags removes the binding markers that mapBindings relied on, so these views
        // keep no leftover tag.
        rootLayout.setTag(null);
        linkPreviewContainer = (FrameLayout) bindings[1];
        linkPreviewContainer.setTag(null);
        linkPreview = (LinkPreviewBinding) bindings[4];
        actionTextView = (TextView) bindings[3];
        actionTextView.setTag(null);
        removeImageView = (ImageView) bindings[2];
        removeImageView.setTag(null);
        setRootTag(root);
        // These source ids must match the switch in _internalCallbackOnClick: 2 is the action text
        // and 1 is the remove icon.
        textClickListener = new OnClickListener(this, 2);
        mCallback47 = new OnClickListener(this, 1);
        // Starting with bit 2 set means the first executeBindings attaches listeners and styles
        // even before any view model is set.
        invalidateAll();
    }

    public static ItemLinkPreviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemLinkPreviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemLinkPreviewBinding) DataBindingUtil.inflate(inflater, R.layout.item_link_preview, root, attachToRoot, bindingComponent);
    }

    public static ItemLinkPreviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemLinkPreviewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_link_preview, null, false), bindingComponent);
    }

    public static ItemLinkPreviewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemLinkPreviewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view inflated from item_link_preview carries this tag; any other view fails at
        // once instead of being wired as the wrong layout.
        if ("layout/item_link_preview_0".equals(view.getTag())) {
            return new ItemLinkPreviewBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, because mask 3 in executeBindings includes bit 2, so a
            // full pass also reapplies everything bit 1 covers.
            mDirtyFlags = 2;
        }
        linkPreview.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included link_preview binding also counts, even when this binding
        // has none of its own.
        return linkPreview.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Any other id returns false, which tells the caller that this binding has no such
            // variable.
            case 128:
                setViewModel((LinkPreviewViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(LinkPreviewViewModel ViewModel) {
        // Moves the observer from the old model to the new one under local field 0, so later
        // property changes arrive through onFieldChange.
        updateRegistration(0, ViewModel);
        mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(128);
        super.requestRebind();
    }

    public LinkPreviewViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((LinkPreviewViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModel(LinkPreviewViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // Only field id 0 matters here: it sets bit 1 and returns true so a rebind follows,
            // while other ids return false and are ignored.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing the flags under the lock means a change that lands mid-pass
            // sets a fresh bit for the next pass instead of being lost. Example: after
            // setViewModel alone the flags are 1, so 1 & 3 pushes the model while 1 & 2 skips the
            // listener setup.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LinkPreviewViewModel viewModel = mViewModel;
        if ((dirtyFlags & 3) != 0) {
            linkPreview.setLinkPreview(viewModel);
        }
        if ((dirtyFlags & 2) != 0) {
            actionTextView.setOnClickListener(textClickListener);
            TextAppearanceBindingAdapters.setTextAppearanceWithColor(actionTextView, R.style.SmallTextAppearance,
                    DynamicUtil.getColorFromResource(actionTextView, R.color.hb_2b_red));
            removeImageView.setOnClickListener(mCallback47);
        }
        // Runs on every pass so the included layout applies the model it was just given in this
        // same pass.
        linkPreview.executePendingBindings();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean z = true;
        LinkPreviewViewModel viewModel;
        switch (sourceId) {
            case 1:
                viewModel = mViewModel;
                // A click before any view model is set, or after it is set to null, does nothing.
                if (viewModel == null) {
                    z = false;
                }
                if (z) {
                    viewModel.onRemoveClicked(callbackArg_0);
                    return;
                }
                return;
            case 2:
                viewModel = mViewModel;
                if (viewModel == null) {
                    z = false;
                }
                if (z) {
                    viewModel.onTextClicked();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
