/*
 * Manages one channel type's push subscriptions and device attributes on a remote service by
 * sending text queries as form-encoded HTTP POSTs to an endpoint picked by environment. Subscribe,
 * set-attribute and exclusive calls wait in maps while an app token is pending, and
 * onAppTokenReady replays them in that order. Each request takes the same path: network and token
 * checks, a crumb fetched with the user's cookie for user-type requests, createPost, then
 * sendHttpRequest with its retries. A SubscriptionManager is asked first whether the work is
 * already done and is told each outcome afterward. Callers get results through a ResultCallback
 * posted on a Looper.
 */
package com.yahoo.platform.mobile.crt.service.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.yahoo.mobile.client.android.snoopy.YIDCookie;
import com.yahoo.platform.mobile.crt.service.push.PushSubscriptionService.ResultCallback;
import com.yahoo.platform.mobile.crt.service.push.PushSubscriptionService.Subscription;
import com.yahoo.platform.mobile.crt.service.push.PushSubscriptionService.SubscriptionBase;
import com.yahoo.platform.mobile.crt.service.push.PushSubscriptionService.SubscriptionType;
import com.yahoo.platform.mobile.crt.service.push.PushSubscriptionService.TopicSubscription;
import com.yahoo.platform.mobile.crt.service.push.PushSubscriptionService.UserTopicSubscription;
import com.yahoo.platform.mobile.push.NetworkHelper;
import com.yahoo.platform.mobile.push.PushLogger;
import com.yahoo.platform.mobile.push.http.HttpClientFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class SubscriptionService {
    private static final String TAG = "RTSubImpl";

    /* package */ static class CallbackEntry {
        /* package */ final ResultCallback callback;
        /* package */ final Looper looper;

        public CallbackEntry(ResultCallback callback, Looper looper) {
            this.callback = callback;
            this.looper = looper;
        }
    }

    /* package */ static class ExclusiveRequest {
        /* package */ final Set<Subscription> keys;
        /* package */ final CallbackEntry callbackEntry;

        public ExclusiveRequest(Set<Subscription> keys, CallbackEntry callback) {
            this.keys = keys;
            this.callbackEntry = callback;
        }
    }

    /* package */ static class SubscribeResult {
        /* package */ final ResultCode resultCode;
        /* package */ final String token;

        /* package */ SubscribeResult(ResultCode resultCode) {
            this(resultCode, null);
        }

        /* package */ SubscribeResult(ResultCode resultCode, String token) {
            this.resultCode = resultCode;
            this.token = token;
        }
    }

    /* package */ static enum RetryResult {
        /**
         * classifyResult gives SUCCESS for an OK reply with results and HARD_FAILURE for listed
         * error codes or an OK reply without results. Everything else is SOFT_FAILURE, including
         * network, token and parse failures.
         */
        SUCCESS,
        HARD_FAILURE,
        SOFT_FAILURE,
    }

    /**
     * Pauses between attempts in sendHttpRequest, in milliseconds. The array's length sets the
     * retry count: three entries allow at most four attempts, with 500 + 800 + 1000 = 2300 ms of
     * waiting before the last failure is returned.
     */
    private static final long[] retryDelays = {500, 800, 1000};

    /**
     * Outcome of one HTTP exchange. response keeps the most recently read body even when the
     * status was not 200, and classifyResult reads it for error details. It is null when no body
     * was read.
     */
    private static class HttpResult {
        final ResultCode resultCode;
        final String response;

        HttpResult(ResultCode resultCode) {
            this(resultCode, null);
        }

        HttpResult(ResultCode resultCode, String response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    // indexed by the environment's ordinal
    private static final String[] endpointUrls = {
        "https://onepush.query.yahoo.com/v1/public/yql?env=int",
        "https://onepush.query.yahoo.com/v1/public/yql?env=stage",
        "https://onepush.query.yahoo.com/v1/public/yql?env=prod",
        "https://onepush.query.yahoo.com/v1/public/yql?env=int",
        "https://onepush.query.yahoo.com/v1/public/yql?env=stage",
        "https://onepush.query.yahoo.com/v1/public/yql?env=prod",
        "https://onepush.query.yahoo.com/v1/public/yql?env=prod"
    };

    /**
     * Local record of subscription and attribute state. It is consulted before server calls to
     * skip work already done, and it is updated with each outcome.
     */
    private SubscriptionManager subscriptionCache;

    /**
     * Subscribe requests waiting to be sent, with their callbacks. The map is a ConcurrentHashMap
     * so doSubscription can remove entries while iterating. Subscribing again with an equal key
     * before the drain replaces the earlier callback, so only the later caller hears the result.
     */
    private Map<Subscription, CallbackEntry> subscriptions;
    /**
     * Attribute maps parked while the app token is pending, keyed by the map itself; an equal map
     * replaces the earlier entry and its callback.
     */
    private Map<Map<String, String>, CallbackEntry> pendingAttributes;
    /**
     * Exclusive requests parked while the app token is pending, one per group name. A second
     * request for the same group before the token arrives overwrites the first.
     */
    private Map<String, ExclusiveRequest> pendingExclusive;
    /**
     * Sent as channel_type in every subscription and attribute query and in the new-token
     * broadcast.
     */
    private final String channelType;
    /**
     * Picked once from endpointUrls by the environment's ordinal and reused for every request,
     * including crumb fetches.
     */
    private final String endpoint;

    /**
     * Held by subscribe while adding and by onAppTokenReady while draining, so the subscriptions
     * queue is drained by one thread at a time.
     */
    final Object lock = new Object();
    protected Context context;
    /**
     * Sent as channel_id. While it is null, subscribe, list and set requests fail fast with
     * ERR_APP_TOKEN.
     */
    protected String appToken;
    /**
     * True from markTokenPending until onAppTokenReady. While it is set and appToken is null,
     * attribute and exclusive requests are parked instead of sent.
     */
    protected boolean tokenPending;
    protected PushPreferences pushStore;

    /**
     * An environment whose ordinal falls past the end of endpointUrls throws
     * ArrayIndexOutOfBoundsException here. pendingExclusive is a plain HashMap, while the other
     * two queues are concurrent.
     */
    SubscriptionService(Context context, PushConfig.Environment environment, String channelType) {
        endpoint = endpointUrls[environment.ordinal()];
        this.channelType = channelType;
        this.context = context;
        this.subscriptions = new ConcurrentHashMap<Subscription, CallbackEntry>();
        this.pendingAttributes = new ConcurrentHashMap<Map<String, String>, CallbackEntry>();
        this.pushStore = PushPreferences.getInstance(context);
        this.subscriptionCache = new SubscriptionManager(this, channelType);
        this.pendingExclusive = new HashMap<String, ExclusiveRequest>();
    }

    /**
     * QUERY-type keys are refused before anything is queued. Otherwise the key is queued with its
     * callback and then either sent at once or left for the token replay. With a network but no
     * token, the first call marks the token pending and later calls only add to the queue. With no
     * network, doSubscription still runs, so the callback hears ERR_NETWORK at once unless the
     * cache already counts the subscription as active.
     */
    public void subscribe(Subscription key, ResultCallback callback, Looper looper) {
        if (key.getType() == SubscriptionType.QUERY)
            throw new UnsupportedOperationException("Match query subscription not supported");

        // Registration and the replay both run under the lock so a subscription is not added while
        // doSubscription is draining the map from another call.
        synchronized (lock) {
            subscriptions.put(key, new CallbackEntry(callback, looper));
            /*
             * If a network is available but there is no app token
             * yet, the token is marked as pending. The subscription
             * request will then be replayed in {@link SubscriptionService#onAppTokenReady(Bundle)}.
             */
            if (NetworkHelper.isNetworkAvailable(context, false)) {
                if (appToken == null) {
                    if (!tokenPending) {
                        markTokenPending();
                    }
                } else {
                    if (PushLogger.level <=Log.INFO) {
                    }

                    doSubscription();
                }
            } else {
                doSubscription();
            }
        }
    }

    /**
     * Runs without the lock and without queuing. A key the cache does not hold is reported as
     * ERR_OK with no server call. Otherwise one delete request is sent, and its code is posted to
     * the callback before the cache is told, together with whether a call was made.
     */
    public void unsubscribe(Subscription key, ResultCallback callback, Looper looper) {
        if (key.getType() == SubscriptionType.QUERY)
            throw new UnsupportedOperationException("Match query subscription not supported");

        subscriptionCache.syncSubscriptions(key);

        boolean found = subscriptionCache.isSubscriptionExisting(key);

        if (!found) {
            if (PushLogger.level <=Log.DEBUG)
                PushLogger.logDebug(TAG, "no need to call YQL to unsubscribe " + key);
        }

        ResultCode resultCode = found ? unsubscribeCode(key) : ResultCode.ERR_OK;
        notifyCallback(callback, resultCode, looper, context);
        subscriptionCache.onUnsubscribeComplete(key, resultCode, found);
    }

    /*
     * This method makes a list subscriptions request to the server
     * and populates the list with the results.
     */
    ResultCode listSubscriptions(SubscriptionBase spec, List<Subscription> results) {
        ResultCode resultCode;

        if (!NetworkHelper.isNetworkAvailable(context, false)) {
            resultCode = ResultCode.ERR_NETWORK;
        } else if (appToken == null) {
            resultCode = ResultCode.ERR_APP_TOKEN;
        } else {
            String yql;
            HttpPost request;
            String response;
            HttpResult result;
            // USER specs need a crumb fetched with the spec's cookie. A failed fetch ends the call
            // with ERR_SERVER_INTERNAL before any list query is sent.
            final boolean isUserRequest = (spec.getType() == SubscriptionType.USER);

            if (isUserRequest) {
                // user request
                String crumb = getCrumb(spec.getName(), spec.getYtCookie());
                if (crumb == null) {
                    return ResultCode.ERR_SERVER_INTERNAL;
                }
                yql = buildUserListQuery(spec, crumb);
            } else {
                // topic request
                yql = buildTopicListQuery(spec);
            }

            if (PushLogger.level <=Log.DEBUG)
                PushLogger.logDebug(TAG, "list subscriptions YQL is " + yql);

            try {
                request = createPost(endpoint, yql);
            } catch (UnsupportedEncodingException e) {
                if (PushLogger.level <=Log.WARN)
                    PushLogger.logWarn(TAG, "sendListSubscriptionsRequest(), UnsupportedEncodingException " + e.getMessage());

                return ResultCode.ERR_HTTP;
            }
            if (isUserRequest) {
                setUserCookie(request, spec.getYtCookie());
            }

            result = sendHttpRequest(request, endpoint);
            // HTTP failure codes pass straight through; only an OK reply is parsed.
            if (result.resultCode != ResultCode.ERR_OK) {
                resultCode = result.resultCode;
            } else {
                response = result.response;
                try {
                    // Each regInfos element's target_id becomes one Subscription appended to
                    // results. The list is cleared only when parsing fails; on HTTP failures its
                    // earlier contents stay as they were.
                    JSONObject info =
                        new JSONObject(response).getJSONObject("query").
                                getJSONObject("results").getJSONObject("json");
                    JSONArray regInfos = info.getJSONArray("regInfos");
                    for (int j = 0; j < regInfos.length(); ++j) {
                        JSONObject regInfo = regInfos.getJSONObject(j);
                        String target = regInfo.getString("target_id");
                        results.add(toSubscription(target, spec));
                    }
                    resultCode = ResultCode.ERR_OK;
                } catch (JSONException e) {
                    if (PushLogger.level <=Log.WARN)
                        PushLogger.logWarn(TAG, "sendListSubscriptionsRequest(), JSONException " + e.getMessage());

                    results.clear();
                    resultCode = ResultCode.ERR_SERVER_INTERNAL;
                }
            }
        }
        return resultCode;
    }

    /**
     * The package name fills both producer_key and app_id, and appToken fills channel_id; every
     * query builder here follows the same pattern.
     */
    private String buildUserListQuery(SubscriptionBase spec, String crumb) {
        return String.format(
                "select * from onepush.subscriptions "
                + "where producer_id=\"%s\""
                + " and producer_key=\"%s\" "
                + "and channel_type=\"%s\" "
                + "and channel_id=\"%s\" "
                + "and app_id=\"%s\" "
                + "and target_type=\"%s\" "
                + "and crumb=\"%s\"",
                spec.getName(),
                context.getPackageName(),
                channelType,
                appToken,
                context.getPackageName(),
                "user",
                crumb);
    }

    /**
     * Same as the user form minus the crumb condition, with target_type set to topic.
     */
    private String buildTopicListQuery(SubscriptionBase spec) {
        return String.format(
            "select * from onepush.subscriptions "
            + "where producer_id=\"%s\""
            + " and producer_key=\"%s\" "
            + "and channel_type=\"%s\" "
            + "and channel_id=\"%s\" "
            + "and app_id=\"%s\" "
            + "and target_type=\"%s\"",
            spec.getName(),
            context.getPackageName(),
            channelType,
            appToken,
            context.getPackageName(),
            "topic");
    }

    /**
     * For TOPIC specs the whole target is the topic. Otherwise everything after the first slash
     * becomes the user subscription's topic: target "u1/news" yields topic "news", "a/b/c" yields
     * "b/c", and a target with no slash yields a user subscription without a topic.
     */
    private static Subscription toSubscription(String target, SubscriptionBase spec) {
        Subscription subscription;
        if (spec.getType() == SubscriptionType.TOPIC) {
            subscription =
                    new TopicSubscription(spec.getName(), target);
        } else {
            int h = target.indexOf("/");
            if (h == -1) {
                subscription = new UserTopicSubscription(
                        spec.getName(),
                        spec.getYtCookie(),
                        spec.getYid());
            } else {
                // The pre-increment moves past the slash itself.
                target = target.substring(++h);
                subscription = new UserTopicSubscription(
                        spec.getName(),
                        spec.getYtCookie(),
                        spec.getYid(),
                        target);
            }
        }
        return subscription;
    }

    /**
     * Drains every waiting subscription whatever its result, so nothing is retried here. An entry
     * the cache already marks active is answered with ERR_OK and no request; any other is sent
     * once. Both callers in this class hold lock. The callback is posted before the cache hears
     * the outcome and token.
     */
    void doSubscription() {
        if (PushLogger.level <=Log.DEBUG)
            PushLogger.logDebug(TAG, "start to doSubscription()");

        final Iterator<Map.Entry<Subscription, CallbackEntry>> i = subscriptions.entrySet().iterator();
        while (i.hasNext()) {
            final Map.Entry<Subscription, CallbackEntry> entry = i.next();
            Subscription subscription = entry.getKey();

            subscriptionCache.checkChannelIdChange();

            subscriptionCache.syncSubscriptions(subscription);

            boolean found = subscriptionCache.isSubscriptionActive(subscription);

            String token = null;
            ResultCode resultCode;
            if (found) {
                if (PushLogger.level <=Log.DEBUG)
                    PushLogger.logDebug(TAG, "subcription " + subscription + " is already active, no need to call YQL");
                resultCode = ResultCode.ERR_OK;
            } else {
                SubscribeResult result = sendSubscription(subscription);
                resultCode = result.resultCode;
                token = result.token;
            }

            CallbackEntry callbackEntry = entry.getValue();
            notifyCallback(callbackEntry.callback, resultCode, callbackEntry.looper, context);
            // Removed through the iterator, which ConcurrentHashMap allows during iteration, after
            // the callback is queued.
            i.remove();
            subscriptionCache.onSubscribeComplete(subscription, resultCode, token, found);
        }
    }

    /**
     * Reads query.results.json.token. A null response or any missing level gives null rather than
     * an exception.
     */
    private static final String getTokenFromResponse(String response) {
        String token = null;
        if (response != null) {
            try {
                token = new JSONObject(response).getJSONObject("query")
                        .getJSONObject("results").getJSONObject("json").getString("token");
            } catch (JSONException e) {
                if (PushLogger.level <=Log.WARN)
                    PushLogger.logWarn(TAG, "getTokenFromOnePushResponse(), JSONException " + e.getMessage());
            }
        }
        return token;
    }

    /**
     * Posts the result through a Handler, so the callback runs on the looper's thread after the
     * current call returns. A null callback means nothing is posted, and a null looper means the
     * main looper.
     */
    private static void notifyCallback(final ResultCallback callback,
            final ResultCode result, Looper looper, Context context) {
        if (callback != null) {
            if (looper == null) {
                looper = context.getMainLooper();
            }
            new Handler(looper).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result);
                }
            });
        }
    }

    /**
     * Checks run in order: network, then appToken, then a crumb for USER keys. Each failing check
     * returns its own code without sending a subscribe request.
     */
    SubscribeResult sendSubscription(Subscription subscription) {
        SubscribeResult result;
        if (!NetworkHelper.isNetworkAvailable(context, false)) {
            result = new SubscribeResult(ResultCode.ERR_NETWORK);
        } else if (appToken == null) {
            result = new SubscribeResult(ResultCode.ERR_APP_TOKEN);
        } else {
            String yql;
            HttpPost post;
            HttpResult httpResult;
            final boolean isUserRequest = (subscription.getType() == SubscriptionType.USER);

            if (isUserRequest) {
                // user request
                String crumb = getCrumb(subscription.getName(), subscription.getYtCookie());
                if (crumb == null) {
                    return new SubscribeResult(ResultCode.ERR_SERVER_INTERNAL);
                }
                yql = buildUserSubscribeQuery(subscription, crumb);
            } else {
                // topic request
                yql = buildTopicSubscribeQuery(subscription);
            }

            if (PushLogger.level <=Log.DEBUG)
                PushLogger.logDebug(TAG, "subscribe YQL is " + yql);

            try {
                post = createPost(endpoint, yql);
            } catch (UnsupportedEncodingException e) {
                if (PushLogger.level <=Log.WARN)
                    PushLogger.logWarn(TAG, "sendSubscriptionRequest(), UnsupportedEncodingException " + e.getMessage());

                return new SubscribeResult(ResultCode.ERR_HTTP);
            }

            if (isUserRequest) {
                setUserCookie(post, subscription.getYtCookie());
            }

            httpResult = sendHttpRequest(post, endpoint);
            // Only an OK reply carries a token. An OK reply without one still counts as success,
            // with a null token.
            if (httpResult.resultCode == ResultCode.ERR_OK)
                result = new SubscribeResult(ResultCode.ERR_OK,
                        getTokenFromResponse(httpResult.response));
            else
                result = new SubscribeResult(httpResult.resultCode);
        }
        return result;
    }

    /**
     * The device id comes hashed from getDeviceId. When the topic is null or empty, the topic
     * column is left out entirely rather than sent blank.
     */
    private String buildUserSubscribeQuery(Subscription subscription,
            String crumb) {
        String yql;
        String deviceId = getDeviceId(context);
        if(TextUtils.isEmpty(subscription.getTopic())) {
            yql = String.format(
                    "insert into onepush.subscriptions"
                    + "(producer_id"
                    + ", producer_key"
                    + ", channel_type"
                    + ", channel_id"
                    + ", app_id"
                    + ", target_type"
                    + ", device_id"
                    + ", crumb)"
                    + "values(\"%s\",\"%s\",\"%s\",\"%s\",\"%s\",\"%s\",\"%s\",\"%s\")",
                    subscription.getName(),
                    context.getPackageName(),
                    channelType,
                    appToken,
                    context.getPackageName(),
                    "user",
                    deviceId,
                    crumb);
        } else {
            yql = String.format(
                    "insert into onepush.subscriptions"
                    + "(producer_id"
                    + ", producer_key"
                    + ", channel_type"
                    + ", channel_id"
                    + ", app_id"
                    + ", target_type"
                    + ", topic"
                    + ", device_id"
                    + ", crumb)"
                    + "values(\"%s\",\"%s\",\"%s\",\"%s\",\"%s\",\"%s\",\"%s\",\"%s\",\"%s\")",
                    subscription.getName(),
                    context.getPackageName(),
                    channelType,
                    appToken,
                    context.getPackageName(),
                    "user",
                    subscription.getTopic(),
                    deviceId,
                    crumb);
        }
        return yql;
    }

    /**
     * Topic subscriptions carry the topic as target_id and need no crumb or cookie.
     */
    private String buildTopicSubscribeQuery(Subscription subscription) {
        return String.format(
                "insert into onepush.subscriptions"
                + "(producer_id"
                + ", producer_key"
                + ", channel_type"
                + ", channel_id"
                + ", app_id"
                + ", target_type"
                + ", target_id"
                + ", device_id)"
                + "values(\"%s\",\"%s\",\"%s\",\"%s\",\"%s\",\"%s\",\"%s\",\"%s\")",
                subscription.getName(),
                context.getPackageName(),
                channelType,
                appToken,
                context.getPackageName(),
                "topic",
                subscription.getTopic(),
                getDeviceId(context));
    }

    /**
     * Replaces any Cookie header with the given value. getCrumb also uses it, so crumb fetches log
     * as user requests.
     */
    private static void setUserCookie(HttpPost post, String cookie) {
        if (PushLogger.level <=Log.DEBUG)
            PushLogger.logDebug(TAG, "user based request");
        post.setHeader("Cookie", cookie);
    }

    /**
     * Sends the delete once and keeps only the code. unsubscribeOutcome sends the same request but
     * classifies it for retry decisions.
     */
    ResultCode unsubscribeCode(Subscription subscription) {
        HttpResult result = sendUnsubscription(subscription);
        return result.resultCode;
    }

    /**
     * Same checks and crumb step as sendSubscription. The reply body is kept in the result so
     * classifyResult can read it.
     */
    private HttpResult sendUnsubscription(Subscription subscription) {
        HttpResult result;
        if (!NetworkHelper.isNetworkAvailable(context, false)) {
            result = new HttpResult(ResultCode.ERR_NETWORK);
        } else if (appToken == null) {
            result = new HttpResult(ResultCode.ERR_APP_TOKEN);
        } else {
            String yql;
            HttpPost post;
            final boolean isUserRequest = (subscription.getType() == SubscriptionType.USER);

            if (isUserRequest) {
                // user request
                String crumb = getCrumb(subscription.getName(), subscription.getYtCookie());
                if (crumb == null) {
                    return new HttpResult(ResultCode.ERR_SERVER_INTERNAL);
                }
                yql = buildUserUnsubscribeQuery(subscription, crumb);
            } else {
                // topic request
                yql = buildTopicUnsubscribeQuery(subscription);
            }

            if (PushLogger.level <=Log.DEBUG)
                PushLogger.logDebug(TAG, "unsubscribe YQL is " + yql);

            try {
                post = createPost(endpoint, yql);
            } catch (UnsupportedEncodingException e) {
                if (PushLogger.level <=Log.WARN)
                    PushLogger.logWarn(TAG, "sendUnsubscriptionRequest(), UnsupportedEncodingException " + e.getMessage());

                return new HttpResult(ResultCode.ERR_HTTP);
            }

            if (isUserRequest) {
                setUserCookie(post, subscription.getYtCookie());
            }

            result = sendHttpRequest(post, endpoint);
        }
        return result;
    }

    /**
     * The topic condition is added only for a non-empty topic, mirroring how
     * buildUserSubscribeQuery inserted it.
     */
    private String buildUserUnsubscribeQuery(Subscription subscription, String crumb) {
        String yql;
        if(TextUtils.isEmpty(subscription.getTopic())) {
            yql = String.format(
                    "delete from onepush.subscriptions "
                    + "where producer_id=\"%s\""
                    + " and producer_key=\"%s\" "
                    + "and channel_type=\"%s\" "
                    + "and channel_id=\"%s\" "
                    + "and app_id=\"%s\" "
                    + "and target_type=\"%s\" "
                    + "and crumb=\"%s\"",
                    subscription.getName(),
                    context.getPackageName(),
                    channelType,
                    appToken,
                    context.getPackageName(),
                    "user",
                    crumb);
        } else {
            yql = String.format(
                    "delete from onepush.subscriptions "
                    + "where producer_id=\"%s\""
                    + " and producer_key=\"%s\" "
                    + "and channel_type=\"%s\" "
                    + "and channel_id=\"%s\" "
                    + "and app_id=\"%s\" "
                    + "and target_type=\"%s\" "
                    + "and topic=\"%s\" "
                    + "and crumb=\"%s\"",
                    subscription.getName(),
                    context.getPackageName(),
                    channelType,
                    appToken,
                    context.getPackageName(),
                    "user",
                    subscription.getTopic(),
                    crumb);
        }
        return yql;
    }

    private String buildTopicUnsubscribeQuery(Subscription subscription) {
        return String.format(
                "delete from onepush.subscriptions "
                + "where producer_id=\"%s\""
                + " and producer_key=\"%s\" "
                + "and channel_type=\"%s\" "
                + "and channel_id=\"%s\" "
                + "and app_id=\"%s\" "
                + "and target_type=\"%s\" "
                + "and target_id=\"%s\"",
                subscription.getName(),
                context.getPackageName(),
                channelType,
                appToken,
                context.getPackageName(),
                "topic",
                subscription.getTopic());
    }

    /**
     * Deletes by a subscription token instead of by key, so it skips the appToken check. The crumb
     * is fetched with a cookie built from YIDCookie.getBcookie().
     */
    private HttpResult unsubscribeByToken(String producerId, String token) {
        HttpResult result;
        if (!NetworkHelper.isNetworkAvailable(context, false)) {
            result = new HttpResult(ResultCode.ERR_NETWORK);
        } else {
            String cookie = "B=" + YIDCookie.getBcookie();
            if (PushLogger.level <=Log.DEBUG)
                PushLogger.logDebug(TAG, "sendUnsubscriptionRequestByToken(), B cookie obtained");

            String crumb = getCrumb(producerId, cookie);
            if (crumb == null) {
                return new HttpResult(ResultCode.ERR_SERVER_INTERNAL);
            }

            String yql = buildTokenDeleteQuery(token, crumb);
            if (PushLogger.level <=Log.DEBUG)
                PushLogger.logDebug(TAG, "unsubscribe by token YQL is " + yql);

            HttpPost post;
            try {
                post = createPost(endpoint, yql);
            } catch (UnsupportedEncodingException e) {
                if (PushLogger.level <=Log.WARN)
                    PushLogger.logWarn(TAG, "sendUnsubscriptionRequestByToken(), UnsupportedEncodingException " + e.getMessage());

                return new HttpResult(ResultCode.ERR_HTTP);
            }

            // The same cookie used for the crumb goes with the delete.
            post.setHeader("Cookie", cookie);

            result = sendHttpRequest(post, endpoint);
        }
        return result;
    }

    /**
     * Matches only on token and crumb, with no producer or channel fields.
     */
    private static String buildTokenDeleteQuery(String token, String crumb) {
        return String.format(
                "delete from onepush.subscriptions "
                + "where token=\"%s\" "
                + "and crumb=\"%s\"",
                token,
                crumb);
    }

    /**
     * The endpoint already carries a query string, so the format flag is appended with '&'. The
     * query text travels in the body as the form field q.
     */
    private static HttpPost createPost(String endpoint, String yql) throws UnsupportedEncodingException {
        HttpPost post = new HttpPost(endpoint + "&format=json");
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
        nameValuePairs.add(new BasicNameValuePair("q", yql));
        post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        return post;
    }

    /**
     * Any failure building the client yields null, which sendHttpRequest reports as ERR_HTTP
     * without retrying.
     */
    private static HttpClient getHttpClient(String endpoint) {
        HttpClient client = null;
        try {
            client = HttpClientFactory.createClient(endpoint);
            // Apache HttpClient takes these in milliseconds: 30 s to connect and 30 s of waiting
            // for socket data.
            client.getParams().setParameter("http.connection.timeout", 30 * 1000);
            client.getParams().setParameter("http.socket.timeout", 30 * 1000);
        } catch (Exception e) {
            if (PushLogger.level <=Log.WARN)
                PushLogger.logWarn(TAG, "getHttpClientForUNP(), Expcetion " + e.getMessage());
            client = null;
        }
        return client;
    }

    /**
     * Reads the body in 512-byte chunks until read returns 0 or -1. A null entity yields an empty
     * string, and the stream is closed even when reading throws.
     */
    private static String readEntity(HttpEntity entity) throws IOException {
        InputStream is = null;
        final StringBuilder response = new StringBuilder(512); // estimated response length
        try {
            if (entity != null) {
                byte[] buffer = new byte[512];
                is = entity.getContent();
                for (int len; (len = is.read(buffer)) > 0;) {
                    response.append(new String(buffer, 0, len, "UTF-8"));
                }
            }
            return response.toString();
        } finally {
            closeStream(is);
        }
    }

    /**
     * Close failures are only logged, so cleanup never replaces the caller's result with an
     * exception.
     */
    private static void closeStream(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                if (PushLogger.level <=Log.DEBUG)
                    PushLogger.logDebug(TAG, "closeInputStream(), IOException " + e.getMessage());
            }
        }
    }

    /**
     * Protected so subclasses can extend it. Here it only sets the flag that makes setAttributes
     * and exclusiveSubscribe park their requests.
     */
    protected void markTokenPending() {
        tokenPending = true;
    }

    /**
     * If we were waiting for an app token before making any other server requests,
     * now that we have the app token, we can go ahead and retry them.
     */
    protected void onAppTokenReady(Bundle response) {
        // Cleared first, so the replays below go through setAttributes and exclusiveSubscribe
        // instead of being parked again.
        tokenPending = false;
        broadcastNewToken();
        // The same lock subscribe holds while adding, so no subscription is added mid-drain.
        synchronized (lock) {
            doSubscription();
        }
        // Attributes and exclusive groups replay after subscriptions, on the calling thread and
        // outside the lock.
        retrySetAttributes();
    	retryExclusive();
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this process see it. The extras
     * carry the channel type and the current appToken.
     */
    private void broadcastNewToken() {
        Intent intent = new Intent("com.yahoo.platform.mobile.messaging.NEW_TOKEN");
        intent.putExtra("channelType", channelType);
        intent.putExtra("token", appToken);
        android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Each parked map goes back through setAttributes, which now validates and sends it, and then
     * leaves the queue. Its callback is posted on the main looper.
     */
    private void retrySetAttributes() {
        final Iterator<Map.Entry<Map<String, String>, CallbackEntry>> i =
                pendingAttributes.entrySet().iterator();
        while (i.hasNext()) {
            if (PushLogger.level <=Log.DEBUG)
                PushLogger.logDebug(TAG, "restart the set attribute request after get app token");
            final Map.Entry<Map<String, String>, CallbackEntry> entry = i.next();
            setAttributes(entry.getKey(), entry.getValue().callback);
            i.remove();
        }
    }

    /**
     * Replays each parked group through exclusiveSubscribe and then removes it. HashMap iteration
     * order is unspecified, so groups may replay in any order.
     */
    private void retryExclusive() {
    	final Iterator<Map.Entry<String, ExclusiveRequest>> i = pendingExclusive.entrySet().iterator();
    	while (i.hasNext()) {
            if (PushLogger.level <=Log.DEBUG)
                PushLogger.logDebug(TAG, "restart the exclusive request after get app token");
    		final Map.Entry<String, ExclusiveRequest> entry = i.next();
    		exclusiveSubscribe(entry.getValue().keys, entry.getKey(), entry.getValue().callbackEntry.callback);
    		i.remove();
    	}
    }

    /**
     * Hashes the build serial followed by ANDROID_ID. The serial is used only at API level 9 or
     * higher and only when it is neither empty nor "unknown"; without it the hash covers
     * ANDROID_ID alone. A null ANDROID_ID is appended as the text "null". The result is a
     * 40-character lowercase hex SHA-1 string.
     */
    static String getDeviceId(Context context) {
        String serial = null;
        StringBuilder sb = new StringBuilder();
        if (Build.VERSION.SDK_INT >= 9
                && !TextUtils.isEmpty(Build.SERIAL)
                && !Build.SERIAL.equals("unknown")) {
            serial = Build.SERIAL;
        }
        if (PushLogger.level <=Log.DEBUG)
            PushLogger.logDebug(TAG, "Serial is " + serial);

        if (serial != null) {
            sb.append(serial);
        }
        String androidId = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);

        if (PushLogger.level <=Log.DEBUG)
            PushLogger.logDebug(TAG, "Android id is " + androidId);

        sb.append(androidId);
        return sha1(sb.toString());
    }

    /**
     * Each of the 20 digest bytes becomes two hex digits, negative bytes included. On any failure
     * the input is returned unhashed.
     */
    private static String sha1(final String value) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(value.getBytes("UTF-8"));
            byte[] sha1Hash = md.digest();
            Formatter formatter = new Formatter();
            for (byte b : sha1Hash) {
                formatter.format("%02x", b);
            }

            String sha1 = formatter.toString();
            formatter.close();
            return sha1;
        } catch (Exception e) {
            if (PushLogger.level <=Log.WARN)
                PushLogger.logWarn(TAG, e.getMessage());
        }
        return value;
    }

    /**
     * Takes one of three paths. While the token is pending, the map is parked. A map AttributeUtil
     * finds invalid is rejected with ERR_SERVER_INTERNAL. Otherwise the map is checked against the
     * cache and sent only if not already set. With no token and none pending, the request goes on
     * and sendSetAttributes answers ERR_APP_TOKEN.
     */
    public void setAttributes(Map<String, String> attributesMap, ResultCallback callback) {
        if (appToken == null && tokenPending) {
            pendingAttributes.put(attributesMap, new CallbackEntry(callback, null));
        } else if (!AttributeUtil.isValidAttributes(attributesMap)) {
            if (PushLogger.level <=Log.DEBUG)
                PushLogger.logDebug(TAG, "attributes " + attributesMap + " contains illegal argument, invoke callback and returns directly");

            notifyCallback(callback, ResultCode.ERR_SERVER_INTERNAL, null, context);
        } else {
            subscriptionCache.syncAttributes();

            if (PushLogger.level <=Log.DEBUG)
                PushLogger.logDebug(TAG, "check if attributesMap " + attributesMap + " are already set");

            boolean found = subscriptionCache.areAttributesSetSuccess(attributesMap);
            if (found) {
                if (PushLogger.level <=Log.DEBUG)
                    PushLogger.logDebug(TAG, "attributesMap are already set, no need to call YQL");
            } else {
                if (PushLogger.level <=Log.DEBUG)
                    PushLogger.logDebug(TAG, "attributes " + attributesMap + " are not set, should call YQL");
            }

            // A cache hit skips the request; otherwise one send with retries runs. The cache gets
            // this code together with whether the call was skipped.
            ResultCode resultCode = found ? ResultCode.ERR_OK : setAttributesCode(attributesMap);
            notifyCallback(callback, ResultCode.ERR_OK, null, context);
            subscriptionCache.onSetAttributesComplete(attributesMap, resultCode, found);
        }
    }

    /**
     * Single send, for callers that need only the code.
     */
    ResultCode setAttributesCode(Map<String, String> attributesMap) {
        HttpResult result = sendSetAttributes(attributesMap);
        return result.resultCode;
    }

    /**
     * Uses the current appToken; unsetAttributesByTokenOutcome takes an explicit token instead.
     */
    ResultCode unsetAttributesCode(Set<String> attrs) {
        HttpResult result = sendUnsetAttributes(appToken, attrs);
        return result.resultCode;
    }

    private HttpResult sendSetAttributes(Map<String, String> attributesMap) {
        HttpResult result;
        if (!NetworkHelper.isNetworkAvailable(context, false)) {
            result = new HttpResult(ResultCode.ERR_NETWORK);
        } else if (appToken == null) {
            result = new HttpResult(ResultCode.ERR_APP_TOKEN);
        } else {
            String yql = buildSetAttributesQuery(attributesMap);

            if (PushLogger.level <=Log.DEBUG)
                PushLogger.logDebug(TAG, "set attributes YQL is " + yql);

            HttpPost post;
            try {
                post = createPost(endpoint, yql);
            } catch (UnsupportedEncodingException e) {
                if (PushLogger.level <=Log.WARN)
                    PushLogger.logWarn(TAG, "sendSettingAttributesRequest(), UnsupportedEncodingException " + e.getMessage());

                return new HttpResult(ResultCode.ERR_HTTP);
            }

            result = sendHttpRequest(post, endpoint);
        }
        return result;
    }

    /**
     * The attributes go in as JSON text, so that value is wrapped in single quotes to keep its
     * double quotes intact: the map {lang=en} becomes '{"lang":"en"}'. Attributes use a fixed
     * producer id rather than a subscription's name.
     */
    private String buildSetAttributesQuery(Map<String, String> attributesMap) {
        String yql;
        yql = String.format(
                "insert into onepush.attributes"
                + "(producer_id, producer_key, app_id, channel_type, channel_id, attributes)"
                + "values(\"%s\",\"%s\",\"%s\",\"%s\",\"%s\",\'%s\')",
                "onepush",
                context.getPackageName(),
                context.getPackageName(),
                channelType,
                appToken,
                new JSONObject(attributesMap).toString());
        return yql;
    }

    private HttpResult sendUnsetAttributes(String token, Set<String> attrs) {
        HttpResult result;
        if (!NetworkHelper.isNetworkAvailable(context, false)) {
            result = new HttpResult(ResultCode.ERR_NETWORK);
        } else if (token == null) {
            result = new HttpResult(ResultCode.ERR_APP_TOKEN);
        } else {
            String yql = buildUnsetAttributesQuery(token, attrs);

            if (PushLogger.level <=Log.DEBUG)
                PushLogger.logDebug(TAG, "unset attributes YQL is " + yql);

            HttpPost post;
            try {
                post = createPost(endpoint, yql);
            } catch (UnsupportedEncodingException e) {
                if (PushLogger.level <=Log.WARN)
                    PushLogger.logWarn(TAG, "sendSettingAttributesRequest(), UnsupportedEncodingException " + e.getMessage());

                return new HttpResult(ResultCode.ERR_HTTP);
            }

            result = sendHttpRequest(post, endpoint);
        }
        return result;
    }

    /**
     * Attribute names are sent as a JSON array in single quotes, such as '["lang","region"]'.
     * channel_id takes the token passed in, not necessarily appToken.
     */
    private String buildUnsetAttributesQuery(String token, Set<String> attrs) {
        String yql;
        yql = String.format(
                "delete from onepush.attributes "
                + "where producer_id=\"%s\""
                + " and producer_key=\"%s\" "
                + "and app_id=\"%s\" "
                + "and channel_type=\"%s\" "
                + "and channel_id=\"%s\" "
                + "and attributes=\'%s\'",
                "onepush",
                context.getPackageName(),
                context.getPackageName(),
                channelType,
                token,
                new JSONArray(attrs).toString());
        return yql;
    }

    /**
     * Copies each key of query.results.json into the caller's map as a string. A body that fails
     * to parse empties the map yet still returns ERR_OK, so callers see no attributes rather than
     * an error. Only network, token and HTTP failures return other codes.
     */
    ResultCode listAttributes(Map<String, String> attributes) {
        ResultCode resultCode;
        if (!NetworkHelper.isNetworkAvailable(context, false)) {
            resultCode = ResultCode.ERR_NETWORK;
        } else if (appToken == null) {
            resultCode = ResultCode.ERR_APP_TOKEN;
        } else {
            String yql = buildListAttributesQuery();

            if (PushLogger.level <=Log.DEBUG)
                PushLogger.logDebug(TAG, "list attributes YQL is " + yql);

            HttpPost post;
            try {
                post = createPost(endpoint, yql);
            } catch (UnsupportedEncodingException e) {
                if (PushLogger.level <=Log.WARN)
                    PushLogger.logWarn(TAG, "sendListAttributesRequest(), UnsupportedEncodingException " + e.getMessage());

                return ResultCode.ERR_HTTP;
            }

            HttpResult result = sendHttpRequest(post, endpoint);
            if (result.resultCode != ResultCode.ERR_OK) {
                resultCode = result.resultCode;
            } else {
                final String response = result.response;
                try {
                    final JSONObject kvpJson = new JSONObject(response).getJSONObject("query")
                            .getJSONObject("results").getJSONObject("json");
                    for (Iterator<String> it = kvpJson.keys(); it.hasNext();) {
                        final String key = it.next();
                        final String value = kvpJson.getString(key);
                        attributes.put(key, value);
                    }
                } catch (JSONException e) {
                    if (PushLogger.level <=Log.INFO)
                        PushLogger.logInfo(TAG, "sendListAttributesRequest(), JSONException " + e.getMessage());

                    attributes.clear();
                }
                resultCode = ResultCode.ERR_OK;
            }
        }
        return resultCode;
    }

    private String buildListAttributesQuery() {
        return String.format(
                "select * from onepush.attributes "
                + "where producer_id=\"%s\" and "
                + "producer_key=\"%s\" and "
                + "app_id=\"%s\" and "
                + "channel_type=\"%s\" and "
                + "channel_id=\"%s\"",
                "onepush",
                context.getPackageName(),
                context.getPackageName(),
                channelType,
                appToken);
    }

    /**
     * Tries the same post up to retryDelays.length + 1 times on one client. Status 200 ends the
     * loop with ERR_OK and the body. Any other status counts as ERR_SERVER_INTERNAL, and an
     * IOException counts as ERR_HTTP; both are retried after the next delay. For example, four
     * failed tries sleep 500, 800 and 1000 ms, then return the last code with the most recent body
     * read. An interrupted sleep is logged and the loop carries on.
     */
    private static HttpResult sendHttpRequest(HttpPost post, String endpoint) {
        HttpResult result;
        HttpClient client = getHttpClient(endpoint);
        if (client != null) {
            InputStream is = null;
            String response = null;
            for (int i = 0; ; ++i) {
                if (PushLogger.level <=Log.DEBUG)
                    PushLogger.logDebug(TAG, "try sending http request " + (i + 1) + " time(s)");

                ResultCode resultCode = ResultCode.ERR_HTTP;
                try {
                    HttpResponse httpResponse = client.execute(post);
                    StatusLine statusLine = httpResponse.getStatusLine();
                    // A missing status line counts as status 0, and so as a server error.
                    int statusCode = (statusLine != null ? statusLine.getStatusCode() : 0);

                    if (PushLogger.level <=Log.DEBUG)
                        PushLogger.logDebug(TAG, "status code is " + statusCode);

                    response = readEntity(httpResponse.getEntity());

                    if (PushLogger.level <=Log.DEBUG)
                        PushLogger.logDebug(TAG, "http response is " + response);

                    if (statusCode == 200)
                        resultCode = ResultCode.ERR_OK;
                    else
                        resultCode = ResultCode.ERR_SERVER_INTERNAL;
                } catch (IOException e) {
                    if (PushLogger.level <=Log.WARN)
                        PushLogger.logWarn(TAG, "sendHttpRequest(), IOException " + e.getMessage());
                } finally {
                    closeStream(is);
                }
                if (resultCode == ResultCode.ERR_OK) {
                    if (PushLogger.level <=Log.DEBUG)
                        PushLogger.logDebug(TAG, "http request success at " + (i + 1) + " time(s) try");
                    result = new HttpResult(ResultCode.ERR_OK, response);
                    break;
                } else {
                    if (PushLogger.level <=Log.DEBUG)
                        PushLogger.logDebug(TAG, "http request failure at " + (i + 1)
                            + " time(s) try with error code " + resultCode.name());

                    // i reaches the array length only on the fourth try, so retryDelays[i] below
                    // never indexes past the end.
                    if (i == retryDelays.length) {
                        if (PushLogger.level <=Log.DEBUG)
                            PushLogger.logDebug(TAG, "will NOT retry anymore");
                        result = new HttpResult(resultCode, response);
                        break;
                    }
                    if (PushLogger.level <=Log.DEBUG)
                        PushLogger.logDebug(TAG, "will retry after " + retryDelays[i] + " ms");
                    try {
                        Thread.sleep(retryDelays[i]);
                    } catch (InterruptedException e) {
                        if (PushLogger.level <=Log.DEBUG)
                            PushLogger.logDebug(TAG, "sendHttpPostRequest(), InterruptedException " + e.getMessage());
                    }
                }
            }
        } else {
            if (PushLogger.level <=Log.DEBUG)
                PushLogger.logDebug(TAG, "sendHttpRequest(), get httpclient failure");
            result = new HttpResult(ResultCode.ERR_HTTP);
        }
        return result;
    }

    /**
     * Asks the service for a crumb tied to the producer and the given cookie. It returns null on
     * an encoding error, a non-OK reply, unparsable JSON, or an absent or null crumb field, and
     * callers turn null into ERR_SERVER_INTERNAL. Each call is a full request with its own
     * retries.
     */
    private String getCrumb(String producerId, String cookie) {
        String crumb = null;
        String yql = buildCrumbQuery(producerId);

        if (PushLogger.level <=Log.DEBUG)
            PushLogger.logDebug(TAG, "Get crumb YQL is " + yql);

        HttpPost post;
        try {
            post = createPost(endpoint, yql);
        } catch (UnsupportedEncodingException e) {
            if (PushLogger.level <=Log.WARN)
                PushLogger.logWarn(TAG, "getCrumb(), UnsupportedEncodingException " + e.getMessage());

            return crumb;
            }

        setUserCookie(post, cookie);

        HttpResult result = sendHttpRequest(post, endpoint);
        if (result.resultCode != ResultCode.ERR_OK) return crumb;

        final String response = result.response;
        try {
            JSONObject info =
                    new JSONObject(response).getJSONObject("query").getJSONObject("results").getJSONObject("json");
            if (!info.isNull("crumb"))
                crumb = info.getString("crumb");
        } catch (JSONException e) {
            if (PushLogger.level <=Log.WARN)
                PushLogger.logWarn(TAG, "getCrumb(), JSONException " + e.getMessage());
        }
        return crumb;
    }

    /**
     * Carries no channel or token, so it works before appToken exists; unsubscribeByToken relies
     * on that.
     */
    private String buildCrumbQuery(String producerId) {
        return String.format(
                "select * from onepush.subscriptions "
                + "where producer_id=\"%s\""
                + " and producer_key=\"%s\" "
                + "and issue_crumb=\"true\"",
                producerId,
                context.getPackageName());
    }

    /**
     * Each Outcome method sends one request and reports it through classifyResult, for callers
     * that decide whether to try again.
     */
    RetryResult unsubscribeOutcome(Subscription subscription) {
        HttpResult result = sendUnsubscription(subscription);
        return classifyResult(result);
    }

    RetryResult unsubscribeByTokenOutcome(String producerId, String token) {
        HttpResult result = unsubscribeByToken(producerId, token);
        return classifyResult(result);
    }

    RetryResult setAttributesOutcome(Map<String, String> kvPairs) {
        HttpResult result = sendSetAttributes(kvPairs);
        return classifyResult(result);
    }

    RetryResult unsetAttributesOutcome(Set<String> attrs) {
        HttpResult result = sendUnsetAttributes(appToken, attrs);
        return classifyResult(result);
    }

    /**
     * Takes the token explicitly, so attributes of a channel token other than appToken can be
     * removed.
     */
    RetryResult unsetAttributesByTokenOutcome(String token, Set<String> attrs) {
        HttpResult result = sendUnsetAttributes(token, attrs);
        return classifyResult(result);
    }

    /**
     * An OK reply is SUCCESS when query.results is present and HARD_FAILURE when it is null. A
     * server error with a body is HARD_FAILURE when error.status is "400" and the description
     * contains a results400codes entry, or "401" with a results401codes entry. Every other case is
     * SOFT_FAILURE, including network, token and HTTP failures and bodies that fail to parse.
     * Example: status 401 with "Unauthorized: invalid token" in the description gives
     * HARD_FAILURE.
     */
    private static RetryResult classifyResult(HttpResult result) {
        RetryResult outcome;
        String response = result.response;

        // Searched for inside the error description as plain substrings.
        String[] results400codes = {
                "\"ret_code\":-2",
                "\"ret_code\":-3",
                "\"ret_code\":-5",
                "\"ret_code\":-6"};

        String[] results401codes = {
                "\"ret_code\":-1",
                "Unauthorized: invalid token"};

        try {
            if (result.resultCode == ResultCode.ERR_OK) {
                outcome = new JSONObject(response).getJSONObject("query").isNull("results")
                        ? RetryResult.HARD_FAILURE
                        : RetryResult.SUCCESS;
            } else if (result.resultCode == ResultCode.ERR_SERVER_INTERNAL && response != null) {

                final JSONObject error = new JSONObject(response).getJSONObject("error");
                final String description = error.getString("description");

                // The labelled block lets a match leave both loops at once. Falling out of it
                // means no listed code matched.
                findcode: {
                    if (error.getString("status").equals("400")) {
                        for (String code : results400codes) {
                            if (description.contains(code)) {
                                outcome = RetryResult.HARD_FAILURE;
                                break findcode;
                            }
                        }
                    }

                    if (error.getString("status").equals("401")) {
                        for (String code : results401codes) {
                            if (description.contains(code)) {
                                outcome = RetryResult.HARD_FAILURE;
                                break findcode;
                            }
                        }
                    }
                    outcome = RetryResult.SOFT_FAILURE;
                }
            } else {
                outcome = RetryResult.SOFT_FAILURE;
            }
        } catch (JSONException e) {
            if (PushLogger.level <=Log.WARN)
                PushLogger.logWarn(TAG, "sendUnsubscriptionRetry(), JSONException "
                    + e.getMessage());
            outcome = RetryResult.SOFT_FAILURE;
        }
        return outcome;
    }

    /**
     * Subscribes to the given set of subscriptions tagged with {@code exclusiveGroup}.
     * While an app token is pending, the request is queued and replayed once the
     * token arrives.
     *
     * @param exclusiveGroup  The value against which every subscription in the set
     * {@code subscriptions} should be tagged with.
     */
    public void exclusiveSubscribe(Set<Subscription> subscriptions,
            String exclusiveGroup, ResultCallback callback) {
        // Parked by group name while the token is pending. Otherwise SubscriptionManager handles
        // the whole exchange on the calling thread, and its code goes to the callback on the main
        // looper.
        if (appToken == null && tokenPending) {
            pendingExclusive.put(exclusiveGroup, new ExclusiveRequest(subscriptions, new CallbackEntry(callback, null)));
        } else {
            ResultCode resultCode = subscriptionCache.handleExclusiveSubscribe(subscriptions, exclusiveGroup);
            if (PushLogger.level <=Log.DEBUG)
                PushLogger.logDebug(TAG, "exlusive subscribe result is " + resultCode);
            notifyCallback(callback, resultCode, null, context);
        }
    }

}
