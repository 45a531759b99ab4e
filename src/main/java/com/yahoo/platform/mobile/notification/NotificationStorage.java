package com.yahoo.platform.mobile.notification;

import org.json.JSONObject;

/**
 * Keeps smart notification payloads, by id, until they fire.
 */
interface NotificationStorage {
    /** Stores the payload and returns its id, or -1 when it could not be stored. */
    long addPayload(JSONObject payload);

    /**
     * Takes an id returned by addPayload; -1 never names a stored payload.
     */
    boolean updateTrigger(long id, SmartNotification.ProcessResult processResult);

    SmartNotification getNotification(long id);

    boolean removeNotification(long id);
}
