/*
 * A single answer together with a list of its comments, as read from or written to JSON by Gson.
 * Both fields stay null when their keys are absent.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** Backend API model (generated style; JSON names equal the field names). */
public class AnswerWithCommentStream implements java.io.Serializable {

    /**
     * Null if the response carries no answer key.
     */
    @SerializedName("answer")
    private Answer answer = null;

    @SerializedName("comments")
    private List<Comment> comments = null;

    public AnswerWithCommentStream answer(Answer answer) {
        this.answer = answer;
        return this;
    }

    public Answer getAnswer() {
        return answer;
    }

    public void setAnswer(Answer answer) {
        this.answer = answer;
    }

    public AnswerWithCommentStream comments(List<Comment> comments) {
        this.comments = comments;
        return this;
    }

    /**
     * Creates an ArrayList on the first add; a list already set is appended to in place.
     */
    public AnswerWithCommentStream addCommentsItem(Comment item) {
        if (this.comments == null) {
            this.comments = new ArrayList<>();
        }
        this.comments.add(item);
        return this;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }
}
