/*
 * Binds the me_edit_button layout, a RelativeLayout root holding one TextView, to a
 * HeaderViewModel. All bound work is fixed: on a full invalidation, executeBindings attaches the
 * click callback to the button and applies a font path read from string resources. A click reads
 * the current header view model and calls its onEditClick, so replacing the model through
 * setHeaderViewModel takes effect without any view update.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.bindingadapter.TextBindingAdapter;
import com.yahoo.mobile.android.heartbeat.viewmodel.header.HeaderViewModel;

public class MeEditButtonBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * The layout has no includes and no id-only views, so both lookup tables are null.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final TextView galleryButton;
    private HeaderViewModel mHeaderViewModel;
    private final View.OnClickListener mCallback2;
    private long mDirtyFlags;
    private final RelativeLayout mboundView0;

    public MeEditButtonBinding(DataBindingComponent bindingComponent, View root) {
        // One observable is tracked, the header view model under local id 0, and two views are
        // bound, in slots 0 and 1.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.galleryButton = (TextView) bindings[1];
        this.galleryButton.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        this.mCallback2 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the only bit executeBindings acts on, so this is what makes the listener
            // and font path get applied.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Only this variable id is accepted; other ids return false.
            case 39:
                setHeaderViewModel((HeaderViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setHeaderViewModel(HeaderViewModel HeaderViewModel) {
        // Moves observation to the new model before storing it.
        updateRegistration(0, HeaderViewModel);
        this.mHeaderViewModel = HeaderViewModel;
        synchronized (this) {
            // Bit 1 requests a rebind, but executeBindings checks only bit 2, so a new model
            // changes no view; it is used only when a click is handled.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    public HeaderViewModel getHeaderViewModel() {
        return this.mHeaderViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeHeaderViewMo((HeaderViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeHeaderViewMo(HeaderViewModel HeaderViewModel, int fieldId) {
        switch (fieldId) {
            // A whole-object change sets bit 1 and returns true, so the base class schedules a
            // rebind.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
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
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        HeaderViewModel headerViewModel = this.mHeaderViewModel;
        // Runs only on the first pass or after invalidateAll; the font path comes from a string
        // resource on the button's own resources.
        if ((dirtyFlags & 2) != 0) {
            this.galleryButton.setOnClickListener(this.mCallback2);
            TextBindingAdapter.setFontPath(this.galleryButton, this.galleryButton.getResources().getString(R.string.hb_fuji_icons_file_path));
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        HeaderViewModel viewModel = this.mHeaderViewModel;
        int i = 0;
        // With no header view model, the click is ignored.
        if (viewModel != null) {
            i = 1;
        }
        if (i != 0) {
            viewModel.onEditClick(callbackArg_0);
        }
    }

    public static MeEditButtonBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MeEditButtonBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (MeEditButtonBinding) DataBindingUtil.inflate(inflater, R.layout.me_edit_button, root, attachToRoot, bindingComponent);
    }

    public static MeEditButtonBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MeEditButtonBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.me_edit_button, null, false), bindingComponent);
    }

    public static MeEditButtonBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MeEditButtonBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is bound; any other view throws a
        // RuntimeException.
        if ("layout/me_edit_button_0".equals(view.getTag())) {
            return new MeEditButtonBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
