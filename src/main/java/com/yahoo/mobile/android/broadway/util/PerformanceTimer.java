/*
 * Keeps named float timings in one static, insertion-ordered map and echoes each update to the
 * benchmark log, doing nothing unless BroadwayLog debug mode is on. recordTiming overwrites a
 * value, addTiming accumulates into it, and clearTimings empties the map whatever the debug state.
 */
package com.yahoo.mobile.android.broadway.util;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

public class PerformanceTimer {

    /**
     * Conclude timing with property name "broadway_all_cards_in_stream_time".
     */
    public static final Set<String> allCardsTimingKeys = new HashSet<String>(3) {
        {
            add("Response Parsing");
            add("broadway_layout_parse");
            add("broadway_all_cards_in_stream_time");
            add("Overall View Creation Time");
        }
    };

    /**
     * Conclude timing with property name "broadway_first_card_in_stream_time".
     */
    public static final Set<String> firstCardTimingKeys = new HashSet<String>(3) {
        {
            add("Response Parsing");
            add("broadway_layout_parse");
            add("broadway_first_card_in_stream_time");
        }
    };

    /**
     * Shared by all callers; insertion order keeps keys in the order they were first recorded.
     */
    private static final LinkedHashMap<String, Float> timings = new LinkedHashMap<>(4);

    public static void recordTiming(String key, float time) {
        if (BroadwayLog.isDebugEnabled() && !TextUtils.isEmpty(key)) {
            timings.put(key, time);
            BroadwayLog.benchmark(key + " : " + time);
        }
    }

    public static void addTiming(String key, float time) {
        if (BroadwayLog.isDebugEnabled() && !TextUtils.isEmpty(key)) {
            // A missing key starts from zero: adding 1.5 and then 2.0 to a new key stores and logs
            // 3.5.
            float toAdd = 0;
            Float curr = timings.get(key);
            if (curr != null) {
                toAdd = curr;
            }
            toAdd += time;
            timings.put(key, toAdd);
            BroadwayLog.benchmark(key + " : " + toAdd);
        }
    }

    public static void clearTimings() {
        timings.clear();
    }
}
