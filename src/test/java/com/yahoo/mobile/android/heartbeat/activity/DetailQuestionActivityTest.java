/*
 * Exercises the question screen against a stub backend in five tests: opening it from the feed and
 * from a link, answer footers staying matched to their answers while the list scrolls, posting an
 * answer through AnswerQuestionActivity and AnswerPostService, thanking and reacting to an answer,
 * and starring the question and then following its category. Each test starts the stub server,
 * seeds content through Screens and signs in with SignedInStart.mainScreen. It then builds each
 * next activity by hand from the intent the previous one started, and delivers results back with
 * receiveResult where they matter.
 */
package com.yahoo.mobile.android.heartbeat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.TestHeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.binding2.AnswerFooterRowBinding;
import com.yahoo.mobile.android.heartbeat.binding2.DetailQuestionFragmentBinding;
import com.yahoo.mobile.android.heartbeat.binding2.QuestionDetailFooterBinding;
import com.yahoo.mobile.android.heartbeat.service.AnswerPostService;
import com.yahoo.mobile.android.heartbeat.start.SignedInStart;
import com.yahoo.mobile.client.share.account.ShadowSSLCertificateSocketFactory;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubserver.BackendService;
import stubserver.StubServer;

/**
 * A question's screen: opened from the feed and from its link, answered, its answer thanked and
 * reacted to, the question starred and its category followed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHeartBeatApplication.class, shadows = ShadowSSLCertificateSocketFactory.class)
public class DetailQuestionActivityTest {

    /**
     * A suffix below 100000 from the nano clock, new for each test instance, keeps titles and user
     * names apart from other tests on the shared server.
     */
    private final String tag = String.valueOf(System.nanoTime() % 100000);

    @Test
    public void questionOpensFromTheFeedAndFromItsLinkWithItsAnswers() throws Exception {
        StubServer.start();
        String title = "Where is the quietest beach " + tag + "?";
        String questionId = Screens.question(Screens.user("asker" + tag), title);
        Screens.answer(Screens.user("answerer" + tag), questionId, "The north cove " + tag);

        AppCompatActivity main = SignedInStart.mainScreen("reader" + tag);
        // The feed loads asynchronously, so the title is awaited before it is tapped.
        SignedInStart.await(() -> Screens.find(main.getWindow().getDecorView(), title) != null);
        Screens.tap(Screens.find(main.getWindow().getDecorView(), title));
        Intent opened = shadowOf(main).getNextStartedActivity();
        AppCompatActivity detail = Robolectric.buildActivity(DetailQuestionActivity.class, opened).setup().get();
        SignedInStart.await(() -> Screens.find(detail.getWindow().getDecorView(), "The north cove " + tag) != null);

        // A view intent for the question's link must resolve to DetailQuestionActivity through the
        // manifest, and an activity built from that intent alone must load both the question and
        // its answer.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://hive.example/_/" + questionId));
        assertEquals(DetailQuestionActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        AppCompatActivity linked = Robolectric.buildActivity(DetailQuestionActivity.class, link).setup().get();
        SignedInStart.await(() -> Screens.find(linked.getWindow().getDecorView(), "The north cove " + tag) != null
                && Screens.find(linked.getWindow().getDecorView(), title) != null);
    }

    @Test
    public void answerFootersKeepTheirOwnAuthorAsTheListScrolls() throws Exception {
        StubServer.start();
        String questionId = Screens.question(Screens.user("asker" + tag), "Warmest gloves " + tag + "?");
        // Eight answers give more rows than fit on the screen, so the list must scroll to show
        // them all.
        for (String who : new String[] {"kim", "lou", "max", "ned", "ola", "pia", "rob", "sue"}) {
            Screens.answer(Screens.user(who + tag), questionId, who + tag);
        }
        AppCompatActivity main = SignedInStart.mainScreen("reader" + tag);
        AppCompatActivity detail = Robolectric.buildActivity(DetailQuestionActivity.class,
                new Intent(main, DetailQuestionActivity.class).putExtra("questionId", questionId)).setup().get();
        SignedInStart.await(() -> Screens.footer(detail) != null);

        // Scrolling down rebinds the footer rows that left the top to the answers coming in below.
        RecyclerView list = Screens.first(detail.getWindow().getDecorView(), RecyclerView.class);
        Set<String> seen = new HashSet<>();
        for (int step = 0; step < 30; step++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                // The row just above a footer, at its adapter position minus one, is taken as that
                // answer's body. It is null when that row is off screen or the footer is at
                // position 0 (giving -1), and such footers are skipped.
                RecyclerView.ViewHolder body = list.findViewHolderForAdapterPosition(list.getChildAdapterPosition(list.getChildAt(i)) - 1);
                if (DataBindingUtil.getBinding(list.getChildAt(i)) instanceof AnswerFooterRowBinding && body != null) {
                    String author = Screens.text(body.itemView).trim();
                    // The footer's author text must be "Name " followed by the body's text, so a
                    // recycled footer that still shows an earlier answer's author fails here; for
                    // example, a body of "x5" needs "Name x5".
                    assertEquals("Name " + author, ((AnswerFooterRowBinding) DataBindingUtil.getBinding(list.getChildAt(i))).authorText.getText().toString());
                    seen.add(author);
                }
            }
            // Thirty steps of 200 pixels, with the looper idled after each so that rebinding
            // finishes, scroll through the whole list.
            list.scrollBy(0, 200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // All eight authors must have been seen under a matching footer.
        assertEquals(8, seen.size());
    }

    @Test
    public void answerIsPostedAndShowsOnTheQuestion() throws Exception {
        BackendService backend = StubServer.start().service(BackendService.class);
        String questionId = Screens.question(Screens.user("asker" + tag), "Best bread flour " + tag + "?");
        AppCompatActivity main = SignedInStart.mainScreen("baker" + tag);
        AppCompatActivity detail = Robolectric.buildActivity(DetailQuestionActivity.class,
                new Intent(main, DetailQuestionActivity.class).putExtra("questionId", questionId)).setup().get();
        // Waits for the question's footer row, whose title view opens the answer screen.
        SignedInStart.await(() -> Screens.row(detail, QuestionDetailFooterBinding.class) != null);

        Screens.row(detail, QuestionDetailFooterBinding.class).titleView.performClick();
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(AnswerQuestionActivity.class.getName(), started.intent.getComponent().getClassName());
        AppCompatActivity answer = Robolectric.buildActivity(AnswerQuestionActivity.class, started.intent).setup().get();
        Fragment form = answer.getSupportFragmentManager().findFragmentByTag("answerFragmentTag");
        // An empty answer is refused with a message; nothing is sent.
        Screens.tapAction(answer, R.id.action_done);
        // Idling lets the refusal's message reach the form before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(answer.isFinishing());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertTrue(Screens.hasText(form.getView(), answer.getString(R.string.hb_error_empty_answer)));
        Screens.first(form.getView(), EditText.class).setText("Bread flour, strong " + tag);
        Screens.tapAction(answer, R.id.action_done);
        // With text entered, done finishes the screen at once and leaves the posting to a started
        // service, which the test runs itself.
        assertTrue(answer.isFinishing());
        Intent post = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The captured service intent is run by hand with start id 1; the post then reaches the
        // backend asynchronously.
        Robolectric.buildService(AnswerPostService.class, post).create().startCommand(0, 1);
        SignedInStart.await(() -> Screens.holds(backend, () -> backend.posts.values().stream().anyMatch(p -> questionId.equals(p.questionId))));

        // The answer screen's result is handed back, so the question reloads and shows the new
        // answer.
        shadowOf(detail).receiveResult(started.intent, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
        SignedInStart.await(() -> Screens.find(detail.getWindow().getDecorView(), "Bread flour, strong " + tag) != null);
    }

    @Test
    public void answerIsThankedAndReactedToFromTheReactionsScreen() throws Exception {
        BackendService backend = StubServer.start().service(BackendService.class);
        String questionId = Screens.question(Screens.user("asker" + tag), "Quiet hiking boots " + tag + "?");
        String answerId = Screens.answer(Screens.user("answerer" + tag), questionId, "Leather ones " + tag);
        AppCompatActivity main = SignedInStart.mainScreen("thanker" + tag);
        // The signed-in user's backend id, used to check who thanked and who reacted.
        String me = Screens.account(backend, "thanker" + tag).id;
        AppCompatActivity detail = Robolectric.buildActivity(DetailQuestionActivity.class,
                new Intent(main, DetailQuestionActivity.class).putExtra("questionId", questionId)).setup().get();
        SignedInStart.await(() -> Screens.footer(detail) != null);

        // The footer's action button sends a thanks, which is seen when this user's id is in the
        // answer's thanks.
        Screens.footer(detail).actionButton.performClick();
        SignedInStart.await(() -> Screens.holds(backend, () -> backend.posts.get(answerId).thanks.contains(me)));

        Screens.footer(detail).smileyImage.performClick();
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        AppCompatActivity reactions = Robolectric.buildActivity(ReactionsActivity.class, started.intent).setup().get();
        // The reaction string is awaited on the reactions screen and tapped; this must finish the
        // screen and record this user under that reaction.
        SignedInStart.await(() -> Screens.find(reactions.getWindow().getDecorView(), "\uD83D\uDC4D") != null);
        Screens.tap(Screens.find(reactions.getWindow().getDecorView(), "\uD83D\uDC4D"));
        SignedInStart.await(reactions::isFinishing);
        assertTrue(Screens.holds(backend, () -> backend.posts.get(answerId).reactions.get("\uD83D\uDC4D").contains(me)));

        // Back on the question the reaction shows on the answer; tapping it takes it back.
        shadowOf(detail).receiveResult(started.intent, shadowOf(reactions).getResultCode(), shadowOf(reactions).getResultIntent());
        SignedInStart.await(() -> Screens.find(Screens.footer(detail).getRoot(), "\uD83D\uDC4D") != null);
        Screens.tap(Screens.find(Screens.footer(detail).getRoot(), "\uD83D\uDC4D"));
        // Tapping the shown reaction again withdraws it, leaving the answer with no reactions at
        // all.
        SignedInStart.await(() -> Screens.holds(backend, () -> backend.posts.get(answerId).reactions.isEmpty()));
    }

    @Test
    @Config(shadows = {ShadowSSLCertificateSocketFactory.class, PlayingViewAnimator.class})
    public void questionIsStarredAndItsCategoryFollowed() throws Exception {
        BackendService backend = StubServer.start().service(BackendService.class);
        String questionId = Screens.question(Screens.user("asker" + tag), "Sourdough starter tips " + tag + "?");
        AppCompatActivity main = SignedInStart.mainScreen("starrer" + tag);
        BackendService.User me = Screens.account(backend, "starrer" + tag);
        AppCompatActivity detail = Robolectric.buildActivity(DetailQuestionActivity.class,
                new Intent(main, DetailQuestionActivity.class).putExtra("questionId", questionId)).setup().get();
        SignedInStart.await(() -> Screens.row(detail, QuestionDetailFooterBinding.class) != null);
        DetailQuestionFragmentBinding screen = DataBindingUtil.getBinding(detail.getSupportFragmentManager()
                .findFragmentByTag("DetailQuestionFragment").getView());
        // The follow suggestion stays hidden until the question is starred.
        assertFalse(screen.followSuggestion.followContainer.isShown());

        Screens.row(detail, QuestionDetailFooterBinding.class).starLayout.starSwitcher.performClick();
        // The star is sent when its animation ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SignedInStart.await(() -> Screens.holds(backend, () -> backend.posts.get(questionId).followers.contains(me.id)));

        // Starring offers to follow the question's category.
        assertTrue(screen.followSuggestion.followContainer.isShown());
        screen.followSuggestion.secondaryAction.performClick();
        // The follow action must add category 21 to the user's categories on the server.
        SignedInStart.await(() -> Screens.holds(backend, () -> me.categories.contains(21)));
    }
}
