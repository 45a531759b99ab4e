/*
 * Hosts the question-composing fragment, configured from intent extras that carry the post mode by
 * name, an optional suggested question id, a question, a category and whether the user suggested
 * it. On a fresh start, or when the tagged fragment is not found after recreation, onCreate builds
 * the fragment, keeps it as the back-press handler, shows it in the container and enables the home
 * arrow. Home presses go through onBackPressed, which forwards to that handler when it is set.
 */
package com.yahoo.mobile.android.heartbeat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.fragments.AskQuestionFragment;
import com.yahoo.mobile.android.heartbeat.fragments.BasePostCreationFragment.PostMode;
import com.yahoo.mobile.android.heartbeat.navigation.Startable;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;

public class AskQuestionActivity extends HeartbeatBaseActivity {

    private Startable mBackPressHandler;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        /*
            setup
         */
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);
        AskQuestionFragment questionFragment = null;
        if (savedInstanceState != null) {
            questionFragment = (AskQuestionFragment) getSupportFragmentManager().findFragmentByTag("questionFragmentTag");
        }
        if (savedInstanceState == null || questionFragment == null) {

            /*
                parse intent
             */
            final Intent intent = getIntent();
            // The mode arrives as a String rather than a serialized enum and is turned back into a
            // PostMode below.
            final String postModeStr = intent.getStringExtra("postMode");
            final String suggestedQuestionId = intent.getStringExtra("questionId");
            final Question question = (Question) intent.getSerializableExtra("question");
            final boolean isQuestionSuggestedByUser = intent.getBooleanExtra("byUser", false);
            final Category category = (Category) intent.getSerializableExtra("category");
            // PostMode.valueOf throws IllegalArgumentException for a name that is not a constant;
            // only an absent extra falls back to NEW_POST.
            final PostMode postMode = postModeStr != null ? PostMode.valueOf(postModeStr) :
                    PostMode.NEW_POST;

            /*
                setup and start fragment
             */
            questionFragment = AskQuestionFragment.newInstance(postMode,
                    isQuestionSuggestedByUser,
                    suggestedQuestionId, category, question);
            // Only set on this path; after recreation with a restored fragment it stays null and
            // back presses use the activity default.
            mBackPressHandler = questionFragment;
            final FragmentTransaction fragTrans = getSupportFragmentManager().beginTransaction();
            fragTrans.replace(R.id.fragment_container, questionFragment, "questionFragmentTag");
            fragTrans.commit();

            // Runs only when the fragment is created here, not after recreation with a restored
            // fragment.
            enableHomeAsUp();
        }
    }

    private void enableHomeAsUp() {
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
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
        // The home arrow is routed through onBackPressed so it behaves like the back key.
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
