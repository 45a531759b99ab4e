/*
 * Builds QuestionViewModel from hand-made Question objects and checks the answer-count text and
 * the visibility of the body and answer sections. The question helper varies only the stated
 * answer count, an optional one-paragraph text body and an optional single answer, so each
 * assertion changes one input.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel.post;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.swagger.model.TextEntity;
import com.yahoo.mobile.android.heartbeat.swagger.model.User;

import java.util.Collections;

import com.yahoo.mobile.android.heartbeat.TestHeartBeatApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** The counts and visibility rules that a question card rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHeartBeatApplication.class)
public class QuestionViewModelTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startApp() {
    }

    /**
     * A null body leaves the body unset rather than empty; withAnswer adds one answer
     * independently of answerCount, so tests can make the two disagree.
     */
    private static Question question(int answerCount, String body, boolean withAnswer) {
        Question question = new Question();
        question.setId("q1");
        question.setTitle("Title");
        question.setCreator(new User());
        question.setIsByUser(false);
        question.setAnswerCount(answerCount);
        if (body != null) {
            TextEntity text = new TextEntity();
            text.setContent(body);
            Entity entity = new Entity();
            entity.setText(text);
            question.setBody(Collections.singletonList(entity));
        }
        if (withAnswer) {
            Answer answer = new Answer();
            answer.setId("a1");
            answer.setCreator(new User());
            answer.setIsByUser(false);
            question.setAnswers(Collections.singletonList(answer));
        }
        return question;
    }

    @Test
    public void answerCountTextFollowsThePluralRule() {
        // One takes the singular form; zero and larger counts take the plural.
        assertEquals("1 answer", new QuestionViewModel(question(1, null, false), context, null).getAnswerCountText());
        assertEquals("0 answers", new QuestionViewModel(question(0, null, false), context, null).getAnswerCountText());
        assertEquals("4 answers", new QuestionViewModel(question(4, null, false), context, null).getAnswerCountText());
    }

    @Test
    public void bodyShowsOnlyWithText() {
        // Visibility follows whether a text body exists.
        assertEquals(View.VISIBLE, new QuestionViewModel(question(0, "Details", false), context, null).getBodyTextVisibility());
        assertEquals(View.GONE, new QuestionViewModel(question(0, null, false), context, null).getBodyTextVisibility());
    }

    @Test
    public void answersShowOnlyWhenPresentAndWanted() {
        // The answers section needs both an answer in the list and showAnswers left on; turning it
        // off hides the section.
        QuestionViewModel answered = new QuestionViewModel(question(1, null, true), context, null);
        assertEquals(View.VISIBLE, answered.getAnswersVisibility());
        answered.setShowAnswers(false);
        assertEquals(View.GONE, answered.getAnswersVisibility());
        // A count of 1 with no answer list still hides the section, so visibility follows the
        // list, not answerCount.
        assertEquals(View.GONE, new QuestionViewModel(question(1, null, false), context, null).getAnswersVisibility());
    }
}
