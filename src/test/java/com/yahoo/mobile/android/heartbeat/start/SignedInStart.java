/*
 * Test helpers that walk a new user through the app's real screens. The launcher activity is
 * started and the splash waited out, then "Sign in" leads either to the account picker or straight
 * to the web sign-in. The login form is posted to the LoginService over HTTP, and its redirect is
 * handed back to the web view as a navigation. Each finished activity's result is fed back to the
 * activity that started it, the profile form is filled in and created, and the main screen the
 * intro starts is built. All waiting is done by draining the main looper in await, so these
 * methods must run on the Robolectric test thread.
 */
package com.yahoo.mobile.android.heartbeat.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.activity.Screens;
import android.support.design.widget.TextInputLayout;
import com.yahoo.mobile.android.heartbeat.fragments.CreateProfileFragment;
import com.yahoo.mobile.android.heartbeat.fragments.SignUpFragment;
import com.yahoo.mobile.client.share.activity.SSOActivity;
import com.yahoo.mobile.client.share.activity.SignInWebActivity;

import java.net.HttpURLConnection;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.LoginService;

/** The way a new user comes in: launcher, splash, web sign-in, create profile, main screen. */
public final class SignedInStart {

    /**
     * Holds static helpers only and is never instantiated.
     */
    private SignedInStart() {
    }

    /**
     * Asks the package manager for this app's launcher intent, so the test follows the manifest
     * rather than naming an activity.
     */
    public static Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Starts the launcher activity and waits out the splash. */
    public static AppCompatActivity launch() throws Exception {
        Intent launcher = launcherIntent();
        // The activity class comes from the launcher intent's component name. setup() runs it
        // through create, start and resume before the splash delay is waited out.
        AppCompatActivity intro = (AppCompatActivity) Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        // Moves the main looper's clock ahead one second, so delayed splash work runs without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return intro;
    }

    /**
     * Returns whatever fragment currently fills fragment_container; it is null when none is
     * attached.
     */
    public static Fragment shown(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps "Sign in" and signs the user in on the stand-in login page; the result goes back. */
    public static void signIn(AppCompatActivity intro, String user) throws Exception {
        // Precondition: the sign-up fragment must be showing. The failure message names the
        // fragment that is shown instead and whether the activity is finishing.
        assertTrue("shown: " + shown(intro) + " finishing " + intro.isFinishing(), shown(intro) instanceof SignUpFragment);
        intro.findViewById(R.id.screens_sign_in_button).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started =
                shadowOf(intro).getNextStartedActivityForResult();
        assertNotNull(started);
        // Which screen opens depends on whether the device already has accounts; the picker is
        // built only when the started intent names SSOActivity.
        Activity web = started.intent.getComponent().getClassName().equals(SSOActivity.class.getName())
                ? pickerSignIn(started.intent, user) : webSignIn(started.intent, user);
        // The result is copied from the finished sign-in activity, because Robolectric does not
        // pass results back between activities by itself.
        shadowOf(intro).receiveResult(started.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        await(() -> shown(intro) instanceof CreateProfileFragment);
    }

    /**
     * Signs the user in on the account picker (shown once the device has accounts): their row when
     * listed, else "add account"; a row of an account that is still signed in only switches to it.
     */
    public static Activity pickerSignIn(Intent intent, String user) throws Exception {
        Activity picker = Robolectric.buildActivity(SSOActivity.class, intent).setup().get();
        ListView list = (ListView) shadowOf(picker).getContentView();
        // The last row is "add account", so only rows before it are compared with the user name.
        // For example, with 3 rows, rows 0 and 1 are checked and row 2 is the add row.
        int add = list.getCount() - 1;
        for (int i = 0; i < add; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (user.equals(((TextView) row.findViewById(com.yahoo.mobile.client.android.libs.account.R.id.sso_name)).getText().toString())) {
                list.performItemClick(row, i, i);
                // Setting add to -1 ends the loop, because i < -1 fails, and also marks the user's
                // row as found so the add row is not clicked.
                add = -1;
            }
        }
        if (add >= 0) {
            list.getAdapter().getView(add, null, list).performClick();
        }
        // If the picker is still open, it started a web sign-in for a result; that screen is
        // completed and its result fed back here.
        if (!picker.isFinishing()) {
            Intent web = shadowOf(picker).getNextStartedActivityForResult().intent;
            Activity done = webSignIn(web, user);
            shadowOf(picker).receiveResult(web, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        }
        return picker;
    }

    /** Opens the web sign-in screen of this intent and signs the user in on its stand-in login page. */
    public static Activity webSignIn(Intent intent, String user) throws Exception {
        Activity web = Robolectric.buildActivity(SignInWebActivity.class, intent).setup().get();
        WebView webView = (WebView) shadowOf(web).getContentView();
        String page = shadowOf(webView).getLastLoadedUrl();
        // The .done parameter of the loaded login page is sent back with the form, so the redirect
        // leads to the address the sign-in screen watches for.
        String done = Uri.parse(page).getQueryParameter(".done");
        HttpURLConnection post = (HttpURLConnection) new URL("https://" + LoginService.HOST
                + "/m/signin").openConnection();
        // Redirects are turned off so the 302 and its Location header can be read and handed to
        // the web view instead of being followed here.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("login=" + URLEncoder.encode(user, "UTF-8") + "&.done="
                    + URLEncoder.encode(done, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, post.getResponseCode());
        // Passing the redirect target to the web view client acts like the page navigating there,
        // and that is what makes the activity finish with its result.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, post.getHeaderField("Location"));
        await(web::isFinishing);
        return web;
    }

    /** Fills in the profile form and taps "Create" on its toolbar. */
    public static void createProfile(AppCompatActivity intro, String name, String handle, String email) throws Exception {
        fillProfile(intro, name, handle, email);
        // The profile is created from the toolbar's done action, not from a button inside the
        // form.
        Screens.tapAction(intro, R.id.action_done);
    }

    /** Fills in the profile form's name, username (the handle) and e-mail. */
    public static void fillProfile(AppCompatActivity intro, String name, String handle, String email) {
        Fragment form = shown(intro);
        field(form, R.id.profile_page_name).setText(name);
        field(form, R.id.profile_page_username).setText(handle);
        field(form, R.id.profile_page_email).setText(email);
    }

    public static EditText field(Fragment form, int layoutId) {
        // The layout ids belong to TextInputLayouts, so the actual text field is reached through
        // getEditText.
        return ((TextInputLayout) form.getView().findViewById(layoutId)).getEditText();
    }

    /** The whole way in; returns the main screen the intro hands over to. */
    public static AppCompatActivity mainScreen(String user) throws Exception {
        // Each step needs the one before it: sign-in expects the sign-up fragment, and creating
        // the profile expects the profile fragment that sign-in waits for.
        AppCompatActivity intro = launch();
        signIn(intro, user);
        createProfile(intro, "Ada " + user, user, user + "@mail.example");
        try {
            await(intro::isFinishing);
        } catch (AssertionError e) {
            // Before the timeout is rethrown, the intro's visible texts and a screenshot are
            // dumped to show where it got stuck.
            StartApp.show(intro);
            throw e;
        }
        // The activity the intro started after finishing becomes the main screen; it is built from
        // that intent and set up by hand.
        Intent main = shadowOf(intro).getNextStartedActivity();
        assertNotNull(main);
        ActivityController<?> controller = Robolectric.buildActivity(
                Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup();
        // The condition never holds, so this simply drains the main looper for 2 seconds to let
        // the main screen load its first content.
        await(() -> false, 2);
        return (AppCompatActivity) controller.get();
    }

    /**
     * The default 30-second wait; it is the only length whose timeout fails the test.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        await(done, 30);
    }

    /** Runs the main looper until done, or for the given seconds when done never holds. */
    public static void await(BooleanSupplier done, int seconds) throws InterruptedException {
        // The multiplication is done in long, so the seconds cannot overflow int when turned into
        // milliseconds.
        long deadline = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                // A 30-second wait fails with "timed out"; any other length simply returns at the
                // deadline, which lets callers wait a fixed time.
                if (seconds == 30) {
                    throw new AssertionError("timed out");
                }
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
