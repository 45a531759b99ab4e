/*
 * Holds a user's profile together with counters and follow state, as Gson maps it. The profile
 * fields match those of User, and two nested UserProfileImg objects hold the profile and cover
 * images. Six Integer counters, a follow flag and a list of top categories follow. Every field
 * starts null and stays null when its key is missing. Each field has a getter, a void setter and a
 * setter that returns this for chaining. The category list can also be grown one item at a time.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** Backend API model (generated style; JSON names equal the field names). */
public class UserWithStats implements java.io.Serializable {

    /**
     * The JSON key equals the field name, set by SerializedName, so a Java rename does not change
     * the wire key.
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
     * A nested object whose image source sits in its own src field, so reading it takes two null
     * checks.
     */
    @SerializedName("profileImg")
    private UserProfileImg profileImg = null;

    /**
     * Uses the same type as profileImg, so both images share the src shape.
     */
    @SerializedName("coverImage")
    private UserProfileImg coverImage = null;

    /**
     * The counters are boxed Integers: null means the key was absent, not zero. Unboxing a null
     * counter throws, so callers default it first, for example 0 when getFollowerCount returns
     * null.
     */
    @SerializedName("followerCount")
    private Integer followerCount = null;

    @SerializedName("followeeCount")
    private Integer followeeCount = null;

    @SerializedName("thankCount")
    private Integer thankCount = null;

    @SerializedName("questionCount")
    private Integer questionCount = null;

    @SerializedName("answerCount")
    private Integer answerCount = null;

    @SerializedName("followedQuestionCount")
    private Integer followedQuestionCount = null;

    /**
     * Boxed: null, true or false. Boolean.TRUE.equals treats null as false without throwing.
     */
    @SerializedName("isUserFollowing")
    private Boolean isUserFollowing = null;

    /**
     * Null until set or added to. Gson fills it from a JSON array of the same key.
     */
    @SerializedName("topCategories")
    private List<Category> topCategories = null;

    /**
     * Returns this, so calls chain: new UserWithStats().id(a).followerCount(5) leaves id a and
     * followerCount 5 on one object.
     */
    public UserWithStats id(String id) {
        this.id = id;
        return this;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserWithStats name(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UserWithStats handle(String handle) {
        this.handle = handle;
        return this;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public UserWithStats bio(String bio) {
        this.bio = bio;
        return this;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public UserWithStats email(String email) {
        this.email = email;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public UserWithStats profileImg(UserProfileImg profileImg) {
        this.profileImg = profileImg;
        return this;
    }

    public UserProfileImg getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(UserProfileImg profileImg) {
        this.profileImg = profileImg;
    }

    public UserWithStats coverImage(UserProfileImg coverImage) {
        this.coverImage = coverImage;
        return this;
    }

    public UserProfileImg getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(UserProfileImg coverImage) {
        this.coverImage = coverImage;
    }

    public UserWithStats followerCount(Integer followerCount) {
        this.followerCount = followerCount;
        return this;
    }

    public Integer getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(Integer followerCount) {
        this.followerCount = followerCount;
    }

    public UserWithStats followeeCount(Integer followeeCount) {
        this.followeeCount = followeeCount;
        return this;
    }

    public Integer getFolloweeCount() {
        return followeeCount;
    }

    public void setFolloweeCount(Integer followeeCount) {
        this.followeeCount = followeeCount;
    }

    public UserWithStats thankCount(Integer thankCount) {
        this.thankCount = thankCount;
        return this;
    }

    public Integer getThankCount() {
        return thankCount;
    }

    public void setThankCount(Integer thankCount) {
        this.thankCount = thankCount;
    }

    public UserWithStats questionCount(Integer questionCount) {
        this.questionCount = questionCount;
        return this;
    }

    public Integer getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(Integer questionCount) {
        this.questionCount = questionCount;
    }

    public UserWithStats answerCount(Integer answerCount) {
        this.answerCount = answerCount;
        return this;
    }

    public Integer getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(Integer answerCount) {
        this.answerCount = answerCount;
    }

    public UserWithStats followedQuestionCount(Integer followedQuestionCount) {
        this.followedQuestionCount = followedQuestionCount;
        return this;
    }

    public Integer getFollowedQuestionCount() {
        return followedQuestionCount;
    }

    public void setFollowedQuestionCount(Integer followedQuestionCount) {
        this.followedQuestionCount = followedQuestionCount;
    }

    public UserWithStats isUserFollowing(Boolean isUserFollowing) {
        this.isUserFollowing = isUserFollowing;
        return this;
    }

    public Boolean getIsUserFollowing() {
        return isUserFollowing;
    }

    public void setIsUserFollowing(Boolean isUserFollowing) {
        this.isUserFollowing = isUserFollowing;
    }

    /**
     * Stores the given list itself, so later changes by the caller show through this model.
     */
    public UserWithStats topCategories(List<Category> topCategories) {
        this.topCategories = topCategories;
        return this;
    }

    /**
     * Creates an ArrayList on the first add, so two adds on a fresh object give a list of two.
     * Appending to a list passed in earlier changes that list in place, and add on an unmodifiable
     * list throws.
     */
    public UserWithStats addTopCategoriesItem(Category item) {
        if (this.topCategories == null) {
            this.topCategories = new ArrayList<>();
        }
        this.topCategories.add(item);
        return this;
    }

    /**
     * Returns the held list, not a copy, and null when none was set.
     */
    public List<Category> getTopCategories() {
        return topCategories;
    }

    public void setTopCategories(List<Category> topCategories) {
        this.topCategories = topCategories;
    }
}
