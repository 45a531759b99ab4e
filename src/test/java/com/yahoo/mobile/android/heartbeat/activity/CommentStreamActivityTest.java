/*
 * Builds a question, an answer and three comments on the stub backend, then opens the question
 * screen, taps the answer's comment button and runs the comment screen from the intent it started.
 * It checks the listed comments, that a posted comment reaches the backend and shows once, the
 * message for a failed post, and that the question shows the new comment after it receives the
 * comment screen's result. The question activity is paused while the comments run and resumed
 * after the result, as when leaving and returning to it.
 */
package com.yahoo.mobile.android.heartbeat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.RecyclerView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.TestHeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.binding2.CommentStreamFragmentBinding;
import com.yahoo.mobile.android.heartbeat.start.SignedInStart;
import com.yahoo.mobile.client.share.account.ShadowSSLCertificateSocketFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.BackendService;
import stubserver.StubServer;

/** The comments of an answer, opened from its question; back on the question the new one shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHeartBeatApplication.class, shadows = ShadowSSLCertificateSocketFactory.class)
public class CommentStreamActivityTest {

    /**
     * A per-instance suffix below 100000 from the nano clock marks every text this test makes, so
     * searches match only its own data.
     */
    private final String tag = String.valueOf(System.nanoTime() % 100000);

    @Test
    public void commentsOfAnAnswerAreListedAndANewOneIsPosted() throws Exception {
        BackendService backend = StubServer.start().service(BackendService.class);
        String questionId = Screens.question(Screens.user("asker" + tag), "Cheap camping stove " + tag + "?");
        String answerer = Screens.user("answerer" + tag);
        String answerId = Screens.answer(answerer, questionId, "A canister one " + tag);
        Screens.comment(answerer, questionId, answerId, "Mine lasted years " + tag);
        Screens.comment(answerer, questionId, answerId, "Gas is easy to find " + tag);
        // A comment sent without a body comes back with an empty one; its row is listed too.
        Screens.post("comments", "{\"questionId\":\"" + questionId + "\",\"answerId\":\"" + answerId + "\"}", answerer);
        AppCompatActivity main = SignedInStart.mainScreen("camper" + tag);
        ActivityController<DetailQuestionActivity> question = Robolectric.buildActivity(DetailQuestionActivity.class,
                new Intent(main, DetailQuestionActivity.class).putExtra("questionId", questionId)).setup();
        AppCompatActivity detail = question.get();
        SignedInStart.await(() -> Screens.footer(detail) != null);

        Screens.footer(detail).commentButton.performClick();
        Intent opened = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(CommentStreamActivity.class.getName(), opened.getComponent().getClassName());
        // Pausing the question mirrors leaving it for the comment screen, so the later resume runs
        // its return path.
        question.pause();
        ActivityController<CommentStreamActivity> controller = Robolectric.buildActivity(CommentStreamActivity.class, opened).setup();
        AppCompatActivity comments = controller.get();
        SignedInStart.await(() -> Screens.find(comments.getWindow().getDecorView(), "Mine lasted years " + tag) != null);

        // The toolbar offers no action of its own: the Post button beside the box posts.
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets the toolbar build its menu, so a null first ActionMenuItemView means
        // that no action is shown at all.
        assertNull(Screens.first(comments.getWindow().getDecorView(), ActionMenuItemView.class));
        CommentStreamFragmentBinding form = DataBindingUtil.getBinding(
                comments.getSupportFragmentManager().findFragmentByTag("CommentFragment").getView());
        form.commentEditText.setText("Which brand? " + tag);
        form.postButton.performClick();
        // Screens.holds wraps the check of the backend's posts; the post must belong to this
        // answer and carry the typed text.
        SignedInStart.await(() -> Screens.holds(backend, () -> backend.posts.values().stream().anyMatch(p -> answerId.equals(p.answerId)
                && p.body.toString().contains("Which brand? " + tag))));
        SignedInStart.await(() -> Screens.find(comments.getWindow().getDecorView(), "Which brand? " + tag) != null);
        // The newer comments are fetched after the newest one shown: each comment is listed once.
        String shown = Screens.text(comments.getWindow().getDecorView());
        // Equal first and last positions mean the comment is not listed twice; the whole shown
        // text is the failure message.
        assertEquals(shown, shown.indexOf("Gas is easy to find " + tag), shown.lastIndexOf("Gas is easy to find " + tag));

        // A text comment that the server fails to take is reported to the user.
        backend.failNext(500, "{}");
        form.commentEditText.setText("Which fuel? " + tag);
        form.postButton.performClick();
        SignedInStart.await(() -> Screens.find(comments.getWindow().getDecorView(),
                comments.getString(R.string.hb_post_submission_failed)) != null);

        // Back on the question, the answer shows the new comment.
        comments.onBackPressed();
        // The comment screen's result code and intent are handed to the question by hand, because
        // the two activities were built separately.
        shadowOf(detail).receiveResult(opened, shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
        question.resume();
        RecyclerView list = Screens.first(detail.getWindow().getDecorView(), RecyclerView.class);
        // Scrolling down 1000 pixels brings the answer's rows into view, and the new comment is
        // then searched within the list.
        list.scrollBy(0, 1000);
        SignedInStart.await(() -> Screens.find(list, "Which brand? " + tag) != null);
        // Ends the comment activity's lifecycle before the next test starts.
        controller.pause().stop().destroy();
    }
}
