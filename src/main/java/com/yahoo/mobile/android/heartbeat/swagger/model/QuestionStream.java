/*
 * Bundles a list of Question objects with a NextParams value, a Category and a UserMeta. Each
 * field is independent and may be null when its key is absent. The category is not checked against
 * the l1Category or l2Category of the questions it holds.
 */
package com.yahoo.mobile.android.heartbeat.swagger.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** Backend API model (generated style; JSON names equal the field names). */
public class QuestionStream implements java.io.Serializable {

    @SerializedName("questions")
    private List<Question> questions = null;

    @SerializedName("nextParams")
    private NextParams nextParams = null;

    @SerializedName("category")
    private Category category = null;

    @SerializedName("userMetaInfo")
    private UserMeta userMetaInfo = null;

    public QuestionStream questions(List<Question> questions) {
        this.questions = questions;
        return this;
    }

    /**
     * Starts the list when it is null and appends in call order. For example, two calls on a new
     * instance give two questions, with the first at index 0.
     */
    public QuestionStream addQuestionsItem(Question item) {
        if (this.questions == null) {
            this.questions = new ArrayList<>();
        }
        this.questions.add(item);
        return this;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public QuestionStream nextParams(NextParams nextParams) {
        this.nextParams = nextParams;
        return this;
    }

    public NextParams getNextParams() {
        return nextParams;
    }

    public void setNextParams(NextParams nextParams) {
        this.nextParams = nextParams;
    }

    public QuestionStream category(Category category) {
        this.category = category;
        return this;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public QuestionStream userMetaInfo(UserMeta userMetaInfo) {
        this.userMetaInfo = userMetaInfo;
        return this;
    }

    public UserMeta getUserMetaInfo() {
        return userMetaInfo;
    }

    public void setUserMetaInfo(UserMeta userMetaInfo) {
        this.userMetaInfo = userMetaInfo;
    }
}
