/*
 * Binds a category list item to a CategoryViewModel. setCategory and any whole-object change
 * notification from the category set bit 1 in mDirtyFlags, and a full rebind sets bit 2.
 * executeBindings clears the bits and refreshes the checkbox, title, drill-down arrow, separator
 * and content description. Click listeners are attached only during a full rebind; clicks on the
 * container and the drill-down arrow arrive at _internalCallbackOnClick, which forwards them to
 * whichever category is set at that moment.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.viewmodel.category.CategoryViewModel;

public class ItemCategoryBinding extends ViewDataBinding implements android.databinding.b.a.a_2.a_3 {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final CheckBox categoryCheckbox;
    public final RelativeLayout categoryItemContainer;
    public final TextView categoryTitleTextview;
    public final ImageView drillDownImageview;
    private long mDirtyFlags;
    private CategoryViewModel mCategory;
    public final View verticalSeparator;
    private final View.OnClickListener containerClickCallback;
    private final View.OnClickListener drillDownClickCallback;

    static {
        // No included layouts and no id-only views; every view in this layout carries a binding.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemCategoryBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, 0, reserved for the category.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        // Five bound views, indexes 0 to 4, so each cast below follows that index layout.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.categoryCheckbox = (CheckBox) bindings[1];
        this.categoryCheckbox.setTag(null);
        this.categoryItemContainer = (RelativeLayout) bindings[0];
        this.categoryItemContainer.setTag(null);
        this.categoryTitleTextview = (TextView) bindings[4];
        this.categoryTitleTextview.setTag(null);
        this.drillDownImageview = (ImageView) bindings[2];
        this.drillDownImageview.setTag(null);
        this.verticalSeparator = (View) bindings[3];
        this.verticalSeparator.setTag(null);
        setRootTag(root);
        // Source id 1 matches the container case in _internalCallbackOnClick and id 2 the
        // drill-down case.
        this.containerClickCallback = new android.databinding.b.a.a_2(this, 1);
        this.drillDownClickCallback = new android.databinding.b.a.a_2(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the full-rebind bit; it also satisfies mask 3, so the category values are
            // applied in the same pass.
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
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 10, the same id setCategory notifies, is accepted; any other id returns false.
        boolean z = true;
        switch (variableId) {
            case 10:
                setCategory((CategoryViewModel) variable);
                break;
            default:
                z = false;
                break;
        }
        return z;
    }

    public void setCategory(CategoryViewModel category) {
        // Moves change registration to the new category so its notifications reach onFieldChange
        // as local field 0.
        updateRegistration(0, category);
        this.mCategory = category;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public CategoryViewModel getCategory() {
        return this.mCategory;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCategory((CategoryViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeCategory(CategoryViewModel category, int fieldId) {
        switch (fieldId) {
            // Only field id 0, a change of the whole object, triggers a rebind; notifications for
            // single property ids return false and leave the views unchanged.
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
        String categoryGetTitle = null;
        String resourcesGetStringCategoryTitleJavaLangString = null;
        int categoryGetDrillDownVisibility = 0;
        boolean categoryIsChecked = false;
        synchronized (this) {
            // Snapshot and zero under the lock, so changes arriving in the middle of a bind
            // schedule another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CategoryViewModel category = this.mCategory;
        // Mask 3 covers both bits: a new category (1) or a full rebind (2). With a null category,
        // checked is false, the title is null and the visibility is 0.
        if ((dirtyFlags & 3) != 0) {
            if (category != null) {
                categoryIsChecked = category.isChecked();
                categoryGetTitle = category.getTitle();
                categoryGetDrillDownVisibility = category.getDrillDownVisibility();
            }
            // The content description is built by appending the title directly to the
            // go_to_category string, with no separator added here.
            resourcesGetStringCategoryTitleJavaLangString = new StringBuilder().append(this.drillDownImageview.getResources().getString(R.string.go_to_category)).append(categoryGetTitle).toString();
        }
        if ((dirtyFlags & 3) != 0) {
            android.databinding.a.a_2.a(this.categoryCheckbox, categoryIsChecked);
            android.databinding.a.e_2.a(this.categoryTitleTextview, categoryGetTitle);
            this.drillDownImageview.setVisibility(categoryGetDrillDownVisibility);
            // The separator shares the drill-down visibility, so both appear or disappear
            // together.
            this.verticalSeparator.setVisibility(categoryGetDrillDownVisibility);
            // Set only when the build SDK level is 4 or higher.
            if (getBuildSdkInt() >= 4) {
                this.drillDownImageview.setContentDescription(resourcesGetStringCategoryTitleJavaLangString);
            }
        }
        // The listeners do not depend on the category, so they are set only on a full rebind.
        if ((dirtyFlags & 2) != 0) {
            this.categoryItemContainer.setOnClickListener(this.containerClickCallback);
            this.drillDownImageview.setOnClickListener(this.drillDownClickCallback);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Both cases read the current category at click time, so a click made after setCategory
        // reaches the new category; with no category the click is ignored.
        boolean categoryIsNotNull = false;
        CategoryViewModel category;
        switch (sourceId) {
            case 1:
                category = this.mCategory;
                if (category != null) {
                    categoryIsNotNull = true;
                }
                if (categoryIsNotNull) {
                    category.onItemClicked(callbackArg_0);
                    return;
                }
                return;
            case 2:
                category = this.mCategory;
                if (category != null) {
                    categoryIsNotNull = true;
                }
                if (categoryIsNotNull) {
                    category.onDrillDownClicked(callbackArg_0);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Inflation with a parent goes through DataBindingUtil; the overloads without a parent inflate
     * a detached view and then call bind.
     */
    public static ItemCategoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemCategoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (ItemCategoryBinding) DataBindingUtil.inflate(inflater, R.layout.item_category, root, attachToRoot, bindingComponent);
    }

    public static ItemCategoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemCategoryBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_category, null, false), bindingComponent);
    }

    public static ItemCategoryBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts only a root tagged for this layout; any other view throws, and the message includes
     * its actual tag.
     */
    public static ItemCategoryBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_category_0".equals(view.getTag())) {
            return new ItemCategoryBinding(bindingComponent, view);
        }
        throw new RuntimeException(new StringBuilder().append("view tag isn't correct on view:").append(view.getTag()).toString());
    }
}
