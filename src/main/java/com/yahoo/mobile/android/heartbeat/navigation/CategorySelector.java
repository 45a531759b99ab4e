/*
 * Callback pair that is told when a category is selected and when it is deselected.
 */
package com.yahoo.mobile.android.heartbeat.navigation;

import com.yahoo.mobile.android.heartbeat.swagger.model.Category;

public interface CategorySelector {

    void onCategorySelected(Category category);

    void onCategoryDeselected(Category category);

}
