/*
 * Posts a new question or edits an existing one. extractExtras copies title, category, mode, post
 * id, body entities and the manual-category flag from the intent into a map; submitToBackend reads
 * them back, fills a NewQuestion with the title, body and category ids, and sends it on the
 * network scheduler with results observed on the main thread. The observer shows a success or
 * failure notification and reports a save event, detailed with category ids when they are
 * available. createPostIntent builds the broadcast that opens the question's detail screen.
 */
package com.yahoo.mobile.android.heartbeat.service;

import android.content.Intent;
import android.util.Pair;
import android.widget.Toast;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.HeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.fragments.BasePostCreationFragment;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.model.attachment.MediaAttachment;
import com.yahoo.mobile.android.heartbeat.pushnotification.NotificationBuilder;
import com.yahoo.mobile.android.heartbeat.swagger.api.QuestionApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewQuestion;
import com.yahoo.mobile.android.heartbeat.swagger.model.Post;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class QuestionPostService extends SubmitPostService {
    /**
     * prepare the notification builder
     */
    @Override
    protected void prepareNotification() {
        // Builds the notification with the photo-upload and question-post resource strings and
        // stores it in the inherited builder field.
        mNotificationBuilder = (new NotificationBuilder(
                this, "QuestionPostService",
                null,
                this.getText(R.string.hb_notif_photo_upload).toString(),
                this.getText(R.string.hb_notif_question_post).toString())).getBuilder();
    }

    /**
     * extract Question specific extras from intent to a generic map
     */
    @Override
    protected Map<String, Object> extractExtras(Intent intent) {
        // BODY_ENTITY and isManualCategory are read as Serializable extras, so their types depend
        // on what the caller put in.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("TITLE", intent.getStringExtra("TITLE"));
        map.put("category", intent.getSerializableExtra("category"));
        map.put("postMode", intent.getSerializableExtra("postMode"));
        map.put("postId", intent.getSerializableExtra("postId"));
        map.put("BODY_ENTITY", intent.getSerializableExtra("BODY_ENTITY"));
        map.put("isManualCategory", intent.getSerializableExtra("isManualCategory"));
        return map;
    }

    @Override
    protected ObjectType getPostType() {
        return ObjectType.QUESTION;
    }

    /**
     * helper method to get the number of images from submit params
     */
    private int countBodyImages(Map<String, Object> submitParams) {
        // Counts images for analytics from the BODY_ENTITY list in the map, not from the model
        // passed to submitToBackend. Each MediaAttachment counts as one and any other entity adds
        // the size of its images list; for example a MediaAttachment, an entity with two images
        // and a text entity give 3.
        int count = 0;
        if (submitParams != null && submitParams.get("BODY_ENTITY") != null) {
            ArrayList<Entity> entities = (ArrayList<Entity>) submitParams.get("BODY_ENTITY");
            if (entities != null) {
                for (Entity entity : entities) {
                    if (entity instanceof MediaAttachment) {
                        count++;
                    } else if (entity.getImages() != null && entity.getImages().size() > 0) {
                        count += entity.getImages().size();
                    }
                }
            }
        }
        return count;
    }

    private String getTitle(Map<String, Object> submitParams) {
        // Empty string unless TITLE holds a String; the same value becomes the question title and
        // the analytics title.
        return submitParams != null && (submitParams.get("TITLE") instanceof String) ?
                (String) submitParams.get("TITLE") : "";
    }

    /**
     * helper method to determine if post mode is edit post or not
     */

    private boolean isEditPost(Map<String, Object> submitParams) {
        // Anything other than NEW_POST, including a null map or a missing mode, counts as an edit.
        BasePostCreationFragment.PostMode postMode = submitParams != null ? (BasePostCreationFragment.PostMode) submitParams
                .get("postMode") : null;

        return postMode != BasePostCreationFragment.PostMode.NEW_POST;
    }

    /**
     * helper method to determine manual category
     */
    private boolean isManualCategory(Map<String, Object> submitParams) {
        // A null map counts as a manual category.
        return submitParams != null ? (Boolean) submitParams
                .get("isManualCategory") : true;
    }

    @Override
    protected void submitToBackend(String authId, final List<Entity> model,
                                   final Map<String, Object> submitParams, final String uniqueId) {

        // Without params there is no title, category or mode to read, so a short toast is shown
        // and nothing is sent.
        if (submitParams == null) {
            Toast.makeText(HeartBeatApplication.getAppContext(),
                    R.string.hb_error_submitting_question, Toast.LENGTH_SHORT).show();
            return;
        }
        final int imagesCount = countBodyImages(submitParams);
        final boolean isEdit = isEditPost(submitParams);
        final boolean isManual = isManualCategory(submitParams);
        final String title = getTitle(submitParams);
        // Category stays null when absent, and then no category ids are set on the question.
        Category category = null;
        if (submitParams != null && submitParams.get("category") != null) {
            category = (Category) submitParams.get("category");
        }
        // May be null or hold null halves; the observer checks both before choosing the detailed
        // event.
        final Pair<Integer, Integer> categoryIds = AnalyticsTracker.getCategoryIds(category);

        final NewQuestion newQuestion = new NewQuestion();
        newQuestion.setTitle(title);
        newQuestion.setBody(model);
        if (category != null) {
            // A level-1 category sets only the L1 id; any other level sets its own id as L2 and
            // its parent as L1, so a level-2 category with id 57 and parent 12 gives L2 "57" and
            // L1 "12". A null level sets neither.
            if (category.getLevel() != null) {
                if (1 == category.getLevel()){
                    if (category.getId() != null) {
                        newQuestion.setL1CategoryId(Integer.toString(category.getId()));
                    }
                } else {
                    if (category.getId() != null) {
                        newQuestion.setL2CategoryId(Integer.toString(category.getId()));
                    }

                    if (category.getParent() != null) {
	                    newQuestion.setL1CategoryId(Integer.toString(category.getParent()));
                    }
                }
            }
        }
        Observer postingObserver = new Observer() {


            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failure shows a notification with the POST_BACKEND retry type and the same
                // entity model.
                showFailedNotification(uniqueId, ObjectType.QUESTION, PostRetryType.POST_BACKEND, model);
            }

            @Override
            public void onNext(Object entry) {
                handleQuestion((Question) entry);
            }

            public void handleQuestion(Question entry) {
                BroadwayLog.debug("QuestionPostService", "Question posted successfully: " + entry);
                // A null question skips the notification and analytics but still reaches
                // stopForeground.
                if (entry != null) {
                    showSuccessNotification(uniqueId, entry, ObjectType.QUESTION);

                    // report to analytics
                    if (categoryIds != null && categoryIds.first != null && categoryIds.second != null) {
                        // The images count comes from countBodyImages and the links argument is
                        // passed as 0.
                        AnalyticsTracker.trackPostSave(categoryIds.first.toString(),
                                categoryIds.second.toString(),
                                imagesCount, 0,
                                title, entry.getId(), isEdit, isManual);
                    } else {
                        AnalyticsTracker.trackPostSaveSimple(imagesCount, 0,
                                title, entry.getId(), isEdit, isManual);
                    }
                }
                stopForeground(true);
            }

        };

        QuestionApi questionApi = mSwaggerNetworkApi.getQuestionApi();
        // Only NEW_POST creates; any other mode goes to the edit endpoint with the postId from the
        // map.
        if ((BasePostCreationFragment.PostMode) submitParams.get("postMode") == BasePostCreationFragment.PostMode.NEW_POST) {
            questionApi.createQuestion(authId, newQuestion)
                    .subscribeOn(mSwaggerNetworkApi.getScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(postingObserver);
        } else {
            final String postId = (String) submitParams.get("postId");
            questionApi.editQuestionByQuestionId(authId, postId, newQuestion)
                    .subscribeOn(mSwaggerNetworkApi.getScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(postingObserver);
        }
    }

    @Override
    protected Intent createPostIntent(String uniqueId, Post data) {
        // Same YES broadcast as the other services, tagged QUESTION so the receiver opens
        // DetailQuestionActivity with the posted question.
        Intent intent = new Intent("com.yahoo.mobile.android.heartbeat.service.NotificationActionBroadCastReceiver.action.YES");
        intent.putExtra("post_unique_id", uniqueId);
        intent.putExtra("post", data);
        intent.putExtra("post_type", ObjectType.QUESTION);
        intent.setPackage(getPackageName());

        return intent;
    }

}
