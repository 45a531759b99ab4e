/*
 * Holds the fields shared by posted content: an id, a body list of Entity items, the creator User,
 * a createdAt number, and two flags, isByUser and isEdited. Question extends this class, and Gson
 * includes superclass fields, so a Question JSON object carries id, body and the rest at the same
 * level as its own keys. Each fluent method here returns Post, not the subclass type.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** Backend API model (generated style; JSON names equal the field names). */
public class Post implements java.io.Serializable {

    @SerializedName("id")
    private String id = null;

    @SerializedName("body")
    private List<Entity> body = null;

    @SerializedName("creator")
    private User creator = null;

    @SerializedName("createdAt")
    private Long createdAt = null;

    /**
     * Both flags may be null when their key is absent, so a plain if on getIsByUser() or
     * getIsEdited() throws NullPointerException in that case.
     */
    @SerializedName("isByUser")
    private Boolean isByUser = null;

    @SerializedName("isEdited")
    private Boolean isEdited = null;

    /**
     * Returns Post even when called on a Question, so any Question-only fluent call has to come
     * before this one in a chain.
     */
    public Post id(String id) {
        this.id = id;
        return this;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Post body(List<Entity> body) {
        this.body = body;
        return this;
    }

    /**
     * The null check lets a fresh instance take its first item, and later calls append in order.
     */
    public Post addBodyItem(Entity item) {
        if (this.body == null) {
            this.body = new ArrayList<>();
        }
        this.body.add(item);
        return this;
    }

    public List<Entity> getBody() {
        return body;
    }

    public void setBody(List<Entity> body) {
        this.body = body;
    }

    public Post creator(User creator) {
        this.creator = creator;
        return this;
    }

    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    /**
     * A boxed Long that is null when the key is absent; no unit or clock is applied here.
     */
    public Post createdAt(Long createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public Post isByUser(Boolean isByUser) {
        this.isByUser = isByUser;
        return this;
    }

    public Boolean getIsByUser() {
        return isByUser;
    }

    public void setIsByUser(Boolean isByUser) {
        this.isByUser = isByUser;
    }

    public Post isEdited(Boolean isEdited) {
        this.isEdited = isEdited;
        return this;
    }

    public Boolean getIsEdited() {
        return isEdited;
    }

    public void setIsEdited(Boolean isEdited) {
        this.isEdited = isEdited;
    }
}
