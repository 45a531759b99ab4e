/*
 * A wrapper holding a list of comments for JSON mapping by Gson. Unlike AnswerStream it has no
 * nextParams field.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** Backend API model (generated style; JSON names equal the field names). */
public class CommentStream implements java.io.Serializable {

    @SerializedName("comments")
    private List<Comment> comments = null;

    public CommentStream comments(List<Comment> comments) {
        this.comments = comments;
        return this;
    }

    /**
     * Creates the list lazily on the first add; a list already set is appended to in place.
     */
    public CommentStream addCommentsItem(Comment item) {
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
