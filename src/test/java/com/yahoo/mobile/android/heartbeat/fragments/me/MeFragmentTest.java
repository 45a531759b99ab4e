/*
 * Builds server state through several API identities, then checks that the Me tab shows it in its
 * header and tab lists. The signed-in user ("me" plus a tag) posts a question, follows and answers
 * another user's question, and follows that user. A third identity, the fan, then follows the
 * signed-in user. The test opens the Me tab and clicks four header tabs in turn, waiting each time
 * for the expected text. Last, it taps the fan's row and checks that the started profile activity
 * carries the fan's UserWithFollowInfo.
 */
package com.yahoo.mobile.android.heartbeat.fragments.me;

import static com.yahoo.mobile.android.heartbeat.activity.Screens.client;
import static com.yahoo.mobile.android.heartbeat.activity.Screens.entities;
import static com.yahoo.mobile.android.heartbeat.activity.Screens.find;
import static com.yahoo.mobile.android.heartbeat.activity.Screens.tap;
import static com.yahoo.mobile.android.heartbeat.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.TestHeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.activity.HuddleProfileActivity;
import com.yahoo.mobile.android.heartbeat.binding2.FragmentMeBinding;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.start.SignedInStart;
import com.yahoo.mobile.android.heartbeat.swagger.api.AnswerApi;
import com.yahoo.mobile.android.heartbeat.swagger.api.QuestionApi;
import com.yahoo.mobile.android.heartbeat.swagger.api.UserApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewAnswer;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewQuestion;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewUser;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.swagger.model.User;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserWithFollowInfo;
import com.yahoo.mobile.android.heartbeat.swagger.util.ApiClient;
import com.yahoo.mobile.client.share.account.ShadowSSLCertificateSocketFactory;
import com.yahoo.squidi.DependencyInjector;

import java.lang.annotation.Annotation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.BackendService;
import stubserver.StubServer;

/** The Me tab: the user's header and the five lists under it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHeartBeatApplication.class, shadows = ShadowSSLCertificateSocketFactory.class)
public class MeFragmentTest {

    @Test
    public void headerAndTheFiveTabsShowTheServersData() throws Exception {
        BackendService server = StubServer.start().service(BackendService.class);
        // A suffix of up to six digits added to every handle and title, so the text checks below
        // match only what this run created.
        String tag = String.valueOf(System.nanoTime() % 1000000);
        AppCompatActivity main = SignedInStart.mainScreen("me" + tag);
        // A second API client whose requests carry the given cookie string, so its calls act for a
        // user other than the signed-in one.
        ApiClient other = client("Y=friend-" + tag);
        User friend = other.createService(UserApi.class).createUser(new NewUser().handle("friend" + tag)).toBlocking().first();
        Question theirs = other.createService(QuestionApi.class).createQuestion(null,
                new NewQuestion().title("Their trail question " + tag).body(entities(""))).toBlocking().first();
        // The app's own injected API, so these calls run as the signed-in "me" user.
        SwaggerNetworkApi api = DependencyInjector.get(SwaggerNetworkApi.class, new Annotation[0]);
        api.getQuestionApi().createQuestion(null, new NewQuestion().title("My own question " + tag).body(entities("")))
                .toBlocking().first();
        // The follow calls block with subscribe() rather than first(), which waits for completion
        // without needing an emitted item.
        api.getQuestionApi().followQuestionByQuestionId(theirs.getId()).toBlocking().subscribe();
        api.getAnswerApi().createAnswer(null, new NewAnswer().questionId(theirs.getId()).body(entities("My answer " + tag)))
                .toBlocking().first();
        api.getUserApi().followUser(friend.getId()).toBlocking().subscribe();
        // The signed-in user's server id is found by scanning the backend's users for the handle;
        // it stays null if no handle matches, and the last match wins.
        String myId = null;
        for (BackendService.User user : server.users.values()) {
            myId = ("me" + tag).equals(user.handle) ? user.id : myId;
        }
        ApiClient fan = client("Y=fan-" + tag);
        fan.createService(UserApi.class).createUser(new NewUser().handle("fan" + tag)).toBlocking().first();
        // This follow is the only one aimed at the signed-in user, so the followers tab must count
        // exactly 1.
        fan.createService(UserApi.class).followUser(myId).toBlocking().subscribe();

        main.findViewById(R.id.tab_me).performClick();
        // Waits until the fragment tagged "HuddleMe" is visible and shows both the handle, ending
        // its line, and the user's own question.
        SignedInStart.await(() -> me(main) != null && me(main).isVisible()
                && text(me(main).getView()).contains("me" + tag + "\n")
                && text(me(main).getView()).contains("My own question " + tag));
        FragmentMeBinding binding = DataBindingUtil.getBinding(me(main).getView());
        // The tab text is the count line, then the followers label line: "1\n" followed by the
        // label and "\n".
        assertEquals("1\n" + main.getString(R.string.hb_me_tab_followers) + "\n", text(binding.meHeaderTabLayout.tab5Layout));
        // tabs[i] is paired with shows[i]: the followed question, the answer, the fan in the
        // followers tab, and the followed friend.
        View[] tabs = {binding.meHeaderTabLayout.tab2Layout, binding.meHeaderTabLayout.tab4Layout,
            binding.meHeaderTabLayout.tab5Layout, binding.meHeaderTabLayout.tab3Layout};
        String[] shows = {"Their trail question " + tag, "My answer " + tag, "fan" + tag, "friend" + tag};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].performClick();
            String expected = shows[i];
            try {
                // A timeout is rethrown with the tab index and the text actually shown, so a
                // failure names the tab that showed the wrong list.
                SignedInStart.await(() -> text(binding.fragmentChildContainer).contains(expected));
            } catch (AssertionError e) {
                throw new AssertionError("tab " + i + " shows " + text(binding.fragmentChildContainer), e);
            }
        }
        // After the last tab the fan is gone, which shows the child container's list was replaced,
        // not appended to.
        assertFalse(text(binding.fragmentChildContainer).contains("fan" + tag));

        // a tap on a follower's row opens their profile
        tabs[2].performClick();
        // Clicking the followers tab again reloads the list, so the test waits for the fan's row
        // before tapping it.
        SignedInStart.await(() -> find(binding.fragmentChildContainer, "fan" + tag) != null);
        tap(find(binding.fragmentChildContainer, "fan" + tag));
        // The profile is started for a result, so it is read from the activity's
        // started-for-result queue.
        Intent profile = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(HuddleProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("fan" + tag, ((UserWithFollowInfo) profile.getSerializableExtra("userWithFollowInfo")).getHandle());
    }

    /**
     * Returns the Me fragment by its tag. findFragmentByTag returns null until the tab has added
     * it, which is why the wait above checks for null first.
     */
    private static MeFragment me(AppCompatActivity main) {
        return (MeFragment) main.getSupportFragmentManager().findFragmentByTag("HuddleMe");
    }
}
