/*
 * Checks that AnalyticsTracker starts Snoopy and Yi13n, that the install-referrer broadcast is
 * stored and parsed, and that CrashReporter logs a handled exception. Before each test Yi13n is
 * shut down and Snoopy's static instance is cleared, and after each test Yi13n is shut down again.
 * This way every initialize call starts from scratch in a plain Application.
 */
package com.yahoo.mobile.android.heartbeat.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;
import com.yahoo.uda.yi13n.Yi13n;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsTrackerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetAnalytics() throws Exception {
        // Singletons outlive a test's application.
        Yi13n.getInstance().shutdown();
        Field instance = YSNSnoopy.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the private static instance to null drops the one an earlier test created.
        instance.set(null, null);
    }

    @After
    public void stopAnalytics() {
        Yi13n.getInstance().shutdown();
    }

    @Test
    public void initializeStartsSnoopyAndTheEventQueueWithThePlaceholderIds() {
        AnalyticsTracker.initialize(app);

        assertEquals(AnalyticsTracker.getSnoopyAppId(), YSNSnoopy.getInstance().getSpaceId());
        assertTrue(Yi13n.getInstance().isStarted());
        assertEquals(0, Yi13n.getInstance().getSpaceId());
    }

    @Test
    public void installReferrerIsRecorded() {
        AnalyticsTracker.initialize(app);
        String referrer = "utm_source=play%20store&utm_campaign=launch&unknown=x";

        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        // The broadcast is delivered on the main looper, so the receiver runs only once that
        // looper idles.
        ShadowLooper.idleMainLooper();

        // The receiver's manifest entry carries the meta-data it reads to forward the broadcast.
        assertTrue(ShadowLog.getLogsForTag("CrashManager").stream().noneMatch(log -> log.throwable != null
                && Arrays.stream(log.throwable.getStackTrace()).anyMatch(at -> at.getMethodName().equals("forwardToReceivers"))));

        SharedPreferences prefs = app.getSharedPreferences("HuddleStore", 0);
        assertEquals(referrer, prefs.getString("installReferrer", null));
        // The stored source is utm_source decoded, with %20 becoming a space.
        assertEquals("play store", prefs.getString("installSource", null));
        assertEquals("launch", HBInstallReferrerReceiver.parseReferrer(referrer).getParam("gpCampgn"));
        // Three pairs go in and two params come out, utm_campaign among them under the key
        // gpCampgn.
        assertEquals(2, HBInstallReferrerReceiver.parseReferrer(referrer).getParams().size());
    }

    @Test
    public void installReferrerWithAPlainPercentSignIsRecorded() {
        AnalyticsTracker.initialize(app);
        // "50%off" holds a % not followed by two hex digits, which a strict URL decoder rejects;
        // the raw string must still be stored and the source still decoded.
        String referrer = "utm_source=play%20store&utm_campaign=50%off";

        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        ShadowLooper.idleMainLooper();

        SharedPreferences prefs = app.getSharedPreferences("HuddleStore", 0);
        assertEquals(referrer, prefs.getString("installReferrer", null));
        assertEquals("play store", prefs.getString("installSource", null));
    }

    @Test
    public void handledCrashIsReportedToTheCrashManager() {
        // Every application object of the process starts crash reporting.
        CrashReporter.initialize(app);
        // The second call must pass without error, as a second application object would make it.
        CrashReporter.initialize(app);
        Throwable crash = new IllegalStateException("boom");

        CrashReporter.logHandledException(crash);

        // The check compares by identity, so the very exception passed in must reach the
        // YCrashManager log.
        assertTrue(ShadowLog.getLogsForTag("YCrashManager").stream().anyMatch(log -> log.throwable == crash));
    }
}
