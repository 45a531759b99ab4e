package com.yahoo.mobile.android.heartbeat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.databinding.DataBindingUtil;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;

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
        String user = "intro" + System.nanoTime() % 100000;

        AppCompatActivity intro = SignedInStart.launch();
        assertTrue(SignedInStart.shown(intro) instanceof SignUpFragment);
        SignedInStart.signIn(intro, user);
        assertTrue(SignedInStart.shown(intro) instanceof CreateProfileFragment);

        // A handle with a space is refused under the username field; nothing reaches the server.
        SignedInStart.createProfile(intro, "Ada Lovelace", "ada lovelace", user + "@mail.example");
        SignedInStart.await(() -> false, 1);
        assertFalse(intro.isFinishing());
        assertTrue(backend.users.values().stream().noneMatch(u -> "ada lovelace".equals(u.handle)));
        assertEquals(intro.getString(R.string.hb_message_invalid_username), String.valueOf(
                ((TextInputLayout) intro.findViewById(R.id.profile_page_username)).getError()));

        // The form's own submit button sends it as the toolbar's action does.
        SignedInStart.fillProfile(intro, "Ada Lovelace", user, user + "@mail.example");
        CreateProfileFragmentBinding form = DataBindingUtil.getBinding(SignedInStart.shown(intro).getView());
        assertTrue(form.submitButton.isShown());
        form.submitButton.performClick();
        SignedInStart.await(intro::isFinishing);
        assertEquals(HuddleMainActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(backend.users.values().stream().anyMatch(u -> user.equals(u.handle)
                && "Ada Lovelace".equals(u.name)));
    }
}
