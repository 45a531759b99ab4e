package com.yahoo.mobile.client.android.snoopy;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import com.yahoo.mobile.client.android.snoopy.logger.YSNLogger;
import com.yahoo.mobile.client.android.snoopy.util.CompatibilityUtil;
import com.yahoo.mobile.client.android.snoopy.util.SnoopyUtils;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.uda.yi13n.JsonParamMap;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.Yi13n;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * <b>$NPY</b>
 * '$NPY' is a data collection API that forwards logged events to the configured event stores.
 */

public class YSNSnoopy extends Observable implements YSNSnoopyFlurryCompatibilityAdditions, YSNSnoopyYI13NCompatibilityAdditions {

    /**
     * Volatile so double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile YSNSnoopy instance;
    private YSNForwarder forwarder;
    /**
     * Volatile because checkInitialized reads it without holding the monitor that start writes it
     * under.
     */
    private volatile boolean initialized = false;
    private boolean yi13nStoreFlag = false;
    private boolean yi13nStoreOption = false;
    private YSNLogLevel logLevel = YSNLogLevel.YSNLogLevelNone;
    private boolean yi13nStoreSetting = false;
    private boolean flurryPulseEnabled = false;
    protected YSNSnoopy.YSNEnvironment environment;
    private List<YSNEventStore> eventStores;
    private String flurryApiKey;
    private static final Object lock = new Object();
    /**
     * Source of nextEventId. Ids start at 0 and rise by one for each created event.
     */
    private AtomicLong eventCounter = new AtomicLong(0L);   // Event counter, intended to help ordering events

    private YSNAppLifecycleEventGenerator lifecycleGenerator;

    /**
     * Global params set before start are held here and replayed by applyPendingGlobalParams.
     * Concurrent maps let these be read while other threads write.
     */
    private Map<String,String> globalStringParams = new ConcurrentHashMap<String,String>();
    private Map<String,Integer> globalIntParams = new ConcurrentHashMap<String,Integer>();

    public static YSNSnoopy getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new YSNSnoopy();
                }
            }
        }

        return instance;
    }

    private YSNSnoopy() {

    }

    /**
     * <p>
     *     Starts the YI13N event management system using parameters from the provided SnoopyOptions object
     *     Must be called from the Application onCreate method.
     * </p>
     * <p/>
     * <h4>Example:</h4>
     * <pre>
     * {@code
     * public class MyApplication extends Application {
     *   public void onCreate() {
     *      YSNSnoopy.SnoopyOptions options = new YSNSnoopy.SnoopyOptions(
     *                  "ACCOUNT_ID", "PROJECT_ID", "TM_PROPERTY_ID",
     *                 YSNSnoopy.YSNEnvironment.DEVELOPMENT, this);
     *
     *      YSNSnoopy.getInstance().start(options);
     *   }
     * }
     * </pre>
     * </p>
     * @param options A populated SnoopyOptions object.  This should contain the app's account ID, project ID
     *                and meta prop ID, but may also optionally contain an environment value and/or Flurry
     *                API key.  If not set, these properties will default to PRODUCTION and null respectively
     */
    public synchronized void start(SnoopyOptions options) {
        if (options != null) {
            this.start(options.spaceId, options.projectId, options.metaPropertyId, options.environment, options.application);
        } else {
            SnoopyUtils.handleError(new IllegalArgumentException("$NPY started with invalid parameters"),null);
        }
    }

    /**
     * <p>
     *     Starts the YI13N event management system.
     *     Must be called from the Application onCreate method.
     * </p>
     * <p/>
     * <h4>Example:</h4>
     * <pre>
     * {@code
     * public class MyApplication extends Application {
     *      <code>
     *      public void onCreate() {
     *       $NPY.getInstance().start(&quot;MY_TRANSPO_ID&quot;,&quot;MY_PROJECT_ID&quot;,&quot;MY_META_PROP_ID&quot;, YSNEnvironment.DEVELOPMENT, this);
     *    </code>
     *   }
     * }
     * </pre>
     * </p>
     * @param transpoId This is the Transpo ID that was assigned to your application when provisioned
     * @param projectId This is the WAS id or YI13N project ID that was assigned to your application when provisioned
     * @param metaPropertyId This is the YMeta property ID that was assigned to your application when provisioned
     * @param currentEnvironment The current run environment
     * @param application The android App Context, i.e. a reference to MyApplication class that extends Application
     */

    public synchronized void start(final String transpoId, final String projectId, final String metaPropertyId, YSNEnvironment currentEnvironment, Application application) {
        // A second start after success is ignored. A failed start leaves initialized false, so
        // start can be retried.
        if (!initialized) {
            // Default initialization
            if (currentEnvironment == null) {
                currentEnvironment = YSNEnvironment.PRODUCTION;
            }

            if (logLevel == null) {
                logLevel = YSNLogLevel.YSNLogLevelNone;
            }

            this.environment = currentEnvironment;
            // The store list is reset on every uninitialized start, before validation, so a start
            // that returns early leaves an empty list.
            this.eventStores = new ArrayList<YSNEventStore>();

            if (application == null) {
                SnoopyUtils.handleError(new IllegalArgumentException("Application is null"),currentEnvironment);
                return;
            }

            Context context = application.getApplicationContext();
            if (context == null) {
                SnoopyUtils.handleError(new IllegalArgumentException("Context is null"), currentEnvironment);
                return;
            }

            // verify transpoId exists
            if (TextUtils.isEmpty(transpoId)){
                SnoopyUtils.handleError(new IllegalArgumentException("SpaceID, YWA_ProjectID and YMETA Property_ID are required to initialize Snoopy. Please refer to " +
                        "docs.example/mobileappids or docs.example/newanalyticskeys for more information."), currentEnvironment);

                return;
            }

            // initialize forwarders
            // initialize yi13n forwarder
            if (hasValue(metaPropertyId)){

                if (!isMainThread()) {
                    SnoopyUtils.handleError(new IllegalStateException("Start method not called on Main thread!"),currentEnvironment);
                    return;
                }

                // Registers the event factory as an observer; notifyScreenView sends screen views
                // to it.
                addObserver(YSNEventFactory.getInstance());
                forwarder = new YSNForwarder(projectId, metaPropertyId);

                YSNEventStore  eventStore = new YSNYI13NForwardingStore(context, projectId, metaPropertyId, currentEnvironment,
                                                                        yi13nStoreFlag, yi13nStoreOption, logLevel, yi13nStoreSetting);
                // A non-empty transpoId is already guaranteed by the isEmpty check above.
                if (transpoId != null) {
                    eventStore.setGlobalParam("app_ptyid", transpoId);
                }
                eventStores.add(eventStore);
            }

            // initialize Flurry forwarder
            if (hasFlurryKey()) {
                YSNEventStore eventStore = new YSNFlurryForwardingStore(application.getApplicationContext(), flurryApiKey, logLevel, currentEnvironment, flurryPulseEnabled);
                eventStores.add(eventStore);
            }

            // environment management
            new YSNSnoopyEnvironment(context, eventStores, currentEnvironment, logLevel, flurryApiKey);

            // Must be set before applyPendingGlobalParams and the referrer param below. With
            // initialized still false, setGlobalParam would queue the values again or, in
            // DEVELOPMENT, throw.
            initialized = true;
            applyPendingGlobalParams();

            // Initialize lifecycle generator
            lifecycleGenerator = new YSNAppLifecycleEventGenerator(eventStores, context, logLevel);
            lifecycleGenerator.onAppStart();

            registerLifecycleCallbacks(application);

            Log.debug("$NPY","Start method of $NPY called");

            // Set initial referrer if available
            SharedPreferences prefs = context.getSharedPreferences("com.yahoo.mobile.client.android.snoopy.partner", Context.MODE_PRIVATE);

            if (prefs != null) {
                String referrer = prefs.getString("INSTALL_REFERRER", null);
                if (referrer != null ) {
                    YSNSnoopy.getInstance().setGlobalParam("referrer",referrer);
                }

                // send bcookie
                if (logLevel.getValue() >= YSNLogLevel.YSNLogLevelBasic.getValue() && currentEnvironment == YSNEnvironment.DEVELOPMENT) {
                    YIDCookie.SnoopyGetBcookieCallBack fetchCallback = new YIDCookie.SnoopyGetBcookieCallBack() {
                        @Override
                        public void onResult(String cookie, YSNSnoopyError error) {
                            Map<String, Object> params = new HashMap<String,Object>();
                            if (cookie != null) {
                                params.put("bcookie", cookie);
                            } else {
                                params.put("bcookie", null);
                            }

                            // Sampling 3 sends it to stores with priority bit 1 or bit 2.
                            YSNSnoopy.this.logEvent("bcookie", false, params, 3);
                        }
                    };
                    YIDCookie.fetchBcookie(fetchCallback);
                }
            }
        }
    }

    @TargetApi(14)
    private void registerLifecycleCallbacks(Application app) {
        // registerActivityLifecycleCallbacks exists only from API 14, so older devices get no
        // activity lifecycle events.
        if (CompatibilityUtil.isIceCreamSandwichOrHigher()) {
            // on API level 14 and above capture activity lifecycle events
            app.registerActivityLifecycleCallbacks(lifecycleGenerator.createActivityLifecycleCallbacks());
        }
    }

    private void logEventInternal(final String eventName, long timestamp, YSNEventType type, boolean isTimed, Map<String,Object> params,
                                  List<Map<String, String>> modules, int sampling, String referencingId) {
        // Null names are dropped. Before start, checkInitialized throws in DEVELOPMENT and
        // otherwise drops the event.
        if (eventName != null && checkInitialized()) {
            // The "app_" prefix is kept for system and lifecycle events, so user events with it
            // are refused.
            if (eventName.startsWith("app_")) {
                // only allow system code to log event names prefixed with app_
                Log.warning("$NPY","The event " + eventName + " cannot be logged. Please remove the prefix 'app_' from your event name. All "
                        + "event names starting with 'app_' are reserved for system and lifecycle events.");
                return;
            }

            if (params == null) {
                params = new HashMap<String,Object>();
            }

            // Defaults are used when no lifecycle generator exists yet.
            String containerType = YSNContainer.ContainerType.APP.toString();
            String containerState = YSNAppLifecycleEventGenerator.ContainerState.LAUNCHING.toString();

            if (lifecycleGenerator != null) {
                containerType = lifecycleGenerator.getContainerType();
                containerState = lifecycleGenerator.getContainerState();
            }

            // Notification events always report the NOTIFICATION container, whatever the app state
            // is.
            if (type ==  YSNEventType.NOTIFICATION){
                containerType = YSNContainer.ContainerType.NOTIFICATION.toString();
            }

            // A sampling of 0 would reach no store, so it falls back to 2.
            if (sampling == 0) {
                sampling = 2;
            }

            YSNEvent event = YSNEventFactory.getInstance().createEvent(type,eventName,timestamp,params,modules,isTimed,containerType,containerState,
                                                                       referencingId, nextEventId());

            // Each store gets its own copy of the params so one store's changes do not reach the
            // next.
            for (YSNEventStore eventStore : eventStores) {
                event.params = copyMap(params);
                // A store receives the event when its priority shares a bit with sampling. For
                // example, sampling 3 reaches priority 1 and 2, and sampling 2 does not reach
                // Flurry, whose priority is 1.
                if ((eventStore.getPriority() & sampling) != 0) { // if the event should be sent to this store
                    eventStore.logEvent(event);
                    // Observers are told only once per event, on the YI13N store, even when
                    // several stores receive it.
                    if (eventStore instanceof YSNYI13NForwardingStore) { // single out the yi13n store for observer notification
                        notifyScreenView(event);
                    }
                }
            }
        }
    }

    /**
     * This method will generate the next event id, to help ordering of events.
     * @return A long id for the next event
     */
    long nextEventId() {
        return eventCounter.getAndIncrement();
    }

    private void logEventInternal(final String eventName, long timestamp, YSNEventType type, boolean isTimed, Map<String,Object> params,
                                  List<Map<String, String>> modules, int sampling) {
        logEventInternal(eventName, timestamp, type, isTimed,params,modules,sampling,null);
    }

    /**
     * <p>
     *     Logs an event in the forwarder specified by the bitmask.
     * </p>
     * <p>
     *   Event names cannot start with the prefix "app_"; such events are not logged.
     * </p>
     *
     * @param eventName A String name for the event. Should not contain whitespaces or start with the prefix app_
     * @param isTimed true or false depending on whether it is a timed event
     * @param sampling A bitmask of the event stores that receive the event
     *
     */
    public void logEvent(final String eventName, boolean isTimed, int sampling) {
        logEvent(eventName,isTimed,null, sampling);
    }

    /**
     *
     * <p>
     *     Logs an event in the forwarder(s) specified by the bitmask.
     * </p>
     *
     * @param eventName A String name for the event. Should not contain whitespaces or start with the prefix app_
     * @param isTimed Boolean to denote if event should be timed
     * @param params Map containing KV pairs
     * @param sampling A bitmask of the event stores that receive the event
     */
    public void logEvent(final String eventName, boolean isTimed, Map<String, Object> params, int sampling) {

        // A timestamp of 0 is passed when the caller gives none.
        logEvent(eventName,0, isTimed,params,sampling);
    }

    /**
     * <p>
     *     Logs an event in the forwarder(s) specified by the bitmask.
     * </p>
     *
     * @param eventName A String name for the event. Should not contain whitespaces or start with the prefix app_
     * @param timeStamp The event's timestamp
     * @param isTimed Boolean to denote if event should be timed
     * @param params Map containing KV pairs
     * @param sampling A bitmask of the event stores that receive the event
     */
    public void logEvent(final String eventName, long timeStamp, boolean isTimed, Map<String, Object> params, int sampling) {
        logEvent(eventName, timeStamp, isTimed, params, null,sampling);
    }

    /**
     * <p>
     *     Logs an event in the forwarder(s) specified by the bitmask.
     * </p>
     *
     * @param eventName A String name for the event. Should not contain whitespaces or start with the prefix app_
     * @param timeStamp The event's timestamp
     * @param isTimed Boolean to denote if event should be timed
     * @param params Map containing KV pairs
     * @param modules A List of params for layers in the event, this is applicable only for YI13N events
     * @param sampling A bitmask of the event stores that receive the event
     */
    public void logEvent(final String eventName, long timeStamp, boolean isTimed, Map<String, Object> params, List<Map<String, String>> modules, int sampling) {
        logEventInternal(eventName, timeStamp, YSNEventType.STANDARD, isTimed,params,modules,sampling);
    }

    /**
     * <p>
     *     Logs a screenview in the forwarder(s) specified by the bitmask.
     * </p>
     * <p>
     *   Screen view names cannot start with the prefix "app_"; such screenviews are not logged.
     * </p>
     *
     * @param screenName A String name for the screenview. Should not contain whitespaces or start with the prefix app_
     * @param isTimed true if event should be timed
     * @param sampling A bitmask of the event stores that receive the screenview
     *
     */
    public void logScreenView(String screenName, boolean isTimed, int sampling) {
        logScreenView(screenName,isTimed,(Map)null,sampling);
    }

    /**
     *
     * <p>
     *     Logs a screenview in the forwarder(s) specified by the bitmask.
     * </p>
     *
     * @param screenName A String name for the screenview. Should not contain whitespaces or start with the prefix app_
     * @param isTimed Boolean to denote if event should be timed
     * @param params Map containing KV pairs
     * @param sampling A bitmask of the event stores that receive the screenview
     */
    public void logScreenView(String screenName, boolean isTimed, Map<String, Object> params, int sampling) {

        logScreenView(screenName,0, isTimed,params,sampling);
    }

    /**
     * <p>
     *     Logs a screenview in the forwarder(s) specified by the bitmask.
     * </p>
     *
     * @param screenName A String name for the screenview. Should not contain whitespaces or start with the prefix app_
     * @param timeStamp The timestamp of the screenview
     * @param isTimed Boolean to denote if event should be timed
     * @param params Map containing KV pairs
     * @param sampling A bitmask of the event stores that receive the screenview
     */
    public void logScreenView(String screenName, long timeStamp, boolean isTimed, Map<String, Object> params, int sampling) {
        logScreenView(screenName, timeStamp, isTimed, params, null,sampling);
    }

    /**
     * <p>
     *     Logs a screenview in the forwarder(s) specified by the bitmask.
     * </p>
     *
     * @param screenName A String name for the screenview. Should not contain whitespaces or start with the prefix app_
     * @param timeStamp The timestamp of the screenview
     * @param isTimed Boolean to denote if event should be timed
     * @param params Map containing KV pairs
     * @param modules A List of params for layers in the screenview, this is applicable only for YI13N screenviews
     * @param sampling A bitmask of the event stores that receive the screenview
     */
    public void logScreenView(String screenName, long timeStamp, boolean isTimed, Map<String, Object> params, List<Map<String, String>> modules, int sampling) {
        logEventInternal(screenName, timeStamp, YSNEventType.SCREENVIEW, isTimed,params,modules,sampling);
    }

    /**
     * <p>
     *     Sets a global event parameter that will be sent in every event logged.
     * </p>
     * <p>
     *     If it is called with a key whose value was already set, that existing value will be overwritten.  However,
     *     there are pre-defined parameters (see YI13N) that should NOT be set and therefore $NPY will not allow
     *     you to override these value.  This include tsrc, _pnr, _dtr and the prop param.
     * </p>
     * <p>
     *     This method is thread-safe.
     * </p>
     *
     * <h4>Example:</h4>
     * <pre>
     * {@code
     * YSNSnoopy.getInstance().setGlobalParam("user_state", "some_state");
     * }
     * </pre>
     *
     * @param key String key to set
     * @param value String value to set
     */
    public synchronized void setGlobalParam(String key, String value) {
        // These reserved keys go straight to Yi13n and never reach the event stores or the pending
        // map.
        if(key != null && key.equals("tsrc")) {
            Yi13n.getInstance().setTrafficSource(value);
        } else if(key != null && key.equals("_pnr")) {
            Yi13n.getInstance().setPageName(value);
        } else if(key != null && key.equals("_dtr")) {
            Yi13n.getInstance().setDataTrackingRef(value);
        } else if(key != null && key.equals("prop")) {
            // "prop" takes only an Integer, so a String value is dropped.
            if (logLevel.getValue() >= YSNLogLevel.YSNLogLevelBasic.getValue()) {
                Log.debug("$NPY","Global param " + key + " not set! The value should be an Integer");
            }
        } else {
            // Before start, checkInitialized throws in DEVELOPMENT instead of queueing the value.
            if (checkInitialized()) {
                forwardGlobalString(key, value);
            } else {
                // A null key or value here makes ConcurrentHashMap throw NullPointerException.
                globalStringParams.put(key,value);
            }
        }
    }

    /**
     * <p>
     *     Sets a global event parameter that will be sent in every event logged.
     * </p>
     * <p>
     *     If it is called with a key whose value was already set, that existing value will be overwritten.  However,
     *     there are pre-defined parameters (see YI13N) that should NOT be set and therefore $NPY will not allow
     *     you to override these value.  This include tsrc, _pnr and _dtr.  However, the prop param may be set
     *     using this method.
     * </p>
     * <p>
     *     This method is thread-safe.
     * </p>
     *
     * <h4>Example:</h4>
     * <pre>
     * {@code
     * YSNSnoopy.getInstance().setGlobalParam("user_state", 5);
     * }
     * </pre>
     *
     * @param key String key to set
     * @param value Integer value to set
     */
    public synchronized void setGlobalParam(String key, Integer value) {
        // tsrc, _pnr and _dtr take only Strings, so Integer values for them are dropped.
        if(key != null && (key.equals("tsrc") ||
                           key.equals("_pnr") ||
                           key.equals("_dtr"))) {
            if (logLevel.getValue() >= YSNLogLevel.YSNLogLevelBasic.getValue()) {
                Log.debug("$NPY","Global param " + key + " not set! The value should be an String");
            }
        } else if (key != null && key.equals("prop")) {
            Yi13n.getInstance().setPropertyInt(value);
        } else {
            if (checkInitialized()) {
                forwardGlobalInt(key,value);
            } else {
                // A null Integer here makes ConcurrentHashMap throw NullPointerException.
                globalIntParams.put(key,value);
            }
        }
    }

    /**
     * <p>
     *     Returns space id. Returns null is Snoopy has not been started.
     * </p>
     * @return String value of the space ID that was initialized with Snoopy
     */
    public String getSpaceId() {
        return (forwarder == null) ? null : forwarder.getSpaceId();
    }

    /**
     * <p>
     *     Returns project id.  Returns null is Snoopy has not been started.
     * </p>
     * @return String value of the project ID that was initialized with Snoopy
     */
    public String getProjectId() {
        return (forwarder == null) ? null : forwarder.getProjectId();
    }

    private void notifyScreenView(YSNEvent screenView) {
        if (screenView.type == YSNEventType.SCREENVIEW) {
            // setChanged is required, or notifyObservers sends nothing.
            YSNSnoopy.this.setChanged();
            YSNSnoopy.this.notifyObservers(screenView);
        }
    }

    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Throws in DEVELOPMENT so a missing start shows up early; otherwise it logs and returns
     * false.
     */
    private boolean checkInitialized() {
        if (!initialized) {
            if (this.environment == YSNEnvironment.DEVELOPMENT) {
                throw new IllegalStateException("$NPY has not been initialized!");
            }
            Log.debug("$NPY","$NPY has not been initialized!");
            return false;
        }
        return true;
    }


    /**
     * <p>
     * Logs a telemetry event into YI13N.
     * </p>
     *
     * @param type Type of telemetry event, image download if null
     * @param json JSON string with telemetry data
     */
    public void logTelemetry(YSNTelemetryEventType type, String json) {
        // A null type is logged as image download.
        YSNTelemetryEventType eventType = (type == null) ? YSNTelemetryEventType.YSNTelemetryEventTypeImageDownload : type;
        Yi13n.TelemetryEventType telemetryType = Yi13n.TelemetryEventType.TelemetryEventTypeImageDownload;
        switch (eventType) {
            case YSNTelemetryEventTypeImageDownload:
                telemetryType = Yi13n.TelemetryEventType.TelemetryEventTypeImageDownload;
                break;
            case YSNTelemetryEventTypeNetworkComm:
                telemetryType = Yi13n.TelemetryEventType.TelemetryEventTypeNetworkComm;
                break;
            case YSNTelemetryEventTypeParse:
                telemetryType = Yi13n.TelemetryEventType.TelemetryEventTypeParse;
                break;
            case YSNTelemetryEventTypeTimeable:
                telemetryType = Yi13n.TelemetryEventType.TelemetryEventTypeTimeable;
                break;
            case YSNTelemetryEventTypeViewRender:
                telemetryType = Yi13n.TelemetryEventType.TelemetryEventTypeViewRender;
                break;
        }

        Yi13n.getInstance().logTelemetryEvent(telemetryType, json);
        if (logLevel.getValue() >= YSNLogLevel.YSNLogLevelBasic.getValue()) {
            YSNLogger.logMessage("Telemetry - TelemetryType: "+telemetryType+", TelemetryJSON: "+json);
        }
    }

    /**
     * <p>
     *  Logs a $NPY page view (screen view) into YI13N;
     * </p>
     * @param pageId A String unique id for the page
     * @param params A Map with key value pairs to log
     * @param sampling Sampling percentage of the request.
     */
    public void logPageView(final String pageId, Map<String, Object> params, int sampling) {
        JsonParamMap databag = SnoopyUtils.toJsonParamMap(params);
        Yi13n.getInstance().logDirectEvent(pageId, databag, sampling);
        logDirect(pageId, databag, params, sampling);
    }

    /**
     * <p>
     *  Logs a $NPY click into YI13N passing spaceid and page and click params
     * </p>
     * @param spaceId The space Id that was assigned during provisioning
     * @param pageParams A Map with key value pairs to log
     * @param clickParams A Map with key value pairs to log
     */
    public void logClick(final long spaceId, Map<String, Object> pageParams, Map<String, Object> clickParams) {
        JsonParamMap pageParamMap = SnoopyUtils.toJsonParamMap(pageParams);
        PageParams clickParamMap = SnoopyUtils.toPageParams(clickParams);
        Yi13n.getInstance().logClick(spaceId, pageParamMap, clickParamMap);
        if (logLevel.getValue() >= YSNLogLevel.YSNLogLevelBasic.getValue()) {
            // The raw maps are printed only when their converted forms are non-null.
            YSNLogger.logMessage("LogClick - SpaceId: "+spaceId+", PageParams: "+ (pageParamMap == null ? null : pageParams.toString())+", ClickInfo: "+ (clickParamMap != null ? clickParams.toString() : null));
        }
    }

    protected void syncCookies() {
        if (this.eventStores != null) {
            for (final YSNEventStore eventStore : this.eventStores) {
                // Only stores with priority bit 1 receive the cookie params.
                if ((eventStore.getPriority() & 1) != 0) {
                    // set the adoptout cookie value
                    eventStore.setGlobalParam("adoptout",String.valueOf(YIDCookie.isEnabled()));

                    String bcookie = YIDCookie.getBcookie();
                    // An empty bcookie means none is cached yet, so it is fetched and set
                    // asynchronously in the callback. A null bcookie is set as is.
                    if (bcookie != null && bcookie.equals("")){

                        YIDCookie.SnoopyGetBcookieCallBack fetchCallback = new YIDCookie.SnoopyGetBcookieCallBack() {
                            @Override
                            public void onResult(String cookie, YSNSnoopyError error) {
                                eventStore.setGlobalParam("bcookie",cookie);
                            }
                        };

                        YIDCookie.fetchBcookie(fetchCallback);

                    } else {
                        eventStore.setGlobalParam("bcookie",bcookie);
                    }
                    eventStore.setGlobalParam("aocookie",YIDCookie.getYid());
                }
            }
        }
    }

    private boolean hasValue(String value) {
        return (value != null) ? true : false;
    }

    private void logDirect(String pageId, JsonParamMap databag, Map<String, Object> params, int sampling) {
        if (logLevel.getValue() >= YSNLogLevel.YSNLogLevelBasic.getValue()) {
            YSNLogger.logMessage("LogDirect - EventName: "+pageId+", PageParams: "+ (databag == null ? null : params.toString()) +", SamplingPercentage: "+sampling);
        }
    }

    private boolean hasFlurryKey() {

        if (flurryApiKey != null ) {
            return true;
        } else {
            return false;
        }
    }

    private Map<String,Object> copyMap(Map<String,Object> params) {
        // Throws on null. The only caller replaces a null map with an empty one first.
        return new HashMap<String,Object>(params);
    }



    /**
     * Integer params are replayed before String params. The pending maps are never cleared, so a
     * second call would replay them again.
     */
    private void applyPendingGlobalParams() {
        for(Map.Entry<String,Integer> globalIntParam : globalIntParams.entrySet()) {
            forwardGlobalInt(globalIntParam.getKey(),globalIntParam.getValue());
        }

        for (Map.Entry<String,String> globalStringParam : globalStringParams.entrySet()) {
            forwardGlobalString(globalStringParam.getKey(),globalStringParam.getValue());
        }
    }

    private void forwardGlobalInt(String key, Integer value) {
        for (YSNEventStore eventStore : eventStores) {
            eventStore.setGlobalParam(key,value);
        }
    }

    private void forwardGlobalString(String key, String value) {
        for (YSNEventStore eventStore : eventStores) {
            eventStore.setGlobalParam(key,value);
        }
    }

    public interface YSNReasonCode {}


    /**
     * Defines the various types of telemetry events that can be fired. 
     */
    public enum YSNTelemetryEventType {

        /**
         * The numbers are not read by logTelemetry, which maps by constant instead.
         */
        YSNTelemetryEventTypeTimeable(1),
        YSNTelemetryEventTypeNetworkComm(2),
        YSNTelemetryEventTypeParse(3),
        YSNTelemetryEventTypeViewRender(4),
        YSNTelemetryEventTypeImageDownload(5);
        
        /**
         * Protected, so classes in this package can read it.
         */
        protected final int value;

        private YSNTelemetryEventType(int value) {
            this.value = value;
        }
    }

    public enum YSNLogLevel {
        YSNLogLevelNone(0),
        YSNLogLevelBasic(1),
        YSNLogLevelVerbose(2);

        private Integer value;

        private YSNLogLevel(int value) {
            this.value = value;
        }

        /**
         * Gets the int value for this YSNLogLevel
         *
         * @return The numberic value of this log level.
         */
        public int getValue() {
            return this.value;
        }
    }

    /**
     * Used to indicate the environment current Snoopy is operating in.
     */
    public enum YSNEnvironment {
        DEVELOPMENT,
        DOGFOOD,
        PRODUCTION;

        @Override
        public String toString() {

            String str;

            switch(this) {

                case DEVELOPMENT:
                    str = "dev";
                    break;
                case DOGFOOD:
                    str = "dogfood";
                    break;
                case PRODUCTION:
                    str = "prod";
                    break;
                default:
                    str = "";
                    break;
            }

            return str;
        }
    }

    public enum YSNEventType {
            STANDARD,
            SCREENVIEW,
            LIFECYCLE,
            TIMED_START,
            TIMED_END,
            NOTIFICATION
        }


    public static class SnoopyOptions {

        protected String spaceId;
        protected String projectId;
        protected String metaPropertyId;
        protected YSNEnvironment environment;
        protected Application application;

        public SnoopyOptions(String spaceId, String projectId, String metaPropertyId, YSNEnvironment environment, Application application) {
            this.spaceId = spaceId;
            this.projectId = projectId;
            this.metaPropertyId = metaPropertyId;
            this.environment = environment;
            this.application = application;
        }


        private SnoopyOptions() {
            // never initialize this default constructor
        }

        /**
         * Sets the log level used by $NPY.
         * @param logLevel
         * @return
         */
        public SnoopyOptions setLogLevel(YSNLogLevel logLevel) {
            // Writes to the singleton at once, so the level is set even if these options are never
            // passed to start. It must be called before start.
            YSNSnoopy.getInstance().logLevel = logLevel;
            return this;
        }

        public SnoopyOptions setFlurryApiKey(String apiKey) {
            YSNSnoopy.getInstance().flurryApiKey = apiKey;
            return this;
        }
    }

}
