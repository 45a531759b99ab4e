/*
 * Routes search SDK instrumentation to YSNSnoopy and Telemetry. Events go to YSNSnoopy's logEvent
 * with a fixed trailing argument, the space id is read from the YSNSnoopy instance, and duration
 * events go to Telemetry. The four activity lifecycle callbacks do nothing.
 */
package com.yahoo.mobile.android.heartbeat.yahoosearchlibrary;

import android.app.Activity;
import android.content.Context;

import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;
import com.yahoo.mobile.client.share.search.interfaces.IInstrument;
import com.yahoo.mobile.client.share.telemetry.Telemetry;

import java.util.Map;

/**
 * Instrumentation module using snoopy
 */
public class SnoopyInstrument implements IInstrument {

    @Override
    public void logEvent(String name, long time, boolean timed, Map<String, Object> params) {
        // Name, time, timed flag and params pass through as given, and the trailing 3 is fixed.
        YSNSnoopy.getInstance().logEvent(name, time, timed, params, 3);
    }

    @Override
    public void activityOnResume(Context context) {
    }

    @Override
    public void activityOnPause(Context context) {
    }

    @Override
    public String getApplicationSpaceId() {
        // Read from the shared instance on every call, not cached here.
        return YSNSnoopy.getInstance().getSpaceId();
    }

    @Override
    public void logDurationEvent(String name, long duration, Map<String, String> params) {
        // Duration events go to telemetry rather than to logEvent, with no network type.
        Telemetry.reportTimedEvent(name, duration, null, params);
    }

    @Override
    public void activityOnStart(Activity activity) {

    }

    @Override
    public void activityOnStop(Activity activity) {

    }
}
