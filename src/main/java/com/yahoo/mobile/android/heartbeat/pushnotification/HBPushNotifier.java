/*
 * Turns push message metadata into tray notifications and handles the user's tap or dismiss on
 * them. For each metadata entry, showNotification picks a tag: the question id when one is set,
 * otherwise the message id. It builds the notification through NotificationBuilder and attaches a
 * tap broadcast and a dismiss broadcast. Both carry the notification model and ids as extras and
 * use the tag's hash code as their request code. NotificationTapReceiver gets those broadcasts. A
 * tap records analytics and opens the matching screen on a back stack with the main screen at the
 * bottom. A dismiss sends a dismiss event. NotificationMetadata is the value object that the push
 * registrar hands in.
 */
package com.yahoo.mobile.android.heartbeat.pushnotification;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.activity.CommentStreamActivity;
import com.yahoo.mobile.android.heartbeat.activity.DetailQuestionActivity;
import com.yahoo.mobile.android.heartbeat.activity.HuddleMainActivity;
import com.yahoo.mobile.android.heartbeat.activity.HuddleProfileActivity;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.model2.Screen;
import com.yahoo.mobile.android.heartbeat.swagger.model.Notification;
import com.yahoo.uda.yi13n.JsonParamMap;

import java.util.List;

import javax.inject.Inject;

/**
 * This class shows push notification in the tray and starts the relevant activity to handle the
 * notification when tapped by the user.
 */
public class HBPushNotifier {
    /**
     * Shared by the outer class and the static receiver, so log lines from showing and from
     * handling a notification use the same tag.
     */
    private static final String TAG = "HBPushNotifier";

    /**
     * The receiver tells taps from dismissals only by this action string, because
     * createPendingIntent builds both intents with the same extras.
     */
    private static final String ACTION_TAP = "com.yahoo.mobile.android.heartbeat.pushnotification.HBPushNotifier.action.TAP";

    private static final String ACTION_DISMISS = "com.yahoo.mobile.android.heartbeat.pushnotification.HBPushNotifier.action.DISMISS";

    /**
     * Injected context used to build the notification, to get the package name for the intents and
     * to create the PendingIntents.
     */
    @Inject
    private Context mContext;

    /**
     * Incremented once for each typed notification shown, in createTapIntent.
     */
    @Inject
    private NotificationBadgeManager mNotificationBadgeManager;

    /**
     * Shows the entries in list order. Entries whose tags are equal have the same notify id, so a
     * later one replaces an earlier one in the tray. A null list throws NullPointerException.
     */
    public void showNotifications(List<NotificationMetadata> notificationData) {
        for (NotificationMetadata metadata : notificationData) {
            showNotification(metadata);
        }
    }

    private void showNotification(NotificationMetadata notificationMetadata) {
        // The tag is the single key for this message: its hash is the notify id in
        // NotificationBuilder.show and also the request code of both PendingIntents.
        String notificationTag = getNotificationId(notificationMetadata,
                notificationMetadata.mNotification.getType());

        NotificationBuilder builder = new NotificationBuilder(mContext, notificationTag,
                notificationMetadata.mNotification.getType(), notificationMetadata.mTitle,
                notificationMetadata.mSubtitle);

        BroadwayLog.verbose(TAG, "Notification - added pending intents!");

        // the request code of the pending intents is derived from the notification tag
        int notificationId = notificationTag.hashCode();

        // Two messages about the same question get the same request code. With
        // FLAG_UPDATE_CURRENT, the newer message's extras then replace those of the older tap and
        // dismiss intents.
        PendingIntent tapIntent = createTapIntent(notificationMetadata,
                notificationMetadata.mNotification.getType(), notificationId);
        PendingIntent deleteIntent = createDismissIntent(notificationMetadata,
                notificationMetadata.mNotification.getType(), notificationId);
        // The tap intent becomes the content intent, and the dismiss intent is sent when the user
        // swipes the notification away.
        builder.setIntents(tapIntent, deleteIntent);

        // always make notifications high priority
        builder.setHighPriority(true);

        // show the notification to user
        builder.show(mContext);
    }

    private PendingIntent createTapIntent(NotificationMetadata notificationData, Notification.TypeEnum type, int notificationId) {

        // The badge counts at show time, not at tap time, and only for messages whose type was
        // parsed. A message without a type still appears but leaves the badge unchanged.
        if (type != null) {
            mNotificationBadgeManager.incrementBadge();
        }

        return createPendingIntent(ACTION_TAP, notificationData, type, notificationId);
    }

    /**
     * Uses the question id only when a type is set and the question object exists. A null or empty
     * question id falls back to the message id, so a message with question id "" and message id
     * "m1" gets the tag "m1". Null metadata gives null.
     */
    private String getNotificationId(NotificationMetadata notificationData, Notification.TypeEnum type) {
        String tag = null;
        if (notificationData != null) {
            if (type != null && notificationData.mNotification.getQuestion() != null) {
                tag = notificationData.mNotification.getQuestion().getId();
            }

            if (TextUtils.isEmpty(tag)) {
                tag = notificationData.mNotificationId;
            }
        }
        return tag;
    }

    private PendingIntent createDismissIntent(NotificationMetadata notificationData, Notification.TypeEnum type, int notificationId) {
        return createPendingIntent(ACTION_DISMISS, notificationData, type, notificationId);
    }

    /**
     * The extra keys here must match the ones NotificationTapReceiver reads back. The receiver
     * reads the notification model with getSerializable and casts it.
     */
    private PendingIntent createPendingIntent(String action, NotificationMetadata notificationData, Notification.TypeEnum type, int notificationId) {
        Intent pendingNotifIntent = new Intent(action);
        pendingNotifIntent.putExtra("notification", notificationData.mNotification);
        pendingNotifIntent.putExtra("NOTIFICATION_ID", notificationData.mNotificationId);
        pendingNotifIntent.putExtra("NOTIF_API", notificationData.mApi);
        pendingNotifIntent.putExtra("NOTIF_DEEPLINK", notificationData.mDeepLinkUri);
        // Setting the package limits the broadcast to receivers inside this app.
        pendingNotifIntent.setPackage(mContext.getPackageName());

        BroadwayLog.debug(TAG, "Notification - created pending intent: " + pendingNotifIntent.toString());

        // PendingIntents match on action and request code, not on extras. This is why the tap and
        // dismiss intents of one notification stay distinct while repeats for the same tag update
        // in place.
        return PendingIntent.getBroadcast(mContext, notificationId, pendingNotifIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * A static nested class, so the system can create it with no outer HBPushNotifier instance; it
     * uses only the intent, the static TAG and static helpers.
     */
    public static class NotificationTapReceiver extends BroadcastReceiver {

        /**
         * Reads the extras bundle without a null check, so it relies on each incoming intent
         * carrying extras, as both PendingIntents built above do.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            BroadwayLog.debug(TAG, "Received tap notification broadcast.");

            String action = intent.getAction();
            String notificationId = intent.getExtras().getString("NOTIFICATION_ID");
            Notification notification = (Notification) intent.getExtras().getSerializable("notification");
            String alertAction = intent.getExtras().getString("ALERT_ACTION_TYPE");
            String notifApi = intent.getExtras().getString("NOTIF_API");
            String deeplinkUrl = intent.getExtras().getString("NOTIF_DEEPLINK");

            // A tap whose notification model is missing fails both branch conditions and does
            // nothing.
            if (ACTION_TAP.equals(action) && notification != null) {

                if (BroadwayLog.isDebugEnabled()) {
                    BroadwayLog.debug(TAG, "User Tapped on notification: " + notificationId + " notification: " + notification.toString() + " notifApi: " + notifApi);
                }

                String questionId = null;
                if (notification.getQuestion() != null) {
                    questionId = notification.getQuestion().getId();
                }

                TaskStackBuilder taskStackBuilder = TaskStackBuilder
                        .create(context);
                Intent startIntent = null;

                // With a null type, nothing is tracked and no screen opens, not even the main
                // screen.
                if (notification.getType() != null) {
                    AnalyticsTracker.trackNotification(notification.getType(), notificationId, deeplinkUrl,
                            notifApi, questionId);
                    // Answer events open the question detail with the answer id, question events
                    // open it without one, comment events open the comment stream, and a new
                    // follower opens the byUser profile. Any other type leaves startIntent null.
                    switch (notification.getType()) {
                        case NEWANSWERFORSTARREDQUESTION:
                        case NEWANSWER:
                        case ANSWERREACTION:
                        case ANSWERTHANKS:
                        case ANSWERTHANKSBYASKER:
                            String answerId = null;
                            if (notification.getAnswer() != null) {
                                answerId = notification.getAnswer().getId();
                            }
                            // from notifications
                            startIntent = DetailQuestionActivity
                                    .createIntent(context, notification.getQuestion(), answerId,
                                            Screen.NOTIFICATIONS);
                            openWithBackStack(context, startIntent, taskStackBuilder);

                            break;
                        case NEWQUESTION:
                        case QUESTIONMATCH:
                        case QUESTIONSTAR:
                            // from notifications
                            startIntent = DetailQuestionActivity.createIntent(context, notification.getQuestion(),
                                    Screen.NOTIFICATIONS);
                            openWithBackStack(context, startIntent, taskStackBuilder);

                            break;
                        case NEWCOMMENTFORANSWER:
                        case NEWCOMMENTFORQUESTION:
                        case COMMENTLIKE:
                            // route to comments detail screen
                            startIntent = CommentStreamActivity.createIntent(context, notification.getComment());
                            openAnswerWithBackStack(context, startIntent, taskStackBuilder, notification);

                            break;
                        case NEWFOLLOWER:
                            startIntent = HuddleProfileActivity.createIntent(context, notification.getByUser());
                            openWithBackStack(context, startIntent, taskStackBuilder);

                            break;
                        default:
                            break;
                    }

                    // startIntent stays null only for unhandled types. Then the main screen opens
                    // alone, with FLAG_ACTIVITY_NEW_TASK, because a receiver's context has no task
                    // to start into.
                    if (startIntent != null) {
                        // Starts the whole stack at once, with the target on top, so Back from the
                        // target lands on the main screen.
                        taskStackBuilder.startActivities();
                    } else {
                        Intent mainActivityIntent = new Intent(context, HuddleMainActivity.class);
                        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mainActivityIntent);
                    }
                }

            } else if (ACTION_DISMISS.equals(action)) {
                BroadwayLog.debug(TAG, "User Dismissed notification: " + notificationId);
                // The alert action type is read from an extra that createPendingIntent never sets,
                // so it arrives here as null.
                trackDismiss("hb_notif_dismiss", alertAction, true);
            }
        }

        /**
         * Intents added first sit lowest in the stack, so the main screen must be added before the
         * target.
         */
        private static void openWithBackStack(Context context, Intent startIntent, TaskStackBuilder taskStackBuilder) {
            // add the main screen to the back stack below the target screen

            Intent mainIntent = new Intent(context, HuddleMainActivity.class);
            taskStackBuilder.addNextIntent(mainIntent);
            taskStackBuilder.addNextIntent(startIntent);
            markFromNotification(startIntent);
        }

        /**
         * Builds the stack main screen, then question detail, then comment stream. The question
         * detail is built from the notification's answer and is left out when createIntent returns
         * null.
         */
        private static void openAnswerWithBackStack(Context context, Intent startIntent, TaskStackBuilder taskStackBuilder, Notification notification) {
            // add the main screen and the question detail screen to the back stack below the target screen

            Intent mainIntent = new Intent(context, HuddleMainActivity.class);
            taskStackBuilder.addNextIntent(mainIntent);

            Intent backstackIntent = DetailQuestionActivity.createIntent(context, notification.getAnswer());
            if (backstackIntent != null) {
                taskStackBuilder.addNextIntent(backstackIntent);
            }
            taskStackBuilder.addNextIntent(startIntent);
            markFromNotification(startIntent);
        }

        /**
         * Activities read this extra to know they were opened from a notification. A null intent
         * is ignored.
         */
        private static void markFromNotification(Intent intent) {
            if (intent != null) {
                // tells the receiving activity that this came from a notification
                intent.putExtra("fromNotification", true);
            }
        }

        /**
         * Sends the event with one "name" parameter, which holds the alert action type, even when
         * that value is null.
         */
        private static void trackDismiss(String eventName, String alertActionType, boolean cancellable) {
            JsonParamMap params = new JsonParamMap();
            params.setParam("name", alertActionType);
            AnalyticsTracker.sendEvent(eventName, params, cancellable);
        }
    }

    /**
     * Holds everything needed to show one push message. The outer class reads its private fields
     * directly, which Java allows for nested classes. mSound starts as "default", and this
     * constructor sets neither it nor mApi.
     */
    public static class NotificationMetadata {
        final String mNotificationId;
        private Notification mNotification;
        private String mSubtitle;
        private String mTitle;
        private String mDeepLinkUri;

        private String mSound="default";
        @SuppressWarnings("unused")
        private String mUrl;

        private String mApi;

        /**
         * vcId is the message id. It is also the fallback tag when no question id is available.
         */
        public NotificationMetadata(String vcId, Notification notification, String title, String subtitle, String deepLinkUri, String url) {
            super();
            mNotificationId = vcId;
            this.mNotification = notification;
            this.mTitle = title;
            this.mSubtitle = subtitle;
            this.mDeepLinkUri = deepLinkUri;
            this.mUrl = url;
        }

        @Override
        public String toString() {
            return "NotificationMetadata {notificationId=" + mNotificationId
                    + ", subtitle=\"" + mSubtitle + "\""
                    + "\", sound=" + mSound
                    + "\", title=" + mTitle
                    + "\", api=" + mApi
                    + "\", url=" + mUrl
                    + "\", deepLinkUri=" + mDeepLinkUri
                    + "\", notification=" + (null != mNotification ? mNotification.toString() : null)
                    + "}";
        }
    }
}
