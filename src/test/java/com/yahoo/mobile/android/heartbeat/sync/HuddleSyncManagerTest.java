/*
 * Runs the start-up user sync against a stub backend and checks what it leaves behind: the
 * returned meta info, the crumb sent on later requests, the stored moderator flag, handle, name
 * and badge, the suspension, ban and welcome-back dialogs, and how errors are reported. Each test
 * sets fields on the stub user or server, then calls syncInNewActivity, which opens a fresh host
 * screen, subscribes to fetchUserMeta and pumps the main looper until one result arrives. Changed
 * backend fields and the banned flag in prefs are put back in finally blocks so later syncs start
 * from the defaults.
 */
package com.yahoo.mobile.android.heartbeat.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.TestHeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.activity.Screens;
import com.yahoo.mobile.android.heartbeat.error.ApiException;
import com.yahoo.mobile.android.heartbeat.event.HbEvent;
import com.yahoo.mobile.android.heartbeat.event.HbEventBus;
import com.yahoo.mobile.android.heartbeat.event.NotificationBadgeChangedEvent;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserMetaInfo;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;
import com.yahoo.squidi.DependencyInjector;

import java.lang.annotation.Annotation;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendService;
import stubserver.StubServer;

/** The user sync that the main, detail and comment screens run at start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHeartBeatApplication.class)
public class HuddleSyncManagerTest {

    /** A plain AppCompat screen for the sync's dialogs. */
    public static class HostActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // AppCompatActivity rejects a non-AppCompat theme, and the theme must be set before
            // super.onCreate for it to apply to this screen.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    private final BackendService server = StubServer.start().service(BackendService.class);
    /** The app sends no cookie without a signed-in account, so it acts as the first user. */
    private final BackendService.User me = server.firstUser();
    private final HuddleSyncManager sync = DependencyInjector.get(HuddleSyncManager.class, new Annotation[0]);
    private final SharedPrefStore prefs = DependencyInjector.get(SharedPrefStore.class, new Annotation[0]);
    /**
     * Both values and errors from every sync are added here, so an entry is either a UserMetaInfo
     * or a Throwable; the copy-on-write list lets the polling loop read its size while callbacks
     * append.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();
    @Inject
    private HbEventBus<HbEvent> bus;

    /**
     * Opens a new host screen, starts one sync on it and returns the screen once results has
     * grown, or after 10 seconds of pumping with no result; nothing is asserted on timeout, so a
     * missing result only surfaces when a test reads results.
     */
    private AppCompatActivity syncInNewActivity() {
        AppCompatActivity activity = Robolectric.setupActivity(HostActivity.class);
        int before = results.size();
        sync.fetchUserMeta(activity).subscribe(results::add, results::add);
        long deadline = System.currentTimeMillis() + 10000;
        while (results.size() == before && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle after the result runs work the sync posted behind it, such as committing
        // dialog fragments, before the caller inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void fetchUserMetaStoresCrumbModeratorHandleAndBadge() throws Exception {
        // another account follows this user, which gives a notification
        new OkHttpClient().newCall(new Request.Builder()
                .url("https://api.example/api/v1/users/" + me.id + "/follow")
                .header("Cookie", "Y=follower-" + System.nanoTime())
                .post(RequestBody.create(MediaType.parse("application/json"), "")).build()).execute().close();
        // Counts the stored notes addressed to this user, including the one the follow just
        // created; the last badge event must equal this total less the badge already in prefs,
        // e.g. 3 notes with a stored badge of 1 gives 2.
        int total = 0;
        for (BackendService.Note note : server.notes) {
            total += note.recipient.equals(me.id) ? 1 : 0;
        }
        List<Object> badges = new CopyOnWriteArrayList<>();
        DependencyInjector.inject(this);
        // Subscribed before the sync so the badge event it posts is caught; only the last recorded
        // count is checked.
        bus.observeEvents(NotificationBadgeChangedEvent.class).subscribe(e -> badges.add(e.getCount()));
        // Moderator is set only around the sync and cleared in finally, so the stub user is a
        // plain user again afterwards.
        me.moderator = true;
        try {
            syncInNewActivity();
        } finally {
            me.moderator = false;
        }
        UserMetaInfo info = (UserMetaInfo) results.get(0);
        assertEquals(me.crumb, info.getUserMetaInfo().getCrumb());
        // the next request carries the crumb
        DependencyInjector.get(SwaggerNetworkApi.class, new Annotation[0]).getCategoryApi().getCategories().toBlocking().first();
        assertEquals(me.crumb, server.crumbs.get(server.crumbs.size() - 1));
        assertTrue(prefs.isModerator());
        assertEquals(me.handle, prefs.getHandle());
        assertEquals(me.name, prefs.getName());
        assertEquals(total - prefs.getNotifBadge(), badges.get(badges.size() - 1));
    }

    @Test
    public void suspensionBanAndWelcomeBackDialogs() {
        try {
            me.bannedCount = 1;
            // Expiry is in seconds, one hour from now, which makes this a current suspension.
            me.banExpiry = System.currentTimeMillis() / 1000 + 3600;
            AppCompatActivity suspended = syncInNewActivity();
            assertNotNull(suspended.getSupportFragmentManager().findFragmentByTag("suspension_fragment"));
            assertTrue(prefs.isUserBanned());

            me.bannedCount = 3;
            me.banExpiry = Long.MAX_VALUE;
            AppCompatActivity banned = syncInNewActivity();
            DialogFragment ban = (DialogFragment) banned.getSupportFragmentManager().findFragmentByTag("ban_fragment");
            assertTrue(Screens.find(ban.getDialog().getWindow().getDecorView(), banned.getString(R.string.hb_ban_desc)) != null);

            // Comes after the two banned syncs; the welcome-back check expects the banned flag
            // those syncs stored to be cleared by this one.
            me.bannedCount = 0;
            me.banExpiry = 0;
            AppCompatActivity back = syncInNewActivity();
            assertNotNull(back.getSupportFragmentManager().findFragmentByTag("welcome_fragment"));
            assertFalse(prefs.isUserBanned());
        } finally {
            me.bannedCount = 0;
            me.banExpiry = 0;
            prefs.setUserBanned(false);
        }
    }

    @Test
    public void serverErrorsReachTheSubscriberAndOnlyAKillSwitchAsksForAnUpdate() {
        server.failNext(500, "<html>internal error");
        syncInNewActivity();
        // remove takes the first sync's error out so that index 0 below holds the second sync's
        // entry; this relies on results starting empty in each test.
        ApiException error = (ApiException) results.remove(0);
        assertTrue(error.getMessage().startsWith("500 "));
        assertNull(ShadowDialog.getLatestDialog());

        server.minAppVersion = Integer.MAX_VALUE;
        try {
            syncInNewActivity();
        } finally {
            server.minAppVersion = 0;
        }
        assertTrue(results.get(0) instanceof ApiException);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertFalse(shadowOf(update).isCancelable());
    }
}
