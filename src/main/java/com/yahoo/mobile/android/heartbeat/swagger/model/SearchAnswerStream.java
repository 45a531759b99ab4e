/*
 * Holds one page of answer search results as Gson maps it: the answers, a count and the parameters
 * for the next page. A caller either passes a whole list or builds one up item by item through
 * addAnswersItem. Every field also has a chaining setter that returns this.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** Backend API model (generated style; JSON names equal the field names). */
public class SearchAnswerStream implements java.io.Serializable {

    /**
     * Stays null, not an empty list, when the response has no answers key, so readers must check
     * for null before iterating.
     */
    @SerializedName("answers")
    private List<Answer> answers = null;

    @SerializedName("count")
    private Integer count = null;

    @SerializedName("nextParams")
    private NextParams nextParams = null;

    public SearchAnswerStream answers(List<Answer> answers) {
        this.answers = answers;
        return this;
    }

    public SearchAnswerStream addAnswersItem(Answer item) {
        // Creates the list on the first add, so items can be appended to a model whose list was
        // never set. A list passed in earlier is appended to in place, and add on an unmodifiable
        // list throws.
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

    public SearchAnswerStream count(Integer count) {
        this.count = count;
        return this;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public SearchAnswerStream nextParams(NextParams nextParams) {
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
