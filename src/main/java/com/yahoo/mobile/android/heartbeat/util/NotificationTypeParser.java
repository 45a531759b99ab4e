/*
 * Maps a raw string to the Notification.TypeEnum constant whose toString matches it ignoring case,
 * returning null for null input or no match.
 */
package com.yahoo.mobile.android.heartbeat.util;

import com.yahoo.mobile.android.heartbeat.swagger.model.Notification;

public class NotificationTypeParser {

    public static Notification.TypeEnum parseType(String raw) {
        if (raw != null) {
            Notification.TypeEnum[] values = Notification.TypeEnum.values();
            for (Notification.TypeEnum v : values) {
                if (raw.equalsIgnoreCase(v.toString())) {
                    return v;
                }
            }
        }
        return null;
    }
}
