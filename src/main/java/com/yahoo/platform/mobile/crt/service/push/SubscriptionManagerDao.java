/*
 * Keeps the push subscription state for one key in memory as JSON: subscription records, per-user
 * sync times, registered attributes, failed set and unset attributes, and an invalidated copy of
 * records and attribute keys. loadSubscriptionPreferences must run before any other method,
 * because it opens the shared preferences file and fills every JSON field, which are null until
 * then. Callers change records through indexes from findSubscriptionIndex or the count getters.
 * Those changes stay in memory until one of the save methods writes the chosen JSON strings back
 * through a single shared editor with apply.
 */
package com.yahoo.platform.mobile.crt.service.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import com.yahoo.platform.mobile.crt.service.push.SubscriptionManager.SubscriptionRecord;
import com.yahoo.platform.mobile.crt.service.push.PushSubscriptionService.Subscription;
import com.yahoo.platform.mobile.crt.service.push.PushSubscriptionService.SubscriptionType;
import com.yahoo.platform.mobile.crt.service.push.PushSubscriptionService.TopicSubscription;
import com.yahoo.platform.mobile.crt.service.push.PushSubscriptionService.UserTopicSubscription;
import com.yahoo.platform.mobile.push.PushLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Data access object for the SubscriptionManager class.
//
// This class handles all the data management done on Shared Preferences (file
// system) for the SubscriptionManager class.  This does not make any
// attempts at thread-safety.
class SubscriptionManagerDao {
	
	// Subscription data
	private final String prefsName; // shared preferences name
	/**
	 * Null until the first loadSubscriptionPreferences call, which uses it as the flag that
	 * loading has already happened.
	 */
	private SharedPreferences prefs; // current preference state
	/**
	 * Created once at load and reused by every save method, so each chained put and apply goes
	 * through this one editor.
	 */
	private SharedPreferences.Editor prefsEditor; // object with all pending changes to preferences
	private final Context context;
	
	/**
	 * List of subscription records, where each subscription record is an object that
	 * contains the target subscription, the token value for the subscription, and
	 * a state.
	 * 
	 * A subscription uses these values to identify it:
	 * - target_type: 1==TOPIC, 2==user topic
	 * - producer_id: the producer identifier
	 * - target_id: the topic for a topic, or the yid/topic for a user topic
	 * - token: push token
	 * - state: 0==ACTIVE, 1==INACTIVE, -1==DELETED
	 */
	private JSONArray subscriptions;
	/**
	 * Map of system times in milliseconds for each subscription sync operation
	 * against the server. Values are accessed by user identifier and then
	 * target values and reference an epoch time value.
	 */
	private JSONObject subscriptionSyncTimes;
	
	// Attribute data
	/** Map of attribute name to value for registered attributes */
	private JSONObject attributes;
	/** Map of attribute name to value for failed registration attempts */
	private JSONObject setFailureAttributes;
	/** Map with an unused zero value for failed attribute deletion attempts */
	private JSONObject unsetFailureAttributes;
	
	// Multi-user data
	/**
	 * List of invalidated subscription records
	 * 
	 * same structure as subscriptions JSON Array
	 */
	private JSONArray invalidSubscriptions;
	/** Map with an unused zero value for invalidated attribute keys */
	private JSONObject invalidAttributes;
	
	// builds the shared preferences name from the key
	public SubscriptionManagerDao(Context context, String key) {
		this.context = context;
		// For key "abc" the file name is "pref_message_sdk_abc_subscriptions", so each key gets a
		// separate preferences file.
		this.prefsName = "pref_message_sdk_" + key + "_subscriptions";
	}
	
	public int getSubscriptionCount() {
		// Counts records marked deleted (-1) as well, until pruneSubscriptions drops them.
		return subscriptions.length();
	}
	
	/**
	 * Linear scan that returns the first matching index. A TOPIC matches on type 1, producer and
	 * topic. Any other type matches on type 2, producer, user and topic.
	 */
	public int findSubscriptionIndex(Subscription subscription) throws JSONException {
		for(int subscriptionIndex = 0; subscriptionIndex < subscriptions.length(); ++subscriptionIndex) {
			JSONObject subscriptionObject = subscriptions.getJSONObject(subscriptionIndex);
			SubscriptionType subscriptionType = subscription.getType();
			if (subscriptionType == SubscriptionType.TOPIC) {
				if (subscriptionObject.getInt("target_type") != 1) {
					continue;
				}
				if (!subscription.getName().equals(subscriptionObject.getString("producer_id"))) {
					continue;					
				}
				String target = subscription.getTopic();
				if (!target.equals(subscriptionObject.getString("target_id"))) {
					continue;
				}
				return subscriptionIndex;
			} else {
				// Splits target_id at its first slash before the type check, so every record is
				// split. For example "u1/news" gives user "u1" and target "news", and "u1" gives
				// user "u1" and target "".
				String identifier = subscriptionObject.getString("target_id");
				String userIdentifier = getUserPart(identifier);
				String target = getTargetPart(identifier);
				if (subscriptionObject.getInt("target_type") != 2) {
					continue;
				}
				if (!subscription.getName().equals(subscriptionObject.getString("producer_id"))) {
					continue;					
				}
				if (!subscription.getYid().equals(userIdentifier)) {
					continue;
				}
				// A user topic with an empty topic matches a stored id that has no slash, which is
				// the form toTargetKey writes for it.
				if (!subscription.getTopic().equals(target)) {
					continue;
				}
				return subscriptionIndex;
			}
		}
		return -1; // indicates no subscription values match this
	}
	
	public void addSubscription(SubscriptionRecord subscription) throws JSONException {
		// Appends without looking for an existing match, so callers that want one record per
		// subscription check findSubscriptionIndex first.
		subscriptions.put(toJsonObject(subscription));
	}
	
	public SubscriptionRecord getSubscription(int subscriptionIndex) throws JSONException {
		JSONObject subscriptionObject = subscriptions.getJSONObject(subscriptionIndex);
		return parseSubscription(subscriptionObject);
	}

	/**
	 * Rebuilds a record from its stored fields. Any target_type other than 1 is rebuilt as a user
	 * topic from the split target_id.
	 */
	private static SubscriptionRecord parseSubscription(JSONObject subscriptionObject)
			throws JSONException {
		String producerIdentifier = subscriptionObject.getString("producer_id");
		String identifier = subscriptionObject.getString("target_id");
		Subscription subscription = null;
		if (subscriptionObject.getInt("target_type") == 1) {
			subscription = new TopicSubscription(producerIdentifier, identifier);
		} else {
			String userIdentifier = getUserPart(identifier);
			String target = getTargetPart(identifier);
			subscription = new UserTopicSubscription(producerIdentifier, "cookie", userIdentifier, target);
		}
		// The stored object has no token key when the record was written with a null token, so
		// this yields null.
		String token = subscriptionObject.optString("token", null);
		// Only state 0 reads as active. Both 1 (inactive) and -1 (deleted) read as inactive.
		boolean active = (subscriptionObject.getInt("state") == 0);
		return new SubscriptionRecord(subscription, token, active);
	}
	
	public String getToken(int subscriptionIndex) throws JSONException {
		JSONObject subscriptionObject = subscriptions.getJSONObject(subscriptionIndex);
		return subscriptionObject.optString("token", null);
	}
	
	public void setToken(int subscriptionIndex, String token) throws JSONException {
		// A null token leaves any stored token in place rather than clearing it.
		if (token != null) {
			JSONObject subscriptionObject = subscriptions.getJSONObject(subscriptionIndex);
			subscriptionObject.put("token", token);
		}
	}
	
	public boolean isActive(int subscriptionIndex) throws JSONException {
		JSONObject subscriptionObject = subscriptions.getJSONObject(subscriptionIndex);
		return (subscriptionObject.getInt("state") == 0);
	}
	
	public void setActive(int subscriptionIndex, boolean active) throws JSONException {
		int state = active ? 0 : 1;
		JSONObject subscriptionObject = subscriptions.getJSONObject(subscriptionIndex);
		subscriptionObject.put("state", state);
	}
	
	public void markDeleted(int removeIndex) throws JSONException {
		JSONObject subscriptionObject = subscriptions.getJSONObject(removeIndex);
		// Soft delete: the record stays in the array, so all indexes stay valid until
		// pruneSubscriptions runs.
		subscriptionObject.put("state", -1);
	}
	
	// removes the subscriptions marked as deleted
	public void pruneSubscriptions() throws JSONException {
		// Rebuilds the array without the deleted records, so indexes taken before the prune go
		// stale. For states [0,-1,1] the result is [0,1], and the third record moves from index 2
		// to 1.
		ArrayList<JSONObject> subscriptionArrayList = toJsonObjectList(subscriptions);
		removeDeletedEntries(subscriptionArrayList);
		subscriptions = toJsonArray(subscriptionArrayList);		
	}
	
	public boolean hasSyncTime(String userIdentifier, String target) throws JSONException {
		// A null user and an empty user share the same "" bucket in the sync time map.
		if (userIdentifier == null) {
			userIdentifier = "";
		}
		if (subscriptionSyncTimes.has(userIdentifier)) {
			JSONObject targetToSyncTimeMap = subscriptionSyncTimes.getJSONObject(userIdentifier);
			// Two-level lookup: for {"u1":{"news":5000}}, ("u1","news") is true and
			// ("u1","sports") is false.
			return targetToSyncTimeMap.has(target);
		}
		return false;
	}
	
	public long getSyncTime(String userIdentifier, String target) throws JSONException {
		if (userIdentifier == null) {
			userIdentifier = "";
		}
		// Throws JSONException when the user or target is absent, so callers check hasSyncTime
		// first.
		JSONObject targetToSyncTimeMap = subscriptionSyncTimes.getJSONObject(userIdentifier);
		return targetToSyncTimeMap.getLong(target);
	}
	
	public boolean hasChannelId() {
		// Read straight from preferences rather than cached, so it reflects the last saved channel
		// id.
		return prefs.contains("channel_id");
	}

	public String getChannelId() {
		return prefs.getString("channel_id", null);
	}
	
	public void backupSubscriptions() {
		// The current list becomes the invalid list and replaces any earlier invalid list in
		// memory. Nothing is written until saveChannelIds or saveInvalidSubscriptions.
		invalidSubscriptions = subscriptions;
		subscriptions = new JSONArray();
	}
	
	/**
	 * Moves all attribute state into the failure and invalid sets. For attributes {a:1} and unset
	 * failures {b}, a=1 is added to the set failures, the invalid keys become {a,b}, and
	 * attributes and unset failures are emptied.
	 */
	public void resetAttributes() throws JSONException {
		// copy the current attributes into the set failure attributes
		putSetFailureAttributes(getAttributes());
		Map<String, Integer> paramsNotInSet = new HashMap<String, Integer>();
		@SuppressWarnings("unchecked")
		Iterator<String> attributeKeyIterator = attributes.keys();
		while (attributeKeyIterator.hasNext()) {
			paramsNotInSet.put(attributeKeyIterator.next(), 0);
		}
		@SuppressWarnings("unchecked")
		Iterator<String> unsetFailureKeyIterator = unsetFailureAttributes.keys();
		while (unsetFailureKeyIterator.hasNext()) {
			paramsNotInSet.put(unsetFailureKeyIterator.next(), 0);
		}
		// Invalid attribute map values are unused
	    invalidAttributes = new JSONObject(paramsNotInSet);
		// Clear the old values
		attributes = new JSONObject();
		unsetFailureAttributes = new JSONObject();
	}
	
	public int getInvalidSubscriptionCount() {
		return invalidSubscriptions.length();
	}
	
	public String getInvalidToken(int invalidIndex) throws JSONException {
		JSONObject subscriptionObject = invalidSubscriptions.getJSONObject(invalidIndex);
		return subscriptionObject.optString("token", null);
	}

	public SubscriptionRecord getInvalidSubscription(int invalidIndex) throws JSONException {
		JSONObject subscriptionObject = invalidSubscriptions.getJSONObject(invalidIndex);
		return parseSubscription(subscriptionObject);
	}
		
	/**
	 * Same soft delete as markDeleted; the record stays until pruneInvalidSubscriptions.
	 */
	public void markInvalidDeleted(int invalidIndex) throws JSONException {
		JSONObject subscriptionObject = invalidSubscriptions.getJSONObject(invalidIndex);
		subscriptionObject.put("state", -1);
	}
	
	// removes the invalid subscriptions marked as deleted
	public void pruneInvalidSubscriptions() throws JSONException {
		ArrayList<JSONObject> subscriptionArrayList = toJsonObjectList(invalidSubscriptions);
		removeDeletedEntries(subscriptionArrayList);
		invalidSubscriptions = toJsonArray(subscriptionArrayList);
	}
	
	public Map<String, String> getAttributes() throws JSONException {
		// Returns a new HashMap with each value read through getString, so changing it does not
		// touch the stored attributes.
		return toStringMap(attributes);
	}
	
	public void putAttributes(Map<String, String> pendingSet) throws JSONException {
		for(Entry<String, String> pendingParamEntry : pendingSet.entrySet()) {
			// A key that is already present gets the new value.
			attributes.put(pendingParamEntry.getKey(), pendingParamEntry.getValue());
		}
	}
	
	public void removeAttributes(Set<String> successfulRemoveSet) {
		for (String param : successfulRemoveSet) {
			// Keys that are not present are ignored.
			attributes.remove(param);
		}
	}
	
	public Map<String, String> getSetFailureAttributes() throws JSONException {
		return toStringMap(setFailureAttributes);
	}
	
	public void putSetFailureAttributes(Map<String, String> pendingSet) throws JSONException {
		for(Entry<String, String> pendingParamEntry : pendingSet.entrySet()) {
			setFailureAttributes.put(pendingParamEntry.getKey(), pendingParamEntry.getValue());
		}
	}
	
	public void removeSetFailureAttributes(Set<String> successfulRemoveSet) {
		for (String param : successfulRemoveSet) {
			setFailureAttributes.remove(param);
		}
	}
	
	@SuppressWarnings("unchecked")
	public Set<String> getUnsetFailureKeys() {
		// Copies the keys into a new set, so the caller can change it without affecting the stored
		// map.
		Set<String> unsetFailureKeys = new HashSet<String>();
		Iterator<String> unsetFailureKeyIterator = unsetFailureAttributes.keys();
		while( unsetFailureKeyIterator.hasNext() ) {
			unsetFailureKeys.add(unsetFailureKeyIterator.next());
		}
		return unsetFailureKeys;
	}
    
	public void addUnsetFailureKeys(Set<String> unsetFailureKeys) throws JSONException {
		for( String unsetFailureKey : unsetFailureKeys ) {
			// Only the keys matter. Repeated keys collapse into one entry with value 0.
			unsetFailureAttributes.put(unsetFailureKey, 0);			
		}
	}
	
	public void removeUnsetFailureKeys(Set<String> successfulRemoveSet) {
		for (String param : successfulRemoveSet) {
			unsetFailureAttributes.remove(param);
		}
	}
	
	public boolean hasAttributesSyncTime() {
		return prefs.contains("attributes_sync_time");
	}
	
	public long getAttributesSyncTime() {
		// Returns 0 when no time has been saved, so hasAttributesSyncTime is what tells "never"
		// apart from a stored 0.
		return prefs.getLong("attributes_sync_time", 0L);
	}
	
	public String getInvalidChannelId() {
		// Null when no invalid channel id has been saved.
		return prefs.getString("invalid_channel_id", null);
	}
	
	public Set<String> getInvalidAttributeKeys() {
		Set<String> invalidAttributeKeys = new HashSet<String>();
		Iterator<String> keyIterator = invalidAttributes.keys();
		while (keyIterator.hasNext()) {
			invalidAttributeKeys.add(keyIterator.next());
		}
		return invalidAttributeKeys;
	}
	
	public void removeInvalidAttributes(Set<String> sucessfulDeleteSet) {
		for (String param : sucessfulDeleteSet) {
			invalidAttributes.remove(param);
		}		
	}
	
	public void loadSubscriptionPreferences() throws JSONException {
		// Only the first call loads. Later calls do nothing, so they never overwrite unsaved
		// changes in memory with disk contents.
		if (prefs == null) {
			if (PushLogger.level <= Log.DEBUG)
				PushLogger.logDebug("SubscriptionManagerDAO", "loadSubscriptionPreferences(), initial load");
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			prefsEditor = prefs.edit();
			// Runs before the loads, so data written without a version is cleared first and the
			// loads below see empty keys.
			upgradePreferenceVersion();
			// Subscription Data
			subscriptions = loadSubscriptionArray("subscriptions");
			subscriptionSyncTimes = loadSubscriptionObject("subscriptions_sync_time");
			// Attribute Data
			attributes = loadSubscriptionObject("attributes");
			setFailureAttributes = loadSubscriptionObject("set_failure_attributes");
			unsetFailureAttributes = loadSubscriptionObject("unset_failure_attributes");
			// Multi-User Data 
			invalidSubscriptions = loadSubscriptionArray("invalid_subscriptions");
			invalidAttributes = loadSubscriptionObject("invalid_attributes");
		}
	}
	
	// clear all preferences written without a preference version
	private void upgradePreferenceVersion() throws JSONException {
		// A file without the version key is wiped and stamped with version 1. commit is
		// synchronous, and a false result is reported as a JSONException.
		if (!prefs.contains("preference_version")) {
			if (PushLogger.level <= Log.DEBUG)
				PushLogger.logDebug("SubscriptionManagerDAO", "handlePreferenceUpgrade(), need to upgrade preference version");
			prefsEditor.clear();
			prefsEditor.putInt("preference_version", 1);
			if (!prefsEditor.commit()) {
				throw new JSONException("commit to shared preference failure");
			}
		}
	}
	
	private JSONArray loadSubscriptionArray(String key) throws JSONException {
		if (prefs.contains(key)) {
			// A missing key yields an empty array. A stored string that does not parse throws
			// JSONException out of the load.
			return new JSONArray(prefs.getString(key, ""));
		}
		return new JSONArray();
	}
	
	private JSONObject loadSubscriptionObject(String key) throws JSONException {
		if (prefs.contains(key)) {
			return new JSONObject(prefs.getString(key, ""));
		}
		return new JSONObject();
	}
	
	private static String toTargetKey(Subscription subscription) {
		String target;
		SubscriptionType subscriptionType = subscription.getType();
		if (subscriptionType == SubscriptionType.TOPIC) {
			target = subscription.getTopic();
		} else {
			// For yid "u1" and topic "news" this gives "u1/news", and for an empty topic it gives
			// just "u1". getUserPart and getTargetPart split it back the same way.
			target = subscription.getTopic().equals("") ? subscription.getYid() : (subscription
					.getYid() + "/" + subscription.getTopic());
		}
		return target;
	}

	private static String getUserPart(String target) {
		// Splits at the first slash only, so "u1/a/b" gives user "u1", and getTargetPart gives
		// "a/b".
		int userDelimiterIndex = target.indexOf("/");
		String userPart;
		if (userDelimiterIndex == -1) {
			userPart = target;
		} else {
			userPart = target.substring(0, userDelimiterIndex);
		}
		return userPart;
	}

	private static String getTargetPart(String target) {
		int userDelimiterIndex = target.indexOf("/");
		String targetPart;
		if (userDelimiterIndex == -1) {
			targetPart = "";
		} else {
			targetPart = target.substring(userDelimiterIndex + 1, target.length());
		}
		return targetPart;
	}

	private static ArrayList<JSONObject> toJsonObjectList(JSONArray jsonArray) throws JSONException {
		ArrayList<JSONObject> objectArray = new ArrayList<JSONObject>();
		for (int objectIndex = 0; objectIndex < jsonArray.length(); ++objectIndex) {
			objectArray.add(jsonArray.getJSONObject(objectIndex));
		}
		return objectArray;
	}
	
	private static void removeDeletedEntries(ArrayList<JSONObject> jsonObjectList) throws JSONException {
		Iterator<JSONObject> iterator = jsonObjectList.iterator();
		while (iterator.hasNext()) {
			JSONObject jsonObject = iterator.next();
			if (jsonObject.getInt("state") == -1) {
				// Removes through the iterator so the list can shrink while it is being walked.
				iterator.remove();
			}
		}
		
	}
	
	private static JSONArray toJsonArray(ArrayList<JSONObject> arrayList) {
		JSONArray jsonArray = new JSONArray();
		for (JSONObject jsonObject : arrayList) {
			jsonArray.put(jsonObject);
		}
		return jsonArray;
	}
	
	private static Map<String, String> toStringMap(JSONObject object) throws JSONException {
		Map<String, String> map = new HashMap<String, String>();
		@SuppressWarnings("unchecked")
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			String value = object.getString(key);
			map.put(key, value);
		}
		return map;
	}
	
	private static JSONObject toJsonObject(SubscriptionRecord subscriptionRecord) throws JSONException {
		Subscription subscription = subscriptionRecord.subscription;
		// Every type other than TOPIC is stored as 2, which matches what parseSubscription
		// rebuilds.
		int targetType = (subscription.getType() == SubscriptionType.TOPIC) ? 1 : 2;
		String target = toTargetKey(subscription);
		JSONObject jsonObject = new JSONObject();
		// put returns the same object, which allows chaining. A null token removes the key, so the
		// token is read back as null.
		jsonObject.put("target_type", targetType).
			put("producer_id", subscription.getName()).
			put("target_id", target).
			put("token", subscriptionRecord.token);
		int state = subscriptionRecord.active ? 0 : 1;
		jsonObject.put("state", state);
		return jsonObject;
	}
	
	// records the current time as sync time and saves it with the subscriptions
	public void recordSyncTime(String userIdentifier, String target) throws JSONException {
		if (userIdentifier == null) {
			userIdentifier = "";
		}
		JSONObject syncTimeObject;
		if (subscriptionSyncTimes.has(userIdentifier)) {
			syncTimeObject = subscriptionSyncTimes.getJSONObject(userIdentifier);
		} else {
			syncTimeObject = new JSONObject();
		}
		// Stores the wall-clock time in milliseconds under the target inside the user's bucket.
		// The bucket is created if missing and put back in either case.
		syncTimeObject.put(target, System.currentTimeMillis());
		subscriptionSyncTimes.put(userIdentifier, syncTimeObject);
		
		if (PushLogger.level <= Log.DEBUG) {
			PushLogger.logDebug("SubscriptionManagerDAO", "sync complete, sync time is " + subscriptionSyncTimes.toString());
		}
		// Writes the subscription records in the same apply as the sync times, so any pending
		// record changes are saved too.
		prefsEditor.putString("subscriptions_sync_time", subscriptionSyncTimes.toString())
			.putString("subscriptions", subscriptions.toString()).apply();
	}
	
	public void saveSubscriptions() {
		// apply writes to disk in the background. The in-memory array is already current.
		prefsEditor.putString("subscriptions", subscriptions.toString()).apply();		
	}
	
	public void setChannelId(String channelId) {
		prefsEditor.putString("channel_id", channelId).apply();
	}
	
	public void saveChannelIds(String channelId, String invalidChannelId) {
		// Writes all state except the sync times in one apply, so these keys are stored together
		// after a user or channel change.
		prefsEditor.putString("subscriptions", subscriptions.toString()).
				putString("invalid_subscriptions", invalidSubscriptions.toString()).
				putString("attributes", attributes.toString()).
				putString("set_failure_attributes", setFailureAttributes.toString()).
				putString("unset_failure_attributes", unsetFailureAttributes.toString()).
				putString("invalid_attributes", invalidAttributes.toString()).
				putString("channel_id", channelId).
				putString("invalid_channel_id", invalidChannelId).
				apply();
	}
	
	public void saveInvalidSubscriptions() {
		prefsEditor.putString("invalid_subscriptions", invalidSubscriptions.toString()).apply();
	}

	public void saveAttributes() {
		prefsEditor.putString("attributes", attributes.toString()).
				putString("set_failure_attributes", setFailureAttributes.toString()).
				putString("unset_failure_attributes", unsetFailureAttributes.toString()).
				apply();
	}
	
	public void saveAttributesSyncTime(long timeStamp) {
		// Same as saveAttributes, plus the timestamp in the same apply, so the attributes and
		// their sync time are saved together.
		prefsEditor.putString("attributes", attributes.toString()).
				putString("set_failure_attributes", setFailureAttributes.toString()).
				putString("unset_failure_attributes", unsetFailureAttributes.toString()).
				putLong("attributes_sync_time", timeStamp).
				apply();
	}
	
	public void saveInvalidAttributes() {
		// Saves only the invalid attribute keys, after calls such as removeInvalidAttributes.
		prefsEditor.putString("invalid_attributes", invalidAttributes.toString()).apply();
	}
}
