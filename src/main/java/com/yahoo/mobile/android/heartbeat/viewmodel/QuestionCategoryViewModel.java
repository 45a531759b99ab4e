/*
 * Drives a prompt offering to follow one question's category, which the user can accept or skip.
 * The category shown is the second-level one when it has a name, and the first-level one
 * otherwise. Accepting starts the follow through CategoryFollowHelper and then tells the listener,
 * while skipping only tells the listener. After release, both click handlers do nothing.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel;

import android.text.TextUtils;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.actions.CategoryFollowHelper;
import com.yahoo.mobile.android.heartbeat.navigation.ProgressView;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.squidi.DependencyInjector;

public class QuestionCategoryViewModel extends BaseFeedViewModel {

    private ProgressView progressView;
    private CategoryListener listener;

    @javax.inject.Inject
    private SwaggerNetworkApi mSwaggerNetworkApi;

    private Question question;

    public interface CategoryListener {
        void onCategorySelected();

        void onCategoryDismissed();
    };

    public QuestionCategoryViewModel(ProgressView progressView, CategoryListener listener) {
        DependencyInjector.inject(this);
        this.progressView = progressView;
        this.listener = listener;
    }

    public void setQuestion(Question question) {
        this.question = question;
        notifyChange();
    }

    /**
     * Returns null when there is no question, and an empty string when neither category is set. An
     * L2 category with an empty name falls back to L1, whose own name may be null.
     */
    public String getCategoryName() {
        if (question != null) {
            if (question.getL2Category() != null && !TextUtils.isEmpty(question.getL2Category().getName())) {
                return question.getL2Category().getName();
            }
            else if (question.getL1Category() != null) {
                return question.getL1Category().getName();
            }
            else {
                return "";
            }
        }
        return null;
    }

    public void onCategoryClick(View v) {

        if (question != null) {
            // If L1 is also null, a null category is passed to the follow helper.
            Category category = question.getL1Category();
            // Follows the L2 category when it has a name, as getCategoryName shows, otherwise L1.
            CategoryFollowHelper.setCategoryFollowing((question.getL2Category() != null && !TextUtils.isEmpty(question.getL2Category().getName()) ? question.getL2Category() : category), progressView, mSwaggerNetworkApi);
            // The listener is notified right after the follow call returns.
            if (listener != null) {
                listener.onCategorySelected();
            }
        }
    }

    public void onSkipClick(View v) {
        if (listener != null) {
            listener.onCategoryDismissed();
        }
    }

    public void release() {
        question = null;
        progressView = null;
        listener = null;
    }

}
