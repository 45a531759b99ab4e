/*
 * Holds one page of question search results as Gson maps it: the questions, a count and the
 * parameters for the next page. The list can be set whole or grown through addQuestionsItem, which
 * creates it when needed. Each field has a getter, a void setter and a chaining setter that
 * returns this.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** Backend API model (generated style; JSON names equal the field names). */
public class SearchQuestionStream implements java.io.Serializable {

    /**
     * Null when the key is absent from the response, not an empty list.
     */
    @SerializedName("questions")
    private List<Question> questions = null;

    @SerializedName("count")
    private Integer count = null;

    @SerializedName("nextParams")
    private NextParams nextParams = null;

    public SearchQuestionStream questions(List<Question> questions) {
        this.questions = questions;
        return this;
    }

    public SearchQuestionStream addQuestionsItem(Question item) {
        // Allocates an ArrayList only when none is held yet. Two adds on a fresh object give a
        // list of two items.
        if (this.questions == null) {
            this.questions = new ArrayList<>();
        }
        this.questions.add(item);
        return this;
    }

    /**
     * Returns the held list itself, so changes made through it change this model too.
     */
    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public SearchQuestionStream count(Integer count) {
        this.count = count;
        return this;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public SearchQuestionStream nextParams(NextParams nextParams) {
        this.nextParams = nextParams;
        return this;
    }

    public NextParams getNextParams() {
        return nextParams;
    }

    public void setNextParams(NextParams nextParams) {
        this.nextParams = nextParams;
    }
}
