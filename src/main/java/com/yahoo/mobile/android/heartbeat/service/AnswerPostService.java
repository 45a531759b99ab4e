/*
 * Posts a reply to a question, either as a new answer or as an edit of an existing one.
 * extractExtras copies the launching intent's extras into a map, and submitToBackend reads that
 * map back through the small getters here to build a NewAnswer and the analytics values. The
 * network call runs on the scheduler from mSwaggerNetworkApi and its observer runs on the main
 * thread, where it shows the success or failure notification. createPostIntent builds the
 * broadcast that NotificationActionBroadCastReceiver turns into opening the question screen for
 * the answer.
 */
package com.yahoo.mobile.android.heartbeat.service;

import android.content.Intent;
import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.fragments.BasePostCreationFragment;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.pushnotification.NotificationBuilder;
import com.yahoo.mobile.android.heartbeat.swagger.api.AnswerApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewAnswer;
import com.yahoo.mobile.android.heartbeat.swagger.model.Post;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class AnswerPostService extends SubmitPostService {
    /**
     * prepare the notification builder
     */
    @Override
    protected void prepareNotification() {
        // Stores the builder in the inherited mNotificationBuilder field, tagged with this
        // service's name and given the answer-post and photo-upload resource strings as its texts.
        mNotificationBuilder = (new NotificationBuilder(
                this, "AnswerPostService",
                null,
                this.getText(R.string.hb_answer_post_notification).toString(),
                this.getText(R.string.hb_notif_photo_upload).toString())).getBuilder();
    }

    /**
     * helper method to extract answer text from submit params
     */
    private String getAnswerText(Map<String, Object> submitParams) {
        // Falls back to an empty string when the map is null or the entry is missing or not a
        // String, so this getter never returns null.
        return submitParams != null && (submitParams.get("answerText") instanceof String) ?
                (String) submitParams.get("answerText") : "";
    }

    private String getSource(Map<String, Object> submitParams) {
        // Same fallback as getAnswerText: an empty string unless "source" holds a String.
        return submitParams != null && (submitParams.get("source") instanceof String) ? (String) submitParams
                .get("source") : "";
    }

    /**
     * helper method to determine if post mode is edit post or not
     */
    private boolean isEditMode(Map<String, Object> submitParams) {
        // A null map or a missing entry gives a null mode, which is not equal to EDIT_POST, so
        // only an explicit EDIT_POST counts as an edit here.
        BasePostCreationFragment.PostMode postMode = submitParams != null ? (BasePostCreationFragment.PostMode) submitParams
                .get("postMode") : null;

        return postMode == BasePostCreationFragment.PostMode.EDIT_POST;
    }

    /**
     * extract Answer specific extras from intent to a generic map
     */
    @Override
    protected Map<String, Object> extractExtras(Intent intent) {
        // The keys written here are the ones the getters and submitToBackend read back; renaming a
        // key on one side only leaves the other side reading null or a default.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("questionId", intent.getStringExtra("questionId"));
        map.put("postMode", intent.getSerializableExtra("postMode"));
        map.put("postId", intent.getSerializableExtra("postId"));
        map.put("answerText", intent.getStringExtra("answerText"));
        map.put("source", intent.getStringExtra("source"));
        // A missing extra becomes 0, so this entry always holds an Integer, which getAnswerCount
        // relies on when it unboxes without a type check.
        map.put("answerCount", intent.getIntExtra("answerCount", 0));
        return map;
    }

    private int getAnswerCount(Map<String, Object> submitParams) {
        return submitParams != null ? (Integer) submitParams
                .get("answerCount") : 0;
    }

    @Override
    protected ObjectType getPostType() {
        return ObjectType.ANSWER;
    }

    @Override
    protected void submitToBackend(String authId, final List<Entity> model,
                                   final Map<String, Object> submitParams, final String uniqueId) {
        // Every value the observer needs is read into a final local first, since the anonymous
        // Observer below can only capture effectively final variables.
        final String answerText = getAnswerText(submitParams);
        final boolean isEdit = isEditMode(submitParams);
        final int answerCount = getAnswerCount(submitParams);
        final String source = getSource(submitParams);
        final int imagesCount = countImages(model);
        final int linksCount = countLinks(model);
        // Anything other than a String entry leaves questionId null, which the check below treats
        // like an empty id.
        final String questionId = (submitParams != null && (submitParams.get("questionId") instanceof String)) ?
                (String) submitParams.get("questionId") : null;
        // With no question id there is nothing to post to, so the service leaves the foreground
        // state and returns without a network call or failure notification.
        if (TextUtils.isEmpty(questionId)) {
            BroadwayLog.error("AnswerPostService", "Error posting Comment, QuestionID provided is null");
            stopForeground(true);
            return;
        }

        // One raw Observer serves both the create and the edit call; each emitted item is cast to
        // Answer in onNext.
        Observer postingObserver = new Observer() {
            @Override
            public void onCompleted() {
                BroadwayLog.debug("AnswerPostService", "Answer posted successfully completed: ");
            }

            @Override
            public void onError(Throwable e) {
                BroadwayLog.debug("AnswerPostService", "Answer posted Error: ");
                // Failure shows a notification with the POST_BACKEND retry type and the same
                // entity model.
                showFailedNotification(uniqueId, ObjectType.ANSWER, PostRetryType.POST_BACKEND, model);
            }

            @Override
            public void onNext(Object entry) {
                handleAnswer((Answer) entry);
            }

            public void handleAnswer(Answer answer) {
                BroadwayLog.debug("AnswerPostService", "Answer posted successfully: " + answer);
                // A null answer skips the notification and analytics but still reaches
                // stopForeground below.
                if (answer != null) {
                    showSuccessNotification(uniqueId, answer, ObjectType.ANSWER);

                    // createdAt may be absent; analytics then receive 0 as the timestamp.
                    long timeStamp = 0;
                    if (answer.getCreatedAt() != null) {
                        timeStamp = answer.getCreatedAt();
                    }

                    // Uses isEditMode's result, so the edit event is tracked only for an explicit
                    // EDIT_POST mode.
                    if (isEdit) {
                        AnalyticsTracker.trackEditReply(answer.getQuestionId(), answerText,
                                answerCount, answer.getId(),
                                timeStamp, source, imagesCount, linksCount);
                    } else {
                        AnalyticsTracker.trackNewReply(answer.getQuestionId(), answerText,
                                answerCount, answer.getId(),
                                timeStamp, source, imagesCount, linksCount);
                    }
                }
                stopForeground(true);
                BroadwayLog.debug("AnswerPostService", "Answer posted successfully: " + isEdit);
            }
        };


        AnswerApi answerApi = mSwaggerNetworkApi.getAnswerApi();

        // The same NewAnswer body serves both create and edit; only the endpoint differs.
        final NewAnswer newAnswer = new NewAnswer();
        newAnswer.setBody(model);
        newAnswer.setQuestionId(questionId);

        BasePostCreationFragment.PostMode postMode = (BasePostCreationFragment.PostMode) submitParams.get("postMode");
        // Only NEW_POST creates; any other mode, including a null one, takes the edit path with
        // the postId from the map.
        if (postMode == BasePostCreationFragment.PostMode.NEW_POST) {
            // Submit creating new answer
            answerApi.createAnswer(authId, newAnswer).subscribeOn(mSwaggerNetworkApi.getScheduler()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(postingObserver);
        } else {
            // Edit existing answer
        	answerApi.editAnswerByAnswerId(authId, (String) submitParams.get("postId"), newAnswer)
        	.subscribeOn(mSwaggerNetworkApi.getScheduler()).observeOn(AndroidSchedulers.mainThread())
        	.subscribe(postingObserver);
        }
    }

    @Override
    protected Intent createPostIntent(String uniqueId, Post data) {
        // The YES action with this package set keeps the broadcast inside the app; the receiver
        // reads post_unique_id, post and post_type from it and, for ANSWER, opens
        // DetailQuestionActivity.
        Intent intent = new Intent("com.yahoo.mobile.android.heartbeat.service.NotificationActionBroadCastReceiver.action.YES");
        intent.putExtra("post_unique_id", uniqueId);
        intent.putExtra("post", data);
        intent.putExtra("post_type", ObjectType.ANSWER);
        intent.setPackage(getPackageName());

        return intent;
    }
}
