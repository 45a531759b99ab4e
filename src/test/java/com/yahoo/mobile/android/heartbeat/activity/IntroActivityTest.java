/*
 * Robolectric tests that drive the app's start flow against a StubServer backend. The flow is
 * launch, sign in with a fresh account name, fill the create-profile form and submit. Each test
 * checks both the screen and the server's recorded users, so it passes only when the UI and the
 * request agree. On screen it looks at the fragment shown, field values, field errors, toolbar
 * items and the next activity started. SignedInStart supplies launching, signing in, field lookup
 * and the waits, and Screens taps toolbar actions. A nanoTime suffix keeps account names apart
 * between tests and runs in most cases.
 */
package com.yahoo.mobile.android.heartbeat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.TestHeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.binding2.CreateProfileFragmentBinding;
import com.yahoo.mobile.android.heartbeat.fragments.CreateProfileFragment;
import com.yahoo.mobile.android.heartbeat.fragments.SignUpFragment;
import com.yahoo.mobile.android.heartbeat.start.SignedInStart;
import com.yahoo.mobile.client.share.account.ShadowSSLCertificateSocketFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.BackendService;
import stubserver.StubServer;

/** The launcher: splash, then sign-in, then the new user's profile, then the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHeartBeatApplication.class, shadows = ShadowSSLCertificateSocketFactory.class)
public class IntroActivityTest {


    @Test
    public void splashSignInAndCreateProfileOpenTheMainScreen() throws Exception {
        BackendService backend = StubServer.start().service(BackendService.class);
        // The modulo keeps the suffix to at most five digits; a nanoTime ending in 12345 gives
        // intro12345.
        String user = "intro" + System.nanoTime() % 100000;

        AppCompatActivity intro = SignedInStart.launch();
        assertTrue(SignedInStart.shown(intro) instanceof SignUpFragment);
        SignedInStart.signIn(intro, user);
        assertTrue(SignedInStart.shown(intro) instanceof CreateProfileFragment);

        // The account name is no e-mail: the form offers the account's primary e-mail and its name.
        Fragment form = SignedInStart.shown(intro);
        assertEquals(user + "@example.com", SignedInStart.field(form, R.id.profile_page_email).getText().toString());
        String name = SignedInStart.field(form, R.id.profile_page_name).getText().toString();
        // The offered name is only required to start with the account name and to contain no
        // slash; the name itself is the assertion message when this fails.
        assertTrue(name, name.startsWith(user) && !name.contains("/"));

        // A handle with a space is refused under the username field; nothing reaches the server.
        SignedInStart.field(form, R.id.profile_page_username).setText("ada lovelace");
        Screens.tapAction(intro, R.id.action_done);
        // The condition never holds, so this call only gives a submission time to happen before
        // the checks that none did.
        SignedInStart.await(() -> false, 1);
        assertFalse(intro.isFinishing());
        // Checked on the backend's user records, not only on screen: no user may carry the refused
        // handle.
        assertTrue(backend.users.values().stream().noneMatch(u -> "ada lovelace".equals(u.handle)));
        // The refusal text must sit on the username TextInputLayout as its error.
        assertEquals(intro.getString(R.string.hb_message_invalid_username), String.valueOf(
                ((TextInputLayout) intro.findViewById(R.id.profile_page_username)).getError()));

        // The form's own submit button sends it, with the offered name and e-mail, as the toolbar's action does.
        SignedInStart.field(form, R.id.profile_page_username).setText(user);
        // The data binding of the form's root view gives direct access to its submit button.
        CreateProfileFragmentBinding binding = DataBindingUtil.getBinding(form.getView());
        assertTrue(binding.submitButton.isShown());
        binding.submitButton.performClick();
        // The intro screen finishing marks success; only after that is the main screen expected as
        // the next started activity.
        SignedInStart.await(intro::isFinishing);
        assertEquals(HuddleMainActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // All three fields must match on one user record, so the profile has to carry the offered
        // name and e-mail along with the handle.
        assertTrue(backend.users.values().stream().anyMatch(u -> user.equals(u.handle)
                && name.equals(u.name) && (user + "@example.com").equals(u.email)));
    }

    @Test
    public void anAccountNamedByItsEmailCreatesTheProfileWithThatEmail() throws Exception {
        BackendService backend = StubServer.start().service(BackendService.class);
        String handle = "bob" + System.nanoTime() % 100000;
        // Here the account name is itself an e-mail address, so the form is expected to offer it
        // unchanged.
        String address = handle + "@mail.example";

        AppCompatActivity intro = SignedInStart.launch();
        SignedInStart.signIn(intro, address);
        Fragment form = SignedInStart.shown(intro);
        assertEquals(address, SignedInStart.field(form, R.id.profile_page_email).getText().toString());

        // The prefilled e-mail is left as shown; the profile is created with it. While it is sent,
        // the toolbar shows progress in place of its action.
        SignedInStart.field(form, R.id.profile_page_username).setText(handle);
        Screens.tapAction(intro, R.id.action_done);
        // Read right after the tap and before any wait, to catch the in-flight state: the progress
        // item is visible and the done item is hidden.
        Menu toolbar = Screens.first(intro.getWindow().getDecorView(), Toolbar.class).getMenu();
        assertTrue(toolbar.findItem(R.id.action_progress).isVisible());
        assertFalse(toolbar.findItem(R.id.action_done).isVisible());
        SignedInStart.await(intro::isFinishing);
        // The created user must have both the typed handle and the prefilled address.
        assertTrue(backend.users.values().stream().anyMatch(u -> handle.equals(u.handle) && address.equals(u.email)));
    }
}
