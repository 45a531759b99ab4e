/*
 * Keeps the registry of message listeners and delivers incoming push notifications to them.
 * Listeners are stored per Subscription, with the null key holding catch-all listeners, as
 * (callback, looper) entries compared by identity. onNotification gets the payload and message
 * from the Bundle through the subclass's extract methods, records the arrival time, and sends
 * smart notifications to SmartNotificationManager. Other notifications are matched against the
 * registry by the payload's meta topic and yid. Each matched listener runs through a Handler on
 * its own looper or the main looper, and the wake lock passed in is released by the last posted
 * callback, or at once when nothing was dispatched.
 */
package com.yahoo.platform.mobile.crt.service.push;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import com.yahoo.platform.mobile.crt.service.push.PushSubscriptionService.MessageCallback;
import com.yahoo.platform.mobile.crt.service.push.PushSubscriptionService.Subscription;
import com.yahoo.platform.mobile.notification.SmartNotificationManager;
import com.yahoo.platform.mobile.push.PushLogger;

abstract class PushNotificationBase
{
    protected Context context;

    /**
     * HashMap allows the null key used for catch-all listeners; lookups for other keys depend on
     * Subscription's equals and hashCode.
     */
    private HashMap<Subscription, ArrayList<CallbackEntry>> callbacksBySubscription =
        new HashMap<Subscription, ArrayList<CallbackEntry>>();

    PushNotificationBase(Context context)
    {
        this.context = context;
    }

    abstract String extractMessage(Bundle b);
    abstract JSONObject extractPayload(Bundle b);
    abstract JSONObject extractInfo(JSONObject msgBody);

    /**
     * Returns true only when topics is null and the callback was not already registered with the
     * same looper.
     */
    public boolean watchNotifications(List<String> topics, MessageCallback cb,
            Looper looper)
    {
        boolean ifAdded = false;

        if (topics == null)
        {
            ifAdded = addCallback(null, cb, looper);
        }
        else
        {
            if (PushLogger.level <= Log.WARN)
            {
                PushLogger.logWarn("PubImplBase",
                        "Calling this API with non-null topics does not take effect now. Use RTIPush.watchNotificationsBySubscription API to watch specific Subscription");
            }
        }

        return ifAdded;
    }

    private static boolean containsCallback(ArrayList<CallbackEntry> list,
            CallbackEntry newEntry)
    {
        for (CallbackEntry e : list)
        {
            // Uses identity rather than equals; the same callback with a different looper is a
            // separate entry and will be called once per entry.
            if (e.listener == newEntry.listener
                    && e.looper == newEntry.looper)
            {
                return true;
            }
        }
        return false;
    }

    private boolean addCallback(Subscription subscription, MessageCallback cb,
            Looper looper)
    {
        // An empty list is created and stored for a new key before the duplicate check; for a new
        // key the check can never fail, so the list does not stay empty.
        ArrayList<CallbackEntry> callbacks = callbacksBySubscription.get(subscription);

        if (callbacks == null)
        {
            callbacks = new ArrayList<CallbackEntry>();
            callbacksBySubscription.put(subscription, callbacks);
        }

        CallbackEntry newEntry = new CallbackEntry(cb, looper);

        if (!containsCallback(callbacks, newEntry))
        {
            callbacks.add(newEntry);
            if (PushLogger.level <= Log.INFO)
            {
                PushLogger.logInfo("PubImplBase", "register callback for Subscription "
                        + subscription);
            }
            return true;
        }
        else
        {
            if (PushLogger.level <= Log.INFO)
            {
                PushLogger.logInfo("PubImplBase",
                        "do not register callback that is already registered for Subscription "
                                + subscription);
            }
            return false;
        }
    }

    /**
     * Removes every entry for cb whatever its looper. Example: cb watched with looper A and looper
     * B returns 2.
     */
    private int removeCallback(Subscription subscription, MessageCallback cb)
    {
        int number = 0;

        ArrayList<CallbackEntry> callbacks = callbacksBySubscription.get(subscription);

        if (callbacks != null)
        {
            Iterator<CallbackEntry> it = callbacks.iterator();

            while (it.hasNext())
            {
                CallbackEntry e = it.next();
                if (e.listener == cb)
                {
                    it.remove();
                    ++number;
                }
            }
            // Drops the key once its list is empty, so the map never holds a subscription without
            // listeners.
            if (callbacks.isEmpty())
            {
                callbacksBySubscription.remove(subscription);
            }
        }

        return number;
    }

    public boolean watchNotificationsBySubscription(Subscription subscription,
            MessageCallback cb, Looper looper)
    {
        return addCallback(subscription, cb, looper);
    }

    public int stopWatchNotifications(Subscription subscription, MessageCallback cb)
    {
        int number = removeCallback(subscription, cb);

        if (PushLogger.level <= Log.DEBUG)
        {
            PushLogger.logDebug("PubImplBase", "stopWatchNotifications, number of listener is " + number);
        }

        return number;
    }

    static class CallbackEntry
    {
        final MessageCallback listener;
        final Looper looper;

        public CallbackEntry(MessageCallback listener, Looper looper)
        {
            this.listener = listener;
            this.looper = looper;
        }
    }

    void onNotification(Bundle b, final int wakeLockId)
    {
        boolean found = false;

        // May be null; getTopic and getYid then return null, so only catch-all listeners can
        // match.
        final JSONObject payload = extractPayload(b);

        if (PushLogger.level <= Log.DEBUG)
        {
            PushLogger.logDebug("PubImplBase", "onNotification(), payload JSON is "
                    + payload);
        }

        PushPreferences st = PushPreferences.getInstance(context);
        // Recorded for every notification, including smart ones and ones that no listener
        // receives.
        st.setLastNotificationTime(System.currentTimeMillis());

        // Smart notifications never reach registered listeners; found stays false, so the wake
        // lock is released right below.
        if (SmartNotificationManager.isSmartNotification(payload))
        {
            SmartNotificationManager.getInstance(context).manageSmartNotification(payload);
        }
        else
        {
            String msg = extractMessage(b);
            if (PushLogger.level <= Log.DEBUG)
            {
                PushLogger.logDebug("PubImplBase", "onNotification(), payload msg is "
                    + msg);
            }

            final String topic = getTopic(payload);
            final String yid = getYid(payload);
            final JSONObject info = extractInfo(payload);

            if (PushLogger.level <= Log.DEBUG)
            {
                PushLogger.logDebug("PubImplBase", "onNotification(), topic is "
                    + topic + ", yid is " + yid + ", info is " + info);
            }

            // Catch-all listeners come first, followed by those of at most one matching
            // subscription.
            final ArrayList<CallbackEntry> callbacks = findCallbacks(topic, yid);

            if (callbacks.size() > 0)
            {
                if (PushLogger.level <= Log.DEBUG)
                {
                    PushLogger.logDebug("PubImplBase", "onNotification(), find "
                        + callbacks.size() + " callbacks");
                }
                invokeNotifCallbacks(callbacks, topic, msg, info, wakeLockId);
                found = true;
            }
        }

        // On this path no callback will release the wake lock, so it is released here to keep
        // ownership with exactly one party.
        if (!found)
        {
            WakeLockHelper.releaseWakeLock(wakeLockId);
            if (PushLogger.level <= Log.WARN)
            {
                PushLogger.logWarn("PubImplBase", "onNotification(), does not find any registered callbacks");
            }
        }
    }

    private void invokeNotifCallbacks(
        final ArrayList<CallbackEntry> callbacks, final String topic,
        final String msg, final JSONObject info, final int wakeLockId)
    {
        for (int i = 0; i < callbacks.size(); i++)
        {
            // Copied into a final local so the posted runnable can compare its own position with
            // the list size.
            final int finalIndex = i;
            final CallbackEntry entry = callbacks.get(i);
            if (entry.listener != null)
            {
                Looper targetLooper =  entry.looper;
                if (targetLooper == null)
                {
                    // A listener registered without a looper runs on the app's main thread.
                    targetLooper = context.getMainLooper();
                }
                Handler targetHandler = new Handler(targetLooper);
                targetHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        entry.listener.onMessage(topic, msg, info);
                        // the wake lock is released after the last callback has run
                        if (finalIndex == callbacks.size() - 1)
                        {
                            if (PushLogger.level <= Log.DEBUG)
                            {
                                PushLogger.logDebug("PubImplBase",
                                        "invokeNotifCallback(), will invoke releaseWakeLock()");
                            }
                            WakeLockHelper.releaseWakeLock(wakeLockId);
                        }
                    }
                });
            }
        }
    }

    private ArrayList<CallbackEntry> findCallbacks(String topic, String yid)
    {
        ArrayList<CallbackEntry> callbacks = new ArrayList<CallbackEntry>();

        // callbacks registered without a subscription get every notification
        if (callbacksBySubscription.get(null) != null)
        {
            callbacks.addAll(callbacksBySubscription.get(null));
        }

        // With neither topic nor yid, only the catch-all listeners added above are returned.
        if ((topic != null) || (yid != null))
        {
            String actualTopic = topic;
            // A yid without a topic matches only subscriptions whose topic is the empty string.
            // Example: meta yid "u1" and no topic matches a Subscription with yid "u1" and topic
            // "".
            if ((yid != null) && (topic == null))
            {
                actualTopic = "";
            }

            Set<Subscription> subscriptions = callbacksBySubscription.keySet();

            for (Subscription subscription : subscriptions)
            {
                if ((subscription != null)
                        && stringsEqual(subscription.getYid(), yid)
                        && stringsEqual(subscription.getTopic(), actualTopic))
                {
                    if (callbacksBySubscription.get(subscription) != null)
                    {
                        callbacks.addAll(callbacksBySubscription.get(subscription));
                    }
                    // Stops at the first matching key, so when several subscriptions have the same
                    // yid and topic, only one of them receives the message.
                    break;
                }
            }
        }
        return callbacks;
    }

    /**
     * Null-safe: two nulls are equal, and null never equals a non-null string.
     */
    private static boolean stringsEqual(String a, String b)
    {
        if (a == null)
        {
            return b == null;
        }
        return a.equals(b);
    }

    static String getMid(JSONObject payload)
    {
        return getMetaInfo(payload, "mid");
    }

    static String getTopic(JSONObject payload)
    {
        return getMetaInfo(payload, "topic");
    }

    static String getYid(JSONObject payload)
    {
        return getMetaInfo(payload, "yid");
    }

    /**
     * Returns null when the payload is null or when "meta" or the key is missing, because each of
     * these cases throws a JSONException that is caught here.
     */
    private static String getMetaInfo(JSONObject payload, String key)
    {
        String value = null;
        try
        {
            if (payload != null)
            {
                JSONObject meta = payload.getJSONObject("meta");
                value = meta.getString(key);
            }
        }
        catch (JSONException e)
        {
            if (PushLogger.level <= Log.DEBUG)
            {
                PushLogger.logDebug("PubImplBase", "getMetaInfo(), JSONException "
                        + e.getMessage());
                PushLogger.logError("PubImplBase", payload.toString());
            }
        }
        return value;
    }
}
