/*
 * Measures app startup with static timestamps: markColdStart sets the start,
 * reportColdStartDisplayed logs the time to first display and reportColdStart the time to fresh
 * content, each at most once and not at all after cancelStartup. A separate pair,
 * markContentRefreshStart and reportContentRefresh, times one content refresh per mark. All
 * durations come from SystemClock.elapsedRealtime, so changes to the wall clock do not affect
 * them.
 */
package com.yahoo.mobile.android.heartbeat.analytics;

import android.os.SystemClock;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.client.share.telemetry.TelemetryManager;

public class StartupTracer {
	
    private static boolean sDisplayReported = false;
    private static boolean sColdStartReported = false;
    private static boolean sStartupCancelled = false;
    private static boolean sContentRefreshPending = false;
    private static long sColdStartTime;
    private static long sContentRefreshTime;

    public static void markContentRefreshStart(){
        sContentRefreshTime = SystemClock.elapsedRealtime() ;
        sContentRefreshPending = true;
    }
    
    public static void reportColdStart() {
        long duration = SystemClock.elapsedRealtime() - sColdStartTime;
        if (!sColdStartReported && !sStartupCancelled) {
            sColdStartReported = true;
            BroadwayLog.debug("HuddleTracer", "Cold start time with fresh content :" + duration);
            // A negative duration is logged locally but not sent to telemetry.
            if (duration >= 0){
              TelemetryManager telemetryManager = TelemetryManager.getInstance();
              telemetryManager.logColdStartFresh(duration);
            }
        }
    }
    
    public static void reportContentRefresh(){
        long duration = SystemClock.elapsedRealtime() - sContentRefreshTime;
        // Example: a mark at 10,000 ms and a report at 10,750 ms logs 750 ms; a second report with
        // no new mark logs nothing, because pending has been cleared.
        if (sContentRefreshPending){
            BroadwayLog.debug("HuddleTracer", "Content Refresh Duration :" + duration);
            if (duration >= 0) {
              TelemetryManager.getInstance().trackTimedEventWithoutExtras("content_refresh_time_home", duration);
            }
            sContentRefreshPending = false;
        }
    }

    public static void reportColdStartDisplayed() {
        if (!sDisplayReported && !sStartupCancelled) {
            sDisplayReported = true;
            TelemetryManager telemetryManager = TelemetryManager.getInstance();
            telemetryManager.logColdStartNoContent(SystemClock.elapsedRealtime() - sColdStartTime);
        }
    }

    public static void markColdStart() {
        sColdStartTime = SystemClock.elapsedRealtime();
    }

    public static void cancelStartup() {
        // Cancelling after a report was sent does not undo it; it only stops cold start reports
        // that have not been sent yet.
        sStartupCancelled = true;
    }

}
