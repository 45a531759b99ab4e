/*
 * A wrapper for the JSON object whose categories key holds the category list. The list stays null
 * when the key is absent.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** Backend API model (generated style; JSON names equal the field names). */
public class CategoryList implements java.io.Serializable {

    @SerializedName("categories")
    private List<Category> categories = null;

    public CategoryList categories(List<Category> categories) {
        this.categories = categories;
        return this;
    }

    /**
     * Creates an ArrayList on the first add and appends to any list already set.
     */
    public CategoryList addCategoriesItem(Category item) {
        if (this.categories == null) {
            this.categories = new ArrayList<>();
        }
        this.categories.add(item);
        return this;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }
}
