/*
 * Exercises the post options menu through the full app against a stub backend, using PostMenu to
 * open a post's menu, read its shown rows, tap one and confirm. The first test signs in as an
 * owner and creates a question plus an answer to another user's question. It then shares the
 * question through a registered share target, edits its title, opens the answer's edit screen and
 * finally deletes the question. The second test hides one user's question and blocks another user
 * from the answers tab. The third makes the user a moderator, checks nine 48-pixel rows in
 * landscape and hides by scrolling to the last row.
 */
package com.yahoo.mobile.android.heartbeat.fragments.dialogs;

import static com.yahoo.mobile.android.heartbeat.fragments.dialogs.PostMenu.confirm;
import static com.yahoo.mobile.android.heartbeat.fragments.dialogs.PostMenu.find;
import static com.yahoo.mobile.android.heartbeat.fragments.dialogs.PostMenu.more;
import static com.yahoo.mobile.android.heartbeat.fragments.dialogs.PostMenu.rows;
import static com.yahoo.mobile.android.heartbeat.fragments.dialogs.PostMenu.tap;
import static com.yahoo.mobile.android.heartbeat.start.SignedInStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.yahoo.android.sharing.ShareDialogFragment;
import com.yahoo.android.sharing.SharingResources;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.activity.Screens;
import com.yahoo.mobile.android.heartbeat.TestHeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.activity.AnswerQuestionActivity;
import com.yahoo.mobile.android.heartbeat.activity.AskQuestionActivity;
import com.yahoo.mobile.android.heartbeat.activity.DetailQuestionActivity;
import com.yahoo.mobile.android.heartbeat.binding2.AskQuestionFragmentBinding;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.start.SignedInStart;
import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewAnswer;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewQuestion;
import com.yahoo.mobile.android.heartbeat.swagger.model.TextEntity;
import com.yahoo.mobile.client.share.account.ShadowSSLCertificateSocketFactory;
import com.yahoo.squidi.DependencyInjector;

import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.BackendService;
import stubserver.StubServer;

/** The "more" menu of a post: own posts are shared, edited and deleted; others' are hidden or their author blocked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHeartBeatApplication.class, shadows = ShadowSSLCertificateSocketFactory.class)
public class PostOptionsDialogFragmentTest {

    /**
     * Started for each test instance; its posts and users maps are read directly to check what the
     * app changed on the server.
     */
    private final BackendService backend = StubServer.start().service(BackendService.class);
    /**
     * A suffix below 100000 from the nanosecond clock that keeps titles and user names apart
     * between tests.
     */
    private final long n = System.nanoTime() % 100000;

    /**
     * Wraps one string as the single text entity of a post body.
     */
    private static List<Entity> text(String content) {
        return Collections.singletonList(new Entity().text(new TextEntity().content(content)));
    }

    @Test
    public void ownPostsAreSharedEditedAndDeleted() throws Exception {
        SignedInStart.mainScreen("owner" + n);
        SwaggerNetworkApi api = DependencyInjector.get(SwaggerNetworkApi.class, new Annotation[0]);
        String title = "Is rye bread good for toast " + n + "?";
        // Created through the app's own network API after sign-in, so the question belongs to the
        // signed-in owner.
        String id = api.getQuestionApi().createQuestion("1", new NewQuestion().title(title).body(text("")))
                .toBlocking().first().getId();
        // This question is posted with another user's cookie, so the owner's answer to it is an
        // own post on someone else's question.
        String other = PostMenu.othersQuestion("birder" + n, "Where do ducks sleep " + n + "?", "[]");
        String answer = "On the water, mostly " + n;
        api.getAnswerApi().createAnswer("1", new NewAnswer().questionId(other)
                .body(text(answer))).toBlocking().first();
        // Reopening the main screen makes the feed load the posts created after sign-in.
        AppCompatActivity main = PostMenu.reopenMain();
        View feed = main.getSupportFragmentManager().findFragmentByTag("huddleMain").getView();

        // A share target for plain-text ACTION_SEND is registered with the package manager so the
        // share grid has an app at position 0.
        ResolveInfo notes = new ResolveInfo();
        notes.activityInfo = new ActivityInfo();
        notes.activityInfo.packageName = "org.example.notes";
        notes.activityInfo.name = "org.example.notes.Share";
        notes.activityInfo.applicationInfo = new ApplicationInfo();
        notes.activityInfo.applicationInfo.packageName = "org.example.notes";
        notes.nonLocalizedLabel = "Notes";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), notes);
        PostOptionsDialogFragment menu = more(main, feed, title);
        // The owner's own question shows exactly these three rows in this order.
        assertEquals(Arrays.asList("Share", "Edit question", "Delete"), rows(menu));
        tap(menu, "Share");
        main.getSupportFragmentManager().executePendingTransactions();
        ShareDialogFragment share = (ShareDialogFragment) main.getSupportFragmentManager().findFragmentByTag("share_fragment");
        GridView apps = (GridView) share.getView().findViewById(SharingResources.IdRes.appGrid);
        // Clicking grid item 0 picks that registered target; the started intent's EXTRA_TEXT must
        // carry the share message with a link ending in the question id.
        apps.performItemClick(null, 0, 0);
        String sent = shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(sent, sent.contains("shared a question: https://hive.example/_/" + id));

        tap(more(main, feed, title), "Edit question");
        // Edit starts the ask screen for result; that intent is then used to build a fresh
        // AskQuestionActivity in edit mode.
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("EDIT_POST", edit.getStringExtra("postMode"));
        AppCompatActivity ask = Robolectric.buildActivity(AskQuestionActivity.class, edit).setup().get();
        AskQuestionFragmentBinding form = DataBindingUtil.getBinding(ask.getSupportFragmentManager()
                .findFragmentByTag("questionFragmentTag").getView());
        // The edit form opens prefilled with the current title.
        assertEquals(title, form.answerEditText.getText().toString());
        form.answerEditText.setText("Is rye bread good for sandwiches " + n + "?");
        // Done sends the edit; the wait needs both the backend's stored title to change and the
        // ask screen to be finishing.
        Screens.tapAction(ask, R.id.action_done);
        await(() -> backend.posts.get(id).title.contains("sandwiches") && ask.isFinishing());
        // The edit screen's result reloads the feed, which shows the new title.
        shadowOf(main).receiveResult(edit, shadowOf(ask).getResultCode(), shadowOf(ask).getResultIntent());
        await(() -> find(feed, "Is rye bread good for sandwiches " + n + "?") != null);

        // The other user's question opens in the detail screen, where the owner's answer has its
        // own menu.
        AppCompatActivity detail = Robolectric.buildActivity(DetailQuestionActivity.class,
                new Intent(main, DetailQuestionActivity.class).putExtra("questionId", other)).setup().get();
        tap(more(detail, detail.findViewById(R.id.fragment_container), answer), "Edit answer");
        Intent editAnswer = shadowOf(detail).getNextStartedActivityForResult().intent;
        // Edit answer must open AnswerQuestionActivity, which then has to show the existing answer
        // text in its form.
        assertEquals(AnswerQuestionActivity.class.getName(), editAnswer.getComponent().getClassName());
        AppCompatActivity answering = Robolectric.buildActivity(AnswerQuestionActivity.class, editAnswer).setup().get();
        await(() -> find(answering.findViewById(R.id.fragment_container), answer) != null);

        // A fresh main screen and feed view are used for the delete, and the title is read from
        // the backend so that it matches whatever the edit stored.
        main = PostMenu.reopenMain();
        View feed2 = main.getSupportFragmentManager().findFragmentByTag("huddleMain").getView();
        String newTitle = backend.posts.get(id).title;
        tap(more(main, feed2, newTitle), "Delete");
        confirm();
        // Deleting leaves the post in the backend map with its hidden flag set, and the feed must
        // no longer show it.
        await(() -> backend.posts.get(id).hidden && find(feed2, newTitle) == null);
    }

    @Test
    public void othersPostsAreHiddenAndTheirAuthorBlocked() throws Exception {
        String hide = "Can cats see in colour " + n + "?";
        String block = "Do owls blink " + n + "?";
        // Both questions are posted by other users before the reader signs in, so the first load
        // includes them.
        String hidden = PostMenu.othersQuestion("catlover" + n, hide, "[]");
        PostMenu.othersQuestion("owler" + n, block, "[]");
        AppCompatActivity main = SignedInStart.mainScreen("reader" + n);
        main.findViewById(R.id.tab_answer).performClick();
        // The answers tab's fragment is looked up by tag only once it exists.
        await(() -> main.getSupportFragmentManager().findFragmentByTag("huddleAnswer") != null);
        View list = main.getSupportFragmentManager().findFragmentByTag("huddleAnswer").getView();
        // The reader's backend record, found by handle, holds the hiding list that both actions
        // add to.
        BackendService.User me = backend.users.values().stream().filter(u -> ("reader" + n).equals(u.handle))
                .findFirst().get();

        PostOptionsDialogFragment menu = more(main, list, hide);
        // Someone else's post shows Share, Report, Block user and Hide, with no edit or delete
        // row.
        assertEquals(Arrays.asList("Share", "Report", "Block user", "Hide"), rows(menu));
        tap(menu, "Hide");
        confirm();
        // Hide puts the question id in the reader's hiding list, and the post leaves the list.
        await(() -> me.hiding.contains(hidden) && find(list, hide) == null);

        tap(more(main, list, block), "Block user");
        confirm();
        // Blocking puts the author's user id, looked up by the author's cookie, in the same hiding
        // list, and that author's question disappears.
        await(() -> me.hiding.contains(backend.caller("Y=owler" + n).id) && find(list, block) == null);
    }

    @Test
    @Config(qualifiers = "land")
    public void aModeratorsNineRowsAreListRowsAndScrollDownToHide() throws Exception {
        String title = "Do herons sleep standing " + n + "?";
        String id = PostMenu.othersQuestion("heroner" + n, title, "[]");
        AppCompatActivity main = SignedInStart.mainScreen("moderator" + n);
        BackendService.User me = backend.users.values().stream().filter(u -> ("moderator" + n).equals(u.handle))
                .findFirst().get();
        // Setting the flag on the backend record takes effect once the app syncs the user again,
        // which reopenMain does.
        me.moderator = true;
        // the next test signs in as this same stand-in user, so the flag is taken back
        try {
            PostMenu.reopenMain();
            AppCompatActivity detail = Robolectric.buildActivity(DetailQuestionActivity.class,
                    new Intent(main, DetailQuestionActivity.class).putExtra("questionId", id)).setup().get();
            PostOptionsDialogFragment menu = more(detail, detail.findViewById(R.id.fragment_container), title);
            // Idling the main looper lets the dialog finish its pending work before rows and
            // heights are read.
            shadowOf(Looper.getMainLooper()).idle();
            // On another user's question, a moderator's menu has nine shown rows.
            assertEquals(9, rows(menu).size());
            // list rows, 48dp high (48 px at this density)
            for (String row : rows(menu)) {
                assertEquals(row, 48, find(menu.getView(), row).getHeight());
            }
            // The menu is taller than the landscape screen: its last row scrolls into view and is tapped.
            TextView hide = find(menu.getView(), "Hide");
            // With immediate set to true, the scrolling parent is asked to bring the whole row
            // into view at once; the visible rect must then be as tall as the row itself.
            hide.requestRectangleOnScreen(new Rect(0, 0, hide.getWidth(), hide.getHeight()), true);
            Rect shown = new Rect();
            assertTrue(hide.getGlobalVisibleRect(shown) && shown.height() == hide.getHeight());
            tap(menu, "Hide");
            confirm();
            // A moderator's hide lands in the same hiding list as a reader's.
            await(() -> me.hiding.contains(id));
        } finally {
            me.moderator = false;
        }
    }
}
