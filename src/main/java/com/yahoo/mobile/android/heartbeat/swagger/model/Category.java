/*
 * A question category with its id, name, level, parent id, follow flag and a nested list of
 * subcategories, so that a list of categories can form a tree. The class inherits Object's equals,
 * so two instances with the same id are not equal, and code that matches categories must compare
 * ids.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** Backend API model (generated style; JSON names equal the field names). */
public class Category implements java.io.Serializable {

    /**
     * Boxed and nullable. The question stream builds its own "All categories" entry with id
     * NumberConstants.MIN_VALUE.
     */
    @SerializedName("id")
    private Integer id = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("level")
    private Integer level = null;

    /**
     * Holds the parent's id, not a Category reference, so finding the parent needs a lookup by id.
     */
    @SerializedName("parent")
    private Integer parent = null;

    /**
     * Each entry is itself a Category, so Gson reads and Java serialization writes the whole
     * subtree recursively.
     */
    @SerializedName("subCategories")
    private List<Category> subCategories = null;

    /**
     * Null when the key is absent, distinct from false.
     */
    @SerializedName("isUserFollowing")
    private Boolean isUserFollowing = null;

    public Category id(Integer id) {
        this.id = id;
        return this;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Category name(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Category level(Integer level) {
        this.level = level;
        return this;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Category parent(Integer parent) {
        this.parent = parent;
        return this;
    }

    public Integer getParent() {
        return parent;
    }

    public void setParent(Integer parent) {
        this.parent = parent;
    }

    public Category subCategories(List<Category> subCategories) {
        this.subCategories = subCategories;
        return this;
    }

    /**
     * Creates the list on the first add; a child added here does not get its parent or level set.
     */
    public Category addSubCategoriesItem(Category item) {
        if (this.subCategories == null) {
            this.subCategories = new ArrayList<>();
        }
        this.subCategories.add(item);
        return this;
    }

    public List<Category> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(List<Category> subCategories) {
        this.subCategories = subCategories;
    }

    public Category isUserFollowing(Boolean isUserFollowing) {
        this.isUserFollowing = isUserFollowing;
        return this;
    }

    public Boolean getIsUserFollowing() {
        return isUserFollowing;
    }

    public void setIsUserFollowing(Boolean isUserFollowing) {
        this.isUserFollowing = isUserFollowing;
    }
}
