package com.yahoo.mobile.android.heartbeat.yahoosearchlibrary;

import android.app.Activity;
import android.content.Context;

import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;
import com.yahoo.mobile.client.share.search.interfaces.IInstrument;

import java.util.Map;

/**
 * Instrumentation module using snoopy
 */
public class SnoopyInstrument implements IInstrument {

    @Override
    public void logEvent(String s, long l, boolean b, Map<String, Object> map) {
        // Forwards the event with 3 as the last argument every time.
        YSNSnoopy.a().a(s, l, b, map, 3);
    }

    /**
     * Activity lifecycle callbacks are deliberately left empty.
     */
    @Override
    public void activityOnResume(Context context) {
    }

    @Override
    public void activityOnPause(Context context) {
    }

    @Override
    public String getApplicationSpaceId() {
        return YSNSnoopy.a().c();
    }

    @Override
    public void logDurationEvent(String s, long l, Map<String, String> map) {
        // Duration events go through a different logger than logEvent, with null as the third
        // argument.
        com.yahoo.mobile.client.share.f.b_2.a(s, l, null, map);
    }

    @Override
    public void activityOnStart(Activity activity) {

    }

    @Override
    public void activityOnStop(Activity activity) {

    }
}
