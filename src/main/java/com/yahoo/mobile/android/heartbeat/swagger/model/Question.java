/*
 * Extends Post with a title and richTitle, an answer count, an answers list, an answerByUser
 * Answer, a follower count, a following flag, and two Category values. Gson maps these fields and
 * the inherited Post fields from one JSON object. Counts and lists are stored as received:
 * answerCount is not derived from answers, and addAnswersItem leaves it unchanged. Fluent calls
 * chain while they stay on Question methods, because an inherited Post method returns Post.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** Backend API model (generated style; JSON names equal the field names). */
public class Question extends Post {

    /**
     * Declared here because Post has no title. A field with the same serialized name in both
     * classes would make Gson fail with a duplicate-field error.
     */
    @SerializedName("title")
    private String title = null;

    @SerializedName("richTitle")
    private String richTitle = null;

    /**
     * A stored count that is independent of answers. A question may report answerCount 5 while
     * answers holds 2 items or is null.
     */
    @SerializedName("answerCount")
    private Integer answerCount = null;

    @SerializedName("answers")
    private List<Answer> answers = null;

    /**
     * Kept apart from the answers list; the same Answer may appear in both places or only here,
     * because nothing compares them.
     */
    @SerializedName("answerByUser")
    private Answer answerByUser = null;

    /**
     * Boxed, so null when absent, and not linked to isUserFollowing; changing one leaves the other
     * as it was.
     */
    @SerializedName("followerCount")
    private Integer followerCount = null;

    @SerializedName("isUserFollowing")
    private Boolean isUserFollowing = null;

    /**
     * l1Category and l2Category are separate Category references, with no check that one belongs
     * to the other, and either may be null.
     */
    @SerializedName("l1Category")
    private Category l1Category = null;

    @SerializedName("l2Category")
    private Category l2Category = null;

    /**
     * Returns Question, so new Question().title(t).answerCount(0) compiles. new
     * Question().id(x).title(t) does not, because id(...) from Post returns Post.
     */
    public Question title(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Question richTitle(String richTitle) {
        this.richTitle = richTitle;
        return this;
    }

    public String getRichTitle() {
        return richTitle;
    }

    public void setRichTitle(String richTitle) {
        this.richTitle = richTitle;
    }

    public Question answerCount(Integer answerCount) {
        this.answerCount = answerCount;
        return this;
    }

    public Integer getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(Integer answerCount) {
        this.answerCount = answerCount;
    }

    public Question answers(List<Answer> answers) {
        this.answers = answers;
        return this;
    }

    /**
     * Creates the list lazily and appends without touching answerCount, so adding two answers to a
     * question with answerCount 0 leaves the count at 0.
     */
    public Question addAnswersItem(Answer item) {
        if (this.answers == null) {
            this.answers = new ArrayList<>();
        }
        this.answers.add(item);
        return this;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }

    public Question answerByUser(Answer answerByUser) {
        this.answerByUser = answerByUser;
        return this;
    }

    public Answer getAnswerByUser() {
        return answerByUser;
    }

    public void setAnswerByUser(Answer answerByUser) {
        this.answerByUser = answerByUser;
    }

    public Question followerCount(Integer followerCount) {
        this.followerCount = followerCount;
        return this;
    }

    public Integer getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(Integer followerCount) {
        this.followerCount = followerCount;
    }

    public Question isUserFollowing(Boolean isUserFollowing) {
        this.isUserFollowing = isUserFollowing;
        return this;
    }

    public Boolean getIsUserFollowing() {
        return isUserFollowing;
    }

    public void setIsUserFollowing(Boolean isUserFollowing) {
        this.isUserFollowing = isUserFollowing;
    }

    public Question l1Category(Category l1Category) {
        this.l1Category = l1Category;
        return this;
    }

    public Category getL1Category() {
        return l1Category;
    }

    public void setL1Category(Category l1Category) {
        this.l1Category = l1Category;
    }

    public Question l2Category(Category l2Category) {
        this.l2Category = l2Category;
        return this;
    }

    public Category getL2Category() {
        return l2Category;
    }

    public void setL2Category(Category l2Category) {
        this.l2Category = l2Category;
    }
}
