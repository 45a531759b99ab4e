/*
 * Toggles whether the user follows (stars) a question from a star TextSwitcher. toggleStar reads
 * the current follow flag, shows a one-time snackbar for that action, animates the switcher and
 * swaps its text. When the animation ends, applyFollowChange sends the follow or unfollow request
 * and updates the shared Question in place. That update sets the follow flag and follower count,
 * refreshes the bindings and tells the optional AccountListener. Nothing is written until the
 * animation has ended, so both the animation listener and applyFollowChange read the state from
 * before the toggle.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextSwitcher;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.animation.SwitcherAnimations;
import com.yahoo.mobile.android.heartbeat.model.ActivityType;
import com.yahoo.mobile.android.heartbeat.model.FollowAction;
import com.yahoo.mobile.android.heartbeat.navigation.AccountListener;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.swagger.api.QuestionApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;
import com.yahoo.mobile.android.heartbeat.util.SnackbarUtils;
import com.yahoo.squidi.DependencyInjector;

import javax.inject.Inject;

/**
 * ViewModel for favouriting/following questions
 */
public class QuestionStarViewModel extends BaseObservable {

    /**
     * Filled by DependencyInjector.inject in the constructor; both fields are null until then.
     */
    @Inject private SwaggerNetworkApi mSwaggerNetworkApi;
    @Inject private SharedPrefStore mSharedPrefStore;

    private Question question;
    private AccountListener starListener;

    /**
     * When run, it applies the follow change using the question's follow flag at that moment.
     */
    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            final boolean isFollowing = isFollowing();
            applyFollowChange(isFollowing);
        }
    };

    public QuestionStarViewModel(Question question) {
        this.question = question;
        DependencyInjector.inject(this);
    }

    public void setQuestion(Question question) {
        this.question = question;
        // Replaces the bound question and refreshes every binding on this observable.
        notifyChange();
    }

    public void setStarListener(AccountListener asksListener) {
        this.starListener = asksListener;
    }

    /**
     * The view must be a TextSwitcher, because the cast fails for any other view. The follow flag
     * is read here and again when the animation ends.
     */
    public void toggleStar(View view) {
        final TextSwitcher switcher = (TextSwitcher) view;
        final Context context = view.getContext();
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The follow flag is still the pre-toggle value here, so true leads to an
                // unfollow. Analytics then gets the count after the change. Example: a question
                // with 10 followers that the user follows becomes 9, and trackUnstarPost(9) is
                // sent.
                if (isFollowing()) {
                    applyFollowChange(true);
                    AnalyticsTracker.trackUnstarPost(question.getFollowerCount());
                } else {
                    applyFollowChange(false);
                    AnalyticsTracker.trackStarPost(question.getFollowerCount());
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };

        if (isFollowing()) {
            // Each snackbar is shown only once per action type, because the shown flag is stored
            // in shared preferences straight away.
            if (!mSharedPrefStore.isSnackbarShown(FollowAction.UNFOLLOW_QUESTION)) {
                SnackbarUtils.showSnackbar(view, view.getContext().getString(R.string.hb_unstarred_question));
                mSharedPrefStore.setSnackbarShown(true, FollowAction.UNFOLLOW_QUESTION);
            }
            SwitcherAnimations.animateDownWithColors(context, switcher, animationListener);
            // Only the text swap is skipped when there is no context; the animation call above has
            // already run.
            if (context != null) {
                switcher.setText(context.getString(R.string.hb_fuji_star_fill));
            }
        }
        else {
            if (!mSharedPrefStore.isSnackbarShown(FollowAction.FOLLOW_QUESTION)) {
                SnackbarUtils.showSnackbar(view, view.getContext().getString(R.string.hb_starred_question));
                mSharedPrefStore.setSnackbarShown(true, FollowAction.FOLLOW_QUESTION);
            }
            SwitcherAnimations.animateUpWithColors(context, switcher, animationListener);
            if (context != null) {
                switcher.setText(context.getString(R.string.hb_fuji_star));
            }
        }
        SwitcherAnimations.clearAnimations(switcher);
    }

    /**
     * A true argument means the user follows the question now, so it is unfollowed. A null
     * follower count is treated as 0. Example: a count of 3 with false sends a follow request,
     * stores 4 and sets the follow flag to true.
     */
    private void applyFollowChange(boolean intendedFollowState) {
        int count = question.getFollowerCount() != null ? question.getFollowerCount() : 0;
        final QuestionApi questionApi = mSwaggerNetworkApi.getQuestionApi();
        if (intendedFollowState) {
            // The request runs on the network API's scheduler, and the local count and flag change
            // at once without waiting for it. onError only logs, so a failed request leaves the
            // local change in place.
            questionApi.unfollowQuestionByQuestionId(question.getId())
                    .subscribeOn(mSwaggerNetworkApi.getScheduler())
                    .subscribe(new rx.Observer<Void>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            BroadwayLog.error("QuestionStarViewModel", "Can not unfollow question: " + question.getId());
                        }

                        @Override
                        public void onNext(Void response) {

                        }
                    });
            count--;
            setFollowing(false);
        } else {
            questionApi.followQuestionByQuestionId(question.getId())
                    .subscribeOn(mSwaggerNetworkApi.getScheduler())
                    .subscribe(new rx.Observer<Void>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            BroadwayLog.error("QuestionStarViewModel", "Can not follow question: " + question.getId());
                        }

                        @Override
                        public void onNext(Void response) {

                        }
                    });
            count++;
            setFollowing(true);
        }
        // Writes the same value that setFollowing wrote just above, the inverse of the argument.
        question.setIsUserFollowing(!intendedFollowState);
        question.setFollowerCount(count);
        // Pushes the new follow flag and count to every bound view before the listener is told.
        notifyChange();

        if (starListener != null) {
            starListener.onAccountChanged(ActivityType.STARRED_QUESTION);
        }
    }

    public Question getQuestion() {
        return question;
    }

    /**
     * String.valueOf on a null Integer returns the text "null".
     */
    public String getFollowerCountText() {
        return String.valueOf(question.getFollowerCount());
    }

    public boolean isFollowing() {
        return question.getIsUserFollowing();
    }

    public void setFollowing(boolean isFollowing) {
        question.setIsUserFollowing(isFollowing);
    }
}
