/*
 * Holds meta information about a user as Gson maps it: crumb, moderator and ban flags, handle,
 * name, a notification count, a ban expiry time and a ban count. Every field is a boxed type that
 * starts null, so an omitted key is told apart from false or zero. Each field has a getter, a void
 * setter and a setter that returns this for chaining.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;

/** Backend API model (generated style; JSON names equal the field names). */
public class UserMeta implements java.io.Serializable {

    @SerializedName("crumb")
    private String crumb = null;

    /**
     * Its getter is getIsModerator because the field name already starts with is. The chaining
     * method isModerator sets the value and returns this; it does not read it.
     */
    @SerializedName("isModerator")
    private Boolean isModerator = null;

    @SerializedName("handle")
    private String handle = null;

    @SerializedName("name")
    private String name = null;

    /**
     * Integer rather than int: null means the key was absent, and unboxing null throws.
     */
    @SerializedName("notificationCount")
    private Integer notificationCount = null;

    @SerializedName("isBanned")
    private Boolean isBanned = null;

    /**
     * The only Long field. It is stored exactly as received, with no unit conversion in this
     * class.
     */
    @SerializedName("banExpiryTime")
    private Long banExpiryTime = null;

    @SerializedName("bannedCount")
    private Integer bannedCount = null;

    public UserMeta crumb(String crumb) {
        this.crumb = crumb;
        return this;
    }

    public String getCrumb() {
        return crumb;
    }

    public void setCrumb(String crumb) {
        this.crumb = crumb;
    }

    /**
     * Despite the name this is a setter: isModerator(true) stores true and returns this object,
     * not a boolean.
     */
    public UserMeta isModerator(Boolean isModerator) {
        this.isModerator = isModerator;
        return this;
    }

    public Boolean getIsModerator() {
        return isModerator;
    }

    public void setIsModerator(Boolean isModerator) {
        this.isModerator = isModerator;
    }

    public UserMeta handle(String handle) {
        this.handle = handle;
        return this;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public UserMeta name(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UserMeta notificationCount(Integer notificationCount) {
        this.notificationCount = notificationCount;
        return this;
    }

    public Integer getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(Integer notificationCount) {
        this.notificationCount = notificationCount;
    }

    /**
     * Same pattern as isModerator: it sets the flag and returns this. Read the flag with
     * getIsBanned.
     */
    public UserMeta isBanned(Boolean isBanned) {
        this.isBanned = isBanned;
        return this;
    }

    public Boolean getIsBanned() {
        return isBanned;
    }

    public void setIsBanned(Boolean isBanned) {
        this.isBanned = isBanned;
    }

    public UserMeta banExpiryTime(Long banExpiryTime) {
        this.banExpiryTime = banExpiryTime;
        return this;
    }

    public Long getBanExpiryTime() {
        return banExpiryTime;
    }

    public void setBanExpiryTime(Long banExpiryTime) {
        this.banExpiryTime = banExpiryTime;
    }

    public UserMeta bannedCount(Integer bannedCount) {
        this.bannedCount = bannedCount;
        return this;
    }

    public Integer getBannedCount() {
        return bannedCount;
    }

    public void setBannedCount(Integer bannedCount) {
        this.bannedCount = bannedCount;
    }
}
