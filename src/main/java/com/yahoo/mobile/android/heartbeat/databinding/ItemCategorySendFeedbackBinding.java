/*
 * Binds one feedback-category row. A checkbox mirrors the view model's selected state, a title
 * text view shows CategoryViewModel2.TITLE, and a click on the root container is forwarded to the
 * view model's onClick. mDirtyFlags records what changed: bit 0x1 when the category is set or
 * reports field 0, and bit 0x2 for a full invalidation. Setters and change callbacks only set bits
 * and request a rebind. executeBindings later takes and clears the bits under the lock and pushes
 * values into the views, so the views change on the next rebind pass rather than at once.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.viewmodel.feedback.CategoryViewModel2;

public class ItemCategorySendFeedbackBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the description view is given an index through this id table, and index 3 is where
        // the constructor reads categoryDesc. The other views take indexes 0 to 2 and have their
        // tags cleared after mapping.
        sViewsWithIds.put(R.id.category_desc, 3);
    }
    // views
    public final android.widget.CheckBox categoryCheckbox;
    public final android.widget.TextView categoryDesc;
    public final android.widget.RelativeLayout categoryItemContainer;
    public final android.widget.TextView categoryTitleTextview;
    // variables
    private CategoryViewModel2 mCategory;
    // OnClickListeners
    private final android.view.View.OnClickListener clickCallback;
    /**
     * Starts at -1 so every bit is set before the constructor runs; invalidateAll then replaces it
     * with 0x2.
     */
    private long mDirtyFlags = -1;

    public ItemCategorySendFeedbackBinding(android.databinding.DataBindingComponent dataBindingComponent, android.view.View root) {
        // The 1 is the number of observed local fields; slot 0 is the category, registered in
        // setCategory.
        super(dataBindingComponent, root, 1);
        // Maps the layout into 4 entries. The indexes read below must stay within this count: 0 is
        // the container, 1 the checkbox, 2 the title and 3 the description.
        final Object[] bindings = mapBindings(dataBindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.categoryCheckbox = (android.widget.CheckBox) bindings[1];
        this.categoryCheckbox.setTag(null);
        this.categoryDesc = (android.widget.TextView) bindings[3];
        this.categoryItemContainer = (android.widget.RelativeLayout) bindings[0];
        this.categoryItemContainer.setTag(null);
        this.categoryTitleTextview = (android.widget.TextView) bindings[2];
        this.categoryTitleTextview.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Makes the first executeBindings run the 0x2 branch, which attaches the click listener
        // and sets the fixed title.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is dropped; 0x2 still passes the 0x3
                // test, so the checkbox is refreshed as well.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // Only variable id 10 is accepted; any other id returns false.
            case 10 :
                setCategory((CategoryViewModel2) variable);
                return true;
        }
        return false;
    }

    public void setCategory(CategoryViewModel2 Category) {
        // Moves the slot 0 observation to the new object so its change notifications reach
        // onFieldChange.
        updateRegistration(0, Category);
        this.mCategory = Category;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public CategoryViewModel2 getCategory() {
        return mCategory;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCategory((CategoryViewModel2) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCategory(CategoryViewModel2 Category, int fieldId) {
        switch (fieldId) {
            // Field id 0 means every property may have changed, and only then is the category bit
            // set; other field ids return false and request no rebind.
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
        // The flags are copied and cleared under the lock, so a change that arrives during binding
        // sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean categoryCheckboxCheckedCategoryBOO = false;
        CategoryViewModel2 category = mCategory;

        // Passes when the category changed (0x1) or everything is invalid (0x2); a null category
        // leaves the checkbox unchecked.
        if ((dirtyFlags & 0x3L) != 0) {

                // read category.isSelected()
                categoryCheckboxCheckedCategoryBOO = category != null ? category.isSelected() : false;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.categoryCheckbox, categoryCheckboxCheckedCategoryBOO);
        }
        // The click listener and title do not depend on the category, so they are set only on a
        // full invalidation.
        if ((dirtyFlags & 0x2L) != 0) {

            this.categoryItemContainer.setOnClickListener(clickCallback);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.categoryTitleTextview, CategoryViewModel2.TITLE);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // category
        CategoryViewModel2 category = mCategory;
        // category != null
        boolean categoryJavaLangObjectNull = false;



        // mCategory is read once into a local, so the check and the call see the same object; a
        // click with no category does nothing.
        categoryJavaLangObjectNull = (category) != (null);
        if (categoryJavaLangObjectNull) {




            category.onClick(callbackArg_0);
        }
    }
    // Inflate and Bind Methods
    public static ItemCategorySendFeedbackBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Overloads without a component fall back to DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCategorySendFeedbackBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent component) {
        return android.databinding.DataBindingUtil.<ItemCategorySendFeedbackBinding>inflate(inflater, com.yahoo.mobile.android.heartbeat.R.layout.item_category_send_feedback, root, attachToRoot, component);
    }
    public static ItemCategorySendFeedbackBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCategorySendFeedbackBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent component) {
        // Inflates without a parent, then bind checks the root's tag.
        return bind(inflater.inflate(com.yahoo.mobile.android.heartbeat.R.layout.item_category_send_feedback, null, false), component);
    }
    public static ItemCategorySendFeedbackBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCategorySendFeedbackBinding bind(android.view.View view, android.databinding.DataBindingComponent component) {
        // The root must carry this layout's binding tag; a view with any other tag, or none,
        // throws RuntimeException.
        if (!"layout/item_category_send_feedback_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCategorySendFeedbackBinding(component, view);
    }
    /* flag mapping
        flag 0 (0x1L): category
        flag 1 (0x2L): null
    flag mapping end*/
}
