/*
 * Holds a user entry in a follow list: id, handle, a nested profile image and whether the current
 * user follows this user. Gson fills each field from the key of the same name and leaves null any
 * key that is missing. Each field has a getter, a void setter and a chaining setter returning
 * this.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;

/** Backend API model (generated style; JSON names equal the field names). */
public class UserWithFollowInfo implements java.io.Serializable {

    @SerializedName("id")
    private String id = null;

    @SerializedName("handle")
    private String handle = null;

    /**
     * A nested UserProfileImg object. Reaching the image source takes a null check on this field
     * and then on its src.
     */
    @SerializedName("profileImg")
    private UserProfileImg profileImg = null;

    /**
     * Boxed: null when the response omits it. Test it with Boolean.TRUE.equals rather than by
     * unboxing.
     */
    @SerializedName("isUserFollowing")
    private Boolean isUserFollowing = null;

    public UserWithFollowInfo id(String id) {
        this.id = id;
        return this;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserWithFollowInfo handle(String handle) {
        this.handle = handle;
        return this;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public UserWithFollowInfo profileImg(UserProfileImg profileImg) {
        this.profileImg = profileImg;
        return this;
    }

    public UserProfileImg getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(UserProfileImg profileImg) {
        this.profileImg = profileImg;
    }

    /**
     * Sets the flag and returns this; it does not query it. For example isUserFollowing(false)
     * stores false.
     */
    public UserWithFollowInfo isUserFollowing(Boolean isUserFollowing) {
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
