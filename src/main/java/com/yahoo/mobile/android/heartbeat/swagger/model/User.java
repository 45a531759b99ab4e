/*
 * Holds one user's profile as Gson maps it: id, name, handle, bio, email and a nested profile
 * image object. Every field starts null and stays null when its key is missing from the JSON. Each
 * has a getter, a void setter and a chaining setter that returns this, so new User().id(a).name(b)
 * sets both on the same instance.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;

/** Backend API model (generated style; JSON names equal the field names). */
public class User implements java.io.Serializable {

    /**
     * The JSON key equals the field name through SerializedName, so renaming the field in Java
     * does not change the key.
     */
    @SerializedName("id")
    private String id = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("handle")
    private String handle = null;

    @SerializedName("bio")
    private String bio = null;

    @SerializedName("email")
    private String email = null;

    /**
     * A nested object, not a url string. Reading the image source means two null checks: this
     * field, then its src.
     */
    @SerializedName("profileImg")
    private UserProfileImg profileImg = null;

    /**
     * Returns this rather than a copy, so every chained call mutates the same object.
     */
    public User id(String id) {
        this.id = id;
        return this;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public User name(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public User handle(String handle) {
        this.handle = handle;
        return this;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public User bio(String bio) {
        this.bio = bio;
        return this;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public User email(String email) {
        this.email = email;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public User profileImg(UserProfileImg profileImg) {
        this.profileImg = profileImg;
        return this;
    }

    public UserProfileImg getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(UserProfileImg profileImg) {
        this.profileImg = profileImg;
    }
}
