/*
 * Drives a signed-in user from a question screen to the answer author's profile and then follows
 * that author. The test seeds a question and an answer as two other users through Screens, signs
 * in a third user, and opens the question. It taps the author's name and checks that this starts
 * HuddleProfileActivity. It then builds that screen from the started intent, waits for the
 * author's answer to show, taps the follow button in its options menu, and ends once the backend
 * records the follow.
 */
package com.yahoo.mobile.android.heartbeat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AppCompatActivity;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.TestHeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.binding2.FollowButtonBinding;
import com.yahoo.mobile.android.heartbeat.start.SignedInStart;
import com.yahoo.mobile.client.share.account.ShadowSSLCertificateSocketFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.BackendService;
import stubserver.StubServer;

/** Another user's profile, opened from the author of an answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHeartBeatApplication.class, shadows = ShadowSSLCertificateSocketFactory.class)
public class HuddleProfileActivityTest {

    /**
     * Suffix of up to five digits added to every handle and text, so Screens.find, which matches
     * by substring, won't match a name or answer another run made; e.g. tag 4821 gives the handle
     * chef4821.
     */
    private final String tag = String.valueOf(System.nanoTime() % 100000);

    @Test
    public void authorsProfileShowsTheirAnswersAndIsFollowed() throws Exception {
        BackendService backend = StubServer.start().service(BackendService.class);
        String questionId = Screens.question(Screens.user("asker" + tag), "Sharpest kitchen knife " + tag + "?");
        Screens.answer(Screens.user("chef" + tag), questionId, "A Japanese gyuto " + tag);
        AppCompatActivity main = SignedInStart.mainScreen("cook" + tag);
        BackendService.User me = Screens.account(backend, "cook" + tag);
        String chef = Screens.account(backend, "chef" + tag).id;
        AppCompatActivity detail = Robolectric.buildActivity(DetailQuestionActivity.class,
                new Intent(main, DetailQuestionActivity.class).putExtra("questionId", questionId)).setup().get();
        // Screens.user names each user "Name " plus its handle, so this waits for the answer's
        // author row to load.
        SignedInStart.await(() -> Screens.find(detail.getWindow().getDecorView(), "Name chef" + tag) != null);

        Screens.tap(Screens.find(detail.getWindow().getDecorView(), "Name chef" + tag));
        // Tapping the author must have started the profile for a result; this takes that intent
        // off the queue.
        Intent opened = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(HuddleProfileActivity.class.getName(), opened.getComponent().getClassName());
        AppCompatActivity profile = Robolectric.buildActivity(HuddleProfileActivity.class, opened).setup().get();
        SignedInStart.await(() -> Screens.find(profile.getWindow().getDecorView(), "A Japanese gyuto " + tag) != null);

        FollowButtonBinding follow = DataBindingUtil.getBinding(
                shadowOf(profile).getOptionsMenu().findItem(R.id.action_follow).getActionView());
        follow.followButton.performClick();
        // The backend's request handler changes its users, so the check runs through Screens.holds
        // under the backend's lock.
        SignedInStart.await(() -> Screens.holds(backend, () -> me.following.contains(chef)));
    }
}
