/*
 * Drives one push message through the app's real wiring and checks what the user gets from it: the
 * notification, the badge count and the screens its tap opens. Order matters: the push SDK
 * singletons are cleared first, then the SDK and dependency graph are built, and only then can the
 * registrar start and the test's bus field be injected. A GCM-style receive broadcast then enters
 * the app. The test reads results from three places: the shadow NotificationManager, a list that
 * collects the count of every badge event on the event bus, and the activities the notification's
 * tap starts.
 */
package com.yahoo.mobile.android.heartbeat.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.yahoo.mobile.android.broadway.proto.DataProviderFactory;
import com.yahoo.mobile.android.heartbeat.HeartBeatModule;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.activity.DetailQuestionActivity;
import com.yahoo.mobile.android.heartbeat.activity.HuddleMainActivity;
import com.yahoo.mobile.android.heartbeat.event.HbEvent;
import com.yahoo.mobile.android.heartbeat.event.HbEventBus;
import com.yahoo.mobile.android.heartbeat.event.NotificationBadgeChangedEvent;
import com.yahoo.squidi.DependencyInjector;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.inject.Inject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Push in the app: the registrar, the notifier and its tap receiver, with a push sent as GCM. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HbOnePushRegistrarTest.PlayServicesAvailable.class)
public class HbOnePushRegistrarTest {

    /** Robolectric has no signed Play services package; the phone the app runs on has one. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesAvailable {
        /**
         * Replaces the availability check for every GoogleApiAvailability call made in these
         * tests, so code that needs Play services goes on as if the device had them.
         */
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /**
     * The Robolectric application; the broadcast, notification manager and started activities are
     * all read through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null until DependencyInjector.inject(this) runs, which only works after initializeSdk
     * has built the graph.
     */
    @Inject
    private HbEventBus<HbEvent> bus;

    /**
     * The steps cannot be reordered: the registrar, the bus and the badge manager all come from
     * the graph that initializeSdk builds, and the badge subscription must exist before the push
     * arrives or its event is lost.
     */
    @Test
    public void aNewAnswerPushShowsANotificationThatOpensTheQuestionAndCountsOnTheBadge() throws Exception {
        // the push SDK keeps process-wide singletons; start as a fresh process would
        reset("com.yahoo.platform.mobile.crt.service.push.PushServiceFactory", "gcmService");
        reset("com.yahoo.platform.mobile.crt.service.push.PushPreferences", "instance");
        // the app's own wiring and push start, as HeartBeatApplication does them
        DataProviderFactory.initializeSdk(app, new HeartBeatModule(app));
        // init must report true, or the push receiver would not be set up and the broadcast below
        // would show nothing.
        assertTrue(DependencyInjector.get(HbOnePushRegistrar.class).init(app));
        DependencyInjector.inject(this);
        // Collects each badge count in the order it arrives, so List.of(1) below means exactly one
        // event carrying the count 1, and List.of(1, 0) later means a reset followed it.
        List<Integer> badges = new CopyOnWriteArrayList<>();
        bus.observeEvents(NotificationBadgeChangedEvent.class).subscribe(e -> badges.add(e.getCount()));

        // The category must be the app's package for the receiver to match. The meta topic
        // NEWANSWER selects the new-answer handling, alert becomes the notification text, and the
        // question and answer ids in hbdata come back later as extras on the opened activity.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName())
                .putExtra("ONEPUSH_MSG_SDK_GCM_DEDUP_ID", "m1")
                .putExtra("meta", "{\"mid\":\"m1\",\"topic\":\"NEWANSWER\"}")
                .putExtra("alert", "Bob answered your question")
                .putExtra("hbdata", "{\"questionId\":\"q1\",\"answerId\":\"a1\"}"));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Delivery can run off the main thread, so this polls while draining the main looper
        // instead of checking once.
        await(() -> shadowOf(manager).size() == 1);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.hb_app_name), shadowOf(shown).getContentTitle());
        assertEquals("Bob answered your question", shadowOf(shown).getContentText());
        assertEquals(List.of(1), badges);

        // Sending the content intent only queues work; idling the main looper runs it so the
        // started activities can be read.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Activities come back in start order: the question detail first, then the main screen
        // that the following assertion expects underneath it.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailQuestionActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("q1", opened.getStringExtra("questionId"));
        assertEquals("a1", opened.getStringExtra("answerId"));
        assertTrue(opened.getBooleanExtra("fromNotification", false));
        // Back from the question leads to the main screen
        assertEquals(HuddleMainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // opening the notifications screen resets the badge
        DependencyInjector.get(NotificationBadgeManager.class).resetBadge();
        // resetBadge must post a new event with count 0 and leave the earlier 1 in place.
        assertEquals(List.of(1, 0), badges);
    }

    /**
     * Sets a static field to null by reflection so the next lookup creates a fresh instance. It
     * throws if the class or field name no longer exists, which makes renamed SDK internals fail
     * loudly here.
     */
    private static void reset(String type, String field) throws Exception {
        Field f = Class.forName(type).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Polls the condition for up to 20000 ms, draining the main looper and sleeping 20 ms between
     * checks. On timeout it fails with "timed out", and an interrupt is rethrown as an
     * AssertionError.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
