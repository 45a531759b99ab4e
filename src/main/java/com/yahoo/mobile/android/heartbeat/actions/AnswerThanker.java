/*
 * Toggles the user's thank on an answer optimistically. The count, the flag and the animated
 * counter change at once, then the matching thank or unthank request runs on the network
 * scheduler, with results delivered on the main thread. On success an analytics event records the
 * new count; on failure an error snackbar is shown and the local change stays as set.
 */
package com.yahoo.mobile.android.heartbeat.actions;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextSwitcher;

import com.yahoo.mobile.android.heartbeat.animation.SwitcherAnimations;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.util.NetworkUtils;
import com.yahoo.mobile.android.heartbeat.swagger.api.AnswerApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.squidi.DependencyInjector;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;

public class AnswerThanker {
    @Inject
    SwaggerNetworkApi mSwaggerNetworkApi;

    /**
     * Field injection runs in the constructor, so mSwaggerNetworkApi is set as soon as the object
     * exists.
     */
    public AnswerThanker() {
        DependencyInjector.inject(this);
    }

    public void toggleThank(final View view, final boolean alreadyThanked, final Answer answer,
                            final int index,
                            final long sinceTime,
                            final TextSwitcher likeTextSwitcher, final Animation.AnimationListener lis) {
        final AnswerApi answerApi = mSwaggerNetworkApi.getAnswerApi();
        Observable<Void> likeObservable;
        // E.g. a count of 5 becomes 4 when already thanked and 6 otherwise; the new value is shown
        // and stored before the request is sent.
        int newThanks = answer.getThankCount();
        if (alreadyThanked) {
            newThanks--;
            SwitcherAnimations.animateDownWithColors(view.getContext(), likeTextSwitcher, lis);
            answer.setHasUserThanked(false);
            likeObservable = answerApi.unthankAnswerByAnswerId(answer.getId());
        } else {
            newThanks++;
            SwitcherAnimations.animateUpWithColors(view.getContext(), likeTextSwitcher, lis);
            answer.setHasUserThanked(true);
            likeObservable = answerApi.thankAnswerByAnswerId(answer.getId());
        }

        likeTextSwitcher.setText(Integer.toString(newThanks));
        answer.setThankCount(newThanks);

        SwitcherAnimations.clearAnimations(likeTextSwitcher);

        Observer<Void> observer = new Observer<Void>() {
            @Override
            public void onNext(Void aVoid) {
            }

            @Override
            public void onCompleted() {
                if (answer != null) {
                    // A missing creation time or count falls back to 0 for analytics; the count
                    // read here is the already updated one.
                    long creationTimeStamp = 0;
                    if (answer.getCreatedAt() != null) {
                        creationTimeStamp = answer.getCreatedAt();
                    }
                    int numLikes = 0;
                    if (answer.getThankCount() != null) {
                        numLikes = answer.getThankCount();
                    }

                    // alreadyThanked describes the state before the toggle, so true means an
                    // unthank was sent.
                    if (alreadyThanked) {
                        AnalyticsTracker.trackUnthankReply(index, answer.getId(),
                                numLikes, sinceTime, creationTimeStamp);
                    } else {
                        AnalyticsTracker.trackThankReply(index, answer.getId(),
                                numLikes, sinceTime, creationTimeStamp);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only a snackbar is shown; the answer object and the counter are not rolled back.
                NetworkUtils.showErrorSnackbar(view, e.getMessage(), e);
            }
        };

        // The request does not start until subscribe; it runs on the API's scheduler, while the
        // callbacks touch views on the main thread.
        likeObservable
                .subscribeOn(mSwaggerNetworkApi.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }
}
