package com.yahoo.uda.yi13n;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Log;

import com.yahoo.uda.yi13n.Event.EventType;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * The Yi13n class is the main entry point of YI13N.
 * 
 * To use:
 *  - call Yi13n.getInstance()
 *  
 *  - call start() with a bufferType, a properties object and a context
 *  
 *  - Log events using one of the log methods.
 * </pre> 
 */
public final class Yi13n {
   
    /**
     * Created lazily by getInstance() under the class lock.
     */
    private static Yi13n instance = null;
    
    protected Context context = null; 
    
    private EventQueueWorker eventBuffer = null;
    private Properties config = null;
    private Yi13nClient uploader = null;
    private boolean loggingEnabled = false;
    private ConcurrentHashMap<String,String> cookies = null;
    private long spaceId = 0;
    
    /**
     * Seconds since the epoch of the last batch handed to the uploader; volatile because doFlush()
     * may write it on the executor thread.
     */
    private volatile long lastFlushTime = 0;
    
    private StringNotifier sessionState = null;
    
	private boolean prodMode = false;
	
	/**
	 * Set true part-way through start(), before the buffer-type check, so a start() that later
	 * throws still leaves started true and a second start() is refused.
	 */
	private volatile boolean started = false;
    protected volatile boolean dbReady = false;
    /**
     * Set when the start-up task could not be queued; together with dbReady false it makes
     * checkState() refuse further logging.
     */
    protected volatile boolean startFailed = false;

	private boolean enabled = false;

	/**
	 * Reported by isCollecting(); nothing in this class changes it from true.
	 */
	private volatile boolean defaultEnabled = true;
	
	private SharedPreferences sessionPrefs = null;
	
	// single background thread for start-up work, flushes and direct events
	private ExecutorService executor = null;
    
	/**
	 * To make sure Yi13n should at least wait 5 second to check if advertising id is set or not when
	 * it tries to decide if it should send first request out.
	 */
	long flushDeadline = 0;
	
	/**
	 * @return true once start() has marked Yi13n as started.
	 */
    public synchronized boolean isStarted() {
    	return this.started;
    }
    
    
    public boolean isCollecting() {    	
        return this.defaultEnabled;
    }   
    
    public boolean isDebugOn() {
    	return this.enabled;
    }
    
	/**
     * Prevent cloning.
     *
     * @throws CloneNotSupportedException always
     */
    @Override
    public Object clone() 
        throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    
    private Yi13n() {
    	// private constructor
    }
    

    public static synchronized Yi13n getInstance() {
    	
        if(instance == null) {
            instance = new Yi13n();
        }
        
        return instance;
    }

    
    @SuppressLint("NewApi")
    /**
     * Decide if we should flush Yi13n now
     * 
     * @return false if one of the following conditions are met,
     * 		   true 		if none of them are met
     * 	1) the advertising id is not set yet and the 5 second wait has not passed
     *  2) if device has no connectivity 
     */
    private boolean shouldFlush() {
    	boolean shouldFlush = false;
    	
    	boolean isLoggingOn = this.isLoggingEnabled();
    	
    	String adId = AdIdHelper.getAdvertisingId();
    	
        // AdIdHelper.getAdvertisingId() must not return null here, or isEmpty() throws.
        if ( adId.isEmpty() ) {
            if ( flushDeadline == 0 ) {
                // Example: a first call at 1000000 ms sets the deadline to 1005000 ms; calls
                // before that keep postponing.
                flushDeadline = System.currentTimeMillis() + 5 * 1000;
                if ( isLoggingOn ) {
                    Logger.debug( "POSTPONE FLUSH - first flush, set timeout " + flushDeadline );
                }
                return shouldFlush;
            }
            else if ( System.currentTimeMillis() < flushDeadline ) {
                if ( isLoggingOn ) {
                    Logger.debug( "POSTPONE FLUSH - advertiser id not set, inside timeout" );
                }
                return shouldFlush;
            }
            else {
                if ( isLoggingOn ) {
                    Logger.debug( "PROCEED WITH FLUSH - exceeded timeout" );
                }
            }
        }
        else {
            if ( isLoggingOn ) {
                Logger.debug( "PROCEED WITH FLUSH - advertiser id set" );
            }
        }
        
        // Reached when the id is set or the wait has passed; connectivity is the last gate.
        shouldFlush = hasConnectivity();
    	
        return shouldFlush;
    	
    }
    
    
	public boolean isVerbose() {
		return this.enabled;
	}


	public String getConfig(String key) {
		return this.config.getProperty(key);
	}
	
	
	/**
	 * Accepts "true" or "false" in any case. Missing, empty or any other value returns defaultVal,
	 * and other values are also reported via Log.v.
	 */
	protected Boolean getBooleanConfig(String key, boolean defaultVal) {
		Boolean result = defaultVal;
		String strConfig = this.config.getProperty(key);
		if (strConfig != null && !strConfig.equals("")) {
			strConfig = strConfig.toLowerCase();
			if (!strConfig.equals("true") && !strConfig.equals("false")) {
				Log.v("YI13N", "Bad config value for: "
							+ key
							+ ". "
							+ " Value passed was: " + strConfig + ". "
							+ " Should be 'true' or 'false'.");
			} else {
				result = Boolean.valueOf(strConfig);
			}
		}
		
		return result;
	}

	
	public boolean isLoggingEnabled() {
		return this.loggingEnabled;
	}

	
	/**
	 * this is a convenience class - it should be called at the start of all methods that call
	 * this class
	 * @param op String describing what called this method, and had an unsuccessful check against the state
	 * @return boolean true if it is OK to call this class, false if State had errors 
	 */
    private boolean checkState(String op) {
    	boolean result = false;
    	String errMsg = "";
    	
    	if (!this.started) {
    		errMsg = "YI13N Error: YI13N is not initialized, but " + op + " called.  Was shutdown() called previously?  " + 
    				"This call to log* will not log data.";
    		System.err.println(errMsg);
    	} else if (!this.dbReady && this.startFailed) {
    		// eventBuffer is only touched in this branch, which needs started true; a start()
    		// that threw before the buffer was built cannot reach it because startFailed is then
    		// still false.
    		this.eventBuffer.flush();
    		errMsg = "YI13N Error: YI13N is not initialized successfully, but " + op + " called.  " + 
    				"Was database created successfully? " + 
    				"This call to log* will not log data.";
    		System.err.println(errMsg);
    	} else {
    		// ok to use
    		result = true;
    	}
    	
    	
    	return result;
    }

    
    protected long getLastFlushTime() {
    	return this.lastFlushTime;
    }
    

    /**
     * Synchronized so shouldFlush()'s deadline and the sending flag are decided by one caller at a
     * time.
     */
    public synchronized void flush() {
		if(!checkState("flush")) {
			return;
		}
		
		if ( !shouldFlush() ) {
			return; // flush will be called next time 
		}

        // The sending flag keeps at most one batch in flight; a flush while one is pending is
        // dropped, not queued.
        if (Yi13nClient.getSending()) {
        	if(getInstance().isLoggingEnabled()) {
        		Logger.debug("YI13N WARNNING : Flush is triggered when another flush is ongoing ");
        	}
        	
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
        	try {
        		// Set before queueing so a second flush() arriving before the task runs sees the
        		// flag; cleared again if the executor refuses the task.
        		Yi13nClient.setSending(true);
        		executor.execute(new Runnable() {
        			public void run() {
        				doFlush();
        			}
        		});
        	}
        	catch (RejectedExecutionException e) {
        		if(getInstance().isLoggingEnabled()) {
            		Logger.debug("YI13N Error: Flush is rejected because of RejectedExecutionException " + e.getMessage());
            	}
        		Yi13nClient.setSending(false);
        	}
        } else {
        	doFlush();
        }
    }
    
    /**
     * Clears the sending flag itself only when there is nothing to send; otherwise the flag stays
     * set after enqueueSend(), since this class never clears it once a batch is queued.
     */
    private void doFlush(){
    	ArrayList<Integer> indexes = new ArrayList<Integer>();
        JSONArray eventArray = new JSONArray();
        // The last argument is a size limit passed to the buffer; indexes receives the positions
        // of the events put in eventArray.
        this.eventBuffer.sendBatch(eventArray, indexes, 10240);
        
        if (eventArray.length() == 0) {
        	Yi13nClient.setSending(false);
        }
        else {
            this.uploader.enqueueSend(eventArray, indexes);
            // Seconds, not milliseconds, unlike flushDeadline.
            this.lastFlushTime = System.currentTimeMillis()/1000;
        }	
    }
    
    
	/**
	 * Properties used by YI13N include "appspid" (the space id) and "appname".
	 *  
	 * This method should only be called once.
	 *  
	 * @param bufferType BufferType
	 * @param properties Properties
	 * @param baseContext Context
	 * @return boolean
	 * @throws AnalyticsException
	 */
    public synchronized boolean start(BufferType bufferType, final Properties properties, Context baseContext)
            throws AnalyticsException {

    	boolean success = false;
    	
    	// started stays true even when a later step throws, so a failed start() cannot be retried
    	// on this instance.
    	if (this.started) {
    		throw new AnalyticsException("The YI13N instance already had the start() method called on it.");
    	}
    	
    	if (baseContext == null) {
    		throw new IllegalArgumentException("Context cannot be null!");
    	}
    	   	
    	
    	if (properties == null) {
    		this.config = new Properties();
    	} else {
    		this.config = properties;
    	}
    	
        // Keeps the application context so a short-lived Activity passed in is not held by this
        // singleton.
        this.context = baseContext.getApplicationContext();
        
        this.cookies = new ConcurrentHashMap<String,String>();
        
        this.sessionState = new StringNotifier();
        
        // the default for this is false
        this.loggingEnabled = getBooleanConfig("enable_console_logging", false);

        String spaceIdStr = getConfig("appspid");
        if(spaceIdStr != null && spaceIdStr.length() > 0){
        	// A non-numeric value throws NumberFormatException here, before the isNumeric check
        	// below is reached.
        	this.spaceId = Long.parseLong(spaceIdStr);
        } else {
        	throw new AnalyticsException("Invalid spaceid passed in YI13N.APP_LEVEL_SPACEID " + spaceIdStr);
        }
        
        String appName = getConfig("appname");
        if(appName == null || appName.length() <= 0) {
        	throw new AnalyticsException("Application name must be set (YI13N.APP_NAME)");
        }
        
        // Reads from properties, not config; a null properties throws NullPointerException here
        // even though config was given an empty default.
        if (!Yi13nUtils.isNumeric(properties.getProperty("appspid"))) {
			throw new AnalyticsException("YI13N requires a valid spaceid.  Set this using APP_LEVEL_SPACEID.");
		}

        this.uploader = Yi13nClient.getInstance();
               
        String envName = getConfig("devmode");
        
        // we are in prod unless, specified otherwise
        prodMode = (envName == null || envName.equals("")
					|| envName.equals(Environment.PROD.toString()));

        this.started = true;
        
        if (BufferType.SQLITE == bufferType) {        
            this.eventBuffer = new SQLiteEventBuffer();
        } else { 
        	throw new AnalyticsException("YI13N requires the buffer type to be set to be SQLITE");
        }
                
		// The batch limit is static, so it applies to every SQLiteEventBuffer; default 100 events.
		SQLiteEventBuffer.setMaxBatchSize(Yi13nUtils.getIntProperty("flush_max_evs", properties,
				100));
        // One worker thread, so start-up work, flushes from the main thread and direct events run
        // in submission order.
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("YI13NMainClass-"));

        try {
        executor.execute(new Runnable() {
            public void run() {
            	// Default cap of 2048 events passed to the buffer's setUp(); done on the
            	// executor so the database work stays off the caller's thread.
            	int max = Yi13nUtils
                        .getIntProperty("sqlite_max_evs", properties,
                                2048);
                eventBuffer.setUp(max);
    			
        		// Installs the handler only when asked; the handler then forwards to whatever
        		// default handler was set before it.
        		if (getBooleanConfig("enable_default_exception_handler", false)) {
        			Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionLogger());
        		}
        		
        		boolean locationLogging = getInstance().getBooleanConfig(
        				"enable_location_logging", true);
        		if (locationLogging) {
        			startLocationTracking();
        		}

        		// Proactively request advertising id. Upon start, fetch advertising 
        		// id in case logger tries to flush at very first second after start
        		AdIdHelper.requestAdvertisingId(null);
        		
        		// Called only to trigger creation of the B cookie; the result is ignored.
        		fetchBcookie(new BcookieCallback(){
					@Override
					public void onBcookie(String bcookie, ErrorCode err) {
						// existence of this method is so Yi13n create a B cookie right away
					}
        		});
          }
        }
 );
        }catch (RejectedExecutionException e) {
        	if(getInstance().isLoggingEnabled()) {
        		Logger.debug("YI13N : RejectedExecutionException in start method : " + e.getMessage());
        	}
        	// Only the rejected start-up task is recorded; start() still returns true.
        	this.startFailed = true;
        }
         
       success = true;
       
       return success;
    }
    
    /**
     * Stops the event queue and the SDK's own thread. Buffered events stay in SQLite; log calls
     * are refused until start is called again.
     */
    public synchronized void shutdown() {
        if (this.started) {
            this.started = false;
            // The start task, which starts the queue's worker thread, finishes before the queue
            // is stopped.
            this.executor.shutdown();
            try {
                this.executor.awaitTermination(10, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            this.eventBuffer.stop();
        }
    }

    private void startLocationTracking() {
        LocationTracker tracker = LocationTracker.getInstance();
        tracker.setEnabled(true);
	}


	/**
     * return the space id associated with the application (APP ID). If YI13N is not started yet,
     * spaceId is 0.
     * 
     * @return long The spaceid of the spaceid of this application.
     */
    public long getSpaceId() {
        return this.spaceId;
    } 
    
    
    /**
     * return the number of times the app has been launched.  This will return -1
     * if the number of times cannot be determined.
     * @return int the number of times this application has been visited.
     */
    public int getVisitCount() {
    	// Prefs are opened lazily on first call; needs context, so this throws before start() has
    	// set it.
    	int visitCount = -1;
    	if (sessionPrefs == null) {
    		sessionPrefs = context.getSharedPreferences("yi13n_ywa_session_data",
                    Context.MODE_PRIVATE);
        }
        if (sessionPrefs != null)
            visitCount = sessionPrefs.getInt("fv", -1);
        return visitCount;
      }
    
    
    /**
     * returns the configured time between flushes, kept between 20 and the upload timeout upper bound
     * @return int the time between flushes
     */
    protected int getFlushFrequency() {
    	int uploadTimeoutUpperBound = Yi13nUtils.getIntProperty(
    			"upload_timeout_upper_bound", this.config,
    			45);
    	int freq = Yi13nUtils.getIntProperty("flushfreq",
    			this.config, 27);
    	
    	if(freq < 20) {
    		return 20;
    	}
    	if (freq > uploadTimeoutUpperBound) {
    		return uploadTimeoutUpperBound;
    	} else {
    		return freq;
    	}
    }

   
    /**
     * Adds a cookie to the current map of cookies. An empty value removes the cookie.
     * 
     * @param name
     * @param value
     */    
    public void setCookie(String name, String value) {
    	if( this.started ) {
    		if(Yi13nUtils.isEmpty(name)) {
    			if(getInstance().isLoggingEnabled()) {
    				Logger.debug("YI13N Error : name of the cookie is empty");
    			}
    		} else if(Yi13nUtils.isEmpty(value)){
    			if(getInstance().isLoggingEnabled()) {
    				Logger.debug("YI13N : try to clear the cookie with name: " + name);
    			}
    			this.cookies.remove(name);
    		} else if(
    				// Bcookie has its own interface
    				name.equalsIgnoreCase("ao") ||
    				name.equalsIgnoreCase("b")) {
    			System.err.println("YI13N Error : try to set ao cookie or bcookie. This call to setcookie will not set cookie");
    		} 
    		else { 
    			this.cookies.put(name, value);
    		}
    	}
    }
    
    protected ConcurrentHashMap<String,String> getCookies() {
    	return this.cookies;
    }
    
    /**
     * Any exception from getSystemService is logged as an internal exception event and treated as
     * no connection.
     */
    protected boolean hasConnectivity() {
        boolean hasConnection = false;
        
        ConnectivityManager connManager = null;
        
        try {
            connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            
        } catch (Exception e) { 
            String methodName = "hasConnectivity";
            String stackSummary = Yi13nUtils.getStackSummary(e);
        	
            Yi13n yi13n = Yi13n.getInstance();
            // logExceptionEvent() goes through logDirectEventCore(), which calls back into this
            // method; it is guarded only by the connection check there.
            yi13n.logExceptionEvent(methodName, stackSummary);
            
            if (getInstance().isLoggingEnabled()) {
            	Logger.debug("YI13N : exception happened when trying to access connectivity manager. Exception: " + e.toString());
            }    	
        }
        
        if ( connManager == null )
        {
            hasConnection = false;
        }
        else
        {
            NetworkInfo info = connManager.getActiveNetworkInfo();
            hasConnection =  ((info != null) && (info.isConnected()));
        }
        
        return hasConnection;
    }

    protected boolean isOnWifi() {
        boolean isWifi = false;
        
        ConnectivityManager connManager = 
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        if ( connManager == null )
        {
        	isWifi = false;
        }
        else
        {
            NetworkInfo info = connManager.getActiveNetworkInfo();
            
            if ( info == null )
            {
                isWifi = false;
            }
            else if ( info.getType() == ConnectivityManager.TYPE_WIFI ) 
            {
                isWifi = info.isConnected();
            }
            else
            {
                isWifi = false;
            }
        }
        
        return isWifi;
    }
    
    // "0" portrait, "1" landscape, "9" anything else
    private void addOrientation(EventPayload payload) {
    	Configuration config = this.context.getResources().getConfiguration();
    	String isLandscape = "9";
    	
    	switch (config.orientation) {
    	case Configuration.ORIENTATION_LANDSCAPE:
    		isLandscape = "1";
    		break;
    	case Configuration.ORIENTATION_PORTRAIT:
    		isLandscape = "0";
    	case Configuration.ORIENTATION_UNDEFINED:
    		// just default, nothing to do here
    	}
    	
    	payload.pageParams.storeParam("_do", isLandscape);
    }

    
    /**
     * method adds the pagesrc (source page) param for a pageview
     * @param typ
     * @param payload
     * @param source
     */
    private void addPageSource(EventType typ, EventPayload payload, String source) {
    	// Only page views carry a page source ("_sn"); other event types ignore it.
    	switch (typ) {
    	   case PAGEVIEW:
    		   payload.pageParams.storeParam("_sn", source);
    		   break;
    	   default:
    		   break;
    	}
    }
    
    /**
     * adds the online status
     * @param payload
     */
    private void addOnlineStatus(EventPayload payload) {
    	String onlineStatus = (hasConnectivity()) ? "1" : "0";
    	payload.pageParams.storeParam("_o", onlineStatus);
    }
    
    /**
     * Basic method which logs a passed in event of any type
     * 
     * @param pageSource the page source
     * @param typ
     * @param spaceId
     * @param name
     * @param level
     * @param jpm
     * @param lm
     * @param pp
     */
    protected void logBasicEvent(String pageSource, Event.EventType typ, long spaceId, 
    		                     String name, LogLevel level, 
    		                     JsonParamMap jpm, LinkViewList lm, PageParams pp) {
    	logBasicEventWithCallback(pageSource, typ, spaceId, name, level, jpm, lm, pp, null);
    }

    /**
     * The standard enrichment order: name, page source, online status, timezone offset,
     * orientation; then the event goes to the buffer, which decides when it is stored and flushed.
     */
    protected void logBasicEventWithCallback(String pageSource, Event.EventType typ, long spaceId, 
            String name, LogLevel level, 
            JsonParamMap jpm, LinkViewList lm, PageParams pp, TelemetryData callback) {

    	if (checkState("basicLog")) {

    		// A null param map is replaced so EventPayload always has one.
    		if (jpm == null) {
    			jpm = new JsonParamMap();
    		}
    		EventPayload payload = new EventPayload(jpm, lm, pp);

    		// The name is stored under both "_E" and "outcm"; a null or empty name adds neither.
    		if ((name != null) && (name.length() > 0)) {
    			payload.pageParams.storeParam("_E", name);
    			payload.pageParams.storeParam("outcm", name);
    		}
    		
    		addPageSource(typ, payload, pageSource);
    		addOnlineStatus(payload);
    		addTimezoneOffset(payload);
    		addOrientation(payload);
    		
    		Event event = new Event(typ, spaceId, level, payload);
    		event.setTelemetry(callback);
    		this.eventBuffer.process(event);
    		
    	}
    }
    
    /**
     * checks the state, then logs the event with an empty page source
     * 
     * @param eventType
     * @param spaceId
     * @param name
     * @param level
     * @param jpm
     * @param lm
     * @param pp
     * @param callback
     */
    protected void logTypedEventWithCallback(EventType eventType, long spaceId, String name, LogLevel level,
            JsonParamMap jpm, LinkViewList lm, PageParams pp, TelemetryData callback) {
    	
    	if (checkState("basicLog")) {
    		logBasicEventWithCallback("", eventType, spaceId, name, level, jpm, lm, pp, callback);
    	}
    	
    }
    
    
    /**
     * checks the state, then logs the event with an empty page source
     * 
     * @param eventType
     * @param spaceId
     * @param name
     * @param level
     * @param jpm
     * @param lm
     * @param pp
     */
    protected void logTypedEvent(EventType eventType, long spaceId, String name, LogLevel level,
            JsonParamMap jpm, LinkViewList lm, PageParams pp) {
    	
    	if (checkState("basicLog")) {
    		logTypedEventWithCallback(eventType, spaceId, name, level, jpm, lm, pp, null);
    	}
    	
    }
    
    
    private void addTimezoneOffset(EventPayload payload) {
    	// Offset at the current instant, so daylight saving is included. Example: UTC+5:30 gives
    	// 19800000 ms / 3600000 = 5.5, formatted as "5.50"; UTC-8 gives "-8.00".
    	double hours = TimeZone.getDefault().getOffset((new Date()).getTime()) / (float)(60L*60L*1000L); // milliseconds to hours
    	
    	// Locale.US fixes the decimal separator as a dot regardless of device locale.
    	NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
    	format.setMaximumFractionDigits(2);
    	format.setMinimumFractionDigits(2);
    	
    	String timeZoneOffset = format.format(hours); 
    	payload.pageParams.storeParam("_tzoff", timeZoneOffset);
    }
 
    
    /**
     * Log a page view at INFO level under this app's space id.
     * 
     * @param pName
     * @param requestParams
     */
    public void logPageView(String pName, JsonParamMap requestParams) {
    	logBasicEvent(pName, Event.EventType.PAGEVIEW,
    			spaceId, null, LogLevel.INFO, requestParams, null, null);
    }

    
    /**
     * Log a page view at INFO level.
     * 
     * @param pName
     * @param spaceId
     * @param requestParams
     */
    public void logPageViewAt(String pName, long spaceId, JsonParamMap requestParams) {
    	logBasicEvent(pName, Event.EventType.PAGEVIEW,
    			spaceId, null, LogLevel.INFO, requestParams, null, null);
    }
    
    
    /**
     * Log a page view at INFO level with a location path.
     * 
     * @param pName
     * @param spaceId
     * @param requestParams
     * @param locationPath
     */
    public void logPageViewWithLocation(String pName, long spaceId, JsonParamMap requestParams, 
    		LinkViewList locationPath) {
    	logBasicEvent(pName, Event.EventType.PAGEVIEW,
    			spaceId, null, LogLevel.INFO, requestParams, locationPath, null);
    }
    

    
    /**
     * Log a named event at INFO level under this app's space id.
     * 
     * @param pName
     * @param jpm
     */
    public void logEventNamed(String pName, JsonParamMap jpm) {
        logTypedEvent(EventType.EVENT, this.spaceId, pName, LogLevel.INFO, jpm, null, null);
    }
    
    
    /**
     * Log a named event at INFO level.
     * 
     * @param spaceId
     * @param pName
     * @param jpm
     */
    public void logEvent(long spaceId, String pName, JsonParamMap jpm) {
        logTypedEvent(EventType.EVENT, spaceId, pName, LogLevel.INFO, jpm, null, null);
    }
    
    
    /**
     * Log a named event at INFO level with a trigger path.
     * 
     * @param spaceId
     * @param pName
     * @param jpm
     * @param triggerPath
     */
    public void logEventWithLocation(long spaceId, String pName, JsonParamMap jpm, 
    		LinkViewList triggerPath) {
        logTypedEvent(EventType.EVENT, spaceId, pName, LogLevel.INFO, jpm, triggerPath, null);
    }
    

    /**
     * Log a click at INFO level.
     * 
     * @param spaceId
     * @param jpm
     * @param pp
     */
    public void logClick(long spaceId, JsonParamMap jpm, PageParams pp) {
        logTypedEvent(EventType.CLICK, spaceId, null, LogLevel.INFO, jpm, null, pp);
    }

    /**
     * Sends an event directly instead of buffering it.
     * 
     * @param eventName
     * @param params
     * @param samplingFactor
     */
    public void logDirectEvent(String eventName, JsonParamMap params, int samplingFactor) {
        
    	logDirectEventCore(0, eventName, params, samplingFactor, null);
    }
        
    
    /**
     * Exception methods.  Log an exception, again as a EXCEPTION.  This 
     * method must be EXTREMELY careful about throwing exceptions.
     * 
     * The use of this method assumes that the exception will be handled by the caller.
     * Since we do some processing in the call stack using the same class, there is a risk
     * of infinite recursion using this method as an exception handler. 
     * 
     * @param methodName
     * @param stackSummary
     */
    protected void logExceptionEvent(String methodName, String stackSummary) {
    	// use an internal event type, so we don't conflict with YI13N currently
    	// being used by the client application.
    	
        JsonParamMap jpm = new JsonParamMap();
        jpm.storeParam("_err_mtd", methodName);
        jpm.storeParam("_err_st", stackSummary);
        logInternal(EventType.EXCEPTION.toString(), jpm);
    }
    
    /**
     * used for sending internal messages to the server using YI13N; only sent in prod mode
     * @param point the feature/class there the message or exception was thrown
     * @param jpm the JSONParams of data you want to send up
     */
    protected void logInternal(String point, JsonParamMap jpm) {
    	// Only sent when prodMode is on, under a fixed space id.
    	if (prodMode) {
    		logDirectEventCore(1197767039L, point, jpm, 100, null);
    	}
    }
  
    //-----------PRIVATE METHODS--------------------
    
    /**
     * Sends an event on the executor, fetching the bcookie first if none is cached.
     * 
     * @param spaceId
     * @param eventName
     * @param params
     * @param samplingFactor
     * @param geoServerAuthority
     */
    private void logDirectEventCore( long spaceId, String eventName, JsonParamMap params, 
    		int samplingFactor, String geoServerAuthority) {

    	if ( !hasConnectivity() )
        { 
            if (loggingEnabled)
                Logger.debug("logDirectEvent : no connection");
        }
        else
        {
        	if (params == null) {
        		params = new JsonParamMap();
        	}
        	final EventPayload payload = new EventPayload( params, null, null );
        	final int sampling = samplingFactor;
        	final long eventSpaceId = spaceId;
        	final String geoAuthority = geoServerAuthority;
    	
        	if ((eventName != null) && (eventName.length() > 0)) {
        		payload.pageParams.storeParam("_E", eventName);
        		payload.pageParams.storeParam("outcm", eventName);
        	}
		
        	addOnlineStatus(payload);
        	addTimezoneOffset(payload);
        	addOrientation(payload);
        	
        	try {
        	executor.execute(new Runnable() {
        		public void run() {
        			try{
	        			String bCookie = MetaData.getBcookie();
	        			
	        			// With no cached bcookie it is fetched first; the event is dropped if that
	        			// still yields none.
	        			if( Yi13nUtils.isEmpty(bCookie) ) {
	                        fetchBcookie(new BcookieCallback() {
	                            public void onBcookie(String bCookie, ErrorCode errorCode) {
	                                if( Yi13nUtils.isEmpty(bCookie) ) {
	                                	if( getInstance().isLoggingEnabled() ) {
	                                        Logger.debug("YI13N Error : bcookie not able to be" +
	                                        		" retrieved. logDirectEvent failed");
	                                    }
	                                }
	                                else
	                                {
	                                	Yi13nClient.getInstance().logDirectWithRetry(eventSpaceId, payload, sampling, bCookie, geoAuthority);
	                                }
	                            }
	                        });
	        			} else {
	        				Yi13nClient.getInstance().logDirectWithRetry(eventSpaceId, payload, sampling, bCookie, geoAuthority);
	        			}
        			}catch(Exception e) {
        				if( getInstance().isLoggingEnabled() ) {
                            Logger.debug("YI13N Error: logDirectEventCore encounters exception : " + e.getMessage());
                        }
        			}
        		}
        	});
        	}catch (RejectedExecutionException e) {
        		if(getInstance().isLoggingEnabled()) {
            		Logger.debug("YI13N Error: logDirect is rejected because of RejectedExecutionException " + e.getMessage());
            	}
        	}    	
        }
    } 
    
    /**
     * Events whose json does not parse as a JSON object are dropped; only the stack trace is
     * printed.
     */
    private void sendTelemetry( TelemetryEventType type, String json ) {
    	boolean validObject = false;
    	
    	try {
			new JSONObject(json);
			validObject = true;
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
    	
    	if( validObject ) {
	    	TelemetryData callback = new TelemetryData(type, json);
	    	
			logTypedEventWithCallback( EventType.TELEMETRY, this.spaceId, "", LogLevel.INFO, null, null, null, callback );
    	}
    }
    
    public void logTelemetryEvent( TelemetryEventType type, String json ) {    	
    	sendTelemetry( type, json );    	    	
    }
    
	public void logAppEvent( AppEvent appEvent, JsonParamMap jpm) {

		logEventNamed(appEvent.toString(), jpm);
	}
	
	/**
	 * Sent straight to the client on a new thread, not through the buffer or executor, and without
	 * checkState(). Needs start() to have run, since context, config and "appspid" are read here.
	 */
	public void logException( String reason, String stack ) {
		EventPayload payload = new EventPayload( new JsonParamMap(), null, null );
		
		String onlineStatus = (hasConnectivity()) ? "1" : "0";
		payload.pageParams.storeParam("_o", onlineStatus);
		payload.pageParams.storeParam("_E", "exception");
		payload.pageParams.storeParam("outcm", "exception");
		addOrientation(payload);
		
		if( stack == null ) {

			stack = "";
		}
		
		// The space id is read from config; throws if "appspid" is missing.
		long spaceId = Long.parseLong(this.config.getProperty("appspid")); 
		Event yi13nEvent = new Event(Event.EventType.EXCEPTION, spaceId, LogLevel.ERROR, payload);
		
		if( reason == null ) {

			reason = "";
		}
		
		payload.pageParams.storeParam("_err_st", stack);
		payload.pageParams.storeParam("_err_nm", "");
		payload.pageParams.storeParam("_err_rs", reason);
		
		final JSONArray array = new JSONArray();
		
		array.put(yi13nEvent.toJson());
		
		Thread thread = new Thread() {
			public void run() {
				Yi13nClient.getInstance().sendToYql(array, false);
			}
		};
		thread.start();
	}

	/**
	 * to use for later API calls that are driven by callback methods like
	 * onStart()
	 * 
	 * @param node
	 *            the node that is rendered
	 * @param spaceId
	 *            the space id
	 * @param params
	 *            JSONParams for this page
	 */
	public void logActivityStart(String node, long spaceId, JsonParamMap params) {
		// Checks state twice in effect, since logPageViewAt() leads to another checkState().
		if (checkState("activityOnStart"))
			logPageViewAt(node, spaceId, params);
	}
	
	public void onStop(){	
	}

	public void onOrientationChanged() {
			logTypedEvent(EventType.ORIENTATION_CHANGE, this.spaceId, null, LogLevel.INFO, null, null, null);
	}
	
	/**
	 * 
	 * @param propertyName
	 * @param propertyValue
	 */
	public void setStringProperty(String propertyName, String propertyValue){
		Yi13nClient.addStringParam(propertyName, propertyValue);
	}
	
	/**
	 * 
	 * @param propertyName
	 * @param propertyValue
	 */
	public void setNumericProperty(String propertyName, Integer propertyValue){
		Yi13nClient.addIntegerParam(propertyName, propertyValue);
	}
	
	/**
	 * 
	 * @param propValue
	 */
	public void setPropertyInt(int propValue) {
		Yi13nClient.addIntegerParam("prop", propValue);
	}
	
	/**
	 * 
	 * @param trafficSource
	 */
	public void setTrafficSource(String trafficSource){
		Yi13nClient.addStringParam("tsrc", trafficSource);
	}
	
	/**
	 * 
	 * @param pageName
	 */
	public void setPageName(String pageName) {
		Yi13nClient.addObjectParam("_pnr", pageName);
	}
	
	/**
	 * 
	 * @param dataTrackingRef
	 */
	public void setDataTrackingRef(String dataTrackingRef) {
		Yi13nClient.addObjectParam("_dtr", dataTrackingRef);
	}
	
	/******************************/
	// ==BCOOKIE
	/******************************/
	/**
	 * 
	 * Fetch the B cookie. If YI13N is not started, the callback receives the cached
	 * value and ERR_YI13N_NOT_INITIALIZED.
	 * 
	 * @param callback a call back to receive data 
	 */
	public void fetchBcookie(BcookieCallback callback) {
        // Before start() the callback gets the cached value with ERR_YI13N_NOT_INITIALIZED rather
        // than nothing.
        if( !this.started ) {
			if( callback != null ) {
				callback.onBcookie(MetaData.getBcookie(),
						ErrorCode.ERR_YI13N_NOT_INITIALIZED);
			}
        }
        else {
        	Yi13nClient.getInstance().fetchBcookie(callback);
        }
        
    }
    
    /**
     * Get the cached B cookie from metadata. 
     * 
     * @return bcookie value. return empty string if YI13N is not started 
     */
    public String getBcookie() {
    	return (this.started) ? MetaData.getBcookie() : "";
    }
    
    /**
     * 
     * @return the B cookie as a cookie object, or null if not started or not set
     */
    public Cookie getBcookieCookie() {
    	BasicClientCookie possibleCookie = null;
        if( this.started ) {
        	String bcookie = getBcookie();
        	if( !Yi13nUtils.isEmpty(bcookie) ) {
            	possibleCookie = new BasicClientCookie("B", bcookie);
            	possibleCookie.setDomain(".portal.example");
            	possibleCookie.setPath("/");
            	// fixed expiry date (June 2037) in milliseconds
            	possibleCookie.setExpiryDate(new Date(2127585600000L));
        	}
        }
        return possibleCookie;
    }
    
	/********************************/
	//<=== bcookie ends
	/*******************************/

    protected StringNotifier getSessionState() {
    	return this.sessionState;
    }

    
    // =============
    // BCOOKIE V4 STUFF
    // ==============
    
    /**
     * Call this method to let YI13N know you're promoting a v4 BCookie value.
     *
     * @param bCookie   The value of to set
     * @param callback  receives ERR_YI13N_NOT_INITIALIZED if YI13N is not started
     */
    public void setPromotedV4BCookie(String bCookie, ErrorCallback callback) {
        if (!started) {
            if( getInstance().isLoggingEnabled() )
                Logger.debug("YI13N MetaDta Error: not initialized. setPromotedv4BCookie() failed");
            if( callback != null )
                callback.onError(ErrorCode.ERR_YI13N_NOT_INITIALIZED);
        } else {
            MetaData.getInstance().setPromotedV4Bcookie(bCookie, callback);
        }
    }

    /**
     * Clear the promoted v4 Bcookie. Does nothing if YI13N is not started.
     *
     * @param apid
     */
    public void clearPromotedV4BCookie(String apid) {
        // Passes apid on to setAocookie(); does nothing before start().
        if (started)
            MetaData.getInstance().setAocookie(apid);
    }

    /**
     * Returns the promoted v4 BCookie value.
     *
     * Returns  empty string if YI13N was not inited
     *
     * @return the promoted v4 BCookie value
     */
    public String getPromotedV4BCookie() {
        return (!started) ? "" : MetaData.getInstance().getEffectiveAocookie();
    }

    /**
     * @return false if YI13N was not inited, else whether a promoted v4 BCookie is set
     */
    public boolean isPromotedV4BCookieSet () {
        return (!started) ? false : MetaData.getInstance().getEffectiveAdsOptout();
    }
    
    protected EventQueueWorker getEventBuffer() {
    	return this.eventBuffer;
    }


    public static interface ErrorCallback {
        public void onError(ErrorCode err);
    }

    /***********************/
    // Enums
    /***********************/
    public static enum BufferType {
        SQLITE;    
    }
    
    public static enum LogLevel {
        INTERNAL,
        ERROR,
        WARN,
        INFO,
        DEBUG,
        TRACE;
    }
    
    public static enum ToggleState {
        OFF,ON;    
    
        public String toString() { 
            String str = "";             
            switch(this) {
                case OFF: str = "off"; break;
                case ON: str = "on"; break;
            }
            return str;         
        }
    }

    public static enum Environment {
        
        DEBUG,PROD,STAGING,MANUAL;
        
        public String toString() {
            String str = "";
            
            switch(this) {
                case DEBUG: str = "debug"; break;
                case PROD: str = "prod"; break;
                case STAGING: str = "staging"; break;
                case MANUAL: str = "manual"; break;                
            }
            
            return str;          
        }  
    }
    

    public static enum AppEvent {

        APP_START,
        APP_STOP,
        APP_BACKGROUND,
        APP_FOREGROUND,
        APP_ACTIVE,
        APP_INACTIVE;
        
        public String toString() {
        	String stringVal = "";
        	
        	switch(this)
            {
	            case APP_START:      stringVal = "app_start";     break;
	            case APP_STOP:       stringVal = "app_stop";      break;
	            case APP_BACKGROUND: stringVal = "app_bg"; break;
	            
	            case APP_FOREGROUND: stringVal = "app_fg"; break;
	            case APP_ACTIVE:     stringVal = "app_act";       break;
	            case APP_INACTIVE:   stringVal = "app_inact";     break;            
            }
        	
        	return stringVal;
        } 
    }
    
    public interface BcookieCallback
    {
        // receives the bcookie and an error code
		public void onBcookie( String bcookie, ErrorCode errorCode );
    }    
    
    /**
     * Each constant carries a fixed integer that getValue() and fromValue() map between.
     */
    public enum TelemetryEventType {
		TelemetryEventTypeTimeable(     1 ),
		TelemetryEventTypeNetworkComm(  2 ),
		TelemetryEventTypeParse(        3 ),
		TelemetryEventTypeViewRender(   4 ),
		TelemetryEventTypeImageDownload(5 );
        
    	protected final int value;
    	
    	TelemetryEventType(int value) {
            this.value = value;
    	}

        public int getValue() {
            return value;
        }
        
        /**
         * Any value outside 1 to 5 maps to TelemetryEventTypeImageDownload rather than failing.
         */
        public static TelemetryEventType fromValue(int v) {
            switch (v) {
            	case 1: return TelemetryEventTypeTimeable;
            	case 2: return TelemetryEventTypeNetworkComm;
            	case 3: return TelemetryEventTypeParse;
            	case 4: return TelemetryEventTypeViewRender;
            	case 5: return TelemetryEventTypeImageDownload;
            	default: return TelemetryEventTypeImageDownload;
            }
        }
    };
}
