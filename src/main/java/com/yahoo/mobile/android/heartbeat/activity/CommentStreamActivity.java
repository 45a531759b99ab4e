/*
 * Shows the comment stream for one answer, identified by an Answer extra or by answer and question
 * ids, optionally scrolling to a comment and opening the keyboard. When launched from a
 * notification, it first fetches the user's meta info through HuddleSyncManager, and only then
 * builds the comment fragment. Otherwise it builds the fragment at once. loadComments is the
 * single place that validates the ids, creates the fragment and records it as the back-press
 * handler. When nothing identifies the answer, it shows an error snackbar instead.
 */
package com.yahoo.mobile.android.heartbeat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.fragments.CommentFragment;
import com.yahoo.mobile.android.heartbeat.sync.HuddleSyncManager;
import com.yahoo.mobile.android.heartbeat.navigation.Startable;
import com.yahoo.mobile.android.heartbeat.util.SnackbarUtils;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.swagger.model.Comment;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserMetaInfo;

import javax.inject.Inject;

import rx.Observer;

public class CommentStreamActivity extends HeartbeatBaseActivity {
    @Inject
    private HuddleSyncManager mHuddleSyncManager;
    private Answer mAnswer;
    private String mCommentId;
    private String mQuestionId;
    private String mAnswerId;
    private boolean mOpenKeyboard;
    /**
     * Passed to the fragment unchanged; read from the "pos" extra with a default of 0.
     */
    private int mPosition;
    private boolean mFetchPending;
    private boolean mFromNotification;
    /**
     * Receives back presses once loadComments has created the fragment; while null the activity
     * default is used.
     */
    private Startable mFragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on every creation so no ids from earlier state leak into a fresh load.
        mCommentId = null;
        mQuestionId = null;
        mAnswerId = null;
        setContentView(R.layout.activity_comment_stream);

        CommentFragment commentFragment = null;
        if (savedInstanceState != null) {
            commentFragment = (CommentFragment) getSupportFragmentManager().findFragmentByTag("CommentFragment");
        }

        // create a fresh one only if not previously saved
        if (savedInstanceState == null || commentFragment == null) {
            final Intent intent = getIntent();

            if (intent != null) {
                mAnswer = (Answer) intent.getSerializableExtra("answer");
                mCommentId = intent.getStringExtra("commentId");
                mQuestionId = intent.getStringExtra("questionId");
                mAnswerId = intent.getStringExtra("answerId");
                mFetchPending = false;
                mPosition = intent.getIntExtra("pos", 0);
                enableHomeAsUp();
                mOpenKeyboard = intent.getBooleanExtra("openKeyboard", false);
                mFromNotification = intent.getBooleanExtra("fromNotification", false);
                // The notification path waits for user meta before loading, and never opens the
                // keyboard, whatever the extra said.
                if (mFromNotification || mFetchPending) {
                    mOpenKeyboard = false;
                    subscribe(mHuddleSyncManager.fetchUserMeta(this).subscribe(createUserInfoSubscriber()));
                } else {
                    loadComments();
                }
            }
        }
    }

    /**
     * Builds a stub Answer holding only the comment's answer id and question id, so loadComments
     * can use the answer extra directly; returns null for a null comment.
     */
    public static Intent createIntent(final Context context, final Comment comment) {
        final Intent intent = new Intent(context, CommentStreamActivity.class);
        if (comment != null) {
            intent.putExtra("commentId", comment.getId());
            intent.putExtra("questionId", comment.getQuestionId());
            Answer answer = new Answer();
            answer.setId(comment.getAnswerId());
            answer.setQuestionId(comment.getQuestionId());
            intent.putExtra("answer", answer);
            intent.putExtra("answerId", comment.getAnswerId());
            intent.putExtra("createdAt", comment.getCreatedAt());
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
        if (id == android.R.id.home) {
            onBackPressed();
            shouldReturnTrue = true;
        }
        if (shouldReturnTrue)
            return true;
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Only onNext leads to loading the comments; completion and errors are ignored, so a failed
     * fetch leaves the container without a fragment.
     */
    private Observer<UserMetaInfo> createUserInfoSubscriber() {
        return new Observer<UserMetaInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(final Throwable e) {
            }

            @Override
            public void onNext(final UserMetaInfo userMetaInfo) {
                onUserMetaInfoLoaded(userMetaInfo);
            }

            public void onUserMetaInfoLoaded(final UserMetaInfo userMetaInfo) {
                loadComments();
            }
        };
    }

    private void loadComments() {
        // Either a full Answer or both ids are required; for example answerId "a1" with an empty
        // questionId and no Answer shows the load-error snackbar.
        if (mAnswer == null && (TextUtils.isEmpty(mAnswerId) || TextUtils.isEmpty(mQuestionId))) {
            SnackbarUtils.showSnackbar(findViewById(R.id.fragment_container),
                    R.string.hb_comment_stream_load_error);
        } else {
            if (mAnswer == null) {
                // Without an Answer extra, a stub is assembled from the two ids, mirroring what
                // createIntent does.
                mAnswer = new Answer();
                mAnswer.setId(mAnswerId);
                mAnswer.setQuestionId(mQuestionId);
            }

            final CommentFragment commentFragment = CommentFragment.newInstance(mAnswer,
                    mCommentId, mOpenKeyboard, mPosition);
            mFragment = commentFragment;

            final FragmentTransaction fragTrans = getSupportFragmentManager().beginTransaction();
            fragTrans.replace(R.id.fragment_container, commentFragment, "CommentFragment");
            fragTrans.commit();
        }
    }

    private void enableHomeAsUp() {
        /*
         * action bar
         */
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go to the fragment first so it can handle them itself.
        if(mFragment != null) {
            mFragment.handleBackPressed();
        } else {
            //fallback to activity callback
            super.onBackPressed();
        }
    }
}
