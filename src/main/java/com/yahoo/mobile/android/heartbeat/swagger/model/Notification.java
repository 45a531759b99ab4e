/*
 * Describes one notification: an id, a TypeEnum kind, a createdAt number, read and viewed flags,
 * and up to four related objects, byUser, question, answer and comment. Gson fills every field.
 * Which related objects are present is not tied to the kind in this code, so each getter may
 * return null whatever the type. NotificationStream holds a list of these.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;

/** Backend API model (generated style; JSON names equal the field names). */
public class Notification implements java.io.Serializable {

    public enum TypeEnum {
        @SerializedName("NEWANSWER")
        NEWANSWER("NEWANSWER"),
        @SerializedName("NEWANSWERFORSTARREDQUESTION")
        NEWANSWERFORSTARREDQUESTION("NEWANSWERFORSTARREDQUESTION"),
        @SerializedName("ANSWERREACTION")
        ANSWERREACTION("ANSWERREACTION"),
        @SerializedName("ANSWERTHANKS")
        ANSWERTHANKS("ANSWERTHANKS"),
        @SerializedName("ANSWERTHANKSBYASKER")
        ANSWERTHANKSBYASKER("ANSWERTHANKSBYASKER"),
        @SerializedName("NEWQUESTION")
        NEWQUESTION("NEWQUESTION"),
        @SerializedName("QUESTIONMATCH")
        QUESTIONMATCH("QUESTIONMATCH"),
        @SerializedName("QUESTIONSTAR")
        QUESTIONSTAR("QUESTIONSTAR"),
        @SerializedName("NEWCOMMENTFORANSWER")
        NEWCOMMENTFORANSWER("NEWCOMMENTFORANSWER"),
        @SerializedName("NEWCOMMENTFORQUESTION")
        NEWCOMMENTFORQUESTION("NEWCOMMENTFORQUESTION"),
        @SerializedName("COMMENTLIKE")
        COMMENTLIKE("COMMENTLIKE"),
        @SerializedName("NEWFOLLOWER")
        NEWFOLLOWER("NEWFOLLOWER");

        /**
         * toString() returns this value, so keeping it equal to the annotation keeps the printed
         * form and the serialized form the same.
         */
        private final String value;

        TypeEnum(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    @SerializedName("id")
    private String id = null;

    @SerializedName("type")
    private TypeEnum type = null;

    /**
     * A boxed Long that is null when the key is absent. This class sets no unit, and unboxing a
     * null value throws NullPointerException.
     */
    @SerializedName("createdAt")
    private Long createdAt = null;

    /**
     * read and viewed are separate Boolean fields, each with three states: true, false, or null
     * when the key is missing. if (n.getRead()) throws NullPointerException in the null case,
     * whereas Boolean.TRUE.equals(n.getRead()) treats null as false.
     */
    @SerializedName("read")
    private Boolean read = null;

    @SerializedName("viewed")
    private Boolean viewed = null;

    /**
     * byUser, question, answer and comment are stored as whole objects. A NEWFOLLOWER notification
     * may still carry a question if the JSON has one, since nothing here clears fields by type.
     */
    @SerializedName("byUser")
    private User byUser = null;

    @SerializedName("question")
    private Question question = null;

    @SerializedName("answer")
    private Answer answer = null;

    @SerializedName("comment")
    private Comment comment = null;

    public Notification id(String id) {
        this.id = id;
        return this;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Notification type(TypeEnum type) {
        this.type = type;
        return this;
    }

    public TypeEnum getType() {
        return type;
    }

    public void setType(TypeEnum type) {
        this.type = type;
    }

    public Notification createdAt(Long createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public Notification read(Boolean read) {
        this.read = read;
        return this;
    }

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public Notification viewed(Boolean viewed) {
        this.viewed = viewed;
        return this;
    }

    public Boolean getViewed() {
        return viewed;
    }

    public void setViewed(Boolean viewed) {
        this.viewed = viewed;
    }

    public Notification byUser(User byUser) {
        this.byUser = byUser;
        return this;
    }

    public User getByUser() {
        return byUser;
    }

    public void setByUser(User byUser) {
        this.byUser = byUser;
    }

    public Notification question(Question question) {
        this.question = question;
        return this;
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public Notification answer(Answer answer) {
        this.answer = answer;
        return this;
    }

    public Answer getAnswer() {
        return answer;
    }

    public void setAnswer(Answer answer) {
        this.answer = answer;
    }

    public Notification comment(Comment comment) {
        this.comment = comment;
        return this;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }
}
