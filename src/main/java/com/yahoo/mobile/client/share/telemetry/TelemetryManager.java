/*
 * Process-wide gatekeeper that decides whether telemetry events are sent, samples them, and
 * forwards them to Telemetry on one background thread. Nothing is tracked until init turns enabled
 * on. After that, each track call checks its flags on the caller's thread, then queues a task. The
 * task calls shouldSample and, if the event passes, the matching Telemetry report method.
 * shouldSample picks a probability from sampleRates, keyed by URL substring or regex, or falls
 * back to defaultRate. It then rolls a random number against it.
 */
package com.yahoo.mobile.client.share.telemetry;

import android.content.Context;

import com.yahoo.mobile.client.share.util.StringUtils;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class TelemetryManager {

    private boolean enabled;

    private String label; // Name of the class for debugging
    /**
     * Keys are Pattern objects when useRegex is true and String substrings otherwise. Values are
     * keep-probabilities. Null means every event uses defaultRate.
     */
    private Map<Object, Float> sampleRates = null;
    /**
     * Working snapshot of sampleRates that lookups iterate over. It is filled while holding the
     * sampleRates lock.
     */
    private HashMap<Object, Float> sampleRatesCopy = null;
    private boolean useRegex;
    private float defaultRate;
    private Map<String, Long> lastSeenTimes = null;

    // Mark "true" whether you want to disable
    // Telemetry runtime (e.g. debug mode)
    private boolean disabled;

    // For sampling
    private Random random = null;

    /**
     * A single thread, so queued events are sampled and reported one at a time in submission
     * order. shouldSample's use of random and sampleRatesCopy happens only on this thread.
     */
    private Executor executor = null;

    private static class SingletonHolder {
        /**
         * The holder idiom creates the instance on the first getInstance call, and JVM class
         * initialisation makes that creation happen once.
         */
        public static final TelemetryManager INSTANCE = new TelemetryManager();
    }

    /**
     * @return singleton instance of an instance
     */
    public static TelemetryManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Private constructor
     */
    private TelemetryManager() {
        this.enabled = false;
        this.label = "unknown";
        this.sampleRates = null;
        this.sampleRatesCopy = null;
        this.useRegex = false;
        this.defaultRate = 1.0f;
        this.lastSeenTimes = null;
        this.disabled = false;
        this.random = null;
        this.executor = Executors.newSingleThreadExecutor();

        // Seeded from the clock, so sampling decisions differ between runs.
        this.random = new Random(System.currentTimeMillis());
        this.sampleRatesCopy = new HashMap<Object, Float>();
        this.lastSeenTimes = new HashMap<String, Long>();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public void init(boolean enable, Context context) {
        // Telemetry is on only if both the ENABLE_TELEMETRY resource and the enable argument are
        // true. The context is dereferenced, so it must not be null.
        enabled = context.getResources().getBoolean(ResourceIds.Ids.ENABLE_TELEMETRY) && enable;
    }

    public void trackEvent(final String name,
            final long startTime,
            final long duration,
            final String url,
            final long recvBytes,
            final String responseCode,
            final int retryCount,
            final String networkType) {

        if (!this.enabled || this.disabled) {
            return;
        }

        this.executor.execute(new Runnable() {
            public void run() {
                // Network events are sampled by their URL.
                if (shouldSample(url)) {
                    Telemetry.reportEvent(name,
                            startTime, duration, url, recvBytes, responseCode, retryCount,
                            networkType);
                }
            }
        });
    }

    public void trackEventWithIds(final String sid,
            final String rid,
            final String name,
            final long startTm,
            final long duration, final String url,
            final long recvBytes,
            final String respCode,
            final int retryCnt,
            final String networkType) {
        if (!this.enabled || this.disabled) {
            return;
        }

        this.executor.execute(new Runnable() {
            public void run() {
                if (shouldSample(url)) {
                    Telemetry.reportEventWithIds(sid, rid,
                            name,
                            startTm,
                            duration, url, recvBytes, respCode, retryCnt,
                            networkType);
                }
            }
        });
    }

    // Copies all sample rates into the working copy used for lookups
    private void copySampleRates() {
        this.sampleRatesCopy.clear();

        // Callers must hold the sampleRates lock, as shouldSample does, so the map is not changed
        // mid-copy.
        for (Map.Entry<Object, Float> entry : this.sampleRates.entrySet()) {
            this.sampleRatesCopy.put(entry.getKey(), entry.getValue());
        }
    }

    // This is the method that takes a decision on
    // whether an event should be sampled or not
    private boolean shouldSample(final String url) {
        float p = this.defaultRate;
        if (this.sampleRates != null) {
            // Try to retrieve the sample rate for the current URL
            synchronized (this.sampleRates) {
                copySampleRates();
            }

            if (this.useRegex) {
                // The first matching entry wins. With several matching keys, which one that is
                // depends on HashMap iteration order.
                for (Map.Entry<Object, Float> entry : this.sampleRatesCopy.entrySet()) {
                    final Pattern pattern = (Pattern) entry.getKey();

                    // matches() requires the whole URL to fit the pattern, not just part of it.
                    if (pattern.matcher(url).matches()) {
                        p = entry.getValue();
                        break;
                    }
                }
            } else {
                for (Map.Entry<Object, Float> entry : this.sampleRatesCopy.entrySet()) {
                    final String pattern = (String) entry.getKey();
                    // Plain keys only need to appear somewhere in the URL.
                    if (url.indexOf(pattern) != -1) {
                        p = entry.getValue();
                        break;
                    }
                }
            }

            // A rate above 1.0 keeps the event without a roll. For example, a rate of -0.2 becomes
            // 0.0, so the roll below drops the event unless nextFloat returns exactly 0.
            if (p > 1.0f) {
                return true;
            } else if (p < 0.0f) {
                p = 0.0f;
            }
        }

        // Roll the dice
        if (p != 1.0f) {
            // nextFloat is in [0, 1), and the event is kept when dice <= p. For example, with p =
            // 0.25, a roll of 0.6 skips the event and 0.1 keeps it. A rate of exactly 1.0 never
            // rolls.
            final float dice = this.random.nextFloat();
            if (dice > p) {
                if (Log.level <= android.util.Log.WARN) {
                    Log.debug("Telemetry", "Skipping event - dice roll: " + dice);
                    Log.debug("Telemetry", "Name: " + url);
                }

                // Leave early without reporting this event
                return false;
            }
        }

        return true;
    }

    public void trackTimedEvent(final String name, final long milliseconds,
            final String networkType, final Map<String, String> customLabels) {

        // Only enabled is checked here, so the disabled flag does not stop timed events.
        if (!this.enabled) {
            return;
        }

        this.executor.execute(new Runnable() {
            public void run() {
                // Timed events are sampled by their name, so rate keys are matched against the
                // name instead of a URL.
                if (shouldSample(name)) {
                    // report a copy of the labels rather than the caller's map
                    Map<String, String> copy = null;

                    try {
                        // If cloning fails, copy stays null and the event is still reported, just
                        // without custom labels.
                        copy = copyMap(customLabels);
                    } catch (Exception e) {

                    }

                    Telemetry.reportTimedEvent(name, milliseconds, networkType, copy);
                }
            }
        });

    }

    public void trackTimedEventWithoutExtras(final String name, final long milliseconds) {
        // Sent with no network type and no labels, so "nwt" and the "c-" keys are absent.
        this.trackTimedEvent(name, milliseconds, null, null);
    }

    // timed events with preset names
    public void logColdStartFresh(final long milliseconds) {
        // Preset event name. Like the other preset below, it carries no network type or labels.
        this.trackTimedEvent("cold_start_fresh_content", milliseconds, null, null);
    }

    public void logColdStartNoContent(final long milliseconds) {
        this.trackTimedEvent("cold_start_no_content", milliseconds, null, null);
    }

    public static final Map copyMap(Map original) throws IllegalAccessException, java.lang.InstantiationException {
        // Uses raw Map types and delegates entirely to StringUtils.cloneMap, passing on its
        // reflection exceptions.
        return StringUtils.cloneMap(original);
    }

}
