/*
 * Covers reporting another user's question through ModerationActivity, both from the feed and from
 * the question screen, and a moderator's menu actions on others' questions. Each test seeds
 * questions through PostMenu.othersQuestion, signs in a unique user with SignedInStart, opens a
 * post's options dialog and taps a row. sendReport plays the web page's part: it takes the intent
 * the screen started and builds the moderation screen from it. It then checks the URL that screen
 * loaded, posts the form over HTTP itself, reports the redirect to the web view's client and waits
 * out the close delay. Results are checked on the backend's post and user records.
 */
package com.yahoo.mobile.android.heartbeat.activity;

import static com.yahoo.mobile.android.heartbeat.fragments.dialogs.PostMenu.confirm;
import static com.yahoo.mobile.android.heartbeat.fragments.dialogs.PostMenu.more;
import static com.yahoo.mobile.android.heartbeat.fragments.dialogs.PostMenu.othersQuestion;
import static com.yahoo.mobile.android.heartbeat.fragments.dialogs.PostMenu.rows;
import static com.yahoo.mobile.android.heartbeat.fragments.dialogs.PostMenu.tap;
import static com.yahoo.mobile.android.heartbeat.start.SignedInStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.TestHeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.binding2.AskQuestionFragmentBinding;
import com.yahoo.mobile.android.heartbeat.fragments.AskQuestionFragment;
import com.yahoo.mobile.android.heartbeat.fragments.dialogs.PostMenu;
import com.yahoo.mobile.android.heartbeat.fragments.dialogs.PostOptionsDialogFragment;
import com.yahoo.mobile.android.heartbeat.start.SignedInStart;
import com.yahoo.mobile.client.share.account.ShadowSSLCertificateSocketFactory;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubserver.BackendService;
import stubserver.StubServer;

/** Reporting a post on the moderation page, and the tools of a moderator on others' posts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHeartBeatApplication.class, shadows = ShadowSSLCertificateSocketFactory.class)
public class ModerationActivityTest {

    private final BackendService backend = StubServer.start().service(BackendService.class);
    /**
     * Per-test suffix, e.g. 1234 makes the handle asker1234, keeping this test's titles and
     * handles apart from other tests' data.
     */
    private final long n = System.nanoTime() % 100000;

    @Test
    public void aReportIsSentOnTheModerationPageWhichThenCloses() throws Exception {
        String title = "Is the moon hollow " + n + "?";
        String id = othersQuestion("asker" + n, title, "[]");
        AppCompatActivity main = SignedInStart.mainScreen("flagger" + n);
        // The feed lives in the fragment tagged huddleMain; its view is the tree the post's title
        // is looked up in.
        View feed = main.getSupportFragmentManager().findFragmentByTag("huddleMain").getView();
        tap(more(main, feed, title), "Report");
        Activity page = sendReport(main, id);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // Exactly one flag: the single report sent above.
        assertEquals(1, backend.posts.get(id).flags);
    }

    @Test
    public void aReportFromTheQuestionScreenClosesItWithTheQuestionFlagged() throws Exception {
        String title = "Is the earth flat " + n + "?";
        String id = othersQuestion("asker" + n, title, "[]");
        AppCompatActivity main = SignedInStart.mainScreen("flagger" + n);
        AppCompatActivity detail = Robolectric.buildActivity(DetailQuestionActivity.class,
                new Intent(main, DetailQuestionActivity.class).putExtra("questionId", id)).setup().get();
        tap(more(detail, detail.findViewById(R.id.fragment_container), title), "Report");
        // peek leaves the intent queued, so sendReport can still take it with
        // getNextStartedActivityForResult; it is kept here to route the page's result back.
        Intent started = shadowOf(detail).peekNextStartedActivityForResult().intent;
        Activity page = sendReport(detail, id);
        // Robolectric doesn't deliver a finished activity's result on its own; this hands the
        // page's code and data to the question screen as the system would.
        shadowOf(detail).receiveResult(started, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(detail.isFinishing());
        // The question screen passes the report on to its own caller as a FLAG action naming the
        // question.
        assertEquals("FLAG", shadowOf(detail).getResultIntent().getStringExtra("showMoreActionType"));
        assertEquals(id, shadowOf(detail).getResultIntent().getStringExtra("questionId"));
        assertEquals(1, backend.posts.get(id).flags);
    }

    /** Opens the moderation page the screen started, sends its form as the web view does and lets it close. */
    private static Activity sendReport(Activity from, String id) throws Exception {
        // Takes and removes the started intent, so each report is read once.
        ShadowActivity.IntentForResult report = shadowOf(from).getNextStartedActivityForResult();
        // Support fragments that start an activity put their index in the upper 16 bits of the
        // request code, so only the low 16 bits are compared.
        assertEquals(105, report.requestCode & 0xffff);
        Activity page = Robolectric.buildActivity(ModerationActivity.class, report.intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.modertion_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://backend.example/moderation?postId=" + id + "&postType=QUESTION", url);

        // what the web view does: loads the form, sends it with a reason and follows the redirect
        String form = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The form text is the failure message, so a mismatch shows what the server sent.
        assertTrue(form, form.contains("name=\"reason\" value=\"spam\""));
        HttpURLConnection send = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are left unfollowed so the 303 and its Location header can be checked and
        // handed on.
        send.setInstanceFollowRedirects(false);
        send.setDoOutput(true);
        try (OutputStream out = send.getOutputStream()) {
            out.write(("postId=" + id + "&postType=QUESTION&reason=spam").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(303, send.getResponseCode());
        // Location may be relative; resolving it against the form's URL gives the absolute address
        // the web view would report when the redirected page finishes loading.
        shadowOf(web).getWebViewClient().onPageFinished(web, new URL(new URL(url), send.getHeaderField("Location")).toString());
        // the page stays up two seconds before the screen closes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(page.isFinishing());
        return page;
    }

    @Test
    public void aModeratorEditsDemotesShadowDeletesBansAndDeletesOthersPosts() throws Exception {
        String demote = "Which pasta holds sauce best " + n + "?";
        String shadow = "Buy cheap watches here " + n;
        String ban = "Free followers, click here " + n;
        String delete = "Is this a duplicate " + n + "?";
        String demoted = othersQuestion("cook" + n, demote, "[]");
        String shadowed = othersQuestion("seller" + n, shadow, "[]");
        othersQuestion("spammer" + n, ban, "[]");
        String deleted = othersQuestion("copier" + n, delete, "[]");
        SignedInStart.mainScreen("moderator" + n);
        // The user record is edited directly, once sign-in has created it.
        backend.users.values().stream().filter(u -> ("moderator" + n).equals(u.handle)).findFirst().get().moderator = true;
        // the moderator flag comes with the user meta the main screen syncs
        AppCompatActivity main = PostMenu.reopenMain();
        View feed = main.getSupportFragmentManager().findFragmentByTag("huddleMain").getView();

        PostOptionsDialogFragment menu = more(main, feed, demote);
        // Order matters: the moderator's rows sit among the normal ones exactly as listed.
        assertEquals(Arrays.asList("Shadow delete", "Demote", "Ban user", "Share", "Edit question (moderator)", "Report",
                "Delete (moderator)", "Block user"), rows(menu));
        tap(menu, "Edit question (moderator)");
        AppCompatActivity edit = Robolectric.buildActivity(AskQuestionActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        AskQuestionFragment form = (AskQuestionFragment) edit.getSupportFragmentManager().findFragmentByTag("questionFragmentTag");
        ((AskQuestionFragmentBinding) DataBindingUtil.getBinding(form.getView())).answerEditText.setText(demote + " (edited)");
        Screens.tapAction(edit, R.id.action_done);
        tap(more(main, feed, demote), "Demote");
        tap(more(main, feed, shadow), "Shadow delete");
        tap(more(main, feed, ban), "Ban user");
        tap(more(main, feed, delete), "Delete (moderator)");
        confirm();
        // Screens.user builds cookies as "Y=" plus the handle, so this looks up the spammer's
        // record by the same cookie.
        BackendService.User spammer = backend.caller("Y=spammer" + n);
        // The requests finish in the background, so the test waits until all five changes show
        // together: edited and demoted, shadow deleted (hidden), banned once, and deleted
        // (hidden).
        await(() -> backend.posts.get(demoted).demoted && backend.posts.get(demoted).edited
                && backend.posts.get(shadowed).hidden && spammer.bannedCount == 1 && backend.posts.get(deleted).hidden);
    }
}
