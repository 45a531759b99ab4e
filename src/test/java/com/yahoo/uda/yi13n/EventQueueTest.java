/*
 * Drives the analytics event queue through the tracker and YSNSnoopy calls, then inspects the
 * SQLite buffer and the batches the in-process analytics server received. startAnalytics shuts the
 * queue down, clears YSNSnoopy's static instance, initializes the tracker again and holds flushes
 * back with flushDeadline at Long.MAX_VALUE. flushAndWait lowers the deadline, flushes and waits
 * until the client stops sending. bufferedNames reads the buffered rows through sendBatch and
 * collects each event's pp._E name. This await only polls; it does not run the main looper.
 */
package com.yahoo.uda.yi13n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.DatabaseUtils;

import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.AnalyticsService;
import stubserver.StubServer;

/** The YI13N event queue as $NPY feeds it: SQLite buffer, batch upload, trim. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventQueueTest {

    private AnalyticsService server;
    private SQLiteEventBuffer buffer;

    @Before
    public void startAnalytics() throws Exception {
        server = StubServer.start().service(AnalyticsService.class);
        server.batches.clear();
        // Uploads succeed unless a test turns the server off, as failedUploadKeepsTheEvents does.
        server.setAvailable(true);
        // Singletons outlive a test's application: start from a stopped queue and a new $NPY.
        Yi13n.getInstance().shutdown();
        Field instance = YSNSnoopy.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AnalyticsTracker.initialize(RuntimeEnvironment.getApplication());
        // No advertising id without Play services: flushes wait until the test asks for one.
        Yi13n.getInstance().flushDeadline = Long.MAX_VALUE;
        buffer = (SQLiteEventBuffer) Yi13n.getInstance().getEventBuffer();
        // The buffer's worker thread starts in the background; the tests need it before they read
        // or fill the buffer.
        await(() -> buffer.thread != null);
    }

    @After
    public void stopAnalytics() {
        Yi13n.getInstance().shutdown();
    }

    private void logAppEvents() {
        AnalyticsTracker.trackPageView();
        AnalyticsTracker.trackTabBarClick("home");
        // Both calls log in the background, so the test waits until the click event is buffered.
        await(() -> bufferedNames().contains("yan_button_click"));
    }

    private void flushAndWait() {
        // Lowering the deadline from Long.MAX_VALUE lets this flush go ahead; getSending turning
        // false marks the upload as finished, whether it succeeded or failed.
        Yi13n.getInstance().flushDeadline = 1;
        Yi13n.getInstance().flush();
        await(() -> !Yi13nClient.getSending());
    }

    @Test
    public void screenViewAndClickAreUploadedAsOneBatchAndLeaveTheBuffer() throws Exception {
        logAppEvents();
        assertTrue(bufferedNames().contains("yan_page_view"));

        flushAndWait();

        // A successful upload removes the sent rows from the table.
        assertEquals(0, rowCount());
        assertEquals(1, server.batches.size());
        JSONObject batch = new JSONObject(server.batches.get(0));
        List<String> sent = new ArrayList<>();
        // A batch holds its events under r, each with its fields under pp and its name in _E; bp
        // holds fields for the whole batch, checked below.
        JSONArray events = batch.getJSONArray("r");
        for (int i = 0; i < events.length(); i++) {
            sent.add(events.getJSONObject(i).getJSONObject("pp").optString("_E"));
        }
        assertTrue(sent.toString(), sent.contains("yan_page_view") && sent.contains("yan_button_click"));
        assertEquals("page_view", events.getJSONObject(sent.indexOf("yan_page_view")).getJSONObject("pp").getString("action"));
        assertEquals("tab_bar_home", events.getJSONObject(sent.indexOf("yan_button_click")).getJSONObject("pp").getString("button_id"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), batch.getJSONObject("bp").getString("_an"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), batch.getJSONObject("bp").getString("_bn"));
    }

    @Test
    public void onlyEventsSampledForTheQueueAndNotReservedReachIt() throws Exception {
        // Logged with last arguments 1, 2 and 3; of the three, only both_stores is expected in the
        // buffer.
        YSNSnoopy.getInstance().logEvent("flurry_only", false, null, 1);
        YSNSnoopy.getInstance().logEvent("app_reserved", false, null, 2);
        YSNSnoopy.getInstance().logEvent("both_stores", false, null, 3);

        await(() -> bufferedNames().contains("both_stores"));

        assertTrue(!bufferedNames().contains("flurry_only") && !bufferedNames().contains("app_reserved"));
    }

    @Test
    public void failedUploadKeepsTheEvents() throws Exception {
        logAppEvents();
        long buffered = rowCount();
        // From here on the server refuses uploads, so the flush fails.
        server.setAvailable(false);

        flushAndWait();

        assertTrue(server.batches.isEmpty());
        // The count is unchanged: the failed upload left every event buffered.
        assertEquals(buffered, rowCount());
        assertTrue(bufferedNames().contains("yan_page_view"));
    }

    @Test
    public void bufferTrimsOldestEventsAboveTwiceItsMaximum() throws Exception {
        logAppEvents();
        // Holding the buffer keeps its worker out of the database during the transaction.
        synchronized (buffer) {
            buffer.database.beginTransaction();
            try {
                while (rowCount() < 2 * buffer.maxRows) {
                    buffer.insertEvent(new Event(Event.EventType.EVENT, 0, Yi13n.LogLevel.INFO, new EventPayload(new JsonParamMap(), null, null)));
                }
                buffer.database.setTransactionSuccessful();
            } finally {
                buffer.database.endTransaction();
            }
        }
        // One more event takes the buffer past twice its maximum, which triggers the trim.
        YSNSnoopy.getInstance().logEvent("yan_newest", true, null, 2);

        await(() -> rowCount() < 2 * buffer.maxRows);

        // The trim leaves maxRows * 3 / 2 rows, for example 1500 when maxRows is 1000, dropping
        // the oldest rows, which include the page view logged first.
        assertEquals(buffer.maxRows * 3 / 2, rowCount());
        assertTrue(!bufferedNames().contains("yan_page_view"));
    }

    @Test
    public void directPageViewIsSentWithTheDeviceBcookieWithoutPlayServices() {
        server.directEvents.clear();
        Map<String, Object> params = new HashMap<>();
        params.put("sec", "home");
        YSNSnoopy.getInstance().logPageView("pv_home", params, 100);

        // Direct events arrive at the server one at a time as flat name-to-value maps, not in the
        // batch upload.
        await(() -> server.directEvents.stream().anyMatch(e -> "pv_home".equals(e.get("_E"))));

        Map<String, String> sent = server.directEvents.stream().filter(e -> "pv_home".equals(e.get("_E"))).findFirst().get();
        assertEquals("home", sent.get("sec"));
        assertEquals("0", sent.get("s"));
        // Without Play services the bcookie is the device id, given in hex, converted to base 32.
        assertEquals(Yi13nUtils.hexToBase32(Yi13nClient.getDeviceId(Yi13n.getInstance())), Yi13n.getInstance().getBcookie());
    }

    private long rowCount() {
        // Counts the rows of the EventLog table straight from the buffer's database.
        return DatabaseUtils.queryNumEntries(buffer.database, "EventLog");
    }

    private List<String> bufferedNames() throws Exception {
        JSONArray rows = new JSONArray();
        // sendBatch fills rows with the buffered events as JSON objects; the empty id list and 0
        // are passed as the call requires.
        buffer.sendBatch(rows, new ArrayList<Integer>(), 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            names.add(rows.getJSONObject(i).getJSONObject("pp").optString("_E"));
        }
        return names;
    }

    /**
     * Polls every 20 ms for up to 20 seconds. A condition that throws fails the test wrapped in an
     * AssertionError, while the timeout's own AssertionError is passed on unwrapped.
     */
    private static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
