/*
 * Seeds the stub server with 27 questions, signs in, and checks that the home feed fragment lists
 * them and loads a further page when scrolled to its end. The last-seeded title must show on the
 * first load. The first-seeded one lies beyond the 25-item page and must show only after paging.
 * Waiting is done through SignedInStart.await with conditions read from the feed's view tree.
 */
package com.yahoo.mobile.android.heartbeat.fragments;

import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.TestHeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.activity.Screens;
import com.yahoo.mobile.android.heartbeat.start.SignedInStart;
import com.yahoo.mobile.client.share.account.ShadowSSLCertificateSocketFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The home feed tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHeartBeatApplication.class, shadows = ShadowSSLCertificateSocketFactory.class)
public class HuddleMainFragmentTest {


    @Test
    public void homeFeedListsTheServersQuestionsAndPagesOnScroll() throws Exception {
        StubServer.start();
        // A per-run number in every title lets text matching find only this run's questions.
        String first = "Which trail has the best view " + System.nanoTime() % 100000 + "?";
        Screens.question("", first, null);
        String title = null;
        for (int i = 0; i < 26; i++) {  // more than the feed's page of 25
            title = "Question " + i + " of " + first;
            Screens.question("", title, null);
        }

        AppCompatActivity main = SignedInStart.mainScreen("feed" + System.nanoTime() % 100000);
        HuddleMainFragment feed = (HuddleMainFragment) main.getSupportFragmentManager().findFragmentByTag("huddleMain");
        // Copied into an effectively final local so that the lambda may use it.
        String newest = title;
        SignedInStart.await(() -> Screens.hasText(feed.getView(), newest));
        assertTrue(feed.isVisible());
        RecyclerView list = feed.getView().findViewById(R.id.home_recyclerview);
        // The item count after the first load, the baseline the next wait compares against.
        int firstPage = list.getAdapter().getItemCount();

        // Scrolling to the last item is what makes the feed request its next page.
        list.scrollToPosition(firstPage - 1);
        SignedInStart.await(() -> list.getAdapter().getItemCount() > firstPage);
        // The count first grows by the loading footer; the list is scrolled to its end again until
        // the next page has replaced the footer and the oldest question shows.
        SignedInStart.await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Screens.hasText(feed.getView(), first);
        });
    }
}
