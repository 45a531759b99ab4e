package com.yahoo.mobile.android.heartbeat.navigation;

import com.yahoo.mobile.android.heartbeat.swagger.model.Question;

import java.util.List;

/**
 * Screen listing questions, with added items, error, empty and completed states.
 */
public interface QuestionView extends BaseView {

    void onItemsAdded(int position, int count);

    void showError(int errorMessage, Throwable throwable);

    void showQuestions(List<Question> questions);

    void showComplete();

    void showEmpty();

}
