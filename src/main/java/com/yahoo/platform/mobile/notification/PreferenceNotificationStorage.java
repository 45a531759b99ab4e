/*
 * Stores smart notifications as JSON strings in a private SharedPreferences file, one entry per
 * notification keyed by its id in decimal. A counter of the highest id handed out is kept both in
 * maxId and in the file, so ids keep increasing across restarts. addPayload creates an entry with
 * trigger type UNKNOWN, and updateTrigger later records the resolved trigger. getNotification
 * rebuilds a SmartNotification from the stored payload, and removeNotification deletes the entry.
 * Every write is committed synchronously.
 */
package com.yahoo.platform.mobile.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.yahoo.platform.mobile.push.PushLogger;

import org.json.JSONException;
import org.json.JSONObject;

class PreferenceNotificationStorage implements NotificationStorage {

    private static final String SMART_NOTIFICATION_FILE_PREF = "pref_smart_notification";
    private static final String KEY_CURRENT_MAX_ID = "key_current_max_id";
    private SharedPreferences prefs;
    /**
     * In-memory copy of the stored counter, read once in the constructor. It is 0 when nothing is
     * stored, so the first id handed out is 1.
     */
    private long maxId = 0;

    public PreferenceNotificationStorage(Context context) {
        prefs = context.getSharedPreferences(SMART_NOTIFICATION_FILE_PREF, Context.MODE_PRIVATE);
        // get the current max id
        maxId = prefs.getLong(KEY_CURRENT_MAX_ID, 0);
    }

    @Override
    public long addPayload(JSONObject jsonObject) {
        long retID = -1L;
        if (PushLogger.level <= Log.DEBUG) {
            PushLogger.logDebug("SmartNotificationStoragePreference", "add JSON payload " + jsonObject);
        }
        // The new id comes from the cached counter: for example, maxId 4 gives id 5, stored under
        // the key "5".
        long currentId = maxId + 1;
        JSONObject smartNotificationJsonObj = new JSONObject();
        try {
            // add the payload
            smartNotificationJsonObj.put("payload", jsonObject);
            // set the type
            smartNotificationJsonObj.put("triggerType",
                    SmartNotification.ProcessType.UNKNOWN.toString());
        } catch (JSONException e) {
            if (PushLogger.level <= Log.WARN) {
                PushLogger.logWarn("SmartNotificationStoragePreference", "JSONException while putting JSON payload into preference");
            }
            // return invalid id
            return retID;
        }

        SharedPreferences.Editor editor = prefs.edit();
        // The entry and the new counter are written in a single commit. maxId advances only when
        // that commit succeeds; after a failure -1 is returned and the next call tries the same id
        // again.
        editor.putString(String.valueOf(currentId),
                smartNotificationJsonObj.toString()).putLong(KEY_CURRENT_MAX_ID, currentId);
        // commit synchronously
        if (editor.commit()) {
            // update maxId after commit successfully
            maxId = currentId;
            retID = maxId;
        }
        return retID;
    }

    @Override
    public boolean updateTrigger(long id, SmartNotification.ProcessResult processResult) {
        // Returns false when the id has no entry, the stored JSON cannot be parsed, or a put
        // fails. For a TIME result the trigger time is stored next to the type. Other types
        // overwrite only triggerType, leaving any earlier triggerTime in place.
        boolean commitSuccess = false;
        JSONObject jsonObject = loadJson(id);
        if (jsonObject != null) {
            try {
                jsonObject.put("triggerType", processResult.getType().toString());

                // store time based trigger related information
                if (processResult.getType() == SmartNotification.ProcessType.TIME) {
                    jsonObject.put("triggerTime", processResult.getTriggerTime());
                }
            } catch (JSONException e) {
                if (PushLogger.level <= Log.WARN) {
                    PushLogger.logWarn("SmartNotificationStoragePreference", "JSONException while update TriggerInfo to preference");
                }
                return commitSuccess;
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(String.valueOf(id), jsonObject.toString());
            // commit synchronously
            commitSuccess = editor.commit();
        }
        return commitSuccess;
    }

    @Override
    public SmartNotification getNotification(long id) {
        // Stays null when no entry exists, its JSON cannot be parsed, or it has no payload object.
        // The SmartNotification is built from the stored id and the payload only, without the
        // trigger fields.
        SmartNotification notification = null;
        JSONObject jsonObject = loadJson(id);
        if (jsonObject != null) {
            try {
                JSONObject payloadJson = jsonObject.getJSONObject("payload");
                notification = new SmartNotification(id, payloadJson);
            } catch (JSONException e) {
                if (PushLogger.level <= Log.WARN) {
                    PushLogger.logWarn("SmartNotificationStoragePreference", "JSONException while getting YSmartNotification from preference");
                }
                return notification;
            }
        }
        return notification;
    }

    @Override
    public boolean removeNotification(long id) {
        String key = String.valueOf(id);
        // A missing entry counts as already removed, so removing the same id twice returns true
        // both times.
        if (!prefs.contains(key)) {
            return true;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        return editor.commit();
    }


    private JSONObject loadJson(long id) {
        return parseJson(String.valueOf(id));
    }

    private JSONObject parseJson(String key) {
        // Returns null both for a missing key and for a stored string that is not valid JSON.
        String jsonString = prefs.getString(key, null);
        JSONObject jsonObject = null;
        if (jsonString != null) {
            try {
                jsonObject = new JSONObject(jsonString);
            } catch (JSONException e) {
                if (PushLogger.level <= Log.WARN) {
                    PushLogger.logWarn("SmartNotificationStoragePreference", "JSONException while getting JSON data from preference");
                }
                return jsonObject;
            }
        }
        return jsonObject;
    }

}
