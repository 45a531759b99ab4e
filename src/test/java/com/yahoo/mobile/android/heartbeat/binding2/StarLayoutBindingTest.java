/*
 * Checks the star layout binding for a question the viewer already follows: the filled glyph, its
 * red colour, the follower count and the unstar description, and then what one tap on the switcher
 * does. The layout is set as a started activity's content before the model is bound. The tap's
 * effect is read back from the SharedPrefStore that the dependency injector hands out.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.databinding.DataBindingUtil;

import com.yahoo.mobile.android.heartbeat.TestHeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.model.FollowAction;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;
import com.yahoo.mobile.android.heartbeat.viewmodel.QuestionStarViewModel;
import com.yahoo.squidi.DependencyInjector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The star of a question: it shows whether the viewer starred it, and a tap reaches the model. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHeartBeatApplication.class)
public class StarLayoutBindingTest {

    @Test
    public void starShowsTheStateAndTapsReachTheModel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Question question = new Question();
        question.setId("q1");
        question.setIsUserFollowing(true);
        question.setFollowerCount(3);
        StarLayoutBinding binding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.star_layout, null, false);
        activity.setContentView(binding.getRoot());
        binding.setQuestion(new QuestionStarViewModel(question));
        binding.executePendingBindings();

        assertEquals(activity.getString(R.string.hb_fuji_star_fill), binding.starView.getText().toString());
        assertEquals(activity.getColor(R.color.hb_lightish_red), binding.starView.getCurrentTextColor());
        assertEquals("3", binding.followerCountView.getText().toString());
        // The description names what a tap would do, unstar, because the question is followed.
        assertEquals(activity.getString(R.string.hb_unstar_question), binding.starSwitcher.getContentDescription());

        SharedPrefStore prefs = DependencyInjector.get(SharedPrefStore.class);
        // The flag must start false; otherwise the check after the tap could pass without the tap
        // changing anything.
        assertFalse(prefs.isSnackbarShown(FollowAction.UNFOLLOW_QUESTION));
        binding.starSwitcher.performClick();
        // The tap on a starred question shows the one-time "unstarred" note and turns the switcher.
        assertTrue(prefs.isSnackbarShown(FollowAction.UNFOLLOW_QUESTION));
        // Child 1 is the switcher's second view, the one it turns to after the tap.
        assertEquals(1, binding.starSwitcher.getDisplayedChild());
    }
}
