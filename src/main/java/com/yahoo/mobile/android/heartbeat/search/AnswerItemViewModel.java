/*
 * Wraps one answer from search results as a list row. The answer's body text is the row title, the
 * parent question's title is read from the answer, and a click opens the detail screen through the
 * question navigator.
 */
package com.yahoo.mobile.android.heartbeat.search;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.StyleSpan;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.binding.QuestionNavigator;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.util.QuestionTitleUtils;
import com.yahoo.mobile.android.heartbeat.viewmodel.post.AnswerSummaryViewModel;

public class AnswerItemViewModel extends AnswerSummaryViewModel {
    private static final StyleSpan BOLD_STYLE = new StyleSpan(Typeface.BOLD);

    private String highlight;

    public AnswerItemViewModel(final Answer answer, final Context context, final String highlight,
            final ActivityLauncher starter, final int index) {
        super(context, answer, starter, null, index, 0L);
        this.highlight = highlight;
    }

    /**
     * The row title is the answer body supplied by the summary view model, not the question title.
     */
    public CharSequence getTitle() {
        return getBodyText();
    }

    public CharSequence getQuestionTitle() {
        return QuestionTitleUtils.getTitleText(answer);
    }

    /**
     * Does nothing unless both an answer and a launcher were given, so a click on such a row is
     * ignored.
     */
    public void onItemClick(final View view) {
        if (answer != null && starter != null) {
            QuestionNavigator.openDetailFromView(view, answer, starter);
        }
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }
}
