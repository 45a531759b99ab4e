package com.yahoo.mobile.android.heartbeat.navigation;

import com.yahoo.mobile.android.heartbeat.fragments.dialogs.CategoriesDialogFragment.AnimationDirection;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.android.heartbeat.swagger.model.CategoryList;

import java.util.List;

/**
 * Shows categories with one selected, or a dialog that excludes one category and animates in a
 * given direction.
 */
public interface CategoryView {

    void showCategories(CategoryList categoryList, Category selected);

    void showCategoryDialog(List<Category> selectedCategories,
                            Category excludeCategory,
                            AnimationDirection animationDirection);

}
