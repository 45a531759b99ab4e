/*
 * Turns app actions into analytics events and sends them through YSNSnoopy, keeping all state in
 * static fields. Each public track method builds a parameter map with a chained
 * AnalyticsEventBuilder (screen, event name, click or view, then page, section or extra values)
 * and hands it to trackEvent. trackEvent stamps user, time, session, version and bucket context,
 * prefixes the name with "yan_" and passes it to sendEvent for logging. initialize starts the
 * analytics and telemetry libraries and starts a background load of the version string and stored
 * bucket. startAppSession, startPageSession and setCurrentPage set the ids and screen that later
 * events read at call time, so they must run before the events they describe, and the helpers at
 * the end turn visible RecyclerView rows and categories into the JSON arrays and id pairs used by
 * the stream and scroll events.
 */
package com.yahoo.mobile.android.heartbeat.analytics;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.HeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.accounts.AppAccountManager;
import com.yahoo.mobile.android.heartbeat.compose.QuestionDetailAdapter;
import com.yahoo.mobile.android.heartbeat.data.CategoryRepository;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.navigation.EventBuilder;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;
import com.yahoo.mobile.android.heartbeat.swagger.model.ImageEntity;
import com.yahoo.mobile.android.heartbeat.swagger.model.Notification;
import com.yahoo.mobile.android.heartbeat.swagger.model.Post;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.util.AppInfo;
import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;
import com.yahoo.mobile.client.share.telemetry.TelemetryManager;
import com.yahoo.uda.yi13n.JsonParamMap;
import com.yahoo.uda.yi13n.Yi13n;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class AnalyticsTracker {

    /**
     * Set to a fresh random UUID by startAppSession and copied into "app_session_id" on every
     * trackEvent; it stays null until startAppSession has run once.
     */
    private static String appSessionId;
    /**
     * Replaced by each startPageSession call, so all events sent between two calls share one
     * "page_session_id"; null before the first call.
     */
    private static String pageSessionId;
    /**
     * Last value given to setCurrentPage. Many events use it as their screen, and several build
     * section strings from it by concatenation, so a null here becomes the text "null" in those
     * sections, for example "null_new_post".
     */
    private static String currentPage;
    /**
     * Written on an io-scheduler thread by loadAppVersion and read by trackEvent on whatever
     * thread the caller uses; volatile makes the written string visible to those readers. It is
     * null until the first emission, so early events carry a null "_av".
     */
    private static volatile String appVersion;
    /**
     * Filled from shared preferences inside the background emitter of bucketObservable; an empty
     * stored value leaves the previous bucket in place. trackEvent puts it under "bkt" and
     * addBucket writes it again when it is non-empty.
     */
    private static String bucket;
    /**
     * Gate read through isEnabled by sendEvent and flush; when false, events and flushes are
     * dropped without error.
     */
    private static boolean enabled = true;
    private static Pattern tabPattern = Pattern.compile("t[1-9](.*)");

    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHH");

    /**
     * Adds shared context to args and forwards to sendEvent with a "yan_" prefix and unique set to
     * true, so trackEvent("login", …) is logged as "yan_login". When args is null none of the
     * context is added, and sendEvent still logs the event with only the bucket map built by
     * addBucket.
     */
    public static void trackEvent(String eventName, JsonParamMap args) {
        if (args != null) {
            // Only a cached username is used, so events sent while signed out carry no "userid"
            // key at all rather than an empty one.
            String userId = AppAccountManager.getCachedUsername();
            if (userId != null) {
                args.putParam("userid", userId);
            }
            // One Date feeds both "ts" and "dt"; taking two readings could let the millisecond
            // value and the hour stamp fall on different sides of an hour boundary.
            Date ts = new Date();
            args.putParam("ts", ts.getTime());
            args.putParam("dt", dateFormat.format(ts));
            // These are the static values at the moment of the call, not at session start: any of
            // them is null if its setter or the background version load has not run yet.
            args.putParam("app_session_id", appSessionId);
            args.putParam("page_session_id", pageSessionId);
            args.putParam("_av", appVersion);
            args.putParam("bkt", bucket);
        }
        sendEvent("yan_" + eventName, args, true);
    }

    public static void startAppSession() {
        appSessionId = UUID.randomUUID().toString();
        BroadwayLog.debug("HBTracker", "App session is created and is "+ appSessionId);
    }

    public static void startPageSession() {
        pageSessionId = UUID.randomUUID().toString();
    }

    public static void setCurrentPage(String page) {
        currentPage = page;
    }

    /**
     * Logs key exactly as given, without adding the "yan_" prefix, so callers that bypass
     * trackEvent must pass the full event name and get none of the shared context. Any Exception
     * thrown while building the map or logging is caught and reported to
     * CrashReporter.logHandledException, so an analytics failure never reaches the calling screen
     * code; Errors are not caught.
     */
    public static void sendEvent(String key, JsonParamMap args, boolean unique) {
        if (isEnabled()) {
            try {
                // With null args a new map is created that holds only "bkt", and only when a
                // bucket is known; otherwise the map returned by args.getParams is passed on.
                Map<String, Object> map = addBucket(args == null ? null : args.getParams());
                // The debug line prints the params before addBucket's "bkt" entry is reflected in
                // the JSON text only if getParams returns the live map.
                BroadwayLog.debug("HBTracker", "Event "+key + " page params "+(args == null ? null : args.toJsonString()));
                // The unique flag is passed through unchanged; every call that comes from
                // trackEvent passes true.
                YSNSnoopy.getInstance().logEvent(key, unique, map, 2);
            } catch (Exception e) {
                CrashReporter.logHandledException(e);
            }
        }
    }

    /**
     * Sends "yan_session_start" as a view with currentPage as the screen, so setCurrentPage should
     * run first if the session start is to be tied to a screen.
     */
    public static void trackSessionStart() {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("session_start")
                .startEvent("view");

        trackEvent("session_start", builder.build());
    }

    /**
     * Returns the given map, or a new HashMap when it is null, after writing "bkt" when bucket is
     * neither null nor empty (TextUtils.isEmpty covers both). It writes into the map it receives
     * rather than a new one.
     */
    private static Map<String, Object> addBucket(Map<String, Object> map) {
        if (map == null) {
            map = new HashMap<String, Object>();
        }
        if (!TextUtils.isEmpty(bucket)) {
            map.put("bkt", bucket);
        }
        return map;
    }

    /**
     * Forwards to Yi13n's flush only while enabled; it sends no event of its own.
     */
    public static void flush() {
        if (isEnabled()) {
            Yi13n.getInstance().flush();
        }
    }

    /**
     * Returns a fixed string that initialize hands to options.setFlurryApiKey; unlike the two
     * getters below, the debug log states only that the key is set and does not print its value.
     */
    public static final String getFlurryApiKey() {
        String key = "YOUR_FLURRY_API_KEY";
        BroadwayLog.debug("HBTracker", "FLURRY_API_KEY is set");

        return key;
    }

    /**
     * Fixed string used as the first argument of SnoopyOptions in initialize; its value is written
     * to the debug log.
     */
    public static final String getPropertyId() {
        String propertyId = "YOUR_PROPERTY_ID";
        BroadwayLog.debug("HBTracker", "PROPERTY_ID: "+propertyId);
        return propertyId;
    }

    /**
     * Fixed string used as the second SnoopyOptions argument in initialize; also written to the
     * debug log.
     */
    public static final String getYwaProjectId() {
        String projectId = "YOUR_YWA_PROJECT_ID";
        BroadwayLog.debug("HBTracker", "YWA_PROJECT_ID: "+projectId);
        return projectId;
    }

    /**
     * Fixed string used as the third SnoopyOptions argument in initialize; nothing is logged for
     * it.
     */
    public static final String getSnoopyAppId() {
        return "YOUR_SNOOPY_APP_ID";
    }

    /**
     * Builds SnoopyOptions from the three id getters with the production environment and library
     * logging turned off, then starts YSNSnoopy and TelemetryManager. A failure in either start is
     * reported and logged but not rethrown, and loadAppVersion runs afterwards in every case, so
     * the version and bucket load never depends on a successful start.
     */
    public static void initialize(Application app) {
        YSNSnoopy.YSNEnvironment env = YSNSnoopy.YSNEnvironment.PRODUCTION;

        YSNSnoopy.SnoopyOptions options = new YSNSnoopy.SnoopyOptions(AnalyticsTracker.getPropertyId(), AnalyticsTracker.getYwaProjectId(), AnalyticsTracker.getSnoopyAppId(), env, app);
        options.setFlurryApiKey(AnalyticsTracker.getFlurryApiKey());
        options.setLogLevel(YSNSnoopy.YSNLogLevel.YSNLogLevelNone);
        try {
            YSNSnoopy.getInstance().start(options);
            // Runs only after YSNSnoopy.start returned normally; an exception from start skips
            // telemetry initialisation.
            TelemetryManager.getInstance().init(true, app);
        } catch (Exception e) {
            CrashReporter.logHandledException(e);
            BroadwayLog.errorWithThrowable("HBTracker", "Error starting Snoopy", e);
        }
        // Returns at once; the version and bucket arrive later on an io thread, so events sent
        // right after initialize may still lack them.
        loadAppVersion();
    }

    private static boolean isEnabled() {
        return enabled;
    }

    /**
     * Sends "yan_tp_cred_chng" with the two flags under "isSignOut" and "isUpdatedCookiePresent";
     * the shared context is added by trackEvent as for any other event.
     */
    public static void trackCredentialChange(boolean isSignOut, boolean isUpdatedCookiePresent) {
        JsonParamMap params = new JsonParamMap();
        params.setParam("isSignOut", isSignOut);
        params.setParam("isUpdatedCookiePresent", isUpdatedCookiePresent);
        trackEvent("tp_cred_chng", params);
    }

    /**
     * Sends a click on the fixed "sign_in" screen; the network is set as target only when it is
     * non-null and non-empty, so an unknown network yields an event with no target.
     */
    public static void trackInitialVisit(String network) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor("sign_in")
                .builderFor("initial_visit")
                .startEvent("click");
        if (!TextUtils.isEmpty(network)) {
            builder.setTarget(network);
        }
        trackEvent("initial_visit", builder.build());
    }

    /**
     * Unlike trackInitialVisit, the target is set unconditionally, so a null or empty network is
     * passed to setTarget as is.
     */
    public static void trackLogin(String network) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor("sign_in")
                .builderFor("login")
                .startEvent("click")
                .setTarget(network);
        trackEvent("login", builder.build());
    }

    /**
     * Passes an empty map rather than null so trackEvent still stamps user, time, session, version
     * and bucket onto a name-only event.
     */
    public static void track(String eventName) {
        trackEvent(eventName, new JsonParamMap());
    }

    /**
     * Copies every entry of params into a new JsonParamMap so the event goes through trackEvent
     * and receives the shared context; params must be non-null because entrySet is called on it
     * directly.
     */
    public static void logEvent(String eventName, EventParams params) {
        JsonParamMap args = new JsonParamMap();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            args.putParam(param.getKey(), param.getValue());
        }
        trackEvent(eventName, args);
    }

    /**
     * Experiment buckets travel with every event as global params ("test", "mtestid").
     */
    public static void setGlobalParameter(String key, String value) {
        // Goes straight to YSNSnoopy and does not check isEnabled, so global params are set even
        // when events are being dropped.
        YSNSnoopy.getInstance().setGlobalParam(key, value);
    }

    /**
     * The bucket parameter shadows the static field: the argument goes under "test", while
     * trackEvent still adds the static bucket under "bkt".
     */
    public static void logExperimentAction(String event, String bucket) {
        JsonParamMap args = new JsonParamMap();
        args.putParam("test", bucket);
        trackEvent(event, args);
    }

    /**
     * Sends "yan_new_buckets" with the whole buckets string under "test"; the string is not split
     * or parsed here.
     */
    public static void logNewBuckets(String buckets) {
        JsonParamMap args = new JsonParamMap();
        args.putParam("test", buckets);
        trackEvent("new_buckets", args);
    }

    /**
     * The five profile values go to addParam positionally, so their order here is what fixes which
     * value lands in which slot; trackProfileEdit uses the same order under "user_profile_edit".
     */
    public static void trackProfileCreate(String name, String photoUrl, String handle, String email, String bio) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("user_profile_create")
                .startEvent("click")
                .addParam(name, photoUrl, handle, email, bio);
        trackEvent("user_profile_create", builder.build());
    }

    public static void trackProfileEdit(String name, String photoUrl, String handle, String email, String bio) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("user_profile_edit")
                .startEvent("click")
                .addParam(name, photoUrl, handle, email, bio);
        trackEvent("user_profile_edit", builder.build());
    }

    /**
     * The screen is fixed to "search" whatever currentPage holds; domain and query are passed
     * positionally.
     */
    public static void trackSearch(String z_domain, String z_search) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor("search")
                .builderFor("search")
                .startEvent("click")
                .addParam(z_domain, z_search);
        trackEvent("search", builder.build());
    }

    /**
     * Uses the section exactly as given, with no currentPage prefix, unlike trackNamedButtonClick
     * which builds currentPage_label.
     */
    private static void trackButtonClick(String section) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("button_click")
                .startEvent("click")
                .setSection(section);
        trackEvent("button_click", builder.build());
    }

    /**
     * Sent under the same button_click name as trackButtonClick. The post id goes into the page
     * field and the action name into the section field.
     */
    private static void trackScreenAction(String postId, String action) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("button_click")
                .startEvent("click")
                .setPage(postId)
                .setSection(action);
        trackEvent("button_click", builder.build());
    }

    /**
     * Reported as a button_click with postId as page and "compose_comment_done" as section, via
     * trackScreenAction.
     */
    public static void trackComposeCommentDone(String postId) {
        trackScreenAction(postId, "compose_comment_done");
    }

    /**
     * Screen is fixed to "compose_reply" and postId is the page; the seven remaining values go to
     * addParam in this fixed order. trackEditReply sends the same shape under "edit_reply".
     */
    public static void trackNewReply(
            String postId, String text, int replyCount, String replyId, long postTimestamp, String source, int imgCount, int linkCount
    ) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor("compose_reply")
                .builderFor("new_reply")
                .startEvent("click")
                .setPage(postId)
                .addParam(text, replyCount, replyId, postTimestamp, source, imgCount, linkCount);
        trackEvent("new_reply", builder.build());
    }

	public static void trackEditReply(
			String postId, String text, int replyCount, String replyId, long postTimestamp, String source, int imgCount, int linkCount
	) {
		EventBuilder builder = new AnalyticsEventBuilder()
				.startEvent()
				.screenFor("compose_reply")
				.builderFor("edit_reply")
				.startEvent("click")
				.setPage(postId)
                .addParam(text, replyCount, replyId, postTimestamp, source, imgCount, linkCount);
		trackEvent("edit_reply", builder.build());
	}

    /**
     * addParam receives commentId before commentCount, an order that differs from this method's
     * parameter list, so changing either list must keep the addParam order intact.
     */
    public static void trackNewComment(int pos, String replyId, int commentCount, String commentText, String postId, String commentId) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor("compose_comment")
                .builderFor("new_comment")
                .startEvent("click")
                .setPage(postId)
                .addParam(pos, replyId, commentId, commentCount, commentText);
        trackEvent("new_comment", builder.build());
    }

    /**
     * Sends the same "new_comment" name as trackNewComment but appends imgCount and linkCount, so
     * consumers see two parameter shapes under one event name.
     */
    public static void trackNewCommentDetailed(
            int pos, String replyId, int commentCount, String commentText, String postId, String commentId, int imgCount, int linkCount
    ) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor("compose_comment")
                .builderFor("new_comment")
                .startEvent("click")
                .setPage(postId)
                .addParam(pos, replyId, commentId, commentCount, commentText, imgCount, linkCount);
        trackEvent("new_comment", builder.build());
    }

    public static void trackComposeReplyDone(String postId) {
        trackScreenAction(postId, "compose_reply_done");
    }

    /**
     * Section is the bare "compose_reply_cancel", without page or currentPage prefix.
     */
    public static void trackComposeReplyCancel() {
        trackButtonClick("compose_reply_cancel");
    }

    /**
     * isEdit selects the edit event and otherwise the new-post event.
     */
    public static void trackPostSave(String l1Category, String l2Category, int imgCount, int linkCount, String text, String postId, boolean isEdit, boolean isManualCategory) {
        if (isEdit) {
            trackEditPost(postId, text, l1Category, l2Category, isManualCategory, imgCount, linkCount);
        } else {
            trackNewPost(postId, text, l1Category, l2Category, isManualCategory, imgCount, linkCount);
        }
    }

    /**
     * Same new-or-edit dispatch as trackPostSave but for posts without categories, routed to the
     * Simple variants.
     */
    public static void trackPostSaveSimple(int imgCount, int linkCount, String text, String postId, boolean isEdit, boolean isManualCategory) {
        if (isEdit) {
            trackEditPostSimple(postId, text, isManualCategory, imgCount, linkCount);
        } else {
            trackNewPostSimple(postId, text, isManualCategory, imgCount, linkCount);
        }
    }

    /**
     * Screen fixed to "compose_post", postId as page, then text, both category levels, the manual
     * flag and the two counts positionally.
     */
    public static void trackNewPost(String postId, String text, String l1Category, String l2Category, boolean isManualCategory, int imgCount, int linkCount) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor("compose_post")
                .builderFor("new_post")
                .startEvent("click")
                .setPage(postId)
                .addParam(text, l1Category, l2Category, isManualCategory, imgCount, linkCount);
        trackEvent("new_post", builder.build());
    }

    /**
     * Drops both category values but keeps the "new_post" name, so the event has two shapes
     * depending on the caller.
     */
    public static void trackNewPostSimple(String postId, String text, boolean isManualCategory, int imgCount, int linkCount) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor("compose_post")
                .builderFor("new_post")
                .startEvent("click")
                .setPage(postId)
                .addParam(text, isManualCategory, imgCount, linkCount);
        trackEvent("new_post", builder.build());
    }

    /**
     * Mirrors trackNewPost exactly except for the "edit_post" name, so the two can be compared
     * field by field.
     */
    public static void trackEditPost(String postId, String text, String l1Category, String l2Category, boolean isManualCategory, int imgCount, int linkCount) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor("compose_post")
                .builderFor("edit_post")
                .startEvent("click")
                .setPage(postId)
                .addParam(text, l1Category, l2Category, isManualCategory, imgCount, linkCount);
        trackEvent("edit_post", builder.build());
    }

    /**
     * Category-free edit variant, paired with trackNewPostSimple the same way trackEditPost is
     * paired with trackNewPost.
     */
    public static void trackEditPostSimple(String postId, String text, boolean isManualCategory, int imgCount, int linkCount) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor("compose_post")
                .builderFor("edit_post")
                .startEvent("click")
                .setPage(postId)
                .addParam(text, isManualCategory, imgCount, linkCount);
        trackEvent("edit_post", builder.build());
    }

    public static void trackComposePostDone(String postId) {
        trackScreenAction(postId, "compose_post_done");
    }

    /**
     * Section is the bare "compose_post_cancel", sent through trackButtonClick.
     */
    public static void trackComposePostCancel() {
        trackButtonClick("compose_post_cancel");
    }

    public static void trackPostDetailNewReply(String postId) {
        trackScreenAction(postId, "post_detail_new_reply");
    }

    /**
     * Page view that carries the postId as page; trackPageView below sends the same event with no
     * page.
     */
    public static void trackPageViewDetail(String postId) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("page_view")
                .startEvent("view")
                .setPage(postId);
        trackEvent("page_view", builder.build());
    }

    public static void trackPageView() {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("page_view")
                .startEvent("view");
        trackEvent("page_view", builder.build());
    }

    /**
     * Screen fixed to "answer" instead of currentPage, so it does not depend on setCurrentPage
     * having been called.
     */
    public static void trackAnswerPageView() {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor("answer")
                .builderFor("page_view")
                .startEvent("view");
        trackEvent("page_view", builder.build());
    }

    /**
     * Screen "discover" and section "discover_settings" are both fixed; currentPage plays no part.
     */
    public static void trackDiscoverSettingsClick() {
        String section = "discover_settings";
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor("discover")
                .builderFor("button_click")
                .startEvent("click")
                .setSection(section);
        trackEvent("button_click", builder.build());
    }

    /**
     * Same as the settings click but with section "discover_search".
     */
    public static void trackDiscoverSearchClick() {
        String section = "discover_search";
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor("discover")
                .builderFor("button_click")
                .startEvent("click")
                .setSection(section);
        trackEvent("button_click", builder.build());
    }

    /**
     * Page view with the screen fixed to "notifications".
     */
    public static void trackNotificationsView() {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor("notifications")
                .builderFor("page_view")
                .startEvent("view");
        trackEvent("page_view", builder.build());
    }

    /**
     * posts may be null, since getVisibleQuestions returns null for a non-linear layout or an
     * empty list; it is passed to addParam unchanged. Category ids arrive as strings.
     */
    public static void trackStreamLoaded(JSONArray posts, String l1Category, String l2Category) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("stream_loaded")
                .startEvent("view")
                .addParam(posts, l1Category, l2Category);
        trackEvent("stream_loaded", builder.build());
    }

    /**
     * Same "stream_loaded" event without categories; chosen by trackQuestionImpressions when
     * getCategoryIds yields no usable pair.
     */
    public static void trackStreamLoadedSimple(JSONArray posts) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("stream_loaded")
                .startEvent("view")
                .addParam(posts);
        trackEvent("stream_loaded", builder.build());
    }

    /**
     * Positions arrive as strings already converted by trackQuestionRange; all five values go
     * through addParam.
     */
    public static void trackScrollPosts(JSONArray posts, String l1Category, String l2Category, String firstPosition, String lastPosition) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("scroll_posts")
                .startEvent("view")
                .addParam(posts, l1Category, l2Category, firstPosition, lastPosition);
        trackEvent("scroll_posts", builder.build());
    }

    /**
     * The stream data goes through addValue rather than addParam, and postId is carried as the
     * page.
     */
    public static void trackScrollReplies(JSONArray replies, String firstPosition, String lastPosition, String postId) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("scroll_replies")
                .startEvent("view")
                .setPage(postId)
                .addValue(replies, firstPosition, lastPosition);
        trackEvent("scroll_replies", builder.build());
    }

    /**
     * replyCount is sent as a param while the replies array is sent as a value.
     */
    public static void trackPostViewLoaded(JSONArray replies, String postId, int replyCount) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("post_view_loaded")
                .startEvent("view")
                .setPage(postId)
                .addParam(replyCount)
                .addValue(replies);
        trackEvent("post_view_loaded", builder.build());
    }

    /**
     * Same "scroll_posts" name as trackScrollPosts but with no categories and with the data sent
     * through addValue instead of addParam; trackQuestionRange picks it when category ids are
     * missing.
     */
    public static void trackScrollPostsAlt(JSONArray posts, String firstPosition, String lastPosition) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("scroll_posts")
                .startEvent("view")
                .addValue(posts, firstPosition, lastPosition);
        trackEvent("scroll_posts", builder.build());
    }

    /**
     * Asset number and URL are passed positionally as params under "view_photo".
     */
    public static void trackViewPhoto(int assetNum, String assetUrl) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("view_photo")
                .startEvent("click")
                .addParam(assetNum, assetUrl);
        trackEvent("view_photo", builder.build());
    }

    /**
     * type must be non-null because toString is called on it. The screen is deliberately null
     * here instead of currentPage.
     */
    public static void trackNotification(Notification.TypeEnum type, String notificationId, String deeplinkUrl, String notifApi, String questionId) {
        // questionId becomes the page, and the deeplink, the type's string form, the notification
        // id and notifApi go to addParam in that order.
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(null)
                .builderFor("notification")
                .startEvent("click")
                .setPage(questionId)
                .addParam(deeplinkUrl, type.toString(), notificationId, notifApi);
        trackEvent("notification", builder.build());
    }

    /**
     * The link goes in through setSource, not setPage or setSection.
     */
    public static void trackVisitPostLink(String href) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("visit_post_link")
                .startEvent("click")
                .setSource(href);
        trackEvent("visit_post_link", builder.build());
    }

    /**
     * Maps four known commands to a section suffix; with currentPage "settings" and command
     * "openPrivacyPolicy" the section is "settings_privacy_policy". Any other command leaves
     * section null, and the button_click is still sent with that null section.
     */
    public static void trackSettingsButtonClick(String command) {
        String section = null;
        if ("openTermsOfService".equals(command)) {
            section = currentPage+"_terms_of_service";
        }
        else if ("openPrivacyPolicy".equals(command)) {
            section = currentPage+"_privacy_policy";
        }
        else if ("sendFeedback".equals(command)) {
            section = currentPage+"_sendFeedback";
        }
        else if ("shareThisApp".equals(command)) {
            section = currentPage+"_shareThisApp";
        }
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("button_click")
                .startEvent("click")
                .setSection(section);
        trackEvent("button_click", builder.build());
    }

    /**
     * Section is currentPage, label1 and label2 joined by underscores: with "feed", "answer" and
     * "9_flag_item" it becomes "feed_answer_9_flag_item". postId goes in as the page.
     */
    public static void trackButtonWithLabels(String postId, String label1, String label2) {
        String target = currentPage+"_"+label1+"_"+label2;
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("button_click")
                .startEvent("click")
                .setPage(postId)
                .setSection(target);
        trackEvent("button_click", builder.build());
    }

    /**
     * Section is "tab_bar_" plus the tab, with no currentPage prefix, while currentPage is still
     * the screen.
     */
    public static void trackTabBarClick(String tab) {
        String section = "tab_bar_"+tab;
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("button_click")
                .startEvent("click")
                .setSection(section);
        trackEvent("button_click", builder.build());
    }

    /**
     * Section is currentPage plus "_new_post", so the same button reports a different section on
     * each screen.
     */
    public static void trackNewPostClick() {
        String section = currentPage+"_new_post";
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("button_click")
                .startEvent("click")
                .setSection(section);
        trackEvent("button_click", builder.build());
    }

    /**
     * Position, reply id, thank count and both timestamps are passed positionally;
     * trackUnthankReply uses the same order.
     */
    public static void trackThankReply(int pos, String replyId, int thankCount, long postTimestamp, long replyTimestamp) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("thank_reply")
                .startEvent("click")
                .addParam(pos, replyId, thankCount, postTimestamp, replyTimestamp);
        trackEvent("thank_reply", builder.build());
    }

    /**
     * Sends the same fields as trackThankReply under "unthank_reply"; the section string built
     * first does not go into the builder.
     */
    public static void trackUnthankReply(int pos, String replyId, int thankCount, long postTimestamp, long replyTimestamp) {
        String section = currentPage+"_unthank_reply";
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("unthank_reply")
                .startEvent("click")
                .addParam(pos, replyId, thankCount, postTimestamp, replyTimestamp);
        trackEvent("unthank_reply", builder.build());
    }

    /**
     * Section is currentPage and the label joined by an underscore, for example "settings" and
     * "logout" give "settings_logout".
     */
    public static void trackNamedButtonClick(String buttonLabel) {
        String section = currentPage +"_"+ buttonLabel;
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("button_click")
                .startEvent("click")
                .setSection(section);
        trackEvent("button_click", builder.build());
    }

    /**
     * Subscribes to bucketObservable on the io scheduler, so the preference read runs off the
     * caller's thread and this method returns at once. onNext stores the version; onError and
     * onCompleted do nothing, so a failure leaves appVersion and bucket at their previous values
     * with no report.
     */
    public static void loadAppVersion() {
        bucketObservable().subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String ver) {
                setAppVersion(ver);
            }

            public void setAppVersion(String ver) {
                appVersion = ver;
            }
        });
    }

    /**
     * Builds a new Observable on each call; every subscription reads the stored bucket, emits one
     * version string and completes. bucket is updated inside the emitter before onNext, so by the
     * time appVersion is set the bucket is already current.
     */
    private static Observable<String> bucketObservable() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                emitBucket(subscriber);
            }

            public void emitBucket(Subscriber<? super String> subscriber) {
                //check prefs
                String bkt = HeartBeatApplication.getAppContext().getSharedPreferences("HuddleStore", Context.MODE_PRIVATE).getString("ffBucket", "");
                if (!TextUtils.isEmpty(bkt)) {
                    bucket = bkt;
                }
                // Version is the name followed by the code in parentheses: name N and code C give
                // "N(C)".
                subscriber.onNext(AppInfo.getAppVersionName() + "(" + AppInfo.getAppVersionCode() + ")");
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Click on the fixed "sign_in" screen with no further params.
     */
    public static void trackOnboardingDone() {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor("sign_in")
                .builderFor("onboarding_done")
                .startEvent("click");
        trackEvent("onboarding_done", builder.build());
    }

    /**
     * Position, reply id and comment count are passed positionally under "show_comments".
     */
    public static void trackShowComments(int pos, String replyId, int commentCount) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("show_comments")
                .startEvent("click")
                .addParam(pos, replyId, commentCount);
        trackEvent("show_comments", builder.build());
    }

    /**
     * The action suffix is appended to the id, so postId goes in as the page and item_type and
     * item_id end up in the section.
     */
    public static void trackHideItem(String postId, String item_type, String item_id) {
        // With currentPage "post_detail", item_type "answer" and item_id "42" the section becomes
        // "post_detail_answer_42_hide_item", sent as a button_click.
        trackButtonWithLabels(postId, item_type, item_id + "_hide_item");
    }

    public static void trackFlagItem(String postId, String item_type, String item_id) {
        // Same layout as trackHideItem with the "_flag_item" suffix; note this is a button_click,
        // while trackFlagContent sends a separate "flag_item" event.
        trackButtonWithLabels(postId, item_type, item_id + "_flag_item");
    }

    public static void trackBlockUser(String postId, String item_type, String item_id) {
        // Same layout with the "_block_user" suffix.
        trackButtonWithLabels(postId, item_type, item_id + "_block_user");
    }

    public static void trackDeleteItem(String postId, String item_type, String item_id) {
        // Same layout with the "_delete" suffix.
        trackButtonWithLabels(postId, item_type, item_id + "_delete");
    }

    /**
     * Nothing is sent when type is null; otherwise the section is currentPage, "_edit_" and the
     * type's string form, with postId as page.
     */
    public static void trackEditAction(ObjectType type, String postId) {
        if (type != null) {
            String section = currentPage + "_edit_" + type.toString();
            EventBuilder builder = new AnalyticsEventBuilder()
                    .startEvent()
                    .screenFor(currentPage)
                    .builderFor("button_click")
                    .startEvent("click")
                    .setPage(postId)
                    .setSection(section);
            trackEvent("button_click", builder.build());
        }
    }

    /**
     * Maps ANSWER, QUESTION and COMMENT to lowercase names and every other value to "". Switching
     * on a null enum throws NullPointerException, so callers must pass a non-null type.
     */
    private static String contentTypeName(ObjectType objectType) {

        String z_content_type = "";
        switch (objectType) {
            case ANSWER:
                z_content_type = "answer";
                break;
            case QUESTION:
                z_content_type = "question";
                break;
            case COMMENT:
                z_content_type = "comment";
                break;
            default:
                break;
        }
        return z_content_type;
    }
    /**
     * Sends a "flag_item" event with content type and id through addValue; a null objectType
     * throws from contentTypeName before anything is sent.
     */
    public static void trackFlagContent(ObjectType objectType, String contentId) {
        String z_content_type = contentTypeName(objectType);
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("flag_item")
                .startEvent("click")
                .addValue(z_content_type, contentId);
        trackEvent("flag_item", builder.build());
    }

    /**
     * Same shape as trackFlagContent under "hide_item".
     */
    public static void trackHideContent(ObjectType objectType, String contentId) {
        String z_content_type = contentTypeName(objectType);
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("hide_item")
                .startEvent("click")
                .addValue(z_content_type, contentId);
        trackEvent("hide_item", builder.build());
    }

    /**
     * Same shape under "block_user"; the content type is still passed even though the event names
     * a user.
     */
    public static void trackBlockContent(ObjectType objectType, String contentId) {
        String z_content_type = contentTypeName(objectType);
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("block_user")
                .startEvent("click")
                .addValue(z_content_type, contentId);
        trackEvent("block_user", builder.build());
    }
    /**
     * Emoji, reply id, both counts and the two long reaction ids go to addParam in this order;
     * trackUnreactOnReply sends the same shape.
     */
    public static void trackReactOnReply(String emoji, String replyId, int count, int totalCount, long reaction_id, long reaction_id_created) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("react_on_reply")
                .startEvent("click")
                .addParam(emoji, replyId, count, totalCount, reaction_id, reaction_id_created);
        trackEvent("react_on_reply", builder.build());
    }

    public static void trackUnreactOnReply(String emoji, String replyId, int count, int totalCount, long reaction_id, long reaction_id_created) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("unreact_on_reply")
                .startEvent("click")
                .addParam(emoji, replyId, count, totalCount, reaction_id, reaction_id_created);
        trackEvent("unreact_on_reply", builder.build());
    }

    /**
     * Category ids are attached only when getCategoryIds returns a pair with both parts non-null;
     * a null category or one whose id equals UNSET_ID still sends "unfollow_category", just
     * without ids.
     */
    public static void trackUnfollowCategory(Category category) {
        Pair<Integer, Integer> ids = getCategoryIds(category);
        EventBuilder builder;
        if (ids != null && ids.first != null && ids.second != null) {
            builder = new AnalyticsEventBuilder()
                    .startEvent()
                    .screenFor(currentPage)
                    .builderFor("unfollow_category")
                    .startEvent("click")
                    .addParam(ids.first, ids.second);
        } else {
            builder = new AnalyticsEventBuilder()
                    .startEvent()
                    .screenFor(currentPage)
                    .builderFor("unfollow_category")
                    .startEvent("click");
        }
        trackEvent("unfollow_category", builder.build());
    }

    /**
     * Same rule as trackUnfollowCategory under "follow_category"; a category of unknown level
     * gives the pair (0, 0), which passes the check and is sent.
     */
    public static void trackFollowCategory(Category category) {
        Pair<Integer, Integer> ids = getCategoryIds(category);
        EventBuilder builder;
        if (ids != null && ids.first != null && ids.second != null) {
            builder = new AnalyticsEventBuilder()
                    .startEvent()
                    .screenFor(currentPage)
                    .builderFor("follow_category")
                    .startEvent("click")
                    .addParam(ids.first, ids.second);
        } else {
            builder = new AnalyticsEventBuilder()
                    .startEvent()
                    .screenFor(currentPage)
                    .builderFor("follow_category")
                    .startEvent("click");
        }
        trackEvent("follow_category", builder.build());
    }

    /**
     * User id, handle and list position go positionally under "follow_user"; trackUnfollowUser
     * mirrors it.
     */
    public static void trackFollowUser(String userId, String handle, int position) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("follow_user")
                .startEvent("click")
                .addParam(userId, handle, position);
        trackEvent("follow_user", builder.build());
    }

    public static void trackUnfollowUser(String userId, String handle, int position) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("unfollow_user")
                .startEvent("click")
                .addParam(userId, handle, position);

        trackEvent("unfollow_user", builder.build());
    }

    /**
     * The follower count is sent as the event value; trackUnstarPost reports the same way.
     */
    public static void trackStarPost(int followerCount) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("star_post")
                .startEvent("click")
                .addValue(followerCount);
        trackEvent("star_post", builder.build());
    }

    public static void trackUnstarPost(int followerCount) {
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("unstar_post")
                .startEvent("click")
                .addValue(followerCount);
        trackEvent("unstar_post", builder.build());
    }

    /**
     * Repeats the contentTypeName mapping inline; objectType must be non-null since the switch
     * throws NullPointerException on null. The type name, item id and moderator flag go to
     * addParam in that order.
     */
    public static void trackDelete(ObjectType objectType, String itemId, boolean byModerator) {
        String z_content_type = "";
        switch (objectType) {
            case ANSWER:
                z_content_type = "answer";
                break;
            case QUESTION:
                z_content_type = "question";
                break;
            case COMMENT:
                z_content_type = "comment";
                break;
            default:
                break;
        }
        EventBuilder builder = new AnalyticsEventBuilder()
                .startEvent()
                .screenFor(currentPage)
                .builderFor("delete")
                .startEvent("click")
                .addParam(z_content_type, itemId, byModerator);
        trackEvent("delete", builder.build());
    }

    /**
     * Uses share names that differ from contentTypeName: ANSWER becomes "reply" and QUESTION
     * "post"; any other non-null type, such as COMMENT, is sent with "". A null objectType sends
     * no event at all.
     */
    public static void trackSharePost(ObjectType objectType, String postId, String shareText) {
        String z_content_type = "";
        if (objectType != null) {
            switch (objectType) {
                case ANSWER:
                    z_content_type = "reply";
                    break;
                case QUESTION:
                    z_content_type = "post";
                    break;
                default:
                    break;
            }
            EventBuilder builder = new AnalyticsEventBuilder()
                    .startEvent()
                    .screenFor(currentPage)
                    .builderFor("share_post")
                    .startEvent("click")
                    .addParam(z_content_type, postId, shareText);
            trackEvent("share_post", builder.build());

        }
    }

    /**
     * Same type mapping and null rule as trackSharePost, but the values go through addKey instead
     * of addParam and no share text is sent.
     */
    public static void trackShareDialog(ObjectType objectType, String postId) {
        String z_content_type = "";
        if (objectType != null) {
            switch (objectType) {
                case ANSWER:
                    z_content_type = "reply";
                    break;
                case QUESTION:
                    z_content_type = "post";
                    break;
                default:
                    break;
            }
            EventBuilder builder = new AnalyticsEventBuilder()
                    .startEvent()
                    .screenFor(currentPage)
                    .builderFor("share_dialog")
                    .startEvent("click")
                    .addKey(z_content_type, postId);
            trackEvent("share_dialog", builder.build());

        }
    }

    // Helpers that turn the visible rows of a question stream or answer list into JSON arrays for
    // the stream and scroll events above.

    private static final Integer UNSET_ID = Integer.MIN_VALUE;

    /**
     * Returns null unless the layout is a LinearLayoutManager and the list holds at least one
     * question; callers pass that null straight into the event.
     */
    private static JSONArray getVisibleQuestions(List<Question> questions,
                                                 RecyclerView.LayoutManager layoutManager) {
        JSONArray postsArray = null;
        if (layoutManager instanceof LinearLayoutManager && questions != null && questions.size() > 0) {
             postsArray = buildQuestionsArray(questions, layoutManager);
        }
        return postsArray;
    }

    /**
     * Chooses between the two stream_loaded variants from the category ids: a level-2 category
     * with id 17 and parent 3 yields "3" and "17" and the full variant; a null category yields the
     * simple one.
     */
    public static void trackQuestionImpressions(List<Question> questions,
                                                RecyclerView.LayoutManager layoutManager,
                                                Category category,
                                                CategoryRepository categoryRepository) {
        JSONArray postsArray = getVisibleQuestions(questions, layoutManager);
        Pair<Integer, Integer> cIds = getCategoryIds(category);

        if (cIds != null && cIds.first != null && cIds.second != null) {
            trackStreamLoaded(postsArray, cIds.first.toString(), cIds.second.toString());
        }
        else {
            trackStreamLoadedSimple(postsArray);
        }
    }

    /**
     * Same choice as trackQuestionImpressions for the scroll event; the int positions are
     * converted with Integer.toString before being sent.
     */
    public static void trackQuestionRange(List<Question> questions,
                                          RecyclerView.LayoutManager layoutManager,
                                          Category category,
                                          CategoryRepository categoryRepository,
                                          int firstPosition,
                                          int lastPosition) {
        JSONArray postsArray = getVisibleQuestions(questions, layoutManager);
        Pair<Integer, Integer> cIds = getCategoryIds(category);

        if (cIds != null && cIds.first != null && cIds.second != null) {
            trackScrollPosts(postsArray,
                                              cIds.first.toString(),
                                              cIds.second.toString(),
                                              Integer.toString(firstPosition),
                                              Integer.toString(lastPosition));
        }
        else {
            trackScrollPostsAlt(postsArray,
                                                 Integer.toString(firstPosition),
                                                 Integer.toString(lastPosition));
        }
    }

    /**
     * Treats adapter positions as direct indexes into questionsList, so it assumes no header rows
     * shift the list. Each visible question becomes {id, pos, n_replies, n_likes}; with rows 3 to
     * 5 visible in a list of 10, three objects with pos 3, 4 and 5 are produced.
     */
    private static JSONArray buildQuestionsArray(List<Question> questionsList, RecyclerView.LayoutManager layoutManager) {
        JSONArray postsArray = null;
        if (layoutManager instanceof LinearLayoutManager && questionsList != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // These return RecyclerView.NO_POSITION (-1) when nothing is visible; the loop then
            // runs once with i = -1 and skips it, giving an empty array.
            int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastPosition = linearLayoutManager.findLastVisibleItemPosition();

            postsArray = new JSONArray();
            for (int i = firstPosition; i <= lastPosition; ++i) {
                // Skips positions past the end of the list or below zero, such as rows the adapter
                // shows beyond the data list.
                if (questionsList.size() <= i || i < 0) {
                    continue;
                }
                Question question = questionsList.get(i);
                if (question == null) {
                    continue;
                }

                JSONObject postsObj = new JSONObject();
                // Answer count is reported as "n_replies" and follower count as "n_likes".
                int relevancyCount = question.getAnswerCount();
                int interestCount = question.getFollowerCount();

                try {
                    postsObj.put("id", question.getId());
                    postsObj.put("pos", i);
                    postsObj.put("n_replies", relevancyCount);
                    postsObj.put("n_likes", interestCount);
                    postsArray.put(postsObj);
                } catch (JSONException e) {
                    BroadwayLog.debug("TrackerUtils", e.getMessage());
                    CrashReporter.logHandledException(e);
                }
            }
        }
        return postsArray;
    }

    /**
     * When the layout is linear and the list non-null, adapter must be non-null because
     * buildAnswersArray calls getPostEntities on it. The event is sent only for a non-null list,
     * with the list size as reply count.
     */
    public static void trackAnswers(List<Answer> answersList, String questionId, RecyclerView.LayoutManager layoutManager, QuestionDetailAdapter adapter) {
        JSONArray postsArray = buildAnswersArray(answersList, layoutManager, adapter);
        if (answersList != null) {
            trackPostViewLoaded(postsArray, questionId, answersList.size());
        }
    }

    /**
     * Calls adapter.getPostEntities without a null check, so adapter must be non-null. The start
     * and last adapter positions are converted into answer-list indexes; if the entity map is null
     * the raw adapter positions are sent unchanged.
     */
    public static void trackAnswerRange(List<Answer> answersList, String questionId, RecyclerView.LayoutManager layoutManager, QuestionDetailAdapter adapter, int startIndex, int lastIndex) {
        JSONArray postsArray = buildAnswersArray(answersList, layoutManager, adapter);

        SparseArray<Pair<Post, QuestionDetailAdapter.ItemEntry>> postEntitySparseArray = adapter.getPostEntities();

        // Get first and last index
        if (postEntitySparseArray != null) {
            startIndex = positionOf(startIndex, postEntitySparseArray, answersList);
            lastIndex = positionOf(lastIndex, postEntitySparseArray, answersList);
        }

        if (answersList != null) {
            // Positions are sent as strings; a position whose row is not an answer becomes "0" and
            // an answer missing from the list becomes "-1" through positionOf.
            trackScrollReplies(postsArray, "" + startIndex, "" + lastIndex, questionId);
        }
    }

    /**
     * Looks up the item at an adapter position and returns its index in answersList. If the entry
     * at adapter position 5 is the answer at list index 2 the result is 2; no entry or a
     * non-Answer entry gives 0, and an Answer absent from the list gives -1 from indexOf.
     */
    public static int positionOf(int adapterItemPosition, SparseArray<Pair<Post, QuestionDetailAdapter.ItemEntry>> postEntitySparseArray, List<Answer> answersList) {
        Pair<Post, QuestionDetailAdapter.ItemEntry> entry = postEntitySparseArray.get(adapterItemPosition);

        if (entry == null || !(entry.first instanceof Answer)) {
            return 0;
        }
        return  answersList.indexOf(entry.first);
    }

    /**
     * Counts only body entities whose first image is non-null and returns the count index of the
     * first one whose first image equals image: for entities [text, image A, image B] and image B
     * the result is 1. It returns -1 for a null post, a null body, a null image or no image
     * entities; if none matches, the last counted index is returned.
     */
    public static int indexOfImage(Post post, ImageEntity image) {
        if (post == null || post.getBody() == null) {
            return -1;
        }
        int i = -1;
        for (Entity bodyEntity : post.getBody()) {
            if (bodyEntity != null && bodyEntity.getImages() != null && image != null && bodyEntity.getImages().size() > 0
                    && bodyEntity.getImages().get(0) != null) {
                ++i;
                // Only the first image of each entity is compared; later images in the same entity
                // are never matched.
                if (bodyEntity.getImages().get(0).equals(image)) {
                    break;
                }
            }
        }
        return i;
    }

    /**
     * Unlike buildQuestionsArray, converts the visible adapter positions into answer-list indexes
     * through positionOf, then walks that inclusive range. If the entity map is null both ends
     * stay 0 and only the first answer is considered; visible rows mapping to answers 1 to 4
     * produce four objects.
     */
    private static JSONArray buildAnswersArray(List<Answer> answersList, RecyclerView.LayoutManager layoutManager, QuestionDetailAdapter adapter) {
        JSONArray postsArray = null;
        if (layoutManager instanceof LinearLayoutManager && answersList != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstPosition = 0;
            int lastPosition = 0;
            int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisible = linearLayoutManager.findLastVisibleItemPosition();

            SparseArray<Pair<Post, QuestionDetailAdapter.ItemEntry>> postEntitySparseArray = adapter.getPostEntities();

            // Get first and last index
            if (postEntitySparseArray != null) {
                firstPosition = positionOf(firstVisible, postEntitySparseArray, answersList);
                lastPosition = positionOf(lastVisible, postEntitySparseArray, answersList);
            }

            postsArray = new JSONArray();
            // A start of -1 from positionOf is skipped by the bound check below rather than ending
            // the loop.
            for (int i = firstPosition; i <= lastPosition; ++i) {
                if (i >= answersList.size() || i < 0) {
                    continue;
                }
                Answer answer = answersList.get(i);

                if (answer == null) {
                    continue;
                }

                JSONObject postsObj = new JSONObject();
                // A null comment count is sent as 0, so "n_comms" is always a number.
                int commentCount = answer.getCommentCount() != null ? answer.getCommentCount() : 0;
                int thankCount = answer.getThankCount();

                try {
                    postsObj.put("id", answer.getId());
                    postsObj.put("pos", i);
                    postsObj.put("n_comms", commentCount);
                    postsObj.put("n_thanks", thankCount);
                    postsArray.put(postsObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return postsArray;
    }

    /**
     * Returns null when there is no category or its id is UNSET_ID; otherwise a pair of (top-level
     * id, sub-level id) with 0 for any level not present, so callers can always test the two parts
     * for null before using them.
     */
    public static Pair<Integer, Integer> getCategoryIds(Category category) {
        Integer categoryId = 0;
        Integer subCategoryId = 0;
        Pair<Integer, Integer> catIds = null;
        if (category == null || UNSET_ID.equals(category.getId())) {
            catIds = null;
        }
        else if (category.getLevel() != null && category.getLevel().intValue() == 1) {
            categoryId = category.getId();
            catIds = new Pair<>(categoryId, subCategoryId);
        }
        else if (category.getLevel() != null && category.getLevel() == 2) {
            // Level 2 gives (parent, id): id 17 with parent 3 gives (3, 17). Either part can be
            // null here if the model returns null, which is why callers check both.
            categoryId = category.getParent();
            subCategoryId = category.getId();
            catIds = new Pair<>(categoryId, subCategoryId);
        }
        else {
            // A null or other level yields (0, 0) rather than null, so such categories pass the
            // callers' non-null check and send zero ids.
            catIds = new Pair<>(categoryId, subCategoryId);
        }
        return catIds;
    }
}
