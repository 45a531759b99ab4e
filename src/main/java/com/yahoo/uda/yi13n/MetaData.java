package com.yahoo.uda.yi13n;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Random;

/**
 * @hide Helper class for meta information.
 *
 * Class for handling meta data used in beacons.
 *
 */
public class MetaData {

    /** Singleton instance. */
    private static MetaData instance = null;

    /** Application name. */
    private static String appName = "";
    /** Application version. */
    private static String appVersion = "";
    /** Application package. */
    private static String appPackage = "";
    /** Application type. */
    private static String appType = "prod";
    /** Hashed device ID. */
    private static String deviceId = "";
    /** Device manufacturer. */
    private static String manufacturer = "";
    /** Device model. */
    private static String model = "";
    /** Screen size. */
    private static String screenSize = "";
    /** Telephony access (for carrier information). */
    private static TelephonyManager telephonyManager = null;
    /** Connectivity access (for network info). */
    private static ConnectivityManager connectivityManager = null;
    /** Sampling value (0-99), -1 until loaded. */
	private static int sampling = -1;
	/** Random generator for sampling. */
	private static Random random = new Random();

    /**
     * Constructor.
     */
    public MetaData() {
        // Runs only when getInstance() finds no instance; every init step writes a static field,
        // so a second construction would overwrite the values shared by all callers.
        this.initTelephony();
        this.initConnectivity();
        this.initScreenSize();
        this.initAppInfo();
        this.initDeviceInfo();
        // The device ID comes last, after the manager, screen, app and device fields have been
        // filled.
        this.initDeviceId();
    }


    /**
     * Initialize telephony information.
     */
    private static void initTelephony() {
        telephonyManager = (TelephonyManager)(Yi13n.getInstance().context).getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Initialize connectivity information.
     */
    private static void initConnectivity() {
        connectivityManager = (ConnectivityManager)(Yi13n.getInstance().context).getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Initialize device ID.
     */
    private void initDeviceId() {
        deviceId = Yi13nClient.getDeviceId(Yi13n.getInstance());
    }


    /**
     * Initialize components related to the current device.
     */
    private void initDeviceInfo() {
        if (Build.MANUFACTURER != null) {
            // The null check inside repeats the outer one, so manufacturer keeps its previous
            // value (initially "") when Build.MANUFACTURER is null.
            manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        }
        // Unlike manufacturer, model is copied with no null check, so a null Build.MODEL is stored
        // as null.
        model = Build.MODEL;
    }


    /**
     * Initialize components related to the current app.
     */
    private void initAppInfo() {
        Yi13n yi13n = Yi13n.getInstance();
        Context context = yi13n.context;

        String customer_app_version = yi13n.getConfig("appvers");
        // A configured "appvers" value wins over the version name read from the context.
        appVersion = (customer_app_version == null)
                ? Yi13nUtils.getVersionName(context)
                : customer_app_version;
        // appPackage holds the application package name taken from the context.
        appPackage = context.getPackageName();
        String customer_app_name = yi13n.getConfig("appname");
        // Falls back to "not set" when no "appname" is configured, so the name is never null here.
        appName = (customer_app_name == null) ? "not set" : customer_app_name;
        String customer_app_type = yi13n.getConfig("apptype");
        appType = (customer_app_type == null) ? "prod" : customer_app_type;
    }

    /**
     * Identify the screen size of the current device
     */
    private void initScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)(Yi13n.getInstance().context).getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        int h = dm.heightPixels;
        int w = dm.widthPixels;
        StringBuffer sb = new StringBuffer();
        // Width comes first, e.g. a 1080-wide, 1920-high display gives "1080x1920"; the values
        // come from the default display's metrics at construction time.
        sb.append(w).append('x').append(h);
        screenSize = sb.toString();
    }


    /**
     * Getter for MetaData instance.
     *
     * @return MetaData instance.
     *
     */
    public synchronized static MetaData getInstance() {
        // Synchronized so two threads cannot both see null and build two instances that overwrite
        // the shared static fields.
        if (instance == null)
            instance = new MetaData();
        return instance;
    }

    /**
     * Read from given file.
     *
     * @param filename File from which to read data
     *
     * @return If successful, data from file. Otherwise, an empty string.
     *
     */
    private static String readFile(String filename) {
        String dataString = "";
        try {
            FileInputStream fis;
            fis = Yi13n.getInstance().context.openFileInput(filename);
            // The buffer is sized from available() and filled with one read() call whose return
            // value is ignored, so a short read leaves trailing zero bytes in the result.
            byte[] buffer = new byte[fis.available()];
            // If read() throws, close() is skipped and the stream stays open.
            fis.read(buffer, 0, buffer.length);
            fis.close();
            dataString = new String(buffer, "UTF-8");
        }
        catch (java.io.FileNotFoundException e) {}
        catch (java.io.IOException e) {}
        return dataString;
    }

    /**
     * Write data to given file.
     *
     * @param filename File to which data should be written
     * @param data The data to write
     *
     */
    private static void writeFile(String filename, String data) {
        try {
            // MODE_PRIVATE replaces any previous content of the file, so every write overwrites
            // the stored value.
            FileOutputStream fos = Yi13n.getInstance().context.openFileOutput(filename, Context.MODE_PRIVATE);
            fos.write(data.getBytes("UTF-8"));
            fos.close();
        }
        catch (java.io.FileNotFoundException e) {}
        catch (java.io.IOException e) {}
    }

    /**
     * Getter for manufacturer of current device.
     *
     * @return Device manufacturer.
     */
    public String getManufacturer() {
        return manufacturer;
    }

    /**
     * Getter for model for current device.
     *
     * @return Device model.
     */
    public String getModel() {
        return model;
    }

    /**
     * Getter for Application name.
     *
     * @return Application name.
     */
    public String getAppName() {
        return appName;
    }

    /**
     * Getter for Application version name.
     *
     * @return Application version.
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Getter for application package.
     *
     * @return Application package.
     */
    public String getAppPackage() {
        return appPackage;
    }

    /**
     * Getter for Application type.
     *
     * @return Application type.
     */
    public String getAppType() {
        return appType;
    }

    /**
     * Getter for screen size.
     *
     * @return Screen size.
     */
    public String getScreenSize() {
        return screenSize;
    }

    /**
     * Getter for carrier name.
     *
     * @return Carrier name.
     */
    public String getCarrierName() {
        String carrier_name = "";
        if (telephonyManager != null) {
            // A null operator name becomes "", so this method never returns null.
            carrier_name = telephonyManager.getNetworkOperatorName();
            carrier_name = (carrier_name == null) ? "" : carrier_name;
        }
        return carrier_name;
    }

    /**
     * Getter for network operator.
     *
     * @return Network operator.
     */
    public String getNetworkOperator() {
        String carrier_name = "";
        if (telephonyManager != null) {
            try {
                carrier_name = telephonyManager.getNetworkOperator();
                carrier_name = (carrier_name == null) ? "" : carrier_name;
            } catch (IllegalArgumentException ex) {}
        }
        return carrier_name;
    }

    /**
     * Getter for carrier network type.
     *
     * @return Carrier network type.
     */
    public String getCarrierNetworkType() {
        String network_type = "UNKNOWN";
        if (telephonyManager != null) {
            // Maps several radio types onto one label, e.g. UMTS is reported as "CDMA", and 1xRTT
            // as "OTHER".
            switch(telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                network_type = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                network_type = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                network_type = "LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                network_type = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                network_type = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                network_type = "IDEN";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                network_type = "EVDO";
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                network_type = "OTHER";
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                network_type = "UNKNOWN";
                break;
            default:
                network_type = "UNKNOWN";
                break;
            }
        }
        return network_type;
    }

    /**
     * Getter for network type.
     *
     * @return Network type.
     */
    public String getNetworkType() {
        // With no ConnectivityManager the result is "MOBILE", not "UNKNOWN".
        String connection_type = "MOBILE";
        if (connectivityManager != null) {
            NetworkInfo active_network = connectivityManager.getActiveNetworkInfo();
            // With no active network, 0 is switched on, which matches
            // ConnectivityManager.TYPE_MOBILE, so "no connection" is reported as "MOBILE".
            switch(active_network != null ? active_network.getType() : 0) {
            case ConnectivityManager.TYPE_BLUETOOTH:
                connection_type = "BLUETOOTH";
                break;
            case ConnectivityManager.TYPE_MOBILE_MMS:
                connection_type = "MOBILE";
                break;
            case ConnectivityManager.TYPE_DUMMY:
                connection_type = "OTHER";
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                connection_type = "ETHERNET";
                break;
            case ConnectivityManager.TYPE_MOBILE:
                connection_type = "MOBILE";
                break;
            case ConnectivityManager.TYPE_MOBILE_DUN:
                connection_type = "MOBILE";
                break;
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                connection_type = "MOBILE";
                break;
            case ConnectivityManager.TYPE_MOBILE_SUPL:
                connection_type = "MOBILE";
                break;
            case ConnectivityManager.TYPE_WIFI:
                connection_type = "WIFI";
                break;
            case ConnectivityManager.TYPE_WIMAX:
                connection_type = "MOBILE";
                break;
            default:
                connection_type = "UNKNOWN";
                break;
            }
        }
        return connection_type;
    }

    /**
     * Set BCookie.
     *
     * @param bcookie BCookie to set.
     */
    protected static synchronized void setBcookie(String bcookie) {
        writeFile("bcookie", bcookie);
    }
  
    /**
     * Getter for BCookie.
     *
     * @return bcookie.
     *
     */
    public static synchronized String getBcookie() {
        return readFile("bcookie");
    }

    /**
     * Getter for Sampling.
     *
     * @return sampling.
     *
     */
    public static synchronized int getSampling() {
    	// A negative value means nothing is loaded yet; after the first load the file is not read
    	// again in this process.
    	if(sampling < 0) {
	    	String s = readFile("sampling");
	    	if(s == null || s.length() == 0) {
	    		// First use on a device draws a value from 0 to 99 and stores it, so the same
	    		// sampling bucket is kept across restarts.
	    		s = Integer.toString(random.nextInt(100));
	    		writeFile("sampling", s);
	    	}
	    	
	    	try {
	    		sampling = Integer.parseInt(s);
	    	} catch (NumberFormatException e) {
	    		// Unreadable stored content is replaced with a freshly drawn value, which is both
	    		// stored and returned.
	    		resetSampling();
	    	}
    	}
    	
    	return sampling;
    }

    /**
     * Reset Sampling.
     */
    public static void resetSampling() {
    	// This method is not synchronized, so a caller that reaches it without going through
    	// getSampling() can race with it.
    	int s = random.nextInt(100);
    	writeFile("sampling", Integer.toString(s));
    	sampling = s;
    }
    
    /** 
     * Set AID.
     *
     * @param aid AID to set.
     *
     */
    protected static synchronized void setAid(String aid) {
        writeFile("aid", aid);
    }

    /**
     * set promoted v4 bcookie
     * 
     * @param bcookie v4 bcookie to promote
     * @param callback notified with the result, or null
     */
    protected void setPromotedV4Bcookie(final String bcookie, Yi13n.ErrorCallback callback){
        // Any failure reports through the callback with an error code; a success reports
        // onError(null).
        if (Yi13nUtils.isValidQueryString(bcookie) ){
            // Further validate to see if this promoted cookie matches the prefix of the cached one
            String cachedBcookie = getBcookie();
            // when no cached bcookie, call api to retrieve it
            if (!(cachedBcookie != null && cachedBcookie.length() != 0)){
                if (Yi13n.getInstance().isLoggingEnabled()) {
                    Logger.debug("YI13N: cached bcookie is empty. Try to contact YQL to get a new one");
                }
                // Asynchronous: the callback fires later, and when the fetch succeeds the fetched
                // cookie is only compared, never stored.
                Yi13n.getInstance().fetchBcookie(new Yi13n.BcookieCallback(){
                    @Override
                    public void onBcookie(String fetchedBcookie, ErrorCode error){
                        if (Yi13nUtils.isEmpty(fetchedBcookie)){
                            if (Yi13n.getInstance().isLoggingEnabled()) {
                                Logger.debug("YI13N Error : bcookie not able to be retrieved. setPromotedV4Bcooie failed");
                            }
                            if (callback != null) {
                                callback.onError(ErrorCode.ERR_BC_NOT_AVAILABLE);
                            }
                        } else if (bcookie.startsWith(fetchedBcookie.substring(0, 13))){
                            setBcookie(bcookie);
                            if (Yi13n.getInstance().isLoggingEnabled()) {
                                Logger.debug("YI13N: The v4 bcookie passed in has been successfully set");
                            }
                            if (callback != null) {
                                callback.onError(null);
                            }
                        } else{ // the fetched and the passed-in bcookies don't match
                            if (Yi13n.getInstance().isLoggingEnabled()) {
                                Logger.debug("YI13N: The v4 bcookie passed in doesn't match the cookie we have cached. Cached bcookie :" + fetchedBcookie + ". Passed in bcookie :" + bcookie);
                            }
                            if (callback != null) {
                                callback.onError(ErrorCode.ERR_BC_MATCH_NOTFOUND);
                            }
                        }
                    }
                });
            } else if (bcookie.startsWith(cachedBcookie.substring(0, 13))){
                setBcookie(bcookie);
                if (Yi13n.getInstance().isLoggingEnabled()) {
                    Logger.debug("YI13N: The v4 bcookie passed in has been successfully set");
                }
                if (callback != null) {
                    callback.onError(null);
                }
            } else { // the cached and the passed-in bcookies don't match
                if (Yi13n.getInstance().isLoggingEnabled()) {
                    Logger.debug("YI13N: The v4 bcookie passed in doesn't match the cookie we have cached. Cached bcookie :" + cachedBcookie + ". Passed in bcookie :" + bcookie);
                }
                if (callback != null) {
                    callback.onError(ErrorCode.ERR_BC_MATCH_NOTFOUND);
                }
            }
        } else {
            if (Yi13n.getInstance().isLoggingEnabled()) {
                Logger.debug("YI13N: The v4 bcookie passed in is invalid. Refuse to set v4 bcookie. Bcookie :" + bcookie);
            }
            if (callback != null) {
                callback.onError(ErrorCode.ERR_BC_INVALID_FORMAT);
            }
        }
    }

    /** 
     * Set AO Cookie.
     *
     * @param aocookie AO Cookie to set.
     *
     */
    protected synchronized void setAocookie(String aocookie) {
        // Null and "" both store an empty file, so readers get "" either way.
        if (aocookie == null || aocookie.equals("")) {
            writeFile("aocookie", "");
        }
        else {
            writeFile("aocookie", aocookie);
        }
        
    }
    
    /**
     * Returns the effective AO Cookie.
     * If isOptout() is true and the stored aocookie doesn't contain "o=1",
     * returns "o=1&pm=1". Otherwise returns the stored aocookie
     * (an empty string when nothing is stored).
     * @return effective AO Cookie.
     * @see MetaData#getEffectiveAdsOptout()
     */
    protected String getEffectiveAocookie(){
    	String aocookie = "";
    	
    	// If getInstance() returns null, the first test short-circuits into the block, which then
    	// dereferences that same null.
    	if (Yi13n.getInstance() == null || !Yi13n.getInstance().isStarted()) {
    		if (Yi13n.getInstance().isLoggingEnabled()) {
                Logger.debug("YI13N MetaDta Error: not initialized. getEffectiveAOCookie() return an empty string");
            }
    		return aocookie;
    	}
    
    	// getEffectiveAdsOptout() relies on getEffectiveAocookie(), this function can't use getEffectiveAdsOptout() for valuating
    	boolean optout = isOptout();
    	aocookie = readFile("aocookie");
    	if (Yi13nUtils.isEmpty(aocookie)){ 
    		if (optout){
    			return "o=1&pm=1";
    		} else {
    			return "";
    		}
    	} else {
    		// A stored cookie with "o=1" is returned as stored; the fixed "o=1&pm=1" is returned
    		// only when opt-out is on and the cookie has no "o=1".
    		if (!aocookie.contains("o=1") && optout){
    			return "o=1&pm=1";
    		} else {
    			return aocookie;
    		}
    	}
    }
    
    /**
     * Return the number of x in o=x, extracted from AOCookie
     * if the AOCookie contains pm=1, return 0
     * default 0
     * @return opt-out digit.
     */
    protected String getOptoutDigit(){
    	String aocookie = readFile("aocookie");
    	String optoutDigit = "0";
    	if (!Yi13nUtils.isEmpty(aocookie)){ 
    		int optOutIndex = aocookie.indexOf("o=");
    		// Needs at least one character after "o=", e.g. "o=2&x" gives "2"; any "pm=1" forces
    		// "0".
    		if (optOutIndex != -1 && aocookie.indexOf("pm=1") == -1 && aocookie.length() - optOutIndex >= 3){
    			// Takes exactly one character, so "o=12" gives "1".
    			optoutDigit = aocookie.substring(optOutIndex + 2, optOutIndex + 3);
    		}
    	} 
    	return optoutDigit;
    }

    /**
     * Return effective ads optout.
     * Returns true when the effective aocookie is not empty and contains "o=1".
     * Returns false by default or when not initialized.
     * @return effective ads optout.
     */
    protected boolean getEffectiveAdsOptout(){
    	boolean optout = false;
    	if (Yi13n.getInstance() == null || !Yi13n.getInstance().isStarted()) {
    		if (Yi13n.getInstance().isLoggingEnabled()) {
                Logger.debug("YI13N MetaData Error: not initialized. getEffectiveAdsOptout() return default value false");
            }
    		return optout;
    	}
    	String aocookie = getEffectiveAocookie();
    	
		if (!Yi13nUtils.isEmpty(aocookie)){
			// Because the effective cookie already forces "o=1" when isOptout() is true, the
			// result is true whenever isOptout() is true.
			if (aocookie.contains("o=1")){
				optout = true;
			}
		}
		return optout;
    }
    
    /**
     * Returns optout boolean value. 
     * @return true if the optout switch is on or ad tracking is limited.
     */
    protected boolean isOptout(){
    	boolean optout = Yi13n.getInstance().getBooleanConfig("optout_on", false);
    	boolean limitAd = AdIdHelper.isLimitAdTracking();
    	return optout || limitAd;
    }

    /** 
     * Getter for AID.
     *
     * @return AID.
     *
     */
    protected static synchronized String getAid() {
        return readFile("aid");
    }

    /**
     * Store the hashed AID and the BCookie.
     *
     * @param aid AID.
     * @param bcookie BCookie to save.
     */
    protected static synchronized void setCookies(String aid, String bcookie) {
        // An empty AID is stored as "" without hashing; any other value is stored only as its
        // SHA-1 form from Yi13nClient.sha1.
        if (aid == null || aid.equals("")) {
            setAid("");
        }
        else {
            setAid(Yi13nClient.sha1(aid));
        }

        // The BCookie is written even when the AID is empty.
        setBcookie(bcookie);
    }
}
