package com.yahoo.mobile.android.heartbeat.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.TestHeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.start.SignedInStart;
import com.yahoo.mobile.client.share.account.ShadowSSLCertificateSocketFactory;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
        String first = "Which trail has the best view " + System.nanoTime() % 100000 + "?";
        postQuestion(first);
        String title = null;
        for (int i = 0; i < 26; i++) {  // more than the feed's page of 25
            title = "Question " + i + " of " + first;
            postQuestion(title);
        }

        AppCompatActivity main = SignedInStart.mainScreen("feed" + System.nanoTime() % 100000);
        HuddleMainFragment feed = (HuddleMainFragment) main.getSupportFragmentManager().findFragmentByTag("huddleMain");
        String newest = title;
        SignedInStart.await(() -> hasText(feed.getView(), newest));
        assertTrue(feed.isVisible());
        RecyclerView list = feed.getView().findViewById(R.id.home_recyclerview);
        int firstPage = list.getAdapter().getItemCount();

        list.scrollToPosition(firstPage - 1);
        SignedInStart.await(() -> list.getAdapter().getItemCount() > firstPage);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        SignedInStart.await(() -> hasText(feed.getView(), first));
    }

    /** Another user (the server's first one) asks a question. */
    private static void postQuestion(String title) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL("https://api.example/api/v1/questions").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = post.getOutputStream()) {
            out.write(("{\"title\":\"" + title + "\",\"body\":[{\"text\":{\"content\":\"\"}}]}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
