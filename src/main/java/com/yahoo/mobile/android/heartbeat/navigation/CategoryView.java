package com.yahoo.mobile.android.heartbeat.navigation;

import com.yahoo.mobile.android.heartbeat.fragments.dialogs.CategoriesDialogFragment.AnimationDirection;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.android.heartbeat.swagger.model.CategoryList;

import java.util.List;

/**
 * Shows categories with one selected, or a dialog of categories with one selected that animates
 * in a given direction.
 */
public interface CategoryView {

    void showCategories(CategoryList categoryList, Category selected);

    void showCategoryDialog(List<Category> categories,
                            Category selectedCategory,
                            AnimationDirection animationDirection);

}
