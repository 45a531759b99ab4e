/*
 * Exercises the push client end to end. Each test rebuilds the SDK's singletons, creates a client
 * for a product config, then drives it through calls and broadcasts while polling the records kept
 * by the in-process subscription server. The client does its work on its own threads, so every
 * check waits through await, which also runs main-looper work such as broadcast receivers.
 * attributes() finds the device's record under the key package/gcm/token, using the token the
 * client saved in PushPreferences, so it stays empty until registration has stored a token.
 */
package com.yahoo.platform.mobile.crt.service.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.yahoo.platform.mobile.notification.SmartNotificationManager;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import stubserver.StubServer;

/**
 * The GCM push client against the stand-in subscription server, started the way the app starts
 * it; the plain Application keeps the app's own start from creating a second client.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GcmPushServiceTest {

    /**
     * The server's subscriptions and attributes are cleared in setUp so each test sees only the
     * records it causes.
     */
    private final stubserver.PushSubscriptionService server =
            StubServer.start().service(stubserver.PushSubscriptionService.class);
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test object is built, before any test changes it; tearDown restores it
     * because aLocaleChangeRefreshesTheAttributes makes France the process default.
     */
    private final Locale locale = Locale.getDefault();
    private PushSubscriptionService push;

    @Before
    public void setUp() throws Exception {
        // the SDK keeps process-wide singletons; each test starts as a fresh process would
        reset(PushServiceFactory.class, "gcmService");
        // The static instance fields are nulled by reflection, so state stored by an earlier test
        // is not picked up through them; the names must match the private fields exactly or
        // getDeclaredField throws.
        reset(PushPreferences.class, "instance");
        reset(SmartNotificationManager.class, "instance");
        server.subscriptions.clear();
        server.attributes.clear();
        // Creating the client starts registration and the default-topic subscription in the
        // background, which initRegistersAndSubscribesTheDefaultTopic waits for.
        push = PushServiceFactory.getServiceForConfig(app,
                new PushConfig(PushConfig.Environment.GCM_Product, "1234", PushConfig.LogLevel.INFO, false, false));
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Test
    public void initRegistersAndSubscribesTheDefaultTopic() {
        // UID appears only once registration and the attribute upload have finished, so it marks
        // the end of startup; the token read next is the one the client saved.
        await(() -> attributes().containsKey("UID"));
        String token = PushPreferences.getInstance(app).getRegistrationId(PushClientBase.gcmTransport);
        // Exactly one subscription exists for the token: the topic named after the package, for
        // the onepush producer on the gcm channel.
        assertEquals(1, server.subscriptionsOf(token).size());
        stubserver.PushSubscriptionService.Subscription s = server.subscriptionsOf(token).get(0);
        assertEquals("onepush", s.producerId);
        assertEquals("topic", s.targetType);
        assertEquals(app.getPackageName(), s.topic);
        assertEquals("gcm", s.channelType);
        assertEquals(token, s.channelId);
        // The OS name and the language of the locale captured before the test are uploaded as
        // attributes.
        assertEquals("Android", attributes().get("OS"));
        assertEquals(locale.getLanguage(), attributes().get("language"));
    }

    @Test
    public void aUserTopicIsSubscribedAndUnsubscribedWithTheCrumbOfTheUsersCookie() {
        // Copy-on-write because the callbacks add from the SDK's threads while this thread polls
        // the list.
        List<ResultCode> results = new CopyOnWriteArrayList<>();
        String cookies = "Y=v=1&n=abc&l=alice; T=z=xyz";
        PushSubscriptionService.Subscription topic =
                new PushSubscriptionService.UserTopicSubscription("cxs", cookies, "alice", "NEWANSWER");
        // Each callback appends one code, so the list size counts finished requests: 1 after
        // subscribe, 2 after unsubscribe, 3 after the second subscribe.
        push.subscribeWithResult(topic, results::add);
        await(() -> !results.isEmpty());
        assertEquals(ResultCode.ERR_OK, results.get(0));
        stubserver.PushSubscriptionService.Subscription user = null;
        // Other records, such as the default topic, may share the list, so only the user-targeted
        // one is picked.
        for (stubserver.PushSubscriptionService.Subscription s : server.subscriptions) {
            if ("user".equals(s.targetType)) {
                user = s;
            }
        }
        assertNotNull(user);
        assertEquals("cxs", user.producerId);
        assertEquals("NEWANSWER", user.topic);
        // The whole cookie string is recorded as the subscription's user.
        assertEquals(cookies, user.user);

        push.unsubscribeWithResult(topic, results::add);
        await(() -> results.size() == 2);
        assertEquals(ResultCode.ERR_OK, results.get(1));
        // No user-targeted record remains once the unsubscribe succeeds.
        assertEquals(List.of(), server.subscriptions.stream().filter(s -> "user".equals(s.targetType)).toList());

        // the unsubscribe cleared the local record, so subscribing again reaches the server
        push.subscribeWithResult(topic, results::add);
        await(() -> results.size() == 3);
        assertEquals(ResultCode.ERR_OK, results.get(2));
        // The count is 1: the earlier record was removed and the second subscribe added a single
        // new one.
        assertEquals(1, server.subscriptions.stream().filter(s -> "user".equals(s.targetType)).count());
    }

    @Test
    public void aDuplicateMessageIdIsDropped() {
        List<String> received = new CopyOnWriteArrayList<>();
        // The listener is still called with null topics, as the asserted ids show; it records the
        // id taken from the meta's mid.
        push.subscribeTopics(null, (topic, message, data) -> received.add(data.optString("MSGSDK_META_MID")));
        Intent gcm = gcmIntent("id-1").putExtra("meta", "{\"mid\":\"m1\",\"topic\":\"NEWANSWER\"}");
        // Broadcasting the same intent twice repeats dedup id id-1, while id-2 is new.
        app.sendBroadcast(gcm);
        app.sendBroadcast(gcm);
        app.sendBroadcast(gcmIntent("id-2").putExtra("meta", "{\"mid\":\"m2\",\"topic\":\"NEWANSWER\"}"));
        await(() -> received.size() >= 2);
        // If the duplicate got through, the first two entries would be m1 and m1 and this
        // comparison fails.
        assertEquals(List.of("m1", "m2"), new ArrayList<>(received));
    }

    @Test
    public void aSmartNotificationIsStoredAndFiresAtItsTime() throws Exception {
        // Two hours ahead; the smart value encodes it as G plus a GMT time to the minute, so
        // seconds are dropped.
        long at = System.currentTimeMillis() + 2 * 3600 * 1000L;
        SimpleDateFormat gmt = new SimpleDateFormat("yyMMddHHmm", Locale.US);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        app.sendBroadcast(gcmIntent("smart-1")
                        .putExtra("meta", "{\"mid\":\"s1\",\"smart\":\"G" + gmt.format(new Date(at)) + "\"}")
                        .putExtra("spsh", "{\"alert\":{\"body\":\"Your question has new answers\"}}"));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        await(() -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Both sides divided by 60000 compare whole minutes; for example 7,200,059,000 and
        // 7,200,001,000 ms both give minute 120000.
        assertEquals(at / 60000, alarm.triggerAtTime / 60000);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Before the alarm fires the push is only stored, so nothing is shown yet.
        assertEquals(0, shadowOf(notifications).size());

        // Sending the alarm's PendingIntent by hand fires the stored notification without waiting
        // two hours.
        alarm.operation.send();
        await(() -> shadowOf(notifications).size() == 1);
        // The notification's title is the alert body from spsh.
        assertEquals("Your question has new answers",
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle());
    }

    @Test
    public void aLocaleChangeRefreshesTheAttributes() {
        await(() -> attributes().containsKey("UID"));
        Locale.setDefault(Locale.FRANCE);
        // The locale-change broadcast makes the client upload its attributes again; the wait
        // checks both language fr and region FR from Locale.FRANCE.
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        await(() -> "fr".equals(attributes().get("language")) && "FR".equals(attributes().get("region")));
    }

    private Intent gcmIntent(String dedupId) {
        // Action and package category are those of a GCM receive broadcast, so the app's receiver
        // gets it; the dedup id extra is what aDuplicateMessageIdIsDropped varies.
        return new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName())
                .putExtra("ONEPUSH_MSG_SDK_GCM_DEDUP_ID", dedupId);
    }

    private Map<String, String> attributes() {
        String token = PushPreferences.getInstance(app).getRegistrationId(PushClientBase.gcmTransport);
        // An empty map while the device has no record yet, so callers can test keys without null
        // checks.
        return server.attributes.getOrDefault(app.getPackageName() + "/gcm/" + token, Map.of());
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        // A static field takes null as its target object.
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds; the SDK works on its own threads. */
    static void await(BooleanSupplier done) {
        // Fails the test after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs main-thread work that is queued, such as broadcast receivers and result
            // callbacks, which would otherwise not run while the test thread polls.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
