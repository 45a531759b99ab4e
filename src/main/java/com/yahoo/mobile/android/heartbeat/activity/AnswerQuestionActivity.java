/*
 * Hosts one answer-editing fragment built from the question, post mode, answer and source extras
 * that the static createIntent factories put on the launching Intent. On a fresh start, or when no
 * fragment with the tag survives recreation, onCreate reads those extras, creates the fragment,
 * remembers it as the back-press handler and swaps it into the container. The toolbar home button
 * is routed through onBackPressed. onBackPressed hands the press to the fragment's handler when
 * one was remembered, and otherwise uses the default activity behaviour.
 */
package com.yahoo.mobile.android.heartbeat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.fragments.AnswerQuestionFragment;
import com.yahoo.mobile.android.heartbeat.fragments.BasePostCreationFragment.PostMode;
import com.yahoo.mobile.android.heartbeat.model2.Screen;
import com.yahoo.mobile.android.heartbeat.navigation.Startable;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;

public class AnswerQuestionActivity extends HeartbeatBaseActivity {
    /**
     * Receives back presses instead of the activity; it is only assigned when onCreate builds a
     * new fragment, and while null the default back behaviour applies.
     */
    private Startable mBackPressHandler;

    @Override
    protected void onCreate(
            final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);
        AnswerQuestionFragment answerFragment = null;
        // After recreation the fragment manager has already restored the tagged fragment, so
        // looking it up avoids adding a second copy on top of it.
        if (savedInstanceState != null) {
            answerFragment = (AnswerQuestionFragment) getSupportFragmentManager().findFragmentByTag("answerFragmentTag");
        }
        if (savedInstanceState == null || answerFragment == null) {
            final Intent intent = getIntent();
            final Question question = (Question) intent.getSerializableExtra("question");
            final PostMode postMode = (PostMode) intent.getSerializableExtra("postMode");
            final Answer answer = (Answer) intent.getSerializableExtra("answer");
            final Screen source = (Screen) intent.getSerializableExtra("source");
            answerFragment = AnswerQuestionFragment.newInstance(question,
                    postMode != null ? postMode : PostMode.NEW_POST, answer, source);
            mBackPressHandler = answerFragment;
            final FragmentTransaction fragTrans = getSupportFragmentManager().beginTransaction();
            fragTrans.replace(R.id.fragment_container, answerFragment, "answerFragmentTag");
            fragTrans.commit();
        }
    }

    public static Intent createIntent(final Context context, final Question question,
            final Screen source) {
        // Returns null when question is null, like the overload it delegates to.
        return createIntent(context, question, PostMode.NEW_POST, source);
    }

    /**
     * Edit mode for an existing answer; returns null when answer is null, so callers must check
     * before starting the activity.
     */
    public static Intent createIntent(final Context context, final Answer answer,
            final Screen source) {
        final Intent intent = new Intent(context, AnswerQuestionActivity.class);
        if (answer != null) {
            intent.putExtra("postMode", PostMode.EDIT_POST);
            intent.putExtra("answer", answer);
            // The fragment still needs a question, so a minimal one is rebuilt from the id, title
            // and rich title the answer carries.
            final Question question = new Question();
            question.setId(answer.getQuestionId());
            question.setTitle(answer.getQuestionTitle());
            question.setRichTitle(answer.getQuestionRichTitle());
            intent.putExtra("question", question);
            intent.putExtra("source", source);
        } else {
            return null;
        }
        return intent;
    }

    /**
     * Creates an {@link Intent} for launching the AnswerQuestionActivity
     * @param context caller context
     * @param question question object
     * @param postMode post mode
     * @param source source tracking screen
     * @return an Intent
     */
    public static Intent createIntent(final Context context, final Question question,
            final PostMode postMode, final Screen source) {

        final Intent intent = new Intent(context, AnswerQuestionActivity.class);
        // No intent is produced without a question; the caller gets null instead.
        if (question != null) {
            intent.putExtra("question", question);
            intent.putExtra("postMode", postMode);
            intent.putExtra("source", source);
        } else {
            return null;
        }
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_empty, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        boolean shouldReturnTrue = false;
        final int id = menuItem.getItemId();
        // The home arrow is treated exactly like the back key, so the fragment's handler decides
        // what leaving means.
        if (id == android.R.id.home) {
            onBackPressed();
            shouldReturnTrue = true;
        }
        if (shouldReturnTrue)
            return true;
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        if (mBackPressHandler != null) {
            mBackPressHandler.handleBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
