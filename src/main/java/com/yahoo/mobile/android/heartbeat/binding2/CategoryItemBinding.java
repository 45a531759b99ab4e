/*
 * Binds a category view model to a selectable list row: a checkbox, a name, and a next button with
 * a divider whose visibility the model supplies. There are only two dirty bits: 0x1 for a new
 * model or a whole-model change, and 0x2 for full invalidation. Either bit refreshes every
 * data-bound view, but only 0x2 attaches the two click listeners. Clicks come back through
 * _internalCallbackOnClick with source id 1 for the row and 2 for the next button, each calling a
 * method on the current model.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.category.CategoryItemViewModel;

public class CategoryItemBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    public final CheckBox checkBox;
    public final RelativeLayout categoryLayout;
    public final TextView nameText;
    public final ImageView nextButton;
    public final View divider;

    // viewModel
    private CategoryItemViewModel viewModel;

    /**
     * Dirty mask read and cleared under the instance lock by executeBindings; invalidateAll in the
     * constructor replaces this initial value with 0x2.
     */
    private long mDirtyFlags = -1;

    public CategoryItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Five tagged views, indices 0 to 4; with no includes and no id-only views both lookup
        // tables are null.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.checkBox = (CheckBox) bindings[1];
        this.checkBox.setTag(null);
        this.categoryLayout = (RelativeLayout) bindings[0];
        this.categoryLayout.setTag(null);
        this.nameText = (TextView) bindings[4];
        this.nameText.setTag(null);
        this.nextButton = (ImageView) bindings[2];
        this.nextButton.setTag(null);
        this.divider = (View) bindings[3];
        this.divider.setTag(null);
        setRootTag(root);
        // Ids 1 and 2 pick the row and next-button branches in _internalCallbackOnClick: the row
        // selects the category, the next button opens its subcategories.
        categoryLayoutClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        nextButtonClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }


    public void invalidateAll() {
        synchronized (this) {
            // 0x2 passes both masks tested in executeBindings (0x3 and 0x2), so the next pass
            // rebinds the data and reattaches the listeners.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }


    public void setViewModel(CategoryItemViewModel viewModel) {
        // Registers the model as local field 0, so its change callbacks reach onFieldChange with
        // localFieldId 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 12 is the same variable id that setVariable maps to this setter.
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public CategoryItemViewModel getViewModel() {
        return viewModel;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((CategoryItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(CategoryItemViewModel ViewModel, int fieldId) {
        // Only field id 0 marks the row dirty; a notification for any single property returns
        // false and leaves the views unchanged until the whole model is reported changed or a new
        // model is set.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelName = null;
        boolean viewModelIsSelected = false;
        CategoryItemViewModel viewModel = this.viewModel;
        int viewModelNextButtonVisibility = 0;
        java.lang.String viewModelNextButtonContentDescriptionViewModelName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // Selection, name and visibility are read together; with no model the checkbox is
                // unchecked, the name is null and the visibility stays 0, which is View.VISIBLE,
                // so the next button and divider show.
                if (viewModel != null) {
                    // read viewModel.isSelected()
                    viewModelIsSelected = viewModel.isSelected();
                    // read viewModel.getName()
                    viewModelName = viewModel.getName();
                    // read viewModel.getSubCategoriesVisibility()
                    viewModelNextButtonVisibility = viewModel.getSubCategoriesVisibility();
                }


                // read @string/go_to_category + viewModel.getName()
                viewModelNextButtonContentDescriptionViewModelName = nextButton.getResources().getString(R.string.go_to_category) + viewModelName;
        }
        // The divider takes the same visibility value as the next button, so the two always show
        // or hide together.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, viewModelIsSelected);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, viewModelName);
            this.nextButton.setVisibility(viewModelNextButtonVisibility);
            this.divider.setVisibility(viewModelNextButtonVisibility);
            // The next button's description, the category prompt string followed by the name, is
            // applied only when the build reports API level 4 or higher.
            if (getBuildSdkInt() >= 4) {

                this.nextButton.setContentDescription(viewModelNextButtonContentDescriptionViewModelName);
            }
        }
        // Listeners are attached only on full invalidation, not on each model change.
        if ((dirtyFlags & 0x2L) != 0) {

            this.categoryLayout.setOnClickListener(categoryLayoutClickListener);
            this.nextButton.setOnClickListener(nextButtonClickListener);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        CategoryItemViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull_1 = false;


        switch(sourceId) {
            // The row (source 1) calls onSubCategoryClick on the model read at click time; it is
            // skipped when no model is set.
            case 1: {


                viewModelJavaLangObjectNull = viewModel != null;
                if (viewModelJavaLangObjectNull) {




                    viewModel.onSubCategoryClick(callbackArg_0);
                }
                break;
            }
            // The next button (source 2) calls onCategoryClick, likewise skipped without a model.
            case 2: {


                viewModelJavaLangObjectNull_1 = viewModel != null;
                if (viewModelJavaLangObjectNull_1) {




                    viewModel.onCategoryClick(callbackArg_0);
                }
                break;
            }
        }
    }
    public static CategoryItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag; any other tag, or none, makes this throw.
        if (!"layout/item_category_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CategoryItemBinding(bindingComponent, view);
    }
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // listener
    private final android.view.View.OnClickListener categoryLayoutClickListener;
    private final android.view.View.OnClickListener nextButtonClickListener;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 12 is accepted and cast to the view model type; other ids return false.
        switch (variableId) {
            case 12:
                setViewModel((CategoryItemViewModel) variable);
                return true;
        }
        return false;
    }
}
