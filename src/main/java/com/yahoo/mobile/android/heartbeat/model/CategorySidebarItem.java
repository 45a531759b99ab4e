/*
 * Builds one node of the category sidebar tree and, through its constructor, every node beneath
 * it. A top-level node is not selectable and shows its children; its first child is an
 * all-categories entry for the category itself. Each child node is selectable and hides its own
 * children.
 */
package com.yahoo.mobile.android.heartbeat.model;

import com.yahoo.mobile.android.heartbeat.HeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarNode;

/**
 * Item representing a category or subcategory in sidebar
 */
public class CategorySidebarItem extends SidebarMenuItem {
    /**
     * Resolved once when the class is loaded, so the application context must be available by
     * then.
     */
    private static final String ALL_CATEGORIES_LABEL = HeartBeatApplication.getAppContext().getResources().getString(R.string.hb_category_all);

    private Category category;
    private boolean topLevel;

    public CategorySidebarItem(Category category, SidebarNode root, boolean topLevel) {
        super(root);
        this.topLevel = topLevel;
        this.category = category;
        this.setSelectable(false);
        this.setChildrenVisible(true);
        if (this.category != null) {
            this.setName(this.category.getName());
            this.setItemId(this.category.getId());

            // Example: a top-level A with subcategories [B, null, C] gets children All, B and C.
            // The All node is built from A itself, so it also receives B and C as its own hidden
            // children.
            if (topLevel) {
                // top-level items get an "All" entry for the category itself
                CategorySidebarItem allCategoriesItem = addSubCategory(this.category);
                allCategoriesItem.setName(ALL_CATEGORIES_LABEL);
            }

            if (this.category.getSubCategories() != null) {
                for (Category subCategory : this.category.getSubCategories()) {
                    if (subCategory == null) {
                        continue;
                    }

                    addSubCategory(subCategory);
                }
            }
        }
    }

    public Category getCategory() {
        return category;
    }

    public CategorySidebarItem addSubCategory(Category subCategory) {
        CategorySidebarItem subCategoryNode = new CategorySidebarItem(subCategory, this, false);
        // These overwrite the flags the child's own constructor set.
        subCategoryNode.setChildrenVisible(false);
        subCategoryNode.setSelectable(true);
        addChild(subCategoryNode);

        return subCategoryNode;
    }
}
