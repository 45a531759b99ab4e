/*
 * Handles the actions tapped on post notifications. CANCEL and RETRY are forwarded to the post
 * service matching the post type, as a service start carrying an action string; YES clears the
 * notification and opens the screen for the posted question, answer or comment; NO only clears the
 * notification. The post services build the YES intents that arrive here, carrying post_unique_id,
 * post and post_type.
 */
package com.yahoo.mobile.android.heartbeat.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.activity.CommentStreamActivity;
import com.yahoo.mobile.android.heartbeat.activity.DetailQuestionActivity;
import com.yahoo.mobile.android.heartbeat.analytics.CrashReporter;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.model2.Screen;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.swagger.model.Comment;
import com.yahoo.mobile.android.heartbeat.swagger.model.Post;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;

public class NotificationActionBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BroadwayLog.debug("NotificationActionService", "Received notification intent: " + intent);
        String action = intent.getAction();
        String post_unique_id = intent.getStringExtra("post_unique_id");
        // post_type is the ObjectType the post services put in; it selects both the service class
        // and the screen to open.
        ObjectType type = (ObjectType) intent.getSerializableExtra("post_type");

        Post data = (Post) intent.getSerializableExtra("post");
        BroadwayLog.debug("NotificationActionService", "Received notification action: " + action + " notificationId: " + post_unique_id.hashCode() + " post unique id: " + post_unique_id);
        Class clazz = null;

        // Cancel reaches the service through startService with action_cancel, passing along
        // whether an image upload was in progress.
        if ("com.yahoo.mobile.android.heartbeat.service.NotificationActionBroadCastReceiver.action.CANCEL".equals(action)) {
            clazz = resolveServiceClass(type);
            if (clazz != null) {
                Intent cancelIntent = new Intent(context, clazz);
                cancelIntent.putExtra("post_unique_id", post_unique_id);
                cancelIntent.putExtra("action", "action_cancel");
                cancelIntent.putExtra("imageUploadInProgress", intent.getBooleanExtra("imageUploadInProgress", false));
                context.startService(cancelIntent);
            }

            // The cancellation is logged as a handled exception whether or not a service class was
            // found, with the retry type from the intent in the message.
            CrashReporter.logHandledException(new Exception("User cancelled the post upload: " + intent.getSerializableExtra("postRetryType")));

        } else if ("com.yahoo.mobile.android.heartbeat.service.NotificationActionBroadCastReceiver.action.RETRY".equals(action)) {
            // Retry needs a known type; otherwise the user gets a toast instead.
            clazz = resolveServiceClass(type);
            if (clazz != null) {
                Intent retryIntent = new Intent(context, clazz);
                retryIntent.putExtra("post_unique_id", post_unique_id);
                retryIntent.putExtra("action", "action_retry");
                // The retry type is copied unchanged from the notification intent to the service.
                retryIntent.putExtra("postRetryType", intent.getSerializableExtra("postRetryType"));
                context.startService(retryIntent);
            } else {
                Toast.makeText(context, R.string.hb_post_retry_failed, Toast.LENGTH_LONG).show();
            }
        } else if ("com.yahoo.mobile.android.heartbeat.service.NotificationActionBroadCastReceiver.action.YES".equals(action)) {
            Intent startIntent = null;
            // Needs a type, a post and a non-empty id; if any is missing startIntent stays null
            // and the open-failed toast is shown.
            if (type != null && data != null && !TextUtils.isEmpty(data.getId())) {
                // clear notification
                NotificationManagerCompat.from(context).cancel(data.getId().hashCode());

                // Each type casts the post to its own model; a type outside these three leaves
                // startIntent null.
                switch (type) {
                    case QUESTION:
                        startIntent = DetailQuestionActivity.createIntent(context, (Question) data, Screen.NOTIFICATIONS);
                        break;
                    case ANSWER:
                        startIntent = DetailQuestionActivity.createIntent(context, (Answer) data);
                        break;
                    case COMMENT:
                        startIntent = CommentStreamActivity.createIntent(context, (Comment) data);
                        break;

                }
            }
            if (startIntent != null) {
                // A receiver has no activity task of its own, so the activity must be started with
                // FLAG_ACTIVITY_NEW_TASK.
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(startIntent);
            } else {
                Toast.makeText(context, R.string.hb_post_open_failed, Toast.LENGTH_LONG).show();
            }

        } else if ("com.yahoo.mobile.android.heartbeat.service.NotificationActionBroadCastReceiver.action.NO".equals(action)) {
            if (data != null) {
                // The notification id is the hash of the post id, the same id the YES branch
                // cancels.
                NotificationManagerCompat.from(context).cancel(data.getId().hashCode());
            }
        }
    }

    /**
     * Maps QUESTION, ANSWER and COMMENT to their post services; null or any other type gives null,
     * which both callers check.
     */
    private Class resolveServiceClass(ObjectType type) {
        Class clazz = null;
        if (type != null) {
            switch (type) {
                case QUESTION:
                    clazz = QuestionPostService.class;
                    break;
                case ANSWER:
                    clazz = AnswerPostService.class;
                    break;

                case COMMENT:
                    clazz = CommentPostService.class;
                    break;
            }
        }

        return clazz;
    }
}
