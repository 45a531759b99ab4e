/*
 * A Gson-mapped answer post that adds its question's id and titles, comment and thank counts, the
 * user's thank flag, the last comment and reactions to the fields of Post. Every field starts
 * null, so a key absent from the JSON stays null. Each property has a chaining form that returns
 * this and a plain bean getter and setter.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** Backend API model (generated style; JSON names equal the field names). */
public class Answer extends Post {

    /**
     * The serialized name equals the field name, so renaming the Java field keeps the JSON key
     * unchanged.
     */
    @SerializedName("questionId")
    private String questionId = null;

    @SerializedName("questionTitle")
    private String questionTitle = null;

    @SerializedName("questionRichTitle")
    private String questionRichTitle = null;

    /**
     * A boxed Integer, so a missing count is null rather than 0, and unboxing it into an int
     * throws NullPointerException.
     */
    @SerializedName("commentCount")
    private Integer commentCount = null;

    @SerializedName("thankCount")
    private Integer thankCount = null;

    /**
     * A Boolean with three states: true, false, or null when the key was absent.
     */
    @SerializedName("hasUserThanked")
    private Boolean hasUserThanked = null;

    /**
     * Holds one Comment, which carries its own question and answer ids.
     */
    @SerializedName("lastComment")
    private Comment lastComment = null;

    @SerializedName("reactions")
    private List<Reaction> reactions = null;

    public Answer questionId(String questionId) {
        this.questionId = questionId;
        return this;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public Answer questionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
        return this;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public Answer questionRichTitle(String questionRichTitle) {
        this.questionRichTitle = questionRichTitle;
        return this;
    }

    public String getQuestionRichTitle() {
        return questionRichTitle;
    }

    public void setQuestionRichTitle(String questionRichTitle) {
        this.questionRichTitle = questionRichTitle;
    }

    public Answer commentCount(Integer commentCount) {
        this.commentCount = commentCount;
        return this;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Answer thankCount(Integer thankCount) {
        this.thankCount = thankCount;
        return this;
    }

    public Integer getThankCount() {
        return thankCount;
    }

    public void setThankCount(Integer thankCount) {
        this.thankCount = thankCount;
    }

    public Answer hasUserThanked(Boolean hasUserThanked) {
        this.hasUserThanked = hasUserThanked;
        return this;
    }

    public Boolean getHasUserThanked() {
        return hasUserThanked;
    }

    public void setHasUserThanked(Boolean hasUserThanked) {
        this.hasUserThanked = hasUserThanked;
    }

    public Answer lastComment(Comment lastComment) {
        this.lastComment = lastComment;
        return this;
    }

    public Comment getLastComment() {
        return lastComment;
    }

    public void setLastComment(Comment lastComment) {
        this.lastComment = lastComment;
    }

    public Answer reactions(List<Reaction> reactions) {
        this.reactions = reactions;
        return this;
    }

    /**
     * Creates an ArrayList on the first add, so adding r to a null list gives [r]. A list passed
     * to reactions() or setReactions() is added to in place, so an unmodifiable list throws
     * UnsupportedOperationException here.
     */
    public Answer addReactionsItem(Reaction item) {
        if (this.reactions == null) {
            this.reactions = new ArrayList<>();
        }
        this.reactions.add(item);
        return this;
    }

    /**
     * Returns the stored list itself, so changes made by the caller change the model.
     */
    public List<Reaction> getReactions() {
        return reactions;
    }

    public void setReactions(List<Reaction> reactions) {
        this.reactions = reactions;
    }
}
