/*
 * Adapts the question view model for search result rows. Binding also captures the question's
 * first- and second-level categories, and the subtitle joins a category label, a middle-dot
 * separator and the answer count text.
 */
package com.yahoo.mobile.android.heartbeat.search;

import android.content.Context;
import android.text.TextUtils;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.viewmodel.post.QuestionViewModel;

public class QuestionItemViewModel extends QuestionViewModel {
    private String query;

    private Category l1Category;
    private Category l2Category;

    public QuestionItemViewModel(final Question question, final Context context, final String query) {
        super(question, context, null);
        this.query = query;
    }

    @Override
    protected void bind(final Question question, final Context context) {
        // The parent bind runs first. The categories are only replaced for a non-null question, so
        // a null question leaves the previous values in place.
        super.bind(question, context);

        if (question != null) {
            l1Category = question.getL1Category();
            l2Category = question.getL2Category();
        }
    }

    /**
     * Uses the second-level category only when its name is non-empty. Otherwise it falls back to
     * the first-level category, even if that name is empty, and gives an empty string when neither
     * exists.
     */
    private String getCategoryLabel() {
        if (l2Category != null && !TextUtils.isEmpty(l2Category.getName())) {
            return formatCategory(l2Category);
        } else if (l1Category != null) {
            return formatCategory(l1Category);
        } else {
            return "";
        }
    }

    private String formatCategory(Category category) {
        return category != null ? context.getResources().getString(R.string.search_question_category_text, category.getName()) : "";
    }

    /**
     * With no category the label is empty, so the subtitle begins with a lone space before the
     * separator.
     */
    public String getSubtitle() {
        return getCategoryLabel() + " " +
                getContext().getResources().getString(R.string.separator_middle_dot) + " " +
                getAnswerCountText();
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
