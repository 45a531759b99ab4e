/*
 * Shows one question with its answers in a scrolling list and reacts to what the user does there.
 * onCreate reads questionId, answerId and source from the arguments into a QuestionDetailViewModel
 * presenter and a QuestionCategoryViewModel. The presenter answers through onQuestionLoaded,
 * onAnswersLoaded and onNoMoreAnswers, which fill the QuestionDetailAdapter. onActivityResult
 * sorts the results of launched screens by request code and then refreshes, shows a snackbar or
 * finishes the host activity with a result intent. Some user actions (answering, commenting,
 * reacting) trigger a follow suggestion for the question's category, shown at most once per
 * category.
 */
package com.yahoo.mobile.android.heartbeat.fragments;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.yahoo.mobile.android.broadway.util.AnimationUtils;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.accounts.AppAccountManager;
import com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.binding2.DetailQuestionFragmentBinding;
import com.yahoo.mobile.android.heartbeat.compose.QuestionDetailAdapter;
import com.yahoo.mobile.android.heartbeat.recyclerview.EndlessScrollListener;
import com.yahoo.mobile.android.heartbeat.recyclerview.ScrollListener;
import com.yahoo.mobile.android.heartbeat.model.ActivityType;
import com.yahoo.mobile.android.heartbeat.model.ModerationAction;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.model2.Screen;
import com.yahoo.mobile.android.heartbeat.navigation.AccountListener;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.navigation.Startable;
import com.yahoo.mobile.android.heartbeat.navigation.Validator;
import com.yahoo.mobile.android.heartbeat.util.ActivityUtils;
import com.yahoo.mobile.android.heartbeat.util.NetworkUtils;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;
import com.yahoo.mobile.android.heartbeat.util.SlideAnimator;
import com.yahoo.mobile.android.heartbeat.util.SnackbarUtils;
import com.yahoo.mobile.android.heartbeat.util.WordSpeaker;
import com.yahoo.mobile.android.heartbeat.viewmodel.QuestionCategoryViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.QuestionDetailViewModel;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.views.YANRecyclerView;
import com.yahoo.squidi.DependencyInjector;

import java.lang.annotation.Annotation;
import java.util.List;

import javax.inject.Inject;

/**
 * Acts as the presenter's listener, the suggestion model's category listener and the post options
 * handler's launcher and validator, so most methods here are callbacks from those objects.
 */
public class DetailQuestionFragment extends HuddleBaseFragment
        implements
            Validator,
            ActivityLauncher,
            AccountListener,
            Startable,
            QuestionDetailViewModel.QuestionDetailListener,
            QuestionCategoryViewModel.CategoryListener {

    /**
     * Tag for every debug log line written by this fragment.
     */
    private static String TAG = "DetailQuestionFragment";

    private QuestionDetailViewModel presenter;
    private QuestionDetailAdapter adapter;
    private DetailQuestionFragmentBinding binding;
    /**
     * Set after a successful edit and returned by handleBackPressed() as "questionEdited", so
     * the caller can reload its own copy.
     */
    private boolean questionEdited = false;
    /**
     * Set by onActivityResult branches that already call reload(); onResume runs after
     * onActivityResult, sees the flag, skips its own reload and clears it, so the data is
     * refreshed only once.
     */
    private boolean needsRefresh = false;
    /**
     * First visible item position when a drag starts; onIdle pairs it with endPosition for range
     * impression tracking.
     */
    private int startPosition;
    private int endPosition;
    private PostOptionsHandler postOptionsHandler;
    private Screen source;
    @Inject
    private WordSpeaker mAccessibilityUtils;
    @Inject
    private SharedPrefStore mSharedPrefStore;

    /**
     * Reset to true on every question load so globalLayoutListener tracks answer impressions on
     * the first layout pass only.
     */
    private boolean firstLayout = true;

    private YANRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private String questionId;
    private String answerId;
    private Question question;

    private QuestionCategoryViewModel followSuggestionModel;

    public DetailQuestionFragment() {
    }

    /**
     * The presenter and suggestion model are created in onCreate, not with the view, so each view
     * teardown releases what they hold for that view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.clear();

        followSuggestionModel.release();
    }

    /**
     * referrer is not stored; only questionId, answerId and source go into the arguments that
     * onCreate reads back.
     */
    public static DetailQuestionFragment newInstance(String questionId, String answerId, String referrer, Screen source) {
        DetailQuestionFragment fragment = new DetailQuestionFragment();

        Bundle argsBundle = new Bundle();
        putArguments(argsBundle, questionId, answerId, source);
        fragment.setArguments(argsBundle);
        
        BroadwayLog.debug(TAG, "[newInstance] Received - questionId: " + questionId + " answerId: " + answerId);
        return fragment;
    }

    /**
     * Switches this fragment to another question without recreating it. The fields and the
     * arguments are both updated, so a later save or recreation uses the new ids. If onCreate has
     * not run yet, presenter is null and only the arguments change; onCreate then picks them up.
     */
    public void showQuestion(String questionId, String answerId, Screen source) {
        this.questionId = questionId;
        this.answerId = answerId;
        this.source = source;

        putArguments(getArguments(), questionId, answerId, source);

        if (presenter != null) {
            presenter.initialize(questionId, answerId, this, this);
            presenter.refresh();
            scrollToTop();
        }
    }

    /**
     * The keys written here are the ones onCreate and onSaveInstanceState rely on. A null bundle
     * (for example, getArguments() on a fragment built without arguments) is ignored.
     */
    private static void putArguments(Bundle args, String questionId,
                                     String answerId, Screen source) {

        if (args != null) {
            args.putString("questionId", questionId);
            args.putString("answerId", answerId);
            args.putSerializable("source", source);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current ids, which differ from the creation arguments after a showQuestion
        // call.
        putArguments(outState, questionId, answerId, source);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the options handler and both presenters stay null. Later callbacks
        // that call them unguarded would then throw.
        if (getArguments() != null) {
            postOptionsHandler = new PostOptionsHandler(this, this, Screen.DETAIL_QUESTION);
            questionId = getArguments().getString("questionId");
            answerId = getArguments().getString("answerId");
            source = (Screen) getArguments().getSerializable("source");
            // The fragment is passed as both listeners, so load results come back through
            // onQuestionLoaded, onAnswersLoaded and the other presenter callbacks below.
            presenter = new QuestionDetailViewModel(questionId, answerId, this, this);
            followSuggestionModel = new QuestionCategoryViewModel(this, this);

            BroadwayLog.debug(TAG, "[onCreate] Received - questionId: " + questionId + " answerId: " + answerId);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initialize the view binding
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_detail_question, container, false);

        // Cached for the scroll and layout listeners, which run outside onViewCreated.
        recyclerView = binding.recyclerView;

        // The layout binds directly to the presenter and the suggestion model; both are null if
        // the fragment had no arguments.
        binding.setViewModel(presenter);

        binding.setSuggestionsModel(followSuggestionModel);

        // binding.getRoot() supplies the root view that this fragment shows.
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init the adapter
        adapter = new QuestionDetailAdapter(getContext().getApplicationContext(), this, postOptionsHandler, this, source);

        // recyclerView setup
        YANRecyclerView recyclerView = binding.recyclerView;
        // Uses the field set in onCreateView, which points to the same view as the local variable.
        mAccessibilityUtils.focusForAccessibility(this.recyclerView);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getContext());

        // layout listener
        recyclerView.setupListeners(globalLayoutListener, scrollListener, itemListener, layoutManager);

        // add the divider
        QuestionDetailAdapter.SpacingDecoration spacings = new QuestionDetailAdapter.SpacingDecoration();
        binding.recyclerView.addItemDecoration(spacings);

        setupToolbar(view, getString(R.string.hb_question_detail_title));
        getSupportActionBar().setHomeActionContentDescription(R.string.go_to_home_screen);
        enableHomeButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs on first display, so the page view is tracked each time the screen
        // returns to the foreground.
        BroadwayLog.debug(TAG, "[onResume] called with questionId: " +questionId);
        AnalyticsTracker.setCurrentPage("post_detail");
        AnalyticsTracker.trackPageViewDetail(questionId);

        AppAccountManager appAccountManager = DependencyInjector.get(AppAccountManager.class, new Annotation[0]);

        // Reloads on return only for a signed-in user whose list still sits at the top, so a user
        // who has scrolled down keeps their place.
        if (appAccountManager.hasActiveAccount() && isListAtTop()) {
            if (!needsRefresh) {
                reload();
            }
        }
        syncActivityNavigation();
        // Cleared on every resume, so the skip set by onActivityResult applies to one onResume
        // only.
        needsRefresh = false;
    }

    /**
     * findFirstVisibleItemPosition returns -1 (RecyclerView.NO_POSITION) when nothing is shown, so
     * an empty list counts as at the top. With no layout manager the answer is false.
     */
    private boolean isListAtTop() {
        LinearLayoutManager lm = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
        if (lm != null) {
            return lm.findFirstVisibleItemPosition() <= 0;
        }
        return false;
    }

    /**
     * Skipped before the view exists.
     */
    @Override
    public void scrollToTop() {
        if (binding != null) {
            scrollRecyclerToTop(binding.recyclerView);
        }
    }

    @Override
    public void reload() {
        presenter.refresh();
    }

    @Override
    public void onNoMoreAnswers() {
        adapter.collapse();
    }

    /**
     * Request codes map to the screens this fragment launches: 102 answer, 105 flag, 107 to 109
     * edit, 111 reaction, 101 comments. Other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // answer a question
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    // display submit successful message
                    SnackbarUtils.showSnackbar(binding.bodyLayout, R.string.hb_answer_submit_successfully);

                    if (data != null) {
                        // Overwrites the field with the new answer's id. If the extra is missing
                        // the field becomes null and nothing is highlighted.
                        answerId = data.getStringExtra("answerId");
                    }
                    if (presenter != null && !TextUtils.isEmpty(answerId)) {
                        presenter.setHighlightAnswerId(answerId);
                    }

                    // Submitting an answer counts as engagement and may show the category follow
                    // suggestion.
                    onAccountChanged(ActivityType.ANSWERED_QUESTION);

                    needsRefresh = true;

                    reload();

                    scrollToTop();

                } else if (resultCode == 107) {
                    onAccountChanged(ActivityType.ANSWERED_QUESTION);
                    SnackbarUtils.showSnackbar(binding.bodyLayout, R.string.hb_answer_submission_in_progress);
                }
                break;
            case 105:
                // do nothing when cancelled
                if (resultCode == Activity.RESULT_OK) {
                    handlePostResult(data);
                }
                break;

            // edit a question/answer
            case 107:
            case 108:
            case 109:
                // An edit from any of the three edit screens is handled the same way. Setting
                // questionEdited lets handleBackPressed tell the caller to reload its copy.
                if (resultCode == Activity.RESULT_OK) {
                    needsRefresh = true;
                    reload();
                    questionEdited = true;
                    SnackbarUtils.showSnackbar(binding.bodyLayout, R.string.hb_edit_success);
                } else if (resultCode == 107) {
                    SnackbarUtils.showSnackbar(binding.bodyLayout, R.string.hb_answer_submission_in_progress_edit);
                } else {
                    SnackbarUtils.showSnackbar(binding.bodyLayout, R.string.hb_edit_canceled);
                }
                break;

            case 111:
                // The reaction screen's result code is not checked, so the list refreshes even
                // when the user backs out.
                needsRefresh = true;
                reload();
                if (data != null) {
                    adapter.notifyDataSetChanged();
                    String reaction = data.getStringExtra("emoji");
                    String reactionName = data.getStringExtra("emoji_name");
                    // This local variable shadows the answerId field, so the highlighted answer is
                    // not changed by a reaction.
                    String answerId = data.getStringExtra("answerId");
                    presenter.addReaction(reaction, reactionName, answerId);
                    // Only a named reaction counts as engagement for the follow suggestion.
                    if (reactionName != null) {
                        onAccountChanged(ActivityType.ADDED_REACTION);
                    }
                }
                break;
            case 101:
                showCommentResult(data);
                break;
        }
    }

    /**
     * Only question-level actions are handled; they close this screen. Answer actions reach the
     * adapter through removePost instead.
     */
    public void onAction(int requestCode, ModerationAction action, ObjectType type) {
        switch (type) {
            case QUESTION:
                showMoreAction(action);
                break;
            default:
                break;
        }
    }

    /**
     * The extras written here are read by ProfileFragment's request 202 branch, which turns
     * showMoreActionType back into a ModerationAction with valueOf.
     */
    private void showMoreAction(ModerationAction action) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("showMoreActionType", action.toString());
        returnIntent.putExtra("questionId", questionId);
        ActivityUtils.finishWithResultIntent(getActivity(), Activity.RESULT_OK, returnIntent);
    }

    private void showCommentResult(final Intent data) {
        // Only an actual added comment counts as engagement, but the list refreshes even when data
        // is null.
        if (data != null && data.getBooleanExtra("addedComment", false)) {
            onAccountChanged(ActivityType.ADDED_COMMENT);
        }
        needsRefresh = true;
        reload();
    }

    /**
     * A flagged question closes the whole screen and tells the caller through a FLAG action. A
     * flagged answer is only removed from the list and confirmed with a snackbar.
     */
    private void handlePostResult(Intent data) {
        ObjectType postType = (ObjectType) data.getSerializableExtra("postType");
        if (postType != null) {
            switch (postType) {
                case QUESTION:
                    Activity activity = getActivity();
                    Intent intent = activity.getIntent();
                    Intent finishIntent = new Intent();
                    // The FLAG action and questionId are added only when the host activity has a
                    // launch intent. Otherwise the result carries no extras.
                    if (intent != null) {
                        finishIntent.putExtra("showMoreActionType", ModerationAction.FLAG.toString());
                        String questionId = (String) data.getSerializableExtra("questionId");
                        if (questionId != null) {
                            finishIntent.putExtra("questionId", questionId);
                        }
                    }
                    ActivityUtils.finishWithResultIntent(activity, Activity.RESULT_OK, finishIntent);
                    break;
                case ANSWER:
                    String answerId = (String) data.getSerializableExtra("answerId");
                    removePost(answerId, postType, ModerationAction.FLAG);
                    SnackbarUtils.showSnackbar(binding.bodyLayout, R.string.hb_answer_flagged);
                    break;
            }
        }
    }

    //*********************
    //  Scroll listeners
    //********************

    // track any item impressions after scrolling
    private final ScrollListener.ScrollCallback scrollListener = new ScrollListener.ScrollCallback() {
        // Records the first visible position when scrolling stops. Example: a drag that starts
        // with item 2 on top and settles with item 7 on top reports the range 2 to 7.
        @Override
        public void onIdle() {
            if (presenter != null && recyclerView != null && recyclerView.getLayoutManager() != null) {
                endPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                AnalyticsTracker.trackAnswerRange(presenter.getAnswers(), presenter.getQuestionId(), recyclerView.getLayoutManager(), adapter, startPosition, endPosition);
            }
        }

        @Override
        public void onDragging() {
            if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                startPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            }
        }
    };

    // scroll callback to load more answers
    private final EndlessScrollListener.EndlessScrollCallback itemListener = new EndlessScrollListener.EndlessScrollCallback() {
        // The adapter is expanded before the request so the list reflects the pending load while
        // the next page is fetched; onNoMoreAnswers collapses it.
        @Override
        public void onLoadMore(int current, int total) {
            adapter.expand();
            presenter.loadMoreAnswers(current, total);
        }
    };

    //**************************
    //  Presenter callbacks
    //*************************

    @Override
    public void onQuestionLoaded(Question question, List<Answer> answers) {
        // A load with null answers is ignored entirely, including the question, so the screen
        // keeps its previous content.
        if (answers != null) {
            this.question = question;
            followSuggestionModel.setQuestion(this.question);

            adapter.setData(this.question, answers);
            adapter.notifyDataSetChanged();

            // Each new question gets one impression report: the flag is reset and the layout
            // listener is registered so the next layout pass tracks the visible answers.
            firstLayout = true;

            if (recyclerView != null && recyclerView.getViewTreeObserver() != null) {
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            }

        }
    }

    /**
     * Tracks once per load and then unregisters itself. Later layout passes (scrolling, updates)
     * are covered by the range tracking in scrollListener.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (firstLayout && presenter != null && recyclerView != null) {
                AnalyticsTracker.trackAnswers(presenter.getAnswers(), presenter.getQuestionId(), recyclerView.getLayoutManager(), adapter);
            }

            firstLayout = false;

            recyclerView.removeLayoutListener();

        }
    };

    @Override
    public void onAnswersLoaded(List<Answer> answers) {
        if (answers != null) {
            // Appends a further page to the answers already shown.
            adapter.addAnswers(answers);
        }
    }

    @Override
    public void showError(int requestCode, Throwable t) {
        NetworkUtils.showErrorSnackbar(getView(), requestCode, t);
    }

    @Override
    public void onAnswerUpdated(int position) {
        adapter.updateReactionCount(position);
    }

    // listener for answer deletes
    @Override
    public boolean removePost(String objectId, ObjectType objectType, ModerationAction action) {
        if (objectType != null) {
            if (objectType == ObjectType.QUESTION) {
                onAction(0, action, objectType);
            } else {
                switch (action) {
                    case DELETE:
                        adapter.clearUserAnswer(objectId);
                        break;
                    case FLAG:
                }
                adapter.removeAnswer(objectId);
            }
        }
        return false;
    }

    /**
     * Prefers the L2 category when it has a non-empty name, otherwise uses L1. The suggestion is
     * shown only when the user does not follow that category and it has not been shown for its id
     * yet. The shown flag is stored before expanding, so each category id is suggested once.
     * Example: L1 id 5 and a named L2 id 12 give id 12 for the check and the stored flag.
     */
    public void markCategoryFollowed() {
        if (question != null) {
            Category top = question.getL1Category();
            if (question.getL2Category() != null && !TextUtils.isEmpty(question.getL2Category().getName())) {
                top = question.getL2Category();
            }
            if (top != null && !top.getIsUserFollowing() && !mSharedPrefStore.isFollowSuggestionShown(top.getId().intValue())) {
                mSharedPrefStore.setFollowSuggestionShown(true, top.getId().intValue());
                SlideAnimator.expand(binding.followSuggestion.followContainer, 300, false, null);
            }
        }
    }

    @Override
    public void onCategorySelected() {
        animateTo(binding.followSuggestion.thanksYesText);
    }

    @Override
    public void onCategoryDismissed() {
        animateTo(binding.followSuggestion.thanksNoText);
    }


    /**
     * Cross-fades between the given thanks text and followContainer over 200 ms. When that ends,
     * the whole suggestion container collapses over 500 ms, so the thanks text is visible only
     * briefly.
     */
    private void animateTo(View view) {
        AnimationUtils.crossFade(view, binding.followSuggestion.followContainer, 200, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                SlideAnimator.collapse(binding.followSuggestion.container, 500,  false, null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        }, null);
    }

    @Override
    public void onAccountChanged(ActivityType activityType) {
        // These five actions count as engagement and may trigger the follow suggestion. Other
        // activity types are ignored.
        switch (activityType) {
            case ADDED_REACTION:
            case ADDED_COMMENT:
            case THANKED_ANSWER:
            case STARRED_QUESTION:
            case ANSWERED_QUESTION:
                markCategoryFollowed();
                break;
        }
    }

    @Override
    public void handleBackPressed() {
        // finish with the question and its edit state as result
        Intent intent = new Intent();
        // question is null if no load has completed; questionEdited tells the caller whether to
        // reload, as ProfileFragment's request 202 branch does.
        intent.putExtra("question", question);
        intent.putExtra("questionEdited", questionEdited);
        ActivityUtils.finishWithResultIntent(getActivity(), Activity.RESULT_OK, intent);
    }
}
