/*
 * Times one named session at a time for the whole process and reports it as a timed telemetry
 * event. start resets the collected data and marks the start time; during the session,
 * addAttribute, startTimer and stopTimer add string attributes and named stopwatches. finish
 * computes the duration, adds the SDK name, SDK version and each timer's elapsed milliseconds as
 * attributes, then sends everything through TelemetryManager. The public instance methods are
 * synchronized, so calls from different threads are serialized.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.telemetry.Telemetry;
import com.yahoo.mobile.client.share.telemetry.TelemetryManager;

import java.util.HashMap;
import java.util.Map;

public class TelemetrySession {

    /**
     * Guards only the lazy creation of the singleton; per-session state is guarded by the
     * instance's own monitor.
     */
    private final static Object LOCK = new Object();
    private static TelemetrySession instance;

    /**
     * Used for the network type at report time; the singleton keeps the context it was created
     * with.
     */
    private Context context;
    private final String sdkName;
    private final String sdkVersion;
    private long startTime;         // startTime is an elapsedRealtime
    private long duration;
    private boolean finished;
    private String title;

    HashMap<String, Stopwatch> timers;
    HashMap<String, String> attributes;

    /**
     * The context is checked on every call, but only the first call's context is used to build the
     * instance.
     */
    public static TelemetrySession getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        synchronized (LOCK) {
            if (instance == null) {
                instance = new TelemetrySession(context);
            }
        }

        return instance;
    }

    private TelemetrySession(Context context) {
        this.context = context;
        // The SDK name comes from a string resource with "2" appended, so a resource value "acct"
        // would give "acct2".
        this.sdkName = context.getString(R.string.ACCOUNT_SDK_NAME) + "2";
        this.sdkVersion = "7.5.0";
        this.attributes = new HashMap<String, String>(10);
        this.timers =  new HashMap<String, Stopwatch>(10);
        this.finished = true;
        this.instance = this;
    }

    /**
     * A timestamp consisting of the elapsed time since boot, including sleep time.
     */
    public static long now() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Calling start while a session is still open only logs a warning; the open session is
     * discarded without being reported.
     */
    public synchronized void start(String title) {
        if (!finished) {
            Log.w("TelemetrySession", "Aborting TelemetrySession with title " + title);
        }

        this.startTime =  now();
        this.duration = 0;
        // Attributes and timers are cleared so that nothing from an earlier session leaks into
        // this one.
        this.attributes.clear();
        this.timers.clear();
        this.title = title;
        this.finished = false;
    }

    /**
     * Adds session metadata and dispatches event to Telemetry.
     */
    public synchronized void finish() {
        // Duration is elapsed real time since start, e.g. start at 5000 ms and finish at 7400 ms
        // reports 2400.
        if (!finished) {
            this.duration = now() - startTime;
            reportTelemetry();
            this.finished = true;
        } else {
            // A second finish sends nothing, so each session is reported at most once.
            Log.w("TelemetrySession", "TelemetrySession with title " + this.title + " has already finished.");
        }
    }

    public synchronized void addAttribute(String name, String value) {
        assert name != null;

        this.attributes.put(name, value);

    }

    /**
     * Starting a timer whose name is already in use replaces the old stopwatch, so timing restarts
     * from now.
     */
    public synchronized void startTimer(String name) {
        Stopwatch sw = new Stopwatch(name);

        this.timers.put(name, sw);
    }

    /**
     * Names with no matching timer are ignored.
     */
    public synchronized void stopTimer(String name) {
        Stopwatch sw = this.timers.get(name);

        if (sw != null) {
            sw.stop();
        }
    }

    private void reportTelemetry() {
        addAttribute("asdk_name", sdkName);
        addAttribute("asdk_ver", sdkVersion);

        // Timer names become attribute keys, so a timer can overwrite an attribute with the same
        // name, including the SDK name and version keys.
        for (Map.Entry<String, Stopwatch> entry : timers.entrySet()) {
            addAttribute(entry.getKey(), String.valueOf(entry.getValue().getElapsed()));
        }

        // The current network type is stored as the manager's label and then read back as the
        // event label.
        TelemetryManager.getInstance().setLabel(Telemetry.getNetworkType(context));
        TelemetryManager.getInstance().trackTimedEvent(this.title, duration, TelemetryManager.getInstance().getLabel(), attributes);

    }


    /**
     * Records a start time on creation and an end time on the first stop; later stop calls keep
     * the first end time.
     */
    private static class Stopwatch {
        final private String name;
        private long startTime;
        private long endTime;
        /**
         * Becomes true only when stop has run, so here it means the end time has been recorded.
         */
        boolean running;

        public Stopwatch(String name) {
            this.name = name;
            this.startTime = TelemetrySession.now();
            this.endTime = startTime;
            this.running = false;
        }

        public void stop() {
            if (!running) {
                this.endTime = TelemetrySession.now();
                running = true;
            }
        }

        public long getElapsed() {
            // A timer created at 1000 ms and stopped at 1250 ms reports 250; one that was never
            // stopped reports 0.
            return running ? endTime - startTime : 0;
        }
    }
}
