/*
 * Drives one signed-in account through a cookie refresh, a session revoked on the stub login
 * server, and a fresh sign-in, checking the account manager, the screens it leads to and the
 * backend's user count. SignedInStart opens the screens and waits for each asynchronous result.
 * The order matters: the revoke must follow the first refresh, and the sign-in must follow the
 * sign-out.
 */
package com.yahoo.mobile.android.heartbeat.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.yahoo.mobile.android.heartbeat.TestHeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.activity.HuddleMainActivity;
import com.yahoo.mobile.android.heartbeat.activity.IntroActivity;
import com.yahoo.mobile.android.heartbeat.start.SignedInStart;
import com.yahoo.mobile.client.share.account.ShadowSSLCertificateSocketFactory;
import com.yahoo.squidi.DependencyInjector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.BackendService;
import stubserver.LoginService;
import stubserver.StubServer;

/** The signed-in account over time: its cookies are refreshed, its session ends, the user returns. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHeartBeatApplication.class, shadows = ShadowSSLCertificateSocketFactory.class)
public class AppAccountManagerTest {

    @Test
    public void refreshedCookiesThenAnEndedSessionLeadBackToTheIntroWhereTheUserReturns() throws Exception {
        LoginService login = StubServer.start().service(LoginService.class);
        BackendService backend = StubServer.start().service(BackendService.class);
        // The nano clock taken modulo 100000 gives a suffix that keeps this user apart from other
        // tests' users; for example, 1234567 gives "returning34567".
        String user = "returning" + System.nanoTime() % 100000;
        SignedInStart.mainScreen(user);
        AppAccountManager accounts = DependencyInjector.get(AppAccountManager.class);
        String before = accounts.getCookies();

        // The one-element array lets the lambdas store the result; null means still pending, and
        // the error handler stores "error" so the wait also ends on failure.
        String[] refreshed = {null};
        accounts.refreshCookies(true).subscribe(c -> refreshed[0] = c, e -> refreshed[0] = "error");
        SignedInStart.await(() -> refreshed[0] != null);
        LoginService.User onServer = login.user(user);
        // The refreshed string must be built from this user's current Y and T cookies on the
        // server, in that order, each led by "; ".
        assertEquals("; Y=" + onServer.yCookie + "; T=" + onServer.tCookie, refreshed[0]);
        assertNotEquals(before, refreshed[0]);

        // The server ends the session: the next refresh fails and signs the account out, and the
        // main screen, opened again, hands over to the intro.
        login.revoke(user);
        String[] ended = {null};
        accounts.refreshCookies(true).subscribe(c -> ended[0] = c, e -> ended[0] = "error");
        SignedInStart.await(() -> ended[0] != null);
        assertEquals("error", ended[0]);
        assertFalse(accounts.hasActiveAccount());
        Activity main = Robolectric.buildActivity(HuddleMainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(IntroActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Signing in again from the sign-up screen goes straight to the main screen: no new profile.
        int users = backend.users.size();
        AppCompatActivity intro = SignedInStart.launch();
        SignedInStart.signIn(intro, user);
        SignedInStart.await(intro::isFinishing);
        assertEquals(HuddleMainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // The count was read before signing in again, so an unchanged count shows that the
        // returning user got no second profile.
        assertEquals(users, backend.users.size());
    }
}
