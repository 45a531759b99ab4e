package com.yahoo.platform.mobile.notification;

import static org.junit.Assert.assertEquals;

import com.yahoo.platform.mobile.notification.SmartNotification.ProcessResult;
import com.yahoo.platform.mobile.notification.SmartNotification.ProcessType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "smart" field of a push: when a stored notification is to fire, or that it never will. */
@RunWith(RobolectricTestRunner.class)
public class TimeBasedProcessorTest {

    private static final long HOUR = 3600 * 1000L;

    @Test
    public void eachFormatResolvesToTheNextMatchingTime() throws Exception {
        long now = System.currentTimeMillis();
        assertAbout(now, "I");
        assertAbout(now + 2 * HOUR, "L" + local(now + 2 * HOUR));
        // a local time already past today fires tomorrow
        assertAbout(now + 22 * HOUR, "L" + local(now - 2 * HOUR));
        assertAbout(now + 3 * HOUR, "G" + gmt(now + 3 * HOUR));
        // inside the window it fires at once
        assertAbout(now, "W00002359");
    }

    @Test
    public void expiredAndMalformedTimesAreNotScheduled() throws Exception {
        long now = System.currentTimeMillis();
        // out of date: the moment lies beyond the time to live
        assertEquals(0, process("L" + local(now + 2 * HOUR) + "60").getTriggerTime());
        assertEquals(0, process("G" + gmt(now - 2 * HOUR) + "30").getTriggerTime());
        // Each of these is malformed or unrecognised and must give UNKNOWN, not a time.
        for (String smart : new String[] {"L2500", "L1200-5", "I5", "X", "", "W20001000"}) {
            assertEquals(smart, ProcessType.UNKNOWN, process(smart).getType());
        }
    }

    /**
     * The tolerance is 5 min (300000 ms), which also covers the seconds dropped by the HHmm
     * format.
     */
    private static void assertAbout(long expected, String smart) throws Exception {
        ProcessResult result = process(smart);
        assertEquals(smart, ProcessType.TIME, result.getType());
        // Robolectric's clock and the wall clock may differ by a little
        assertEquals(smart, expected, result.getTriggerTime(), 5 * 60000);
    }

    private static ProcessResult process(String smart) throws Exception {
        JSONObject payload = new JSONObject().put("meta", new JSONObject().put("smart", smart));
        return new TimeBasedProcessor().process(new SmartNotification(1, payload));
    }

    private static String local(long time) {
        return new SimpleDateFormat("HHmm", Locale.US).format(new Date(time));
    }

    private static String gmt(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(time));
    }
}
