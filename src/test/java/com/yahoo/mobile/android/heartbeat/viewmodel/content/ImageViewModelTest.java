/*
 * Drives real screens against the stub server to check that image taps open LightBoxActivity with
 * the right picture. The test creates an author with a profile image and a question by them
 * holding text and one image, signs in as another user, opens the question's detail screen and
 * taps the inline image, then follows the asker's avatar to the profile and taps the avatar there.
 * Each tap is checked through the intent the screen starts and by launching the lightbox from that
 * intent. The binding helper locates views by their data-binding type.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel.content;

import static com.yahoo.mobile.android.heartbeat.start.SignedInStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.broadway.image.LightBoxActivity;
import com.yahoo.mobile.android.broadway.model.ImageInfo;
import com.yahoo.mobile.android.heartbeat.TestHeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.activity.DetailQuestionActivity;
import com.yahoo.mobile.android.heartbeat.activity.HuddleProfileActivity;
import com.yahoo.mobile.android.heartbeat.activity.Screens;
import com.yahoo.mobile.android.heartbeat.binding2.HomePostIdentityRowItemBinding;
import com.yahoo.mobile.android.heartbeat.binding2.InlineImageItemBinding;
import com.yahoo.mobile.android.heartbeat.binding2.MeHeaderBinding;
import com.yahoo.mobile.android.heartbeat.fragments.dialogs.PostMenu;
import com.yahoo.mobile.android.heartbeat.start.SignedInStart;
import com.yahoo.mobile.client.share.account.ShadowSSLCertificateSocketFactory;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Tapping an image of a post, or the avatar on a profile, opens it in the lightbox. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHeartBeatApplication.class, shadows = ShadowSSLCertificateSocketFactory.class)
public class ImageViewModelTest {

    @Test
    public void aPostImageAndAProfileAvatarOpenInTheLightBox() throws Exception {
        StubServer.start();
        // A suffix from the clock keeps the user names, cookies and image URLs of this run
        // distinct from any earlier data on the stub server.
        long n = System.nanoTime() % 100000;
        String photo = "https://api.example/img/heron" + n + ".jpg";
        String avatar = "https://api.example/img/birder" + n + ".jpg";
        Screens.post("users", "{\"handle\":\"birder" + n + "\",\"profileImages\":[{\"src\":\"" + avatar + "\"}]}",
                "Y=birder" + n);
        String id = PostMenu.othersQuestion("birder" + n, "What bird is this " + n + "?", "[{\"text\":{\"content\":"
                + "\"Seen at the lake\"}},{\"images\":[{\"large\":{\"src\":\"" + photo + "\",\"width\":640,\"height\":480}}]}]");
        AppCompatActivity main = SignedInStart.mainScreen("viewer" + n);
        AppCompatActivity detail = Robolectric.buildActivity(DetailQuestionActivity.class,
                new Intent(main, DetailQuestionActivity.class).putExtra("questionId", id)).setup().get();
        View screen = detail.getWindow().getDecorView();

        // The detail screen fills in after loading, so the test waits until an inline image row
        // has been bound.
        await(() -> binding(screen, InlineImageItemBinding.class) != null);
        binding(screen, InlineImageItemBinding.class).image.performClick();
        Intent lightbox = shadowOf(detail).getNextStartedActivity();
        assertEquals(photo, ((List<ImageInfo>) lightbox.getSerializableExtra(LightBoxActivity.imageListKey)).get(0).getSrc());
        // Launching from the captured intent checks that the lightbox accepts that image list: it
        // must not finish at once and must show its fragment.
        AppCompatActivity shown = Robolectric.buildActivity(LightBoxActivity.class, lightbox).setup().get();
        assertFalse(shown.isFinishing());
        assertNotNull(shown.getSupportFragmentManager().findFragmentByTag("lightbox_fragment"));

        // the asker's avatar opens the profile, whose avatar opens the lightbox
        ((ViewGroup) binding(screen, HomePostIdentityRowItemBinding.class).getRoot()).getChildAt(0).performClick();
        // The profile is started for a result, so it is read from that queue rather than from
        // getNextStartedActivity.
        Intent opened = shadowOf(detail).getNextStartedActivityForResult().intent;
        AppCompatActivity page = Robolectric.buildActivity(HuddleProfileActivity.class, opened).setup().get();
        View header = page.getWindow().getDecorView();
        // Waits for the click listener as well as the binding, since a click before the listener
        // is set would start nothing.
        await(() -> binding(header, MeHeaderBinding.class) != null
                && binding(header, MeHeaderBinding.class).avatarImage.hasOnClickListeners());
        binding(header, MeHeaderBinding.class).avatarImage.performClick();
        lightbox = shadowOf(page).getNextStartedActivity();
        assertEquals(avatar, ((List<ImageInfo>) lightbox.getSerializableExtra(LightBoxActivity.imageListKey)).get(0).getSrc());
        assertFalse(Robolectric.buildActivity(LightBoxActivity.class, lightbox).setup().get().isFinishing());
    }

    /** The first binding of this type in the tree. */
    private static <T extends ViewDataBinding> T binding(View view, Class<T> type) {
        if (type.isInstance(DataBindingUtil.getBinding(view))) {
            return type.cast(DataBindingUtil.getBinding(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = binding(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
