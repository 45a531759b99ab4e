package com.yahoo.mobile.android.heartbeat.fragments;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AppCompatActivity;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.TestHeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.activity.AskQuestionActivity;
import com.yahoo.mobile.android.heartbeat.binding2.AskQuestionFragmentBinding;
import com.yahoo.mobile.android.heartbeat.start.SignedInStart;
import com.yahoo.mobile.client.share.account.ShadowSSLCertificateSocketFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.BackendService;
import stubserver.StubServer;

/** Asking a question, with the empty-title mistake first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHeartBeatApplication.class, shadows = ShadowSSLCertificateSocketFactory.class)
public class AskQuestionFragmentTest {

    @Test
    public void emptyTitleIsRefusedAndAQuestionWithATitleIsPosted() throws Exception {
        BackendService backend = StubServer.start().service(BackendService.class);
        AppCompatActivity main = SignedInStart.mainScreen("asker" + System.nanoTime() % 100000);
        AppCompatActivity ask = Robolectric.buildActivity(AskQuestionActivity.class,
                new Intent(main, AskQuestionActivity.class)).setup().get();
        AskQuestionFragment fragment = (AskQuestionFragment) ask.getSupportFragmentManager()
                .findFragmentByTag("questionFragmentTag");
        AskQuestionFragmentBinding binding = DataBindingUtil.getBinding(fragment.getView());
        int before = backend.posts.size();

        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        SignedInStart.await(() -> false, 1);
        assertTrue(backend.posts.size() == before && !ask.isFinishing());

        String title = "Where do I find fresh figs " + System.nanoTime() % 100000 + "?";
        // The binding writes the field named answerEditText into the view model's title.
        binding.answerEditText.setText(title);
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        SignedInStart.await(() -> backend.posts.values().stream().anyMatch(p -> title.equals(p.title)));
    }
}
