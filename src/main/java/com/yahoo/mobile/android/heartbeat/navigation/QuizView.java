package com.yahoo.mobile.android.heartbeat.navigation;

import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;

import java.util.List;

/**
 * Screen showing quiz answers, with loading, added items, error and completion states.
 */
public interface QuizView extends BaseView {

    void showLoading();

    void onItemsAdded(int position, int count);

    /**
     * The error message is passed as an int, with the throwable that caused it.
     */
    void showError(int errorMessage, Throwable throwable);

    void showAnswers(List<Answer> answers);

    void showComplete();

}
