/*
 * Opens category dialogs and reacts to choices made in them, leaving the fragment manager, the
 * current selection and what a pick does to a subclass. showCategoryDialog opens the top list. A
 * category reported as deselected opens its subcategories in a second dialog that slides right to
 * left. A category reported as selected is passed to onCategorySelected, and both dialogs are
 * closed. showCategories refreshes the open top list with new data.
 */
package com.yahoo.mobile.android.heartbeat.fragments.dialogs;

import android.support.v4.app.FragmentManager;

import com.yahoo.mobile.android.heartbeat.navigation.CategorySelector;
import com.yahoo.mobile.android.heartbeat.navigation.CategoryView;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.android.heartbeat.swagger.model.CategoryList;

import java.util.List;

public abstract class CategoryDialogController implements CategoryView {

    /**
     * Each field holds only the latest dialog of its kind. Opening another replaces the reference,
     * so dismissDialogs no longer reaches the earlier one.
     */
    private CategoriesDialogFragment categoriesDialog;
    private CategoriesDialogFragment subCategoriesDialog;

    /**
     * One listener serves both dialogs, so a pick in either one is handled the same way.
     */
    private final CategorySelector listener = new CategorySelector() {
        @Override
        public void onCategorySelected(Category category) {
            if (category != null) {
                CategoryDialogController.this.onCategorySelected(category);
            }
            // Both dialogs close even when the category is null, in which case closing them is all
            // that happens.
            dismissDialogs();
        }

        @Override
        public void onCategoryDeselected(Category category) {
            if (category != null) {
                // The subcategory dialog is marked with the subclass's current selection, not with
                // the category that opened it.
                showSubCategories(category.getSubCategories(), CategoryDialogController.this.getSelectedCategory(), CategoriesDialogFragment.AnimationDirection.RIGHT_TO_LEFT);
            }
        }
    };

    @Override
    public void showCategories(CategoryList categories, Category selectedCategory) {
        // Before showCategoryDialog has run there is no dialog, and the new data is dropped.
        if (categoriesDialog != null) {
            categoriesDialog.setCategories(categories);
            categoriesDialog.setSelectedCategory(selectedCategory);
        }
    }

    @Override
    public void showCategoryDialog(List<Category> categories,
                                   Category selectedCategory,
                                   CategoriesDialogFragment.AnimationDirection animationDirection) {
        categoriesDialog = CategoriesDialogFragment.newInstance(categories, selectedCategory, listener, animationDirection);
        categoriesDialog.show(getFragmentManagerCompat(), "categories_fragment");
    }

    public abstract android.support.v4.app.FragmentManager getFragmentManagerCompat();

    public abstract Category getSelectedCategory();

    public abstract void onCategorySelected(Category category);

    public void showSubCategories(List<Category> subCategories,
                                  Category selectedSubCategory,
                                  CategoriesDialogFragment.AnimationDirection animationDirection) {
        subCategoriesDialog = CategoriesDialogFragment.newInstance(subCategories, selectedSubCategory, listener, animationDirection);
        subCategoriesDialog.show(getFragmentManagerCompat(), "subcategories_fragment");
    }

    private void dismissDialogs() {
        if (categoriesDialog != null) {
            categoriesDialog.dismiss();
        }

        if (subCategoriesDialog != null) {
            subCategoriesDialog.dismiss();
        }
    }
}
