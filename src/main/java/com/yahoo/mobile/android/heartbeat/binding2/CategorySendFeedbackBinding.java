/*
 * Binds one category-list row to a CategoryItemViewModel using the Android data binding library.
 * Setters and change callbacks only set bits in dirtyFlags and request a rebind. executeBindings
 * later reads and clears those bits and pushes values into the views: bit 0x1 means the view model
 * changed, and bit 0x2 means everything must be rebound. A click on the root layout comes back
 * through _internalCallbackOnClick and is passed to the view model.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.category.CategoryItemViewModel;

public class CategorySendFeedbackBinding extends android.databinding.ViewDataBinding implements
        android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the description view's id to binding slot 3, so mapBindings finds that view by its id
     * rather than by a binding tag.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.category_desc, 3);
    }

    public final CheckBox checkBox;
    public final TextView categoryDesc;
    public final RelativeLayout root;
    public final TextView titleView;
    private CategoryItemViewModel viewModel;
    private final View.OnClickListener clickListener;
    private long dirtyFlags = -1L;

    public CategorySendFeedbackBinding(android.databinding.DataBindingComponent bindingComponent,View view){
        // The last argument is the count of observed local fields; only slot 0, the view model, is
        // ever registered.
        super(bindingComponent,view,1);
        Object[] bindings = mapBindings(bindingComponent,view,4,sIncludes,sViewsWithIds);
        checkBox = (CheckBox)bindings[1];
        // Views found by binding tag have their tag cleared after mapping; categoryDesc is found
        // by id, so its tag is kept.
        this.checkBox.setTag(null);
        categoryDesc = (TextView)bindings[3];
        root = (RelativeLayout)bindings[0];
        this.root.setTag(null);
        this.titleView = (TextView)bindings[2];
        this.titleView.setTag(null);
        setRootTag(view);
        this.clickListener = new android.databinding.generated.callback.OnClickListener(this,1);
        // Replaces the -1 start value with 0x2, so the first pass attaches the click listener,
        // sets the title and updates the checkbox.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void setViewModel(CategoryItemViewModel viewModel) {
        // Observes the new view model as local field 0, so its property changes arrive in
        // onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public CategoryItemViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int localFieldId2) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((CategoryItemViewModel) object, localFieldId2);
        }
        return false;
    }

    private boolean onChangeViewModel(CategoryItemViewModel viewModel, int fieldId) {
        switch (fieldId) {
            // Field id 0 signals a change to the whole observable object and sets the same bit as
            // a new view model.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives while views are updated
        // sets bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean selected = false;
        CategoryItemViewModel viewModel = this.viewModel;

        // Mask 0x3 covers a new view model or a full rebind, and a null view model leaves the
        // checkbox unchecked. Example: after setViewModel alone the flags are 0x1, so only the
        // checkbox is touched; the listener and title stay as they were.
        if ((dirtyFlags & 0x3L) != 0) {

            if (viewModel != null) {
                // read viewModel.selected
                selected = viewModel.isSelected();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, selected);
        }
        // Only a full rebind sets the listener and the static sendFeedbackText, because neither
        // depends on which view model is bound.
        if ((dirtyFlags & 0x2L) != 0) {
            this.root.setOnClickListener(this.clickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, CategoryItemViewModel.sendFeedbackText);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId,View callbackArg_0){
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        CategoryItemViewModel viewModel = this.viewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        // Clicks that arrive while no view model is set are ignored.
        if (viewModelJavaLangObjectNull) {
            viewModel.onSubCategoryClick(callbackArg_0);
        }
    }

    public static CategorySendFeedbackBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag; any other tag, or no tag, throws.
        if (!"layout/item_category_send_feedback_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CategorySendFeedbackBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Id 12 is the one setViewModel notifies; any other id returns false as unhandled.
            case 12:
                setViewModel((CategoryItemViewModel) variable);
                return true;
        }
        return false;
    }
}
