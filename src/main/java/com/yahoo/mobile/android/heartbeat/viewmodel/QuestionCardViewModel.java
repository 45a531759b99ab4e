/*
 * Extends the question view model for a feed card. Binding also turns on the header's subtitle,
 * avatar, divider and category labels, and the card adds creation-time text and an answer action.
 * The answer action opens AnswerQuestionActivity through the given ActivityLauncher, either to
 * edit the user's existing answer or to write a new one.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler;
import com.yahoo.mobile.android.heartbeat.activity.AnswerQuestionActivity;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.fragments.BasePostCreationFragment;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.model2.Screen;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;
import com.yahoo.mobile.android.heartbeat.util.TimeUtils;
import com.yahoo.mobile.android.heartbeat.viewmodel.post.QuestionViewModel;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.squidi.DependencyInjector;

public class QuestionCardViewModel extends QuestionViewModel {

    private ActivityLauncher activityLauncher;
    private Screen source;

    @javax.inject.Inject
    private SharedPrefStore mSharedPrefStore;

    public QuestionCardViewModel(Context context, Question question, ActivityLauncher activityLauncher, PostOptionsHandler listener, Screen source) {
        super(question, context, listener);
        DependencyInjector.inject(this);
        this.activityLauncher = activityLauncher;
        this.source = source;
    }

    @Override
    protected void bind(Question question, Context context) {
        super.bind(question, context);

        // header is inherited and may be null after super.bind, so its options are set only when
        // it exists.
        if (header != null){
            header.setShowSubtitle(true);
            header.setShowAvatar(true);
            header.setShowDivider(true);

            header.setCategories(question.getL1Category(), question.getL2Category());
        }
    }

    /**
     * Replaces the question, rebinds the header and notifies every bound property.
     */
    @Override
    public void setQuestion(Question question) {
        this.question = question;
        bind(question, context);
        notifyChange();

    }

    /**
     * Both time getters read question without a null check, so they expect a question to be bound.
     */
    public String getCreatedAtRelative() {
        Long createdAt = question.getCreatedAt();
        return TimeUtils.formatTimeAgo(context, createdAt);
    }

    public String getCreatedAtDate() {
        return TimeUtils.formatRelativeTime(question.getCreatedAt());
    }

    public void onAnswerClick(View v) {
        if (v != null && question != null) {
            Intent i = null;
            // A non-null answer by the user leads to editing. Analytics records the answer id for
            // an edit and the question id for a new reply.
            if (isAnswered()) {
                //go to edit answer
                i = AnswerQuestionActivity.createIntent(v.getContext(), question.getAnswerByUser(), source);
                AnalyticsTracker.trackEditAction(ObjectType.ANSWER, question.getAnswerByUser().getId());
            }
            else {
                //go to new answer
                i = AnswerQuestionActivity.createIntent(v.getContext(), question, BasePostCreationFragment.PostMode.NEW_POST, source);
                AnalyticsTracker.trackPostDetailNewReply(question.getId());
            }

            if (i != null && activityLauncher != null) {
                activityLauncher.launchActivity(i, 102);
            }
        }
    }

    public boolean isAnswered() {
        return question.getAnswerByUser() != null;
    }

    /**
     * Staff can always edit. Others can edit only when the question has a top-level category whose
     * id is not 100.
     */
    public boolean canEdit() {

        return (mSharedPrefStore.isStaff() || (question.getL1Category() != null && question.getL1Category().getId().intValue() != 100));

    }

}
