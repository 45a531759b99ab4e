/*
 * Connects the push library's agent to this runtime component. The constructor copies the caller's
 * environment, log flag and log level into a library PushConfig, then sets an AppTokenRequest as
 * the registration manager and a NotificationParser as the notification dispatcher. startAgent and
 * stopAgent maintain startCount, the shared state that decides when PushApi is started or stopped.
 * The delayed stop task and the EVENT.IND handler both check that count again when they run.
 * onBroadcast routes incoming intents: notification intents take a wake lock and go to the
 * dispatcher, and every other action is posted as a task.
 */
package com.yahoo.platform.mobile.crt.service.push;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.yahoo.platform.mobile.crt.dispatch.RTTask;
import com.yahoo.platform.mobile.push.PushApi;
import com.yahoo.platform.mobile.push.PushConfig;
import com.yahoo.platform.mobile.push.PushLogger;

/**
 * Drives the push agent through a start count. The first startAgent starts the agent, and the count
 * falling to zero stops it after a delay.
 */
class PushAgentImpl extends PushClientBase implements RegistrationListener, PushService, PushSubscriptionService
{
    /**
     * Indexed by PushConfig.environment ordinal, so the order must match that enum. It also
     * needs at least as many entries as the enum has values.
     */
    private static final String[] configUrls = {
        "https://stage.push-registration.example:443/config/",
        "https://stage.push-registration.example:443/config/",
        "https://push-registration.example:443/config/"
    };

    /**
     * Registration endpoints, picked with the same environment ordinal as configUrls so that both
     * always point at the same tier.
     */
    private static final String[] registerUrls = {
        "https://stage.push-registration.example:443/reg/device/",
        "https://stage.push-registration.example:443/reg/device/",
        "https://push-registration.example:443/reg/device/"
    };

    /**
     * This is the push library's PushConfig, not the crt PushConfig passed to the constructor; it
     * is built once here and reused on every startPushAgent call.
     */
    private PushConfig agentConfig = new PushConfig(0);

    private final String notificationAction;
    /**
     * Number of startAgent calls not yet matched by stops. The EVENT.IND handler and the delayed
     * stop task check it when they run, not when they are queued.
     */
    private int startCount;
    private AppTokenRequest pushHandler;

    PushAgentImpl(Context context, com.yahoo.platform.mobile.crt.service.push.PushConfig config)
    {
        super(context, config);

        agentConfig.setRegUrl(registerUrls[config.environment.ordinal()]);
        agentConfig.setCfgServer(configUrls[config.environment.ordinal()]);
        agentConfig.setIfSaveLog(config.saveLog);
        agentConfig.setLogLevel(config.logLevel.getLevel());

        // pushHandler and registrationManager are the same object; this field keeps the concrete
        // type because onBroadcast needs its lock, doSubscription and broadcastNewToken.
        pushHandler = new AppTokenRequest(context, config.environment, this);
        registrationManager = pushHandler;

        notificationDispatcher = new NotificationParser(context, this);

        // Includes the package name, so only notification intents addressed to this app take the
        // wake-lock path in onBroadcast.
        notificationAction = "com.yahoo.snp.android.notif." + context.getPackageName();

        // Both delegate fields are assigned above before this call, because the task it posts
        // dereferences registrationManager.
        registerDefaults();
    }

    @Override
    public void startAgent()
    {
        // Only the step from 0 to 1 starts the agent; three startAgent calls start it once and
        // leave the count at 3.
        if (startCount == 0)
        {
            PushApi.startPushAgent(androidContext, agentConfig);
        }
        ++startCount;

        if (PushLogger.level <= Log.DEBUG)
        {
            PushLogger.logDebug("RTPushImpl", "Agent.start() : " + startCount);
        }
    }

    @Override
    public void stopAgent()
    {
        stopAgent(1);
    }

    /**
     * Lowers the start count by count. If that would reach zero or below, the count is clamped to 0
     * and a stop is scheduled.
     */
    @Override
    public void stopAgent(int count)
    {
        // Example: with startCount 3, stopAgent(1) leaves 2; stopAgent(5) sets 0 and queues a
        // stop. A startAgent during the 1000 delay raises the count to 1, so the queued task sees
        // a non-zero count and skips the stop.
        if (startCount <= count)
        {
            startCount = 0;

            postDelayed(new RTTask(this)
            {
                @Override
                public void run()
                {
                    // Checked again here because the count may have risen since the stop was
                    // queued.
                    if (startCount == 0)
                    {
                        PushApi.stopPushAgent(androidContext);
                    }
                }
            }, 1000);
        }
        else
        {
            startCount -= count;
        }

        if (PushLogger.level <= Log.DEBUG)
        {
            PushLogger.logDebug("RTPushImpl", "Agent.stop() : " + startCount);
        }
    }

    @Override
    public void onBroadcast(final String action, final Bundle bundle)
    {
        if (notificationAction.equals(action))
        {
            // The wake lock is taken synchronously, before the task is queued, so the device stays
            // awake until onNotification runs. That method is then responsible for releasing it.
            final int wakeLockId = WakeLockHelper.acquireWakeLock(androidContext, "RTPushImpl");

            post(new RTTask(this)
            {
                @Override
                public void run()
                {
                    notificationDispatcher.onNotification(bundle, wakeLockId);
                }
            });
        }
        else
        {
            // Each remaining action is handled on the component's task queue; any action not
            // listed below is ignored.
            post(new RTTask(this)
            {
                @Override
                public void run()
                {
                    if ("com.yahoo.snp.android.EVENT.IND".equals(action))
                    {
                        if (PushLogger.level <= Log.INFO)
                        {
                            PushLogger.logInfo("RTPushImpl", "PushAgent error : "
                                    + bundle.getInt("result"));
                        }
                        // Restarts the agent after it reports an error, but only while some caller
                        // still holds a start.
                        if (startCount > 0)
                        {
                            PushApi.startPushAgent(androidContext, agentConfig);
                        }
                    }
                    else if ("com.yahoo.snp.android.RESET".equals(action))
                    {
                        // Resubscribes while holding AppTokenRequest's own lock object.
                        synchronized (pushHandler.lock)
                        {
                            pushHandler.doSubscription();
                        }
                    }
                    else if ("com.yahoo.snp.android.GET_APP_TOKEN_RSP".equals(action))
                    {
                        registrationManager.onAppTokenReady(bundle);
                    }
                    else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action))
                    {
                        pushHandler.broadcastNewToken();
                    }
                }
            });
        }
    }
}
