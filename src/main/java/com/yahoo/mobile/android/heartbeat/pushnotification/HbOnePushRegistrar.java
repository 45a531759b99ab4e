/*
 * Connects the app to the push platform and turns incoming push messages into tray notifications.
 * init must run first. When Google Play services are usable, it creates a main-thread handler,
 * resets the retry state, builds the push service for the fixed GCM product environment and
 * subscribes the message callback. That callback parses the "hbdata" JSON into a Notification
 * model with linked question, answer, comment and user objects and passes it to HBPushNotifier.
 * subscribeUserTopics subscribes the active user to every notification type off the main thread,
 * and is skipped after one complete run. Each subscription result goes to mSubscribeCallback,
 * which resets or acts on the retry counters.
 */
package com.yahoo.mobile.android.heartbeat.pushnotification;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.ExecutorUtils;
import com.yahoo.mobile.android.heartbeat.BuildConfig;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.accounts.AppAccountManager;
import com.yahoo.mobile.android.heartbeat.analytics.CrashReporter;
import com.yahoo.mobile.android.heartbeat.util.BuildFlavor;
import com.yahoo.mobile.android.heartbeat.util.GooglePlayUtils;
import com.yahoo.mobile.android.heartbeat.util.NotificationTypeParser;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.swagger.model.Comment;
import com.yahoo.mobile.android.heartbeat.swagger.model.Notification;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.swagger.model.User;
import com.yahoo.platform.mobile.crt.service.push.PushSubscriptionService;
import com.yahoo.platform.mobile.crt.service.push.PushConfig;
import com.yahoo.platform.mobile.crt.service.push.ResultCode;
import com.yahoo.platform.mobile.crt.service.push.PushServiceFactory;
import com.yahoo.squidi.DependencyInjector;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * Registers to HB One push service and receives messages.
 * <p>
 * Uses RETRIES !
 * </p>
 */
@Singleton
public class HbOnePushRegistrar {

    private static final String LOGTAG = "HbOnePushRegistrar";

    /**
     * Final and set only in the constructor, so every instance talks to the GCM product
     * environment.
     */
    private final PushConfig.Environment mEnvironment;

    /**
     * Set by init. The message callback uses it to load the app name for the notification title.
     */
    private Context mAppContext;

    /**
     * Null until init succeeds, so calling subscribeTopic before a successful init throws
     * NullPointerException.
     */
    private PushSubscriptionService mPushService;

    @Inject
    private HBPushNotifier mNotifier;
    @Inject
    private ExecutorUtils mExecutorUtils;
    @Inject
    private SharedPrefStore mSharedPrefStore;
    @Inject
    private AppAccountManager mAppAccountManager;

    // This boolean helps us to keep track of the execution of user based subscription.
    // Once done, further requests for user based subscription are ignored.
    private boolean mUserSubscriptionsDone = false;

    @Inject
    public HbOnePushRegistrar() {
        // note the server value
        mEnvironment = PushConfig.Environment.GCM_Product;
    }

    /**
     * Encapsulates the initialization of the push platform and registers the
     * necessary callbacks.
     *
     * @param context App Context
     * @return true if the init succeeded
     */
    public boolean init(Context context) {
        BroadwayLog.debug(LOGTAG, "Initing");
        // Stays false when Play services are not usable, and then the service, handler and retry
        // state are all left unset.
        boolean success = false;
        // Keeping the application context stops this singleton from holding on to a shorter-lived
        // context passed in by the caller.
        mAppContext = context.getApplicationContext();
        // initialize HB One Push registration
        if (GooglePlayUtils.isGooglePlayServicesUsable(mAppContext)) {
            success = true;

            // Retries are posted through this handler, so they run on the main thread.
            mHandler = new Handler(mAppContext.getMainLooper());
            // Starts each initialised service at retry count 0 and a 10000 ms delay.
            resetRetryState();

            // Debug builds log everything from the push library; other builds log at INFO.
            PushConfig initPushConfig = new PushConfig(
                    mEnvironment,
                    BuildConfig.GCM_SENDER_ID,
                    BuildFlavor.isDebugBuild() ? PushConfig.LogLevel.ALL : PushConfig.LogLevel.INFO
                    // show more log level for debug builds
                    , true, true);
            mPushService = PushServiceFactory.getServiceForConfig(mAppContext, initPushConfig);
            BroadwayLog.debug(LOGTAG, "Init'ed OnePush service on server: " + mEnvironment);

            // Subscribe to listen the notifications.
            mPushService.subscribeTopics(null, mNotificationCallback);

        }

        return success;
    }

    /**
     * The callback for a subscription action.
     */
    private final PushSubscriptionService.ResultCallback mSubscribeCallback = new PushSubscriptionService.ResultCallback() {
        @Override
        public void onResult(ResultCode result) {
            // A success resets both counters, so a later failure starts again from count 0 and a
            // 10000 ms delay.
            if (result == ResultCode.ERR_OK) {
                // subscription went well
                // reset our retry state, so future subscriptions retry properly
                resetRetryState();
                BroadwayLog.debug(LOGTAG, "Subscription success.");
            } else {
                // problem with our subscription, retry!
                retrySubscription(result);
                BroadwayLog.debug(LOGTAG, "Subscription failure.");
            }
        }
    };

    /**
     * The callback for an un-subscribe action.
     */
    private final PushSubscriptionService.ResultCallback mUnsubscribeCallback = new PushSubscriptionService.ResultCallback() {
        @Override
        public void onResult(ResultCode result) {
            if (result == ResultCode.ERR_OK) {
                BroadwayLog.debug(LOGTAG, "Un-subscribe success.");
            } else {
                BroadwayLog.debug(LOGTAG, "Un-subscribe failure.");
            }
        }
    };

    /**
     * The callback for push messages.
     */
    private final PushSubscriptionService.MessageCallback mNotificationCallback = new PushSubscriptionService.MessageCallback() {
        @Override
        public void onMessage(String topic, String messageText, JSONObject dataExtras) {
            BroadwayLog.debug(LOGTAG, "Got a notification: topic=" + topic
                            + ", msg=" + messageText
                            + ", info=" + dataExtras
            );
            // A message with no data extras is only logged and never shown.
            if (dataExtras != null) {
                // Application name
                final Context context = mAppContext;
                // The title is always the app name. The body comes from the "alert" field and the
                // message id from the message metadata.
                String title = context.getString(R.string.hb_app_name);
                // Message text
                String messageBody = dataExtras.optString("alert");
                // Message id
                String mid = dataExtras.optString("MSGSDK_META_MID");

                JSONObject inboxData = dataExtras.optJSONObject("hbdata");

                String questionId = null;
                String answerId = null;
                String commentId = null;
                String deeplink = null;
                String url = null;

                // The linked objects are always attached, even without hbdata, so HBPushNotifier's
                // null checks on getQuestion and getAnswer pass. Their ids then stay unset.
                Notification notification = new Notification();
                Answer answer = new Answer();
                Comment comment = new Comment();
                Question question = new Question();
                User profile = new User();

                notification.setAnswer(answer);
                notification.setQuestion(question);
                notification.setComment(comment);
                notification.setByUser(profile);

                // The parsed type is stored only when hbdata is present. Without hbdata the type
                // stays null, so HBPushNotifier leaves the badge unchanged and a tap opens
                // nothing.
                Notification.TypeEnum type = NotificationTypeParser.parseType(topic);

                if (inboxData != null) {
                    // optString returns an empty string for a missing key. A message without
                    // "questionId" therefore gets an empty question id, and HBPushNotifier falls
                    // back to the message id as the tag.
                    answerId = inboxData.optString("answerId");
                    commentId = inboxData.optString("commentId");
                    questionId = inboxData.optString("questionId");
                    notification.setType(type);

                    comment.setId(commentId);
                    comment.setAnswerId(answerId);
                    comment.setQuestionId(questionId);

                    answer.setId(answerId);
                    answer.setQuestionId(questionId);

                    question.setId(questionId);
                    // optLong gives 0 when the creation time is missing.
                    question.setCreatedAt(inboxData.optLong("questionCreatedAt"));

                    profile.setId(inboxData.optString("userId"));

                    deeplink = inboxData.optString("deepLink");
                    url = inboxData.optString("url");
                } else {
                    // A missing hbdata is only reported as a handled exception; the notification
                    // is still shown with the alert text.
                    CrashReporter.leaveBreadcrumb("In notification, hbData is null!");
                    CrashReporter.logHandledException(new IllegalStateException("One push notification doesn't have hbData!"));
                }

                HBPushNotifier.NotificationMetadata metadata = new HBPushNotifier.NotificationMetadata
                        (mid, notification, title, messageBody, deeplink, url);

                mNotifier.showNotifications(Collections.singletonList(metadata));
            }
        }
    };

    /**
     * Subscribes to a topic, with the specified subscriberId, and using the service cookies as push data of the subscription.
     *
     * @param eventTopic        The event topic
     * @param subscriberId      The subscriberId
     * @param serviceCookies    Used as push data during subscription
     */
    public void subscribeTopic(String eventTopic, String subscriberId,
                               String serviceCookies) {
        // Create the subscription object and send to server
        PushSubscriptionService.UserTopicSubscription subscription = new PushSubscriptionService.UserTopicSubscription("cxs", serviceCookies, subscriberId, eventTopic);

        // The result of every subscription made here arrives in mSubscribeCallback.
        mPushService.subscribeWithResult(subscription, mSubscribeCallback);
    }

    private PushSubscriptionService.Subscription mSubscription;
    /**
     * Created in init; retrySubscription uses it to post delayed attempts.
     */
    private Handler mHandler;
    /**
     * The two counters are reset by init and after each successful subscription.
     */
    private int mRetryCount;
    private int mRetryDelayMs;

    /**
     * Reports the failed subscription, or schedules another try of the pending
     * subscription with a doubled delay.
     */
    private void retrySubscription(ResultCode result) {

        // A count of zero or more leads to a handled exception with the subscription, the count
        // and the error message. The count is 0 after each reset.
        if (mRetryCount >= 0) {
            // give up and report the failure

            String exceptionKey = String.format(
                    Locale.US,
                    "Retried %s subscription to OnePush %d times with error: %s",
                    mSubscription,
                    mRetryCount,
                    result.getMessage()
            );
            Exception exception = new Exception(exceptionKey);
            CrashReporter.logHandledException(exception);
        } else {
            // schedule another retry

            BroadwayLog.error(LOGTAG, "Couldn't subscribe to: "
                    + mSubscription + ", retrying (" + mRetryCount + " / 0) in "
                    + mRetryDelayMs + "ms");

            mRetryCount++;

            // Posts the same subscription again after the current delay, with the same callback.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mPushService.subscribeWithResult(mSubscription, mSubscribeCallback);
                }
            }, mRetryDelayMs);

            // The delay doubles after each scheduled try, so 10000 ms becomes 20000 and then
            // 40000.
            mRetryDelayMs *= 2;
        }
    }

    /**
     * Resets any retry state used between retries.
     */
    private void resetRetryState() {
        mRetryCount = 0;
        mRetryDelayMs = 10000;
    }


    /**
     * Once a run has finished, later calls only log. On the main thread the work moves to the
     * executor; on any other thread it runs inline on the caller's thread.
     */
    public void subscribeUserTopics() {
        if (mUserSubscriptionsDone) {
            BroadwayLog.debug(LOGTAG, "User based subscriptions are already done! Not re-doing it again!");
        } else {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                mExecutorUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        doSubscribeUserTopics();
                    }
                });
            } else {
                doSubscribeUserTopics();
            }
        }
    }

    /**
     * Checks Play services with the context from the injector, not with mAppContext. Without an
     * active account, or when the cookies are empty, the done flag stays false, so a later call
     * tries again.
     */
    @SuppressWarnings("ConstantConditions")
    private void doSubscribeUserTopics() {
        // check if we support the Google Play services, report an error otherwise.
        if (!GooglePlayUtils.isGooglePlayServicesUsable(DependencyInjector.get(Context.class, new Annotation[0]))) {
            BroadwayLog.error(LOGTAG, "Device does not have Google Play Services, push notifications will not work!");
        } else {
            if (mAppAccountManager.hasActiveAccount()) {
                String username = mAppAccountManager.getUsername();
                String cookies = mAppAccountManager.getCookies();
                if (TextUtils.isEmpty(cookies)) {
                    CrashReporter.logHandledException(new Exception("Cookies are empty while doing user based subscription. Can not subscribe."));
                } else {
                    // Makes one subscription per notification type, named by the enum's toString,
                    // with the username as subscriber id and the cookies as push data. Each
                    // subscription reports to mSubscribeCallback on its own.
                    for (Notification.TypeEnum actualTopic : Notification.TypeEnum.values()) {
                        BroadwayLog.verbose(LOGTAG, "Subscribing user: " + username + " actualTopic: " + actualTopic.toString());
                        subscribeTopic(actualTopic.toString(), username, cookies);
                    }
                    mUserSubscriptionsDone = true;
                }
            }
        }
    }
}
