package com.yahoo.platform.mobile.crt.service.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Manages preferences used by the push library, which are saved in a shared preference
 * of the given {@link Context context} named after the app package name.
 */
class PushPreferences {

	/**
	 * Process-wide singleton; the context passed on the first call fixes the package name and
	 * preference file.
	 */
	private static PushPreferences instance = null;

	private Context context;

	/** preference name */
	private final String prefsName;

	/** key for the registration id */
	private final String regIdKey;
	
	/** key for the ADM registration id */
	private final String admRegIdKey;
	
	/** key for the apptoken */
	private final String appTokenKey;

    /** key for the GCM analytics flag */
    private final String gcmAnalyticsKey;

	/** key for recording first launch time */
	private final String firstLaunchTimeKey;
	/** key for last launch time */
	private final String lastLaunchTimeKey;
	/** key for last notification time */
	private final String lastNotificationTimeKey;

	/** key for bucket value */
	private final String bucketKey;
	/** key for notification ids */
	private final String notificationIdsKey;

	/** key for messaging SDK version */
	private final String messagingSdkVersionKey;

	/** shared preferences */
	private final SharedPreferences prefs;
	/** preferences editor */
	private final SharedPreferences.Editor editor;

	/**
	 * Get singleton PushPreferences instance
	 * 
	 * @param context
	 *            - application context
	 * 
	 * @return PushPreferences instance
	 */
	static synchronized PushPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new PushPreferences(context);
		}

		return instance;
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            - application context. Must be never null
	 */
	private PushPreferences(Context context) {
		this.context = context;
		String packageName = context.getPackageName();
		prefsName = "pref_message_sdk_app_" + packageName;
		regIdKey = "key_message_sdk_reg_id_" + packageName;
		admRegIdKey = "key_message_sdk_adm_reg_id_" + packageName;
		appTokenKey = "key_message_sdk_app_token_" + packageName;
        // This key has no underscore before the package name, unlike the other keys; changing it
        // would lose stored values.
        gcmAnalyticsKey = "key_message_sdk_GCM_analytics" + packageName;

        firstLaunchTimeKey =  "key_message_sdk_first_launch_time_" + packageName;
		lastLaunchTimeKey = "key_message_sdk_last_launch_time_" + packageName;
		lastNotificationTimeKey = "key_message_sdk_last_notification_time_" + packageName;

		bucketKey = "key_message_sdk_bucket_" + packageName;
		notificationIdsKey = "key_message_sdk_notification_id_list_" + packageName;

		messagingSdkVersionKey = "key_message_sdk_messaging_sdk_version_" + packageName;

		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// One shared editor for all writes; each setter commits at once, so every change is
		// written synchronously.
		editor = prefs.edit();
	}

	/**
	 * Get registration id for the given transport
	 * 
	 * @return registration id
	 */
	String getRegistrationId(String platform) {
		String registrationId = null;
		// The transport compared must not be null; equals is called on the argument here.
		if (platform.equals(PushClientBase.tcpTransport)) {
			registrationId = prefs.getString(appTokenKey, null);
		} else if (platform.equals(PushClientBase.gcmTransport)) {
			// A GCM id stored under another app version code is treated as missing and null is
			// returned, so a new id gets registered after each app update.
			int registeredVersion = prefs.getInt("version", Integer.MIN_VALUE);
			int currentVersion = getAppVersionCode(context);
			if (registeredVersion == currentVersion) {
				registrationId = prefs.getString(regIdKey, null);
			}
		} else if (PushClientBase.admTransport.equals(platform)) {
			registrationId = prefs.getString(admRegIdKey, null);
		}
		return registrationId;
	}

	void saveRegistrationId(String id, String platform) {
		if (platform.equals(PushClientBase.tcpTransport)) {
			editor.putString(appTokenKey, id).commit();
		} else if (platform.equals(PushClientBase.gcmTransport)) {
			int currentVersion = getAppVersionCode(context);
			// The version code is saved together with the id so getRegistrationId can detect app
			// updates.
			editor.putString(regIdKey, id).putInt("version", currentVersion).commit();
		} else if (PushClientBase.admTransport.equals(platform)) {
			editor.putString(admRegIdKey, id).commit();
		}
	}
	
	  void clearAppToken(String platform) {
        // Only the TCP token is ever removed; other transport names do nothing.
        if (platform.equals(PushClientBase.tcpTransport)) {
            editor.remove(appTokenKey).commit();
        }
    }
	
	/**
	 * Checks if Analytics is enabled for GCM.
	 */
	boolean isGcmAnalyticsEnabled() {
	    return prefs.getBoolean(gcmAnalyticsKey, false);
	}

    /**
     * Marks the beginning of GCM analytics
     * Has no effect if already enabled.
     */
    void enableGcmAnalytics() {
        editor.putBoolean(gcmAnalyticsKey, true).commit();
    }

	/**
	 * Check if first launch time has been saved
	 * 
	 * @return true if there is saved time
	 */
	boolean hasFirstLaunchTime() {
		return prefs.contains(firstLaunchTimeKey);
	}
	
	/**
	 * Get saved first launch time
	 * 
	 * @return saved first launch time, 0 if none found
	 */
	long getFirstLaunchTime() {
		return prefs.getLong(firstLaunchTimeKey, 0);
	}
	
	/**
	 * Save first launch time
	 * 
	 * @param t - first launch time to save
	 */
	void setFirstLaunchTime(long t) {
		editor.putLong(firstLaunchTimeKey, t).commit();
	}
	
	/**
	 * Save last launch time
	 * 
	 * @param t - last launch time to save
	 */
	void setLastLaunchTime(long t) {
		editor.putLong(lastLaunchTimeKey, t).commit();
	}
	
	/**
	 * Save last notification received time
	 * 
	 * @param t - last notification receivedtime to save
	 */
	void setLastNotificationTime(long t) {
		editor.putLong(lastNotificationTimeKey, t).commit();
	}
	
	/**
	 * Check if a bucket has been generated and saved
	 * 
	 * @return true if there is saved bucket
	 */
	boolean hasBucket() {
		return prefs.contains(bucketKey);
	}

	/**
	 * Get saved bucket value
	 * 
	 * @return saved bucket value, 0 if none found
	 */
	int getBucket() {
		return prefs.getInt(bucketKey, 0);
	}


	/**
	 * Save a bucket value
	 * 
	 * @param bucket - bucket to save
	 */
	void setBucket(int bucket) {
		editor.putInt(bucketKey, bucket).commit();
	}

	/**
	 * Get the saved list of notification ids
	 * 
	 * @return the saved list of notification ids, empty list if none found
	 */
	LinkedList<String> getNotificationIds() {
        // The ids are saved as a JSON array string in preference
		LinkedList<String> ids;
		
		// A missing key or malformed JSON both yield an empty list rather than an error.
		if (!prefs.contains(notificationIdsKey)) {
			ids = new LinkedList<String>();
		} else {
			try {
				JSONArray array = new JSONArray(prefs.getString(notificationIdsKey, ""));
				ids = jsonToList(array);
			} catch (JSONException e) {
				ids = new LinkedList<String>();
			}
		}
		
		return ids;
	}

	
	/**
	 * Save the list of notification ids
	 * 
	 * @param ids - list of notification ids to save
	 */
	void setNotificationIds(LinkedList<String> ids) {
		editor.putString(notificationIdsKey, listToJson(ids).toString()).commit();
	}
	
	/**
	 * Initialize list from json
	 * 
	 * @param array - json array
	 * 
	 * @return list of strings
	 */
	private static LinkedList<String> jsonToList(JSONArray array) {
		LinkedList<String> list = new LinkedList<String>();
		
		if (array != null) {
			for (int i=0; i<array.length(); i++) {
				try {
					// Bad entries are skipped one by one, so one bad element does not lose the
					// whole list.
					String id = array.getString(i);
					list.add(id);
				} catch (JSONException e) {
					// drop the entry
				}
			}
		}
		
		return list;
	}

	/**
	 * Retrieves a Json Array given a List of Strings.
	 * 
	 * @param list
	 * @return Json Array
	 */
	private static JSONArray listToJson(LinkedList<String> list) {
		JSONArray json = new JSONArray();
		
		if (list != null) {
			for (String el : list) {
				json.put(el);
			}
		}

		return json;
	}

	String getMessagingSdkVersion() {
		return prefs.getString(messagingSdkVersionKey, null);
	}
	
	void setMessagingSdkVersion(String version) {
		editor.putString(messagingSdkVersionKey, version).commit();
	}

	/**
	 * Get application version code
	 * @param context
	 * @return application version code
	 */
	private static int getAppVersionCode(Context context) {
		try {
			String packageName = context.getPackageName();
			// Wraps NameNotFoundException in an unchecked exception for the calling app's own
			// package.
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// in theory, it never happens.
			throw new RuntimeException("Could not get package name: " + e);
		}
	}
	
}
