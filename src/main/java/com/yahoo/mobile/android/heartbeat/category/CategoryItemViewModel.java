package com.yahoo.mobile.android.heartbeat.category;

import android.databinding.BaseObservable;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.navigation.CategorySelector;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.android.heartbeat.util.ResourceUtils;

/**
 * Implementation of the view model that will present a category as an item
 * in a recyclerview list.
 *
 */
public class CategoryItemViewModel extends BaseObservable {
    /**
     * Computed once when the class loads, so the text is fixed for the life of the process and
     * shared by every item.
     */
    public static final String sendFeedbackText = ResourceUtils.getString(R.string.send_feedback_category_text,"\uD83D\uDCE3");

    private Category category;
    private boolean selected;

    private CategorySelector listener;

    /**
     * Constructor of the category item view model. Sets the contents of
     * the category item.
     *
     * @param category Category to display
     * @param listener listener for user selection actions
     */
    public CategoryItemViewModel(Category category, CategorySelector listener) {
        this.category = category;
        this.listener = listener;
    }

    /**
     * Constructor of the category item view model. Sets the contents of
     * the category item as well as whether the category should be drawn as
     * selected.
     *
     * @param category Category to display
     * @param selected whether to select the category
     * @param listener listener for user selection actions
     */
    public CategoryItemViewModel(Category category, boolean selected, CategorySelector listener) {
        this.category = category;
        this.selected = selected;
        this.listener = listener;
    }

    /**
     * Update the category being displayed.
     *
     * @param category Category to display.
     */
    public void setCategory(Category category) {
        // notifyChange refreshes every bound property, since name and subcategory visibility both
        // come from the category.
        this.category = category;
        notifyChange();

    }

    /**
     * Gets the name of the Category.
     *
     * @return name of the category
     */
    public String getName() {
        return category.getName();
    }

    /**
     * Gets whether this category is selected.
     *
     * @return true if the category is selected, false if not
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Sets whether this category is selected.
     *
     * @param isSelected true if the category is selected, false if not
     */
    public void setSelected(boolean isSelected) {
        // No change notification is sent here, so bound views do not redraw until something else
        // triggers a refresh.
        selected = isSelected;
    }

    /**
     * The listener set in the click setup will invoke this method to handle category click actions.
     *
     * @param v view that was clicked
     */
    public void onCategoryClick(View v) {
        // Reports the category as deselected, which opens its subcategories.
        if (listener != null) {
            listener.onCategoryDeselected(category);
        }
    }

    /**
     * Returns INVISIBLE rather than GONE when there are no subcategories, so the row keeps the
     * same layout space either way; a null list counts as empty.
     */
    public int getSubCategoriesVisibility() {
        return (category.getSubCategories() != null && category.getSubCategories().size() > 0)
                ? View.VISIBLE : View.INVISIBLE;
    }

    public void onSubCategoryClick(View v) {
        if (listener != null) {
            listener.onCategorySelected(category);
        }
    }
}
