/*
 * Exercises AccountManagerImpl against LoginService started by StubServer. setUp removes the
 * receivers for the signed-in action and clears the manager singleton, so each test gets a fresh
 * manager bound to its own application. Sign-ins go through completeWebSignIn: the screen's web
 * view points at the login page, the test posts the login form itself, then hands the redirect
 * target to the web view client. Tests then check the active account, its cookies and guid against
 * the server's record, and the signed-in and signed-out broadcasts found by lastBroadcast.
 */
package com.yahoo.mobile.client.share.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.yahoo.mobile.client.android.libs.account.R;

import com.yahoo.mobile.client.share.activity.SSOActivity;
import com.yahoo.mobile.client.share.activity.SignInWebActivity;
import com.yahoo.mobile.client.share.activity.SignUpActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.LoginService;
import stubserver.StubServer;

/**
 * The account SDK's jobs against the stand-in login server: web sign-in, switching, cookie
 * refresh and the sign-out that follows an expired session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class)
public class AccountSignInTest {

    /**
     * A counter shared by all tests, so every user name in one run is distinct.
     */
    private static final AtomicInteger users = new AtomicInteger();

    private final Application app = RuntimeEnvironment.getApplication();
    private LoginService server;
    private AccountManagerImpl accounts;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().service(LoginService.class);
        // The SDK on its own, without the app whose receiver the manifest declares.
        for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(new Intent("com.yahoo.android.account.signed.in"))) {
            app.unregisterReceiver(r);
        }
        // Clearing the singleton before getInstance binds the manager to this test's application.
        forgetManager();
        accounts = (AccountManagerImpl) AccountManagerImpl.getInstance(app);
    }

    /** The manager is a process singleton, while each test has its own application. */
    @After
    public void forgetManager() throws Exception {
        Field instance = AccountManagerImpl.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // Setting a static field through reflection needs null as the instance.
        instance.set(null, null);
    }

    @Test
    public void signUpScreenSignsInANewUser() throws Exception {
        String user = newUser();
        Activity caller = Robolectric.setupActivity(Activity.class);
        accounts.signIn(caller);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // With no accounts on the device, signIn starts SignUpActivity with request code 922.
        assertEquals(922, started.requestCode);
        assertEquals(SignUpActivity.class.getName(), started.intent.getComponent().getClassName());

        // The sign-up screen's page is under /account/create instead of /m.
        Activity screen = completeWebSignIn(SignUpActivity.class, started.intent, user, "/account/create");

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The screen returns the signed-in user as the account_yid extra.
        assertEquals(user, shadowOf(screen).getResultIntent().getStringExtra("account_yid"));
        assertEquals(user, accounts.getActiveAccountId());
        IAccount account = accounts.getAccount(user);
        assertTrue(account.isActive());
        LoginService.User onServer = server.user(user);
        // The Y cookie is stored as "Y=<value>; path=/" with the value the server issued.
        assertEquals("Y=" + onServer.yCookie + "; path=/", account.getYCookie());
        assertEquals(onServer.guid, account.getGuid());
        // The cookie expiry must lie in the future.
        assertTrue(account.getCookieExpiry() > System.currentTimeMillis());
        assertEquals(user, lastBroadcast("com.yahoo.android.account.signed.in").getStringExtra("accountName"));
    }

    @Test
    public void returningUserSignsInToTheSameDeviceAccount() throws Exception {
        String user = newUser();
        signIn(user);
        String guid = accounts.getAccount(user).getGuid();
        // An empty id leaves no account active before the second sign-in.
        accounts.setActiveAccount("");

        signIn(user);

        // Signing in again reuses the device account: still one account, same guid.
        assertEquals(1, accounts.getAccountCount());
        assertEquals(user, accounts.getActiveAccountId());
        assertEquals(guid, accounts.getAccount(user).getGuid());
    }

    @Test
    public void pickingAnotherSignedInAccountSwitchesToIt() throws Exception {
        String first = newUser();
        String second = newUser();
        signIn(first);
        signIn(second);
        assertEquals(second, accounts.getActiveAccountId());

        Activity caller = Robolectric.setupActivity(Activity.class);
        accounts.switchAccount(caller, null);
        Intent picker = shadowOf(caller).getNextStartedActivity();
        assertEquals(SSOActivity.class.getName(), picker.getComponent().getClassName());
        SSOActivity sso = Robolectric.buildActivity(SSOActivity.class, picker).setup().get();
        ListView list = (ListView) shadowOf(sso).getContentView();
        // The last row is left out; signIn uses it as the add-account entry.
        for (int i = 0; i < list.getCount() - 1; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Rows are matched by the name shown, not by position.
            if (first.equals(((TextView) row.findViewById(R.id.sso_name)).getText().toString())) {
                list.performItemClick(row, i, i);
            }
        }

        assertEquals(first, accounts.getActiveAccountId());
        assertEquals(first, lastBroadcast("com.yahoo.android.account.signed.in").getStringExtra("accountName"));
        assertTrue(sso.isFinishing());
    }

    @Test
    public void refreshingGetsNewCookiesFromTheServer() throws Exception {
        String user = newUser();
        signIn(user);
        IAccount account = accounts.getAccount(user);
        String before = account.getYCookie();
        final String[] result = new String[1];

        // The listener writes into a one-element array so the await lambda can read the outcome.
        account.refreshCredentials(listener(result));
        await(() -> result[0] != null);

        assertEquals("ok " + user, result[0]);
        IAccount refreshed = accounts.getAccount(user);
        // The new cookie differs from the old and matches what the server now holds.
        assertNotEquals(before, refreshed.getYCookie());
        assertEquals("Y=" + server.user(user).yCookie + "; path=/", refreshed.getYCookie());
        // The server's exchange count for this user must be exactly 3.
        assertEquals(3, server.user(user).exchanges);
    }

    @Test
    public void anExpiredSessionSignsTheAccountOut() throws Exception {
        String user = newUser();
        signIn(user);
        // The server revokes the user, so the refresh below is refused.
        server.revoke(user);
        final String[] result = new String[1];

        accounts.getAccount(user).refreshCredentials(listener(result));
        await(() -> result[0] != null);

        // The refusal reaches the listener as error code 200.
        assertEquals("error 200", result[0]);
        assertNull(accounts.getActiveAccountId());
        assertFalse(accounts.getAccount(user).isActive());
        // Signing out clears the active id, the account's active flag and its Y cookie.
        assertNull(accounts.getAccount(user).getYCookie());
        assertEquals(user, lastBroadcast("com.yahoo.android.account.signed.out").getStringExtra("accountName"));
    }

    @Test
    public void aHandoffWithoutAValidTokenSignsNoOneIn() throws Exception {
        String user = newUser();
        Intent intent = new Intent(app, SignInWebActivity.class);
        intent.putExtra("signin_uri", AccountManagerImpl.getWebLoginUrl(app));
        SignInWebActivity screen = Robolectric.buildActivity(SignInWebActivity.class, intent).setup().get();
        WebView webView = (WebView) shadowOf(screen).getContentView();
        // The done URL is where the login page would send the browser after signing in.
        String done = Uri.parse(shadowOf(webView).getLastLoadedUrl()).getQueryParameter(".done");

        // No token at all, then a token the server never gave out.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, done));
        assertEquals(app.getString(R.string.account_token_handoff_error), ShadowToast.getTextOfLatestToast());
        // The toast is reset so the await below waits for the second error rather than seeing the
        // first.
        ShadowToast.reset();
        // A token the server never gave out; the error toast arrives later, so it is awaited.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, done + "?slcc=unknown" + user);
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(app.getString(R.string.account_token_handoff_error), ShadowToast.getTextOfLatestToast());
        // The screen stays open and no account is added.
        assertFalse(screen.isFinishing());
        assertNull(accounts.getActiveAccountId());
        assertEquals(0, accounts.getAccountCount());
    }

    @Test
    public void anActiveAccountRemovedFromTheDeviceIsForgotten() throws Exception {
        String user = newUser();
        signIn(user);

        android.accounts.AccountManager device = android.accounts.AccountManager.get(app);
        // The account is removed from the device directly, outside the SDK.
        device.removeAccountExplicitly(device.getAccounts()[0]);

        assertNull(accounts.getActiveAccountId());
        // With no accounts left, getAccounts returns null rather than an empty list.
        assertNull(accounts.getAccounts());
    }

    private static String newUser() {
        // e.g. "user12345x7": the nanoTime part is taken modulo 100000 and the counter keeps names
        // distinct even when that part repeats.
        return "user" + System.nanoTime() % 100000 + "x" + users.incrementAndGet();
    }

    /**
     * Signs the user in the way the app's sign-in button does: the web sign-in, through the
     * account picker's "add account" when the device has accounts.
     */
    private Activity signIn(String user) throws Exception {
        Activity caller = Robolectric.setupActivity(Activity.class);
        accounts.switchAccount(caller, null);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // switchAccount starts its screen with request code 921.
        assertEquals(921, started.requestCode);
        Intent intent = started.intent;
        // When the device already has accounts, the picker is shown first and its last row, add
        // account, starts the web sign-in.
        if (accounts.getAccounts() != null) {
            SSOActivity picker = Robolectric.buildActivity(SSOActivity.class, intent).setup().get();
            ListView list = (ListView) shadowOf(picker).getContentView();
            list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
            intent = shadowOf(picker).getNextStartedActivityForResult().intent;
        }
        assertEquals(SignInWebActivity.class.getName(), intent.getComponent().getClassName());
        return completeWebSignIn(SignInWebActivity.class, intent, user, "/m");
    }

    /** Runs a web sign-in screen: its page is filled in with the user name and hands off. */
    private <T extends Activity> Activity completeWebSignIn(Class<T> type, Intent intent, String user,
                                                            String path) throws Exception {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        WebView webView = (WebView) shadowOf(screen).getContentView();

        // What the web view shows: the login page, whose form is posted with the user name.
        String page = shadowOf(webView).getLastLoadedUrl();
        // The page must be the login host under the given path with a query string.
        assertTrue(page, page.startsWith("https://" + LoginService.HOST + path + "?"));
        String done = Uri.parse(page).getQueryParameter(".done");
        // The page itself is fetched to check it carries the login form.
        assertTrue(read(new URL(page).openConnection()).contains("name=\"login\""));
        HttpURLConnection post = (HttpURLConnection) new URL("https://" + LoginService.HOST
                + "/m/signin").openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("login=" + URLEncoder.encode(user, "UTF-8") + "&.done="
                    + URLEncoder.encode(done, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // The server answers the login post with a redirect whose Location is the handoff URL.
        assertEquals(302, post.getResponseCode());
        String handoff = post.getHeaderField("Location");

        // The page goes to the done URL, which the screen takes over.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, handoff));
        // The screen finishes once the handoff has signed the user in.
        await(screen::isFinishing);
        return screen;
    }

    private static AccountListener listener(final String[] result) {
        return new AccountListener() {
            @Override
            public void onSuccess(String userName) {
                result[0] = "ok " + userName;
            }

            @Override
            public void onError(int errorCode, String message) {
                result[0] = "error " + errorCode;
            }
        };
    }

    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Scans from the newest broadcast, so the latest match is returned; fails if none was
        // sent.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no broadcast " + action);
    }

    private static String read(java.net.URLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole body is read into memory before decoding it as UTF-8.
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 30 seconds, draining the main looper every 20 ms, and fails with "timed
        // out" past the deadline.
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
