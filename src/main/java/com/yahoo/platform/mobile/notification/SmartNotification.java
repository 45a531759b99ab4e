/*
 * Holds a stored notification's id and raw JSON payload, plus ProcessResult, which a rule returns
 * to say how the notification will fire. A TIME result carries its trigger time, and a result
 * built from a type alone carries -1 as its trigger time.
 */
package com.yahoo.platform.mobile.notification;

import org.json.JSONObject;

public class SmartNotification {
    public static class ProcessResult {
        private final long triggerTime;
        private final ProcessType type;

        /**
         * Always yields a TIME result. The manager reads a trigger time of 0 as out of date and
         * drops the notification.
         */
        public ProcessResult(long triggerTime) {
            this.type = ProcessType.TIME;
            this.triggerTime = triggerTime;
        }

        public ProcessResult(ProcessType type) {
            this.type = type;
            this.triggerTime = -1L;
        }

        public ProcessType getType() {
            return type;
        }

        public long getTriggerTime() {
            return triggerTime;
        }
    }

    public enum ProcessType {
        UNKNOWN,
        TIME,
        ACTIVITY
    }

    private final long notificationId;
    private final JSONObject payload;

    SmartNotification(long notificationId, JSONObject payload) {
        this.notificationId = notificationId;
        this.payload = payload;
    }

    public long getNotificationId() {
        return notificationId;
    }

    public JSONObject getPayload() {
        return payload;
    }
}
