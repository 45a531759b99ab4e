/*
 * Stand-in for com.flurry.android.FlurryAgent of the Flurry analytics SDK, which is not served by a
 * public registry. Plain stand-in: build() opens a session with a fresh id and tells the listener;
 * events are only written to the Android log when logging is on. Nothing is sent anywhere.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public final class FlurryAgent {

    private static boolean logEnabled;
    private static String sessionId;

    private FlurryAgent() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setPulseEnabled(boolean enabled) {
    }

    public static void setVersionName(String versionName) {
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void logEvent(String eventName, Map<String, String> params) {
        logEvent(eventName, params, false);
    }

    public static void logEvent(String eventName, Map<String, String> params, boolean timed) {
        if (logEnabled) {
            Log.d("FlurryAgent", "event " + eventName + " " + params + (timed ? " (timed)" : ""));
        }
    }

    public static void endTimedEvent(String eventName, Map<String, String> params) {
        if (logEnabled) {
            Log.d("FlurryAgent", "end of timed event " + eventName + " " + params);
        }
    }

    public static class Builder {

        private boolean logEnabled;
        private FlurryAgentListener listener;

        public Builder withLogEnabled(boolean enabled) {
            this.logEnabled = enabled;
            return this;
        }

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

        public void build(Context context, String apiKey) {
            FlurryAgent.logEnabled = logEnabled;
            sessionId = UUID.randomUUID().toString();
            if (listener != null) {
                listener.onSessionStarted();
            }
        }
    }
}
