/*
 * A comment post that adds the ids of its question and answer to the fields of Post. Both ids are
 * null when their keys are absent from the JSON.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;

/** Backend API model (generated style; JSON names equal the field names). */
public class Comment extends Post {

    @SerializedName("questionId")
    private String questionId = null;

    /**
     * Null when the JSON has no answerId key.
     */
    @SerializedName("answerId")
    private String answerId = null;

    public Comment questionId(String questionId) {
        this.questionId = questionId;
        return this;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public Comment answerId(String answerId) {
        this.answerId = answerId;
        return this;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }
}
