/*
 * Pairs a body of Entity items with two target ids, questionId and answerId. Nothing here requires
 * either id or makes sure that only one is set. Ids that are never set stay null, and by default
 * Gson leaves null fields out of the JSON it writes.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** Backend API model (generated style; JSON names equal the field names). */
public class NewComment implements java.io.Serializable {

    @SerializedName("questionId")
    private String questionId = null;

    /**
     * An independent String with no link to questionId; setting it never clears or checks the
     * other id.
     */
    @SerializedName("answerId")
    private String answerId = null;

    @SerializedName("body")
    private List<Entity> body = null;

    public NewComment questionId(String questionId) {
        this.questionId = questionId;
        return this;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public NewComment answerId(String answerId) {
        this.answerId = answerId;
        return this;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public NewComment body(List<Entity> body) {
        this.body = body;
        return this;
    }

    /**
     * Creates the list on first use and then appends, so two calls give body entries in call
     * order.
     */
    public NewComment addBodyItem(Entity item) {
        if (this.body == null) {
            this.body = new ArrayList<>();
        }
        this.body.add(item);
        return this;
    }

    public List<Entity> getBody() {
        return body;
    }

    public void setBody(List<Entity> body) {
        this.body = body;
    }
}
