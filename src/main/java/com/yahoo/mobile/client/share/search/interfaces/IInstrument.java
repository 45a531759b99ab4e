/*
 * Declares the instrumentation sink: named events with time, timed flag and parameters, duration
 * events with string parameters, an application space id, and activity start, resume, pause and
 * stop hooks.
 */
package com.yahoo.mobile.client.share.search.interfaces;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/** Instrumentation of the SDK. */
public interface IInstrument {
    void logEvent(String name, long time, boolean timed, Map<String, Object> params);

    void activityOnResume(Context context);

    void activityOnPause(Context context);

    String getApplicationSpaceId();

    void logDurationEvent(String name, long duration, Map<String, String> params);

    void activityOnStart(Activity activity);

    void activityOnStop(Activity activity);
}
