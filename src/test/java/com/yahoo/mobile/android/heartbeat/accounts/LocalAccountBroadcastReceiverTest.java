/*
 * Signs in one account, then uses the account picker to add a second account and to switch back.
 * Each time it checks which screen the app starts, the extra on that screen's intent, the prefs'
 * account-created flag and whose cookies the active account holds. The started helper waits until
 * the next started activity is the expected screen and then consumes it, so each check reads only
 * the intent that its own switch produced.
 */
package com.yahoo.mobile.android.heartbeat.accounts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.yahoo.mobile.android.heartbeat.TestHeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.activity.HuddleMainActivity;
import com.yahoo.mobile.android.heartbeat.activity.IntroActivity;
import com.yahoo.mobile.android.heartbeat.start.SignedInStart;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;
import com.yahoo.mobile.client.share.account.IAccountManager;
import com.yahoo.mobile.client.share.account.ShadowSSLCertificateSocketFactory;
import com.yahoo.squidi.DependencyInjector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import stubserver.LoginService;
import stubserver.StubServer;

/** Switching accounts: the signed-in broadcast moves the app to that account's prefs and screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHeartBeatApplication.class, shadows = ShadowSSLCertificateSocketFactory.class)
public class LocalAccountBroadcastReceiverTest {

    @Test
    public void switchingAccountsMovesToTheAccountsPrefsAndScreen() throws Exception {
        LoginService login = StubServer.start().service(LoginService.class);
        String first = "switch" + System.nanoTime() % 100000;
        // The second name extends the first, so both share this run's unique suffix.
        String second = first + "b";
        AppCompatActivity main = SignedInStart.mainScreen(first);
        IAccountManager accounts = DependencyInjector.get(IAccountManager.class);
        SharedPrefStore prefs = DependencyInjector.get(SharedPrefStore.class);
        AppAccountManager active = DependencyInjector.get(AppAccountManager.class);

        // A second account, added on the account picker, has no profile yet: the intro opens.
        accounts.switchAccount(main, null);
        // switchAccount starts the picker for a result; its intent is handed to pickerSignIn to
        // finish the sign-in as the second user.
        SignedInStart.pickerSignIn(shadowOf(main).getNextStartedActivityForResult().intent, second);
        assertTrue(started(IntroActivity.class).getBooleanExtra("USER_LOGGED_IN", false));
        assertFalse(prefs.isUserAccountCreated());
        assertTrue(active.getCookies().contains(login.user(second).yCookie));

        // Back to the first account, whose profile this device made: the main screen, told so.
        accounts.switchAccount(main, null);
        SignedInStart.pickerSignIn(shadowOf(main).getNextStartedActivityForResult().intent, first);
        assertTrue(started(HuddleMainActivity.class).getBooleanExtra("ACCOUNT_SWITCHED", false));
        assertTrue(prefs.isUserAccountCreated());
        assertTrue(active.getCookies().contains(login.user(first).yCookie));
    }

    /**
     * Polls until the application's next started activity is the given screen, then removes and
     * returns that intent; peeking while waiting leaves other intents unconsumed.
     */
    private static Intent started(Class<?> screen) throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        SignedInStart.await(() -> app.peekNextStartedActivity() != null
                && app.peekNextStartedActivity().getComponent().getClassName().equals(screen.getName()));
        return app.getNextStartedActivity();
    }
}
