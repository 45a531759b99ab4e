/*
 * Drives the notifications view model against a backend told to fail its next answer, and records
 * what reaches the screen. The screen callbacks append to one list: an error adds its message id
 * and then its throwable. refresh() clears that list, runs a refresh, pumps the main looper until
 * loading ends, and returns the last entry. Three refreshes in turn check a 500 status, a
 * truncated JSON body, and a normal list.
 */
package com.yahoo.mobile.android.heartbeat.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.TestHeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.swagger.model.Notification;
import com.yahoo.mobile.android.heartbeat.viewmodel.NotificationsViewModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.adapter.rxjava.HttpException;
import stubserver.BackendService;
import stubserver.StubServer;

/** A failing server (an error status, a body that is no JSON) through the app's client up to the screen's view model. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHeartBeatApplication.class)
public class ServerErrorTest {

    private final BackendService server = StubServer.start().service(BackendService.class);
    /**
     * A CopyOnWriteArrayList, so entries added on any thread can be read safely from the test
     * thread.
     */
    private final List<Object> shown = new CopyOnWriteArrayList<>();

    /**
     * Each callback records what it was given. onRefreshStarted and showMoreNotifications record
     * nothing, so a list entry can only come from showNotifications.
     */
    private final NotificationsViewModel.NotificationsView screen = new NotificationsViewModel.NotificationsView() {
        public void onRefreshStarted() { }
        public void showError(int messageId, Throwable throwable) { shown.add(messageId); shown.add(throwable); }
        public void showNotifications(List<Notification> notifications) { shown.add(notifications); }
        public void showMoreNotifications(List<Notification> notifications, int lastIndex, int lastLoadCount) { }
        public void showEmptyState() { shown.add("empty"); }
    };

    /**
     * Fails with an index error if the refresh showed nothing, because it reads the last entry of
     * an empty list.
     */
    private Object refresh(NotificationsViewModel model) {
        shown.clear();
        model.refresh(true);
        long deadline = System.currentTimeMillis() + 10000;
        // Runs queued main-looper work until loading stops or 10 seconds of wall time pass. The
        // assertion after the loop turns a timeout into a failure.
        while (model.isLoading.get() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(model.isLoading.get());
        return shown.get(shown.size() - 1);
    }

    @Test
    public void serverErrorAndMalformedAnswerReachTheNotificationsScreen() {
        NotificationsViewModel model = new NotificationsViewModel(screen);

        // A 500 status reaches the view model as Retrofit's HttpException, which keeps the status
        // code.
        server.failNext(500, "<html>internal error");
        HttpException status = (HttpException) refresh(model);
        assertEquals(500, status.code());
        assertEquals(R.string.hb_error_retrieving_user_stats, shown.get(0));

        // A 200 status with cut-off JSON fails while the body is parsed, so the throwable is not
        // an HttpException, yet the screen gets the same message.
        server.failNext(200, "{\"notifications\":[{\"id\":");
        Throwable malformed = (Throwable) refresh(model);
        assertFalse(malformed instanceof HttpException);
        assertEquals(R.string.hb_error_retrieving_user_stats, shown.get(0));

        // The server is well again: the list comes.
        assertTrue(refresh(model) instanceof List);
    }
}
