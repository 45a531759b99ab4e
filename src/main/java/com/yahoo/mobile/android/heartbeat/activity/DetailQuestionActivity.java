/*
 * Shows the detail view of one question, optionally focused on an answer or comment. The target
 * comes either from extras set by the static createIntent factories or from a VIEW deep link whose
 * path holds the ids. handleIntent runs on creation and again for each new intent. Normal launches
 * show the fragment directly. Deep links and notification launches first subscribe to the user's
 * push topics and fetch user meta, and show the fragment once that arrives. On every start the
 * notification for the current question is cancelled and the badge count decremented.
 */
package com.yahoo.mobile.android.heartbeat.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.fragments.DetailQuestionFragment;
import com.yahoo.mobile.android.heartbeat.model2.Screen;
import com.yahoo.mobile.android.heartbeat.navigation.Startable;
import com.yahoo.mobile.android.heartbeat.util.NetworkUtils;
import com.yahoo.mobile.android.heartbeat.pushnotification.HbOnePushRegistrar;
import com.yahoo.mobile.android.heartbeat.pushnotification.NotificationBadgeManager;
import com.yahoo.mobile.android.heartbeat.pushnotification.NotificationBuilder;
import com.yahoo.mobile.android.heartbeat.sync.HuddleSyncManager;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserMetaInfo;
import com.yahoo.squidi.DependencyInjector;

import java.util.List;

import javax.inject.Inject;

import rx.Observer;

public class DetailQuestionActivity extends HeartbeatBaseActivity {
    private static final String TAG = "DetailQuestionActivity";

    @Inject
    private NotificationBadgeManager mNotificationBadgeManager;
    @BindView(R.id.fragment_container)
    FrameLayout mOuterContainer;
    @Inject
    private HuddleSyncManager mHuddleSyncManager;
    @Inject
    private HbOnePushRegistrar mHbOnePushRegistrar;
    /**
     * Kept so onStart can cancel the notification posted for this question.
     */
    private String mQuestionId;
    /**
     * True when the last handled intent was a VIEW action with data; it decides whether user meta
     * must be fetched before showing the question.
     */
    private boolean mIsDeepLink = false;
    /**
     * The fragment last shown, which receives back presses; null until showDetailFragment has run
     * with a non-empty id.
     */
    private Startable mFragment;

    public static Intent createIntent(final Context context, final Question question,
            final Screen source) {
        // Delegates with no answer id, so the detail opens without focusing an answer; null for a
        // null question.
        return createIntent(context, question, null, source);
    }

    public static Intent createIntent(final Context context, final Question question,
            final String answerId, final Screen source) {

        final Intent intent = new Intent(context, DetailQuestionActivity.class);
        if (question != null) {
            intent.putExtra("questionId", question.getId());
            intent.putExtra("createdAt", question.getCreatedAt());
            intent.putExtra("answerId", answerId);
            intent.putExtra("source", source);
        } else {
            return null;
        }

        return intent;
    }

    /**
     * No source extra is set here, so handleIntent reads source as null for intents built this
     * way.
     */
    public static Intent createIntent(final Context context, final Answer answer) {
        final Intent intent = new Intent(context, DetailQuestionActivity.class);
        if (answer != null) {
            intent.putExtra("questionId", answer.getQuestionId());
            intent.putExtra("createdAt", answer.getCreatedAt());
            intent.putExtra("answerId", answer.getId());
        } else {
            return null;
        }

        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);

        final Intent intent = getIntent();
        handleIntent(intent);
    }

    /**
     * Resolves the ids from either a deep link or the extras, then shows the detail at once or
     * after a user-meta fetch. It is public and is reached from both onCreate and onNewIntent.
     */
    public void handleIntent(final Intent intent) {
        String questionId;
        long createdAt;
        String answerId;
        String commentId;
        final String action = intent.getAction();
        final Screen source = (Screen) intent.getSerializableExtra("source");

        if (action != null && action.equals(Intent.ACTION_VIEW)) {
            // deep link leads to viewing the detail of a question with question id and answer id
            questionId = null;
            // Deep links carry no creation time or comment id, so these stay 0 and null.
            createdAt = 0;
            answerId = null;
            commentId = null;
            final Uri uri = intent.getData();
            if (uri != null) {
                final List<String> keys = uri.getPathSegments();
                if (keys != null) {
                    final int size = keys.size();
                    // Path segment 1 is the question id and segment 3 the answer id; for segments
                    // [q, 42, a, 7] this gives questionId "42" and answerId "7". With only two
                    // segments answerId is null, and with one both are null.
                    questionId = (size > 1) ? keys.get(1) : null;
                    answerId = (size > 3) ? keys.get(3) : null;
                }
                BroadwayLog.debug(TAG, "[onCreate] ACTION_VIEW intent received query params.");
                mIsDeepLink = true;
            }
        } else {
            // createdAt defaults to 0 when the extra is absent; commentId is only read on this
            // path.
            questionId = intent.getStringExtra("questionId");
            createdAt = intent.getLongExtra("createdAt", 0);
            answerId = intent.getStringExtra("answerId");
            commentId = intent.getStringExtra("commentId");
            BroadwayLog.debug(TAG, "[onCreate] intent get extras.");
            mIsDeepLink = false;
        }
        BroadwayLog.debug(TAG, "[onCreate] Received - questionId: " + questionId);

        mQuestionId = questionId;
        // activate and enable "back to all question page" button
        enableHomeAsUp();

        // intents from a notification or a deep link sync the user info before showing the question
        if (!intent.getBooleanExtra("fromNotification", false) && !mIsDeepLink) {
            showDetailFragment(questionId, createdAt, answerId, commentId, source);
        } else {
            // hbone push notification
            mHbOnePushRegistrar.subscribeUserTopics();
            // The subscription is handed to subscribe so it is tracked by the activity, and the
            // fragment appears only when user meta arrives.
            subscribe(mHuddleSyncManager.fetchUserMeta(this).subscribe(createUserInfoSubscriber(questionId, createdAt, answerId, commentId, source)));
        }
    }

    private Observer<UserMetaInfo> createUserInfoSubscriber(
            final String questionId, final long createdAt, final String answerId,
            final String commentId, final Screen source) {
        return new Observer<UserMetaInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(final Throwable e) {
                // On a failed fetch an error snackbar is shown in the container and no fragment is
                // created.
                NetworkUtils.showErrorSnackbar(mOuterContainer,
                        R.string.hb_error_get_all_questions, e);
            }

            @Override
            public void onNext(final UserMetaInfo userMetaInfo) {
                onUserMetaInfoLoaded(userMetaInfo);
            }

            public void onUserMetaInfoLoaded(final UserMetaInfo userMetaInfo) {
                showDetailFragment(questionId, createdAt, answerId, commentId, source);
            }
        };
    }

    private void showDetailFragment(final String questionId, final long createdAt,
            final String answerId, final String commentId, final Screen source) {
        // An empty or null question id, for example a deep link with a single path segment, shows
        // nothing.
        if (!TextUtils.isEmpty(questionId)) {
            DetailQuestionFragment questionFragment = null;
            // Reuses the existing tagged fragment so a new intent updates it in place; note
            // showQuestion receives no commentId, unlike newInstance.
            questionFragment = (DetailQuestionFragment) getSupportFragmentManager().findFragmentByTag(
                    "DetailQuestionFragment");
            if (questionFragment == null) {
                questionFragment = DetailQuestionFragment.newInstance(questionId, answerId,
                        commentId, source);
            } else {
                questionFragment.showQuestion(questionId, answerId, source);
            }
            mFragment = questionFragment;
            final FragmentTransaction fragTrans = getSupportFragmentManager().beginTransaction();
            fragTrans.replace(R.id.fragment_container, questionFragment,
                    "DetailQuestionFragment");
            fragTrans.commit();
        }
    }

    private void enableHomeAsUp() {
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Injection happens on every start, before the badge manager below is used.
        DependencyInjector.inject(this);
        if (mQuestionId != null) {
            // The notification id is the question id's hashCode, so the same question always maps
            // to the same notification.
            NotificationBuilder.cancel(getApplicationContext(), mQuestionId.hashCode());
            mNotificationBadgeManager.decrementBadge();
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
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The settings item is consumed without doing anything.
            case R.id.action_settings:
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        BroadwayLog.debug(TAG, "[onNewIntent] Intent: " + intent.toString());
        // Re-runs the whole intent handling, which can replace the current question in the
        // existing fragment.
        handleIntent(intent);
    }

    @Override
    public void onBackPressed() {
        if (mFragment != null) {
            mFragment.handleBackPressed();
        } else {
            //fallback to activity callback
            super.onBackPressed();
        }
    }
}
