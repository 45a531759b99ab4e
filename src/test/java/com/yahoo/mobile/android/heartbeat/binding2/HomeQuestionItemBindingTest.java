/*
 * Checks that the feed card layout, inflated through data binding and given a QuestionViewModel
 * built from a hand-made Question, shows that question's title, answer count, author name and star
 * state. The single test builds the model, binds it, forces the pending bindings to run, and then
 * reads the generated binding's views directly, including views inside the included identity row
 * and star layout.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.TestHeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding.ImageBindingAdapters;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.swagger.model.User;
import com.yahoo.mobile.android.heartbeat.viewmodel.QuestionViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** A feed card bound to its view model shows the question, its author, answers and stars. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHeartBeatApplication.class)
public class HomeQuestionItemBindingTest {

    @Test
    public void boundQuestionShowsItsValues() {
        // Inflation uses an AppCompat Light NoActionBar theme over the application context so that
        // theme attributes in the layout can resolve.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        // The image binding adapters' loader is set up with this context before any binding runs.
        ImageBindingAdapters.initLoader(context);
        User author = new User();
        author.setName("Ann Author");
        Question question = new Question();
        question.setId("q1");
        question.setTitle("Why is the sky blue?");
        question.setCreator(author);
        question.setIsByUser(false);
        question.setAnswerCount(2);
        question.setFollowerCount(3);
        // Following set to true is what the last assertion expects as the filled-star glyph, and a
        // follower count of 3 shows as the text "3".
        question.setIsUserFollowing(true);

        HomeQuestionItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.home_question_item, null, false);
        binding.setQuestion(new QuestionViewModel(question, context, null, null));
        // Applies the bound values synchronously; without it the views would still hold the
        // layout's defaults when asserted.
        binding.executePendingBindings();

        assertEquals("Why is the sky blue?", binding.summaryQuestion.getText().toString());
        // An answer count of 2 is rendered with its plural label, giving "2 answers".
        assertEquals("2 answers", binding.answerLabel.getText().toString());
        // The feed card hides the body, and with no answer loaded the answer row is hidden too.
        assertEquals(View.GONE, binding.summary.getVisibility());
        assertEquals(View.GONE, binding.answerContainer.getVisibility());
        // The author's name arrives through the included identity row, and the follower count and
        // star glyph through the included star layout.
        assertEquals("Ann Author", binding.identityRow.handleText.getText().toString());
        assertEquals("3", binding.starLayout.followerCountView.getText().toString());
        assertEquals(context.getString(R.string.hb_fuji_star_fill), binding.starLayout.starView.getText().toString());
    }
}
