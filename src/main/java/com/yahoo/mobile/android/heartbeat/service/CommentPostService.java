/*
 * Posts a comment on an answer. extractExtras copies the intent extras into a map; submitToBackend
 * reads the question id, answer id, text and analytics values back from it, sends a NewComment
 * through the comment API on the network scheduler and handles the result on the main thread.
 * Success shows a notification and reports either a detailed or a plain comment event; failure
 * shows a notification offering a retry of the backend step. createPostIntent builds the broadcast
 * that the receiver turns into opening CommentStreamActivity.
 */
package com.yahoo.mobile.android.heartbeat.service;

import android.content.Intent;
import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.pushnotification.NotificationBuilder;
import com.yahoo.mobile.android.heartbeat.swagger.api.CommentApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.Comment;
import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewComment;
import com.yahoo.mobile.android.heartbeat.swagger.model.Post;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class CommentPostService extends SubmitPostService {

    /**
     * prepare the notification builder
     */
    @Override
    protected void prepareNotification() {
        // Same construction as the other post services, with the comment-post string as one of the
        // notification texts.
        mNotificationBuilder = (new NotificationBuilder(
                this, "CommentPostService",
                null,
                this.getText(R.string.hb_comment_post_notification).toString(),
                this.getText(R.string.hb_notif_photo_upload).toString())).getBuilder();
    }

    /**
     * extract Comment specific extras from intent to a generic map
     */
    @Override
    protected Map<String, Object> extractExtras(Intent intent) {
        // Every value is read as a String extra, including comment_count and pos.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("questionId", intent.getStringExtra("questionId"));
        map.put("answerId", intent.getStringExtra("answerId"));
        map.put("comment_count", intent.getStringExtra("comment_count"));
        map.put("commentText", intent.getStringExtra("commentText"));
        map.put("pos", intent.getStringExtra("pos"));
        return map;
    }

    @Override
    protected ObjectType getPostType() {
        return ObjectType.COMMENT;
    }

    @Override
    protected void submitToBackend(String authId, final List<Entity> model,
                                   final Map<String, Object> submitParams, final String uniqueId) {
        // Counted from the entity model up front so the observer can capture them as finals.
        final int imagesCount = countImages(model);
        final int linksCount = countLinks(model);

        // Nested ternaries: a null map and a non-String entry both give null.
        final String questionId = (submitParams != null) ? (submitParams.get("questionId") instanceof String) ?
                (String) submitParams.get("questionId") : null : null;
        final String answerId = (submitParams != null) ? (submitParams.get("answerId") instanceof String) ?
                (String) submitParams.get("answerId") : null : null;
        final int pos = getPos(submitParams);
        final int comment_count = getCommentCount(submitParams);
        final String commentText = getCommentText(submitParams);

        // Both ids are needed to address the comment; without either the service leaves the
        // foreground state and returns with no network call.
        if (TextUtils.isEmpty(questionId) ||
                TextUtils.isEmpty(answerId)) {
            BroadwayLog.error("CommentPostService", "Error posting Comment, QuestionID or AnswerID provided is null");
            stopForeground(true);
            return;
        }

        // Comments have only a create call here; there is no edit path in this service.
        CommentApi commentApi = mSwaggerNetworkApi.getCommentApi();
        final NewComment newComment = new NewComment();
        newComment.setBody(model);
        newComment.setQuestionId(questionId);
        newComment.setAnswerId(answerId);

        // Submit creating new comment
        commentApi.createComment(authId, newComment)
            .subscribeOn(mSwaggerNetworkApi.getScheduler())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {

                // Nothing happens on completion; the success work is done in onNext.
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Failure shows a notification with the POST_BACKEND retry type and the same
                    // entity model.
                    showFailedNotification(uniqueId, ObjectType.COMMENT, PostRetryType.POST_BACKEND, model);
                }

                @Override
                public void onNext(Object entry) {
                    handleComment((Comment) entry);
                }

                public void handleComment(Comment entry) {
                    BroadwayLog.debug("CommentPostService", "Comment posted successfully: " + entry);
                    // A null comment skips the notification and analytics but still leaves the
                    // foreground state below.
                    if (entry != null) {
                        showSuccessNotification(uniqueId, entry, ObjectType.COMMENT);

                        // report to analytics
                        if (imagesCount > 0 || linksCount > 0) {
                            // For example one image and no links picks this detailed event with
                            // imagesCount 1 and linksCount 0; a text-only comment falls to
                            // trackNewComment instead.
                            AnalyticsTracker.trackNewCommentDetailed(pos, entry.getAnswerId(),
                                    comment_count, commentText,
                                    entry.getQuestionId(), entry.getId(),
                                    imagesCount, linksCount);
                        } else {
                            AnalyticsTracker.trackNewComment(pos, entry.getAnswerId(),
                                    comment_count, commentText,
                                    entry.getQuestionId(), entry.getId());
                        }
                    }
                    stopForeground(true);

                }
            });
    }

    private String getCommentText(Map<String, Object> submitParams) {
        // Empty string unless commentText holds a String.
        return submitParams != null && (submitParams.get("commentText") instanceof String) ?
                (String) submitParams.get("commentText") : "";
    }

    private int getPos(Map<String, Object> submitParams) {
        // Returns the stored value only when it is an Integer; anything else, such as a String,
        // gives 0.
        return submitParams != null && (submitParams.get("pos") instanceof Integer) ? (int) submitParams
                .get("pos") : 0;
    }

    private int getCommentCount(Map<String, Object> submitParams) {
        return submitParams != null && (submitParams.get("pos") instanceof Integer) ? (Integer) submitParams
                .get("comment_count") : 0;
    }

    @Override
    protected Intent createPostIntent(String uniqueId, Post data) {
        // Same YES broadcast as the other services, tagged COMMENT so the receiver opens
        // CommentStreamActivity for the posted comment.
        Intent intent = new Intent("com.yahoo.mobile.android.heartbeat.service.NotificationActionBroadCastReceiver.action.YES");
        intent.putExtra("post_unique_id", uniqueId);
        intent.putExtra("post", data);
        intent.putExtra("post_type", ObjectType.COMMENT);
        intent.setPackage(getPackageName());

        return intent;
    }

}
