/*
 * Shared base for push clients. The constructor sets the PushLogger level and file mode from the
 * config and queues a one-time store setup. Every public subscription method wraps its work in an
 * RTTask posted to this component instead of doing it on the caller's thread. Server-side work
 * (subscribe, unsubscribe, attributes) goes to registrationManager, and local listener bookkeeping
 * (watch and stop-watch) goes to notificationDispatcher. Neither field is set here, so a subclass
 * constructor must assign both before the posted tasks dereference them; PushAgentImpl does this
 * right after super returns.
 */
package com.yahoo.platform.mobile.crt.service.push;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.yahoo.platform.mobile.crt.RTComponent;
import com.yahoo.platform.mobile.crt.dispatch.RTTask;
import com.yahoo.platform.mobile.messaging.analytics.MessagingEvents;
import com.yahoo.platform.mobile.push.PushLogger;

import java.util.List;
import java.util.Map;

abstract class PushClientBase extends RTComponent implements PushSubscriptionService
{
    protected Context androidContext;

    /**
     * Set by the subclass constructor; read only inside posted tasks, never on the caller's
     * thread.
     */
    protected SubscriptionService registrationManager;
    protected PushNotificationBase notificationDispatcher;

    /**
     * String names of the three PushProvider values, from each enum constant's toString.
     */
    static final String gcmTransport = PushConfig.PushProvider.GCM.toString();
    static final String admTransport = PushConfig.PushProvider.ADM.toString();
    static final String tcpTransport = PushConfig.PushProvider.TCP.toString();

    PushClientBase(Context context, PushConfig config)
    {
        super();

        androidContext = context;

        // Set first, so that the later calls in this constructor run with the configured level.
        PushLogger.setLevel(config.logLevel.getLevel());

        if (config.saveLog)
        {
            PushLogger.setContext(context);
        }
        else
        {
            PushLogger.cleanup(context);
        }

        initPushStore();
    }

    /**
     * Any result code other than SUCCESS (missing, outdated, disabled and so on) counts as
     * unavailable.
     */
    private static boolean isGooglePlayServicesAvailable(Context context)
    {
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);

        return(result == ConnectionResult.SUCCESS);
    }

    /**
     * Both requests sit in one task, so the default topic subscription is issued before the
     * default attributes. Both use null callbacks, so their results are not reported to anyone.
     */
    protected void registerDefaults()
    {
        post(new RTTask(this)
        {
            @Override
            public void run()
            {
                // The default subscription uses the topic "onepush" with the app's package name as
                // its second value.
                registrationManager.subscribe(new TopicSubscription("onepush", androidContext.getPackageName()), null, null);
                registrationManager.setAttributes(AttributeUtil.getDefaultAttributes(androidContext), null);
            }
        });
    }

    /**
     * The WithResult overloads funnel into these with a null looper.
     */
    public void subscribe(final Subscription subscription, final ResultCallback resultCallback, final Looper looper)
    {
        post(new RTTask(this)
        {
            @Override
            public void run()
            {
                registrationManager.subscribe(subscription, resultCallback, looper);
            }
        });
    }

    @Override
    public void subscribeWithResult(Subscription subscription, ResultCallback resultCallback)
    {
        subscribe(subscription, resultCallback, null);
    }

    @Override
    public void subscribeWithParams(final Map<String, String> params, final ResultCallback resultCallback)
    {
        post(new RTTask(this)
        {
            @Override
            public void run()
            {
                // Runs inside the task and edits the caller's map in place, so the caller's map
                // also loses those keys.
                AttributeUtil.removeReservedKeys(params);

                registrationManager.setAttributes(params, resultCallback);
            }
        });
    }

    /**
     * Sends device attributes that the SDK itself owns (locale, timezone); unlike
     * subscribeWithParams it keeps the reserved keys.
     */
    void updateDefaultAttributes(final Map<String, String> attributes)
    {
        post(new RTTask(this)
        {
            @Override
            public void run()
            {
                registrationManager.setAttributes(attributes, null);
            }
        });
    }

    public void unsubscribe(final Subscription subscription, final ResultCallback resultCallback, final Looper looper)
    {
        post(new RTTask(this)
        {
            @Override
            public void run()
            {
                registrationManager.unsubscribe(subscription, resultCallback, looper);
            }
        });
    }

    @Override
    public void unsubscribeWithResult(Subscription subscription, ResultCallback resultCallback)
    {
        unsubscribe(subscription, resultCallback, null);
    }

    /**
     * Only a null topics list registers a listener; PushNotificationBase logs a warning for a
     * non-null list and adds nothing.
     */
    public void watchNotifications(final List<String> topics, final MessageCallback msgCallback, final Looper looper)
    {
        post(new RTTask(this)
        {
            @Override
            public void run()
            {
                notificationDispatcher.watchNotifications(topics, msgCallback, looper);
            }
        });
    }

    @Override
    public void subscribeTopics(List<String> topics, MessageCallback msgCallback)
    {
        watchNotifications(topics, msgCallback, null);
    }

    /**
     * Despite the name, this overload only registers a local message listener; it sends nothing to
     * registrationManager.
     */
    @Override
    public void subscribe(Subscription subscription, MessageCallback msgCallback)
    {
        watchNotificationsBySubscription(subscription, msgCallback, null);
    }

    public void watchNotificationsBySubscription(final Subscription subscription, final MessageCallback msgCallback, final Looper looper)
    {
        post(new RTTask(this)
        {
            @Override
            public void run()
            {
                notificationDispatcher.watchNotificationsBySubscription(subscription, msgCallback, looper);
            }
        });
    }

    /**
     * Removes local listeners only; the server-side subscription made through registrationManager
     * stays in place.
     */
    @Override
    public void unsubscribe(final Subscription subscription, final MessageCallback msgCallback)
    {
        post(new RTTask(this)
        {
            @Override
            public void run()
            {
                notificationDispatcher.stopWatchNotifications(subscription, msgCallback);
            }
        });
    }

    private void initPushStore()
    {
        post(new RTTask(this)
        {
            @Override
            public void run()
            {
                PushPreferences fileStore = PushPreferences.getInstance(androidContext);

                // Logs GCM support once, then sets the flag so later runs skip the Play Services
                // check.
                if (!fileStore.isGcmAnalyticsEnabled())
                {
                    MessagingEvents.logGcmSupport(isGooglePlayServicesAvailable(androidContext));
                    fileStore.enableGcmAnalytics();
                }

                if (fileStore.hasBucket())
                {
                    MessagingEvents.setBucket(fileStore.getBucket());
                }
                // Writes the SDK version string only when the stored one differs, so an unchanged
                // version causes no write.
                if (!"2.9.13".equals(fileStore.getMessagingSdkVersion()))
                {
                    fileStore.setMessagingSdkVersion("2.9.13");
                }
            }
        });
    }
}
