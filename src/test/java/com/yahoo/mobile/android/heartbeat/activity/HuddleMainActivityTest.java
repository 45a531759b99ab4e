/*
 * Exercises the main screen: picking a category from the app bar's dialog to filter the feed, the
 * answer tab's list of unanswered questions, the notification badge and tab, the suspension and
 * welcome-back dialogs that follow the user meta sync, and the ask screen's one-time community
 * rules. Most seeded content comes from another user through Screens, using a cookie of its own,
 * while the test user signs in through SignedInStart. Field initializers start the stub server and
 * fix a suffix for each test instance, so every test has its own backend handle and unique texts.
 * Two helpers find the category dialog and a category row by its text.
 */
package com.yahoo.mobile.android.heartbeat.activity;

import static com.yahoo.mobile.android.heartbeat.activity.Screens.entities;
import static com.yahoo.mobile.android.heartbeat.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.TestHeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.binding2.HuddleHomeFragmentBinding;
import com.yahoo.mobile.android.heartbeat.fragments.AnswerFragment;
import com.yahoo.mobile.android.heartbeat.fragments.HuddleMainFragment;
import com.yahoo.mobile.android.heartbeat.fragments.NotificationsFragment;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.start.SignedInStart;
import com.yahoo.mobile.android.heartbeat.swagger.api.AnswerApi;
import com.yahoo.mobile.android.heartbeat.swagger.api.UserApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewAnswer;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewQuestion;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewUser;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.sync.HuddleSyncManager;
import com.yahoo.mobile.client.share.account.ShadowSSLCertificateSocketFactory;
import com.yahoo.squidi.DependencyInjector;

import java.lang.annotation.Annotation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.BackendService;
import stubserver.StubServer;

/** The main screen's tabs, category picker, badge and the dialogs of the user sync. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHeartBeatApplication.class, shadows = ShadowSSLCertificateSocketFactory.class)
public class HuddleMainActivityTest {

    private final BackendService server = StubServer.start().service(BackendService.class);
    /**
     * A suffix below 1000000 from the nano clock; every title and handle carries it, so text
     * searches match only this test's data.
     */
    private final String tag = String.valueOf(System.nanoTime() % 1000000);
    /** Another user of the server, by a cookie of its own. */
    private final String other = "Y=other-" + tag;

    @Test
    public void categoryChosenFromTheAppBarDialogFiltersTheFeed() throws Exception {
        String travel = "Best travel destinations " + tag + "?";
        String phones = "Which phone camera " + tag + "?";
        // The two questions are filed under different categories, "3" and "1", and only one of
        // them may remain once Travel is chosen.
        Screens.question(other, travel, "3");
        Screens.question(other, phones, "1");
        AppCompatActivity main = SignedInStart.mainScreen("cat" + tag);
        HuddleMainFragment feed = (HuddleMainFragment) main.getSupportFragmentManager().findFragmentByTag("huddleMain");
        SignedInStart.await(() -> text(feed.getView()).contains(phones));

        // Tapping the toolbar opens the category dialog as a child fragment of the feed, which
        // dialog finds by its tag.
        main.findViewById(R.id.toolbar).performClick();
        SignedInStart.await(() -> dialog(feed) != null && text(dialog(feed).getView()).contains("Travel"));
        RecyclerView list = (RecyclerView) dialog(feed).getView().findViewById(R.id.categories_recyclerview);
        View row = rowWithText(list, "Travel");
        row.performClick();

        SignedInStart.await(() -> text(feed.getView()).contains(travel) && !text(feed.getView()).contains(phones));
        // Once a category is picked, the dialog must be gone, either removed or no longer added.
        assertTrue(dialog(feed) == null || !dialog(feed).isAdded());
        // The category feed's header shows the category's name.
        HuddleHomeFragmentBinding home = DataBindingUtil.getBinding(feed.getView());
        assertTrue(home.appBar.followText.isShown());
        assertEquals("Travel", home.appBar.followText.getText().toString());
    }

    @Test
    public void answerTabListsUnansweredQuestions() throws Exception {
        String open = "Who can fix a bike " + tag + "?";
        String answered = "Where to buy bread " + tag + "?";
        Screens.question(other, open, null);
        String done = Screens.question(other, answered, null);
        // Answering the second question through the API as the other user makes it answered, so
        // only the first may appear on the answer tab.
        Screens.client(other).createService(AnswerApi.class).createAnswer(null,
                new NewAnswer().questionId(done).body(entities("At the bakery"))).toBlocking().first();
        AppCompatActivity main = SignedInStart.mainScreen("ans" + tag);

        main.findViewById(R.id.tab_answer).performClick();
        AnswerFragment answers = (AnswerFragment) main.getSupportFragmentManager().findFragmentByTag("huddleAnswer");
        SignedInStart.await(() -> answers.isVisible() && text(answers.getView()).contains(open));
        assertFalse(text(answers.getView()).contains(answered));
    }

    @Test
    public void notificationsTabListsTheServersNotificationsAndClearsTheBadge() throws Exception {
        AppCompatActivity main = SignedInStart.mainScreen("note" + tag);
        String title = "Is my sourdough alive " + tag + "?";
        // The question is created through the signed-in user's own API, so the other user's answer
        // and follow produce notifications for this user.
        Question mine = DependencyInjector.get(SwaggerNetworkApi.class, new Annotation[0]).getQuestionApi()
                .createQuestion(null, new NewQuestion().title(title).body(entities(""))).toBlocking().first();
        Screens.client(other).createService(UserApi.class).createUser(new NewUser().handle("baker" + tag).name("Baker")).toBlocking().first();
        Screens.client(other).createService(AnswerApi.class).createAnswer(null,
                new NewAnswer().questionId(mine.getId()).body(entities("Feed it flour"))).toBlocking().first();
        // A follower's notification has no post.
        Screens.client(other).createService(UserApi.class).followUser(Screens.account(server, "note" + tag).id)
                .toBlocking().lastOrDefault(null);
        View tab = main.findViewById(R.id.hb_tab_notification);

        // The user meta fetch is started by hand, and the tab's text must then end in "2" followed
        // by a newline, from the badge.
        DependencyInjector.get(HuddleSyncManager.class, new Annotation[0]).fetchUserMeta(main);
        SignedInStart.await(() -> text(tab).endsWith("2\n"));
        tab.performClick();
        NotificationsFragment notes = (NotificationsFragment) main.getSupportFragmentManager()
                .findFragmentByTag("HuddleNotifications");
        SignedInStart.await(() -> notes.isVisible() && text(notes.getView()).contains("baker" + tag));
        // Opening the tab must clear the badge, so its text no longer ends in "2".
        assertFalse(text(tab).endsWith("2\n"));
    }

    @Test
    public void suspensionAndWelcomeBackDialogsFollowTheUserMetaSync() throws Exception {
        SignedInStart.mainScreen("ban" + tag);
        BackendService.User me = null;
        // Finds the server's record of the signed-in user by its handle; the loop keeps the last
        // match and leaves null if there is none.
        for (BackendService.User user : server.users.values()) {
            me = ("ban" + tag).equals(user.handle) ? user : me;
        }
        me.bannedCount = 1;
        // The expiry is in epoch seconds, 72 hours and 600 seconds from now, so the time that
        // passes during the test still leaves more than 72 hours for the dialog's text.
        me.banExpiry = System.currentTimeMillis() / 1000 + 72 * 3600 + 600;
        // A freshly built main activity is expected to pick up the changed ban and show the
        // suspension dialog.
        AppCompatActivity suspended = Robolectric.setupActivity(HuddleMainActivity.class);
        SignedInStart.await(() -> suspended.getSupportFragmentManager().findFragmentByTag("suspension_fragment") != null);
        assertTrue(text(((DialogFragment) suspended.getSupportFragmentManager().findFragmentByTag("suspension_fragment"))
                .getView()).contains("You can post again in 72 hours."));

        // A zero expiry, with the ban count still 1, is expected to bring the welcome-back dialog
        // instead.
        me.banExpiry = 0;
        AppCompatActivity back = Robolectric.setupActivity(HuddleMainActivity.class);
        SignedInStart.await(() -> back.getSupportFragmentManager().findFragmentByTag("welcome_fragment") != null);
        assertTrue(((DialogFragment) back.getSupportFragmentManager().findFragmentByTag("welcome_fragment")).getDialog().isShowing());
    }

    @Test
    public void askScreenShowsTheCommunityRulesOnlyTheFirstTime() throws Exception {
        AppCompatActivity main = SignedInStart.mainScreen("rules" + tag);
        HuddleMainFragment feed = (HuddleMainFragment) main.getSupportFragmentManager().findFragmentByTag("huddleMain");
        HuddleHomeFragmentBinding home = DataBindingUtil.getBinding(feed.getView());
        home.fab.performClick();
        Intent ask = shadowOf(main).getNextStartedActivity();
        AppCompatActivity first = (AppCompatActivity) Robolectric.buildActivity(AskQuestionActivity.class, ask).setup().get();
        SignedInStart.await(() -> first.getSupportFragmentManager().findFragmentByTag("communityRulesFragment") != null);
        DialogFragment rules = (DialogFragment) first.getSupportFragmentManager().findFragmentByTag("communityRulesFragment");
        assertTrue(text(rules.getView()).contains(main.getString(R.string.screens_community_rules_header)));
        // Clicking the rules dialog's view dismisses it; the test waits until the fragment is no
        // longer added.
        rules.getView().performClick();
        SignedInStart.await(() -> !rules.isAdded());

        AppCompatActivity second = (AppCompatActivity) Robolectric.buildActivity(AskQuestionActivity.class, ask).setup().get();
        // A wait on a condition that is never true, given 1 as its second argument, only lets time
        // pass so that a late rules dialog would have shown.
        SignedInStart.await(() -> false, 1);
        assertTrue(second.getSupportFragmentManager().findFragmentByTag("communityRulesFragment") == null);
    }

    /**
     * Looks up the categories dialog in the host's child fragment manager; returns null when it is
     * not there.
     */
    private static DialogFragment dialog(Fragment host) {
        return (DialogFragment) host.getChildFragmentManager().findFragmentByTag("categories_fragment");
    }

    private static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matching the text followed by a newline keeps a row whose name only starts with the
            // given text, such as "Travel" within "Travel tips", from matching.
            if (text(list.getChildAt(i)).contains(text + "\n")) {
                return list.getChildAt(i);
            }
        }
        // Fails with the list's whole text so that a missing row can be diagnosed.
        throw new AssertionError("no row " + text + " in " + text(list));
    }
}
