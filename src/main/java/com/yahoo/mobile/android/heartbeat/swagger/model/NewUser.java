/*
 * Gathers a name, handle, email and bio together with two image lists, profileImages and
 * coverImages, all filled and written by Gson. Both lists follow one pattern: they start null, a
 * fluent or bean setter replaces the list reference, and an add...Item method creates an ArrayList
 * on first use and appends to it. The lists are independent, so adding a profile image never
 * touches coverImages. No field is validated, so email and handle are stored exactly as given.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** Backend API model (generated style; JSON names equal the field names). */
public class NewUser implements java.io.Serializable {

    @SerializedName("name")
    private String name = null;

    @SerializedName("handle")
    private String handle = null;

    @SerializedName("email")
    private String email = null;

    @SerializedName("bio")
    private String bio = null;

    /**
     * Holds AssetImageSize entries in insertion order; nothing here limits their number or marks
     * one of them as current.
     */
    @SerializedName("profileImages")
    private List<AssetImageSize> profileImages = null;

    @SerializedName("coverImages")
    private List<AssetImageSize> coverImages = null;

    public NewUser name(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public NewUser handle(String handle) {
        this.handle = handle;
        return this;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public NewUser email(String email) {
        this.email = email;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public NewUser bio(String bio) {
        this.bio = bio;
        return this;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public NewUser profileImages(List<AssetImageSize> profileImages) {
        this.profileImages = profileImages;
        return this;
    }

    /**
     * For example, two calls on a new instance give a list of size two, with the first item at
     * index 0.
     */
    public NewUser addProfileImagesItem(AssetImageSize item) {
        if (this.profileImages == null) {
            this.profileImages = new ArrayList<>();
        }
        this.profileImages.add(item);
        return this;
    }

    public List<AssetImageSize> getProfileImages() {
        return profileImages;
    }

    /**
     * Stores the caller's list reference as given. Later changes to that list show through
     * getProfileImages(), and later addProfileImagesItem calls change the caller's list too.
     */
    public void setProfileImages(List<AssetImageSize> profileImages) {
        this.profileImages = profileImages;
    }

    public NewUser coverImages(List<AssetImageSize> coverImages) {
        this.coverImages = coverImages;
        return this;
    }

    /**
     * Same lazy pattern as addProfileImagesItem, but on its own list, so the two never share
     * entries.
     */
    public NewUser addCoverImagesItem(AssetImageSize item) {
        if (this.coverImages == null) {
            this.coverImages = new ArrayList<>();
        }
        this.coverImages.add(item);
        return this;
    }

    public List<AssetImageSize> getCoverImages() {
        return coverImages;
    }

    public void setCoverImages(List<AssetImageSize> coverImages) {
        this.coverImages = coverImages;
    }
}
