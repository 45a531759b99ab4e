/*
 * Exercises the static Log facade. Initializing takes the level from the app's resources, a shared
 * preference switches the level later, and LoggingFIFOBuffer keeps the newest entries once it
 * wraps. Log.level is static and shared between tests, so each test either sets it or calls
 * initialize before it makes any claims.
 */
package com.yahoo.mobile.client.share.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

    @Test
    public void initializeTakesLevelFromResourcesAndBuffersWhatPasses() {
        Application app = RuntimeEnvironment.getApplication();
        // The level starts at VERBOSE so that the WARN assertion proves initialize overwrote it.
        Log.level = android.util.Log.VERBOSE;

        Log.initialize(app);

        assertEquals(android.util.Log.WARN, Log.level);
        Log.debug("Core", "not kept");
        Log.warning("Core", "kept");
        String logs = Log.getLogBuffer().readLogs();
        // Buffered entries are written as the level letter, a slash, the tag, a colon and the
        // message. A debug entry below WARN never reaches the buffer.
        assertTrue(logs, logs.contains("W/Core: kept"));
        assertFalse(logs.contains("not kept"));
    }

    @Test
    public void debugLogsPreferenceSwitchesLevel() {
        Application app = RuntimeEnvironment.getApplication();
        Log.initialize(app);
        android.content.SharedPreferences prefs = app.getSharedPreferences(
                app.getPackageName() + "_preferences", Context.MODE_PRIVATE);

        // The level changes right after commit, without another initialize, so the preference
        // change alone drives the switch.
        prefs.edit().putString("pref_DebugLogs", "true").commit();
        assertEquals(android.util.Log.DEBUG, Log.level);

        prefs.edit().putString("pref_DebugLogs", "false").commit();
        assertEquals(android.util.Log.WARN, Log.level);
    }

    @Test
    public void bufferKeepsNewestEntriesIntactAfterWrapping() {
        // Sizes around two entries, so that the newest entry crosses the end of the array at
        // different points.
        for (int size = 100; size < 160; size++) {
            // Nine appends overflow every size from 100 to 159. Message 0 must be gone, and
            // message 8 must be whole, including its trailing newline.
            LoggingFIFOBuffer buffer = new LoggingFIFOBuffer(size);
            for (int i = 0; i < 9; i++) {
                buffer.append(0L, 'I', "T", "message number " + i);
            }

            String logs = buffer.readLogs();
            assertTrue(size + ": " + logs, logs.contains("I/T: message number 8\n"));
            assertFalse(logs.contains("message number 0"));
        }
    }
}
