/*
 * Picks display text for a question title from a Question or an Answer. A non-empty rich title is
 * converted by HtmlUtils.toSpanned; otherwise the plain title is returned, which may itself be
 * null. A null argument returns null.
 */
package com.yahoo.mobile.android.heartbeat.util;

import android.text.TextUtils;

import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;

public class QuestionTitleUtils {


    public static CharSequence getTitleText(Question question) {
        if (question == null) {
            return null;
        } else if (!TextUtils.isEmpty(question.getRichTitle())) {
            return HtmlUtils.toSpanned(question.getRichTitle());
        }
        return question.getTitle();
    }

    public static CharSequence getTitleText(Answer answer) {
        if (answer == null) {
            return null;
        } else if (!TextUtils.isEmpty(answer.getQuestionRichTitle())) {
            return HtmlUtils.toSpanned(answer.getQuestionRichTitle());
        }
        return answer.getQuestionTitle();
    }
}
