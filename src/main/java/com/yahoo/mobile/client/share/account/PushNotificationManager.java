/*
 * Receives push messages for the "auth" topic and turns them into account actions. A "clearTrap"
 * action clears an account's stored traps, and any other action becomes an authorization request.
 * Authorization payloads may start the key auth service with an acknowledgement, are checked for a
 * yid and expiry, and are logged as an analytics event. They are then either answered silently by
 * posting the account's crumb to a login-host URL, or shown as an activity or notification. Each
 * shown request schedules a NotificationDismisser on the main looper that tears it down at expiry,
 * and handlePushPayload must set accountStore before the handlers that read it.
 */
package com.yahoo.mobile.client.share.account;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.share.account.api.AuthNotificationInfo;
import com.yahoo.mobile.client.share.account.api.YidResponse;
import com.yahoo.mobile.client.share.account.util.NotificationHelper;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.accountmanager.VolleyAccountApi;
import com.yahoo.mobile.client.share.accountmanager.service.AccountKeyAuthService;
import com.yahoo.mobile.client.share.activity.AuthorizationActivity;
import com.yahoo.mobile.client.share.util.StringUtils;
import com.yahoo.platform.mobile.crt.service.push.PushSubscriptionService;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationManager {

    private Context context;
    private PushSubscriptionService pushService;
    /**
     * The same listener instance is passed to both subscribe and unsubscribe.
     */
    private PushSubscriptionService.MessageCallback pushListener;
    /**
     * Null until the first push arrives; handlePushPayload sets it on every message.
     */
    private AccountManagerImpl accountStore;
    /**
     * Created lazily in postDelayed on the main looper, so dismissers run on the main thread.
     */
    private Handler dismissHandler;
    /**
     * Maps a yid to its pending dismisser, so a newer request for the same yid replaces the older
     * timer instead of adding a second one.
     */
    private Map<String, Runnable> pendingDismissers = new HashMap<String, Runnable>();

    public PushNotificationManager(final Context context, final PushSubscriptionService pushService) {
        this.context = context;
        this.pushService = pushService;

        this.pushListener = new PushSubscriptionService.MessageCallback() {
            @Override
            public void onMessage(String topic, String message, JSONObject payload) {
                // Only the "auth" topic is handled; any other topic is logged and tracked as
                // "bad_topic" with an empty yid and request id.
                if ("auth".equals(topic)) {
                    handlePushPayload(topic, payload);
                } else {
                    Log.e("PushManager", "Unable to show notification. Expected topic 'auth', but was " + topic);
                    trackNotification("", false, topic, "", 0, "bad_topic");
                }
            }
        };
    }


    /**
     * Parses the json payload received from MCRT and decides how to handle it
     * @param topic the associated topic for the message
     * @param payload json payload associated with the push
     */
    protected void handlePushPayload(String topic, JSONObject payload) {
        // A missing "data" object or "action" string leaves action null, which sends the payload
        // down the auth path rather than the trap path.
        String action = null;
        try {
            action = payload.getJSONObject("data").getString("action");
        } catch (JSONException ex) {  }

        // Refreshed on every message; the trap and auth handlers below read it, so it must be set
        // first.
        this.accountStore = (AccountManagerImpl) AccountManagerImpl.getInstance(this.context);
        if ("clearTrap".equals(action)) {
            handleTrapNotification(payload);
        } else {
            handleAuthNotification(topic, payload);
        }
    }

    /**
     * Handles clear traps message
     * @param payload
     */
    private void handleTrapNotification(JSONObject payload) {
        // Parsing failures surface as a JSONException, caught below so a bad trap message is only
        // logged.
        try {
            //Parse payload to get the yid
            String yid = YidResponse.parseYid(payload).getYid();

            //If yid is absent, nothing to do, simply log an error
            if(StringUtils.isEmpty(yid)) {
                Log.e("PushManager", "Empty yid received in traps notification");
            }
            else {
                //Else clear traps for that yid and also set their timestamp to zero
                AccountManagerImpl.AccountImpl accountImpl = (AccountManagerImpl.AccountImpl) this.accountStore.getAccount(yid);
                accountImpl.clearTr();
                accountImpl.setTrTimestamp(0L);
            }

        } catch (JSONException ex) {
            Log.e("PushManager", "Exception thrown while parsing traps notification :" + ex.getMessage());
        }
    }


    /**
     * Handles auth messages
     * @param topic the associated topic for the message
     * @param payload json payload associated with the push
     */
    private void handleAuthNotification(String topic, JSONObject payload) {
        try {
            AuthNotificationInfo notifinfo = AuthNotificationInfo.parse(payload.toString());

            // Expired means getRemainingMillis returned 0, that is, the expiry is now or already
            // past; a missing expiry is never expired because it yields the 15-minute default.
            boolean expired = getRemainingMillis(notifinfo.getExpiry()) == 0;

            if (!StringUtils.isEmpty(notifinfo.getAck())) {
                // This runs before the yid and expiry checks, so an acknowledgement reaches the
                // service even for expired requests, with the expired flag passed along.
                context.startService(AccountKeyAuthService.createIntent(context, notifinfo.getYid(), notifinfo.getAck(), expired));
            }

            // A null request id is tracked as an empty string.
            String requestId = notifinfo.getRequestId() == null ? "" : notifinfo.getRequestId();
            if (StringUtils.isEmpty(notifinfo.getYid())) {
                Log.e("PushManager", "Unable to show notification due to empty yid");
                // Passing 0 as the expiry makes trackNotification leave the expiry field out of
                // the event.
                trackNotification(notifinfo.getYid(), notifinfo.isSilent(), topic, requestId, 0, "no_yid");
            } else if (expired) {
                // Only the expired case records the expiry timestamp in the tracking event.
                trackNotification(notifinfo.getYid(), notifinfo.isSilent(), topic, requestId, notifinfo.getExpiry().getTime(), "expired");
            } else {
                trackNotification(notifinfo.getYid(), notifinfo.isSilent(), topic, requestId, 0, "success");
                // Only a request that has a yid and time left reaches handleAuthRequest, after
                // being tracked as "success".
                this.handleAuthRequest(notifinfo);
            }
        } catch (JSONException e) {
            Log.e("PushManager", "Exception thrown while parsing auth notification " + e.getMessage());
            // Yid and request id are unknown when parsing fails, so empty values are tracked.
            trackNotification("", false, topic, "", 0, "bad_payload");
        }
    }

    /**
     * Schedules a dismisser on the main looper under its yid. Any dismisser already pending under
     * the same key is first removed from the handler, so only the latest request per yid fires.
     * Runnables that are not NotificationDismisser instances all share the null key.
     */
    private void postDelayed(final Runnable dismisser, long delay) {
        // dismiss the notification automatically when this notification expires
        if (dismissHandler == null) {
            dismissHandler = new Handler(this.context.getMainLooper());
        }
        String key = dismisser instanceof NotificationDismisser ? ((NotificationDismisser) dismisser).yid : null;
        Runnable previous = pendingDismissers.put(key, dismisser);
        if (previous != null) {
            dismissHandler.removeCallbacks(previous);
        }
        dismissHandler.postDelayed(dismisser, delay);
    }

    /**
     * Returns the milliseconds left until expiry, clamped at 0, or 900000 ms (15 minutes) when
     * there is no expiry. For example, an expiry 30 s ahead gives about 30000, and one 5 s past
     * gives 0.
     */
    protected long getRemainingMillis(Date expiry) {
        long delta;
        if (expiry == null) {
            delta = 900000L;
        } else {
            delta = expiry.getTime() - new Date().getTime();
            if (delta <= 0) {
                delta = 0;
            }
        }
        return delta;
    }

    /**
     * Subscribe for events targeted at a specific subscription
     * @param subscription the subscription to listen for
     */
    public void subscribe(final PushSubscriptionService.Subscription subscription) {
        // Messages for this subscription arrive in the shared listener's onMessage and are routed
        // by topic.
        this.pushService.subscribe(subscription, this.pushListener);
    }

    /**
     * Unsubscribe from events targeted at a specific subscription
     * @param subscription the subscription previously registered for
     */
    public void unsubscribe(final PushSubscriptionService.Subscription subscription) {
        this.pushService.unsubscribe(subscription, this.pushListener);
    }

    /**
     * Subscribes with a callback specifying if the subscription succeeded
     * @param subscription
     * @param callback
     */
    public void subscribeWith(final PushSubscriptionService.Subscription subscription, final PushSubscriptionService.ResultCallback callback) {
        // Unlike subscribe, the manager's message listener is not passed here; only the caller's
        // result callback is.
        this.pushService.subscribeWithResult(subscription, callback);
    }

    /**
     * Unsubscribes with a callback specifying if the unsubscription succeeded
     * @param subscription
     * @param callback
     */
    public void unsubscribeWith(final PushSubscriptionService.Subscription subscription, final PushSubscriptionService.ResultCallback callback) {
        // Cancels any shown notification for this yid first, using the yid's hash code, the same
        // id used when showing and dismissing it.
        NotificationHelper.cancelNotification(this.context, subscription.getYid().hashCode());
        this.pushService.unsubscribeWithResult(subscription, callback);
    }


    /**
     * Displays an authorize request to the user
     * @param notifInfo the auth notification info
     */
    private void handleAuthRequest(final AuthNotificationInfo notifInfo) {
        //Get info from notification info
        final boolean isSilent = notifInfo.isSilent();
        // The path is normalised so that null and empty both become "", which sendPathRequest
        // tests with isEmpty.
        final String yid = notifInfo.getYid();
        String path = StringUtils.isEmpty(notifInfo.getPath()) ? "" : notifInfo.getPath();

        // If silent notification, then send the path now
        if(isSilent) {
            //If path is absent, we are done. Else send the path request
            sendPathRequest(yid, path);
        } else {
            ((AccountManagerImpl.AccountImpl) this.accountStore.getAccount(yid)).setPushToken(notifInfo.toString());
            // The push token stored just above stays on the account until the
            // NotificationDismisser clears it at expiry.
            this.showAuthNotification(yid, notifInfo);
        }
    }


    /**
     * Sends the path request on silent auth notifications
     * @param yid
     * @param path
     */
    private void sendPathRequest(String yid, String path) {
        //If path is absent, nothing to do
        if(!path.isEmpty()) {

            // The account's crumb goes into the request body; the request is delivered only when
            // buildCrumbRequest returns one.
            IAccount account = accountStore.getAccount(yid);

            //Build the crumb request for the path and send it
            com.android.volley.toolbox.JsonObjectRequest request = buildCrumbRequest(buildAuthUrl(path), yid, account.getCrumb());
            if(null != request) {
                // The request goes through the shared Volley queue; its response and error
                // listeners only log.
                VolleyAccountApi.getInstance(context).deliver(request);
            }
        }
    }


    /**
     * Shows the authorization screen, or a notification when the app is not in the foreground
     * @param yid
     */
    private void showAuthNotification(String yid, final AuthNotificationInfo notifInfo) {

        // put together an intent for AuthActivity
        Intent launch = new Intent(this.context, AuthorizationActivity.class);
        launch.putExtra("yid", yid);
        // Marks the launch as coming from a notification for the authorization activity.
        launch.putExtra("INVOKED_BY_NOTIF", 1);
        // NEW_TASK is needed to start an activity from a context that need not be an activity, and
        // CLEAR_TASK starts the authorization screen in a fresh task.
        launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if(!StringUtils.isEmpty(notifInfo.getPath())) {
            launch.putExtra("path", notifInfo.getPath());
        }

        // The activity tracker chooses between opening the screen directly and posting a
        // notification; either way a dismisser is scheduled afterwards.
        if (this.accountStore.getActivityTracker().isForeground()) {
            // if the app is in the foreground, start the activity
            this.context.startActivity(launch);
        } else {
            // start the notification to take them to the activity
            this.buildNotification(launch, yid, notifInfo);
        }

        // post a delayed task to remove the notification
        postDelayed(new NotificationDismisser(this.context, this.accountStore, yid), getRemainingMillis(notifInfo.getExpiry()));
    }

    /**
     * This method builds the auth response notification and displays it
     * @param launch
     * @param yid
     * @param notifInfo
     */
    private void buildNotification(Intent launch, String yid, final AuthNotificationInfo notifInfo) {
        Intent yesIntent = null, noIntent = null;
        String path = StringUtils.isEmpty(notifInfo.getPath()) ? "" : notifInfo.getPath();

        // Yes and no actions are added only when both labels are present; otherwise the
        // notification only opens the launch intent.
        if (!StringUtils.isEmpty(notifInfo.getYesLabel()) && !StringUtils.isEmpty(notifInfo.getNoLabel())) {
            yesIntent = new Intent(this.context, AccountKeyAuthService.class);
            yesIntent.putExtra("yid", yid);
            yesIntent.putExtra("yes", notifInfo.getYesLabel());
            // Each intent carries its own action with the yid, its label and the path, so
            // AccountKeyAuthService receives distinct yes and no requests.
            yesIntent.setAction("com.yahoo.android.account.auth.yes");
            yesIntent.putExtra("path", path);

            noIntent = new Intent(this.context, AccountKeyAuthService.class);
            noIntent.putExtra("yid", yid);
            noIntent.putExtra("no", notifInfo.getNoLabel());
            noIntent.setAction("com.yahoo.android.account.auth.no");
            noIntent.putExtra("path", path);

        }

        NotificationCompat.Builder b = new NotificationCompat.Builder(this.context);

        // With the fixed request code 1 and FLAG_UPDATE_CURRENT, a later notification updates the
        // extras of the same click pending intent rather than creating a new one.
        PendingIntent clickIntent = PendingIntent.getActivity(this.context, 1, launch, PendingIntent.FLAG_UPDATE_CURRENT);

        String msg = notifInfo.getAlert();
        b.setContentIntent(clickIntent).setContentTitle((CharSequence) notifInfo.getAlias()).setSmallIcon(NotificationHelper.getNotificationIconResId(this.context))
            .setContentText(msg).setStyle(new NotificationCompat.BigTextStyle().bigText(msg)).setPriority(-1).setDefaults(2)
            .setAutoCancel(true);

        if(null != yesIntent && null != noIntent) {
            // Fixed request codes 2 and 3 with FLAG_UPDATE_CURRENT mean each later notification
            // updates the same two service pending intents.
            PendingIntent yesPendingIntent = PendingIntent.getService(this.context, 2, yesIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent noPendingIntent = PendingIntent.getService(this.context, 3, noIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // The no action is added before yes, which sets their order on the notification.
            b.addAction(R.drawable.yahoo_account_icon_no, this.context.getResources().getString(R.string.yahoo_account_no), noPendingIntent).
            addAction(R.drawable.yahoo_account_icon_yes, this.context.getResources().getString(R.string.yahoo_account_yes), yesPendingIntent);
        }

        IAccount account = AccountManagerImpl.getInstance(this.context).getAccount(yid);
        // The yid's hash code is the notification id, matching the id cancelled in unsubscribeWith
        // and NotificationDismisser, so each yid has at most one notification.
        NotificationHelper.showNotification(this.context, yid.hashCode(), account.getCrumb(), b);
    }


    /**
     * Creates a request that posts the crumb to the given url
     *
     * @param yid the account's yid
     * @return the request to send
     */
    private com.android.volley.toolbox.JsonObjectRequest buildCrumbRequest(String url, final String yid, String crumb) {
        // A null crumb is replaced with an empty string so the body still carries the "crumb" key.
        if (crumb == null) {
            Log.w("PushManager", "crumb was null, will use empty string as a placeholder");
            crumb = "";
        }

        JSONObject payload = new JSONObject();

        // A failure here is only logged, and the request is still built with whatever the payload
        // holds.
        try {
            payload.put("crumb", crumb);
        } catch (JSONException e) {
            Log.e("PushManager", e.toString());
        }

        // Both listeners only log, so the caller is never told whether the post succeeded.
        com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError volleyError) {
                Log.d("PushManager", volleyError.toString());
            }
        };

        com.android.volley.Response.Listener<JSONObject> krushResponseListener = new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("PushManager", "Success: " + response.toString());
            }
        };

        // Copied to a final local so the anonymous request subclass below can read it in
        // getHeaders.
        final String authUrl = url;
        return new com.android.volley.toolbox.JsonObjectRequest(1, url, payload, krushResponseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                try {
                    // Cookies are built when the request is sent, for this yid and the auth URL;
                    // if building fails the request goes out with no Cookie header.
                    headers.put("Cookie", ((AccountManagerImpl) AccountManagerImpl.getInstance(PushNotificationManager.this.context)).buildCookieHeaderForUri(yid, Uri.parse(authUrl)));
                } catch (IOException e) {
                    Log.e("PushManager", "Unable to add cookies header" + e.toString());
                }
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
    }

    /**
     * Rebuilds the path as an https URL on the login host, keeping its encoded path and query
     * parameters and adding the SDK's own parameters. For example, "/a/b?x=1" becomes https on the
     * login host with path /a/b and x=1, plus the locale and source parameters.
     */
    private String buildAuthUrl(String path) {
        Uri uri = Uri.parse(path);
        Uri.Builder builder = new Uri.Builder();
        // Only the encoded path of the input is kept; any scheme or host it carried is replaced by
        // https and the login host.
        builder.scheme("https").authority(AccountManagerImpl.getLoginHost(this.context)).appendEncodedPath(uri.getEncodedPath());
        Map<String, String> queryParams = buildQueryParams(uri);
        for (String key : queryParams.keySet()) {
            builder.appendQueryParameter(key, queryParams.get(key));
        }
        return builder.toString();
    }

    private Map<String, String> buildQueryParams(Uri uri) {
        AccountManagerImpl accountStore = (AccountManagerImpl) AccountManagerImpl.getInstance(this.context);
        AccountUtils.LocaleInfo localeInfo = AccountUtils.LocaleInfo.forLocale(Locale.getDefault());
        Map<String, String> fromParams = AccountUtils.getQueryParams(uri);
        Map<String, String> queryParams = new HashMap<String, String>();
        // The order of puts sets precedence: the incoming path can override the locale values,
        // while the app and SDK fields put afterwards always override the path's values.
        queryParams.put(".intl", localeInfo.getCountryCode());
        queryParams.put("lang", localeInfo.getLanguageTag());
        queryParams.putAll(fromParams);
        queryParams.put("appsrc", accountStore.getAppId());
        queryParams.put("appsrcv", accountStore.getClientId());
        queryParams.put("src", accountStore.getSdkName());
        queryParams.put("srcv", accountStore.getSdkVersion());
        queryParams.put(".asdk_embedded", "1");
        return queryParams;
    }


    /**
     * Logs one asdk_push_notif_receive event for a received push and its outcome. a_active is 1
     * only when the yid equals the active account id, ignoring case, and the expiry field is added
     * only for a nonzero timestamp.
     */
    private void trackNotification(String yid, boolean isSilent, String topic, String requestId, long notifyExpiryTs, String notifResult) {
        IAccountManager accountStore = AccountManagerImpl.getInstance(this.context);

        //Determine if yid is active
        boolean isActive = false;
        String activeYid = accountStore.getActiveAccountId();
        if (!StringUtils.isEmpty(activeYid) && activeYid.equalsIgnoreCase(yid)) {
            isActive = true;
        }

        // Track impression
        EventParams eventParams = new EventParams();
        eventParams.put("a_yid", yid);
        eventParams.put("a_silent", isSilent ? 1 : 0);
        eventParams.put("a_active", isActive ? 1 : 0);
        eventParams.put("a_topic", topic);
        eventParams.put("a_request_id", requestId);
        if (!(notifyExpiryTs == 0)) {
            eventParams.put("a_notif_expiry", notifyExpiryTs);
        }
        eventParams.put("a_notif_status", notifResult);

        eventParams.put("a_request_id", requestId);
        AccountUtils.logEvent("asdk_push_notif_receive", true, eventParams);
    }

    /**
     * Runs when an authorization request expires: it cancels that yid's notification, clears the
     * push token stored on the account and calls onSuccess on the account manager's auth handler.
     */
    public static class NotificationDismisser implements Runnable {
        private IAccountManager store;
        private final String yid;
        private Context context;


        public NotificationDismisser(Context context, IAccountManager accountStore, String yid) {
            this.store = accountStore;
            this.yid = yid;
            this.context = context;
        }

        @Override
        public void run() {
            // Uses the same hash-code id that buildNotification used to show the notification.
            NotificationHelper.cancelNotification(this.context, this.yid.hashCode());
            ((AccountManagerImpl.AccountImpl) this.store.getAccount(yid)).clearPushToken();
            ((AccountManagerImpl) this.store).getAuthHandler().onSuccess();
        }
    }
}
