/*
 * Shows a paged list of questions from a QuestionListViewModel and layers impression analytics on
 * top of the paging flow. The presenter, created in onCreate, loads pages and answers through the
 * Callback methods. onViewCreated builds the adapter, replays the presenter's items and hands
 * layout, scroll-position and page-load callbacks to the recycler view. Each time items are shown,
 * a global-layout listener is registered, and its pass sends question impressions while
 * analyticsPending is set. Separately, the first visible position at drag start and again at
 * scroll idle bound a range reported to the tracker, while activity results reload, update or
 * remove questions and show snackbars.
 */
package com.yahoo.mobile.android.heartbeat.fragments.me;

import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler;
import com.yahoo.mobile.android.heartbeat.binding2.FragmentMeChildBinding;
import com.yahoo.mobile.android.heartbeat.compose.QuestionsAdapter;
import com.yahoo.mobile.android.heartbeat.fragments.HuddleBaseFragment;
import com.yahoo.mobile.android.heartbeat.model.ModerationAction;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.model2.Screen;
import com.yahoo.mobile.android.heartbeat.navigation.LifecycleView;
import com.yahoo.mobile.android.heartbeat.navigation.LoadingView;
import com.yahoo.mobile.android.heartbeat.navigation.Validator;
import com.yahoo.mobile.android.heartbeat.profile.viewmodel.PagedListViewModel;
import com.yahoo.mobile.android.heartbeat.profile.viewmodel.QuestionListViewModel;
import com.yahoo.mobile.android.heartbeat.recyclerview.EndlessScrollListener;
import com.yahoo.mobile.android.heartbeat.recyclerview.ScrollListener;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.util.ListUtils;
import com.yahoo.mobile.android.heartbeat.util.NetworkUtils;
import com.yahoo.mobile.android.heartbeat.util.SnackbarUtils;
import com.yahoo.mobile.android.heartbeat.views.YANRecyclerView;

import java.util.List;

public class MeQuestionsFragment extends HuddleBaseFragment
        implements Validator, LoadingView, PagedListViewModel.Callback<Question> {

    private FragmentMeChildBinding binding;
    /**
     * Set in onViewCreated from the binding; the analytics callbacks and showItems check it for
     * null because they can run before then.
     */
    private YANRecyclerView recyclerView;
    /**
     * Handed to setupListeners; the scroll callbacks read positions through
     * recyclerView.getLayoutManager() rather than through this field.
     */
    private LinearLayoutManager layoutManager;
    private QuestionsAdapter adapter;
    private PostOptionsHandler postOptionsHandler;

    /**
     * Built once in onCreate and kept across views; onDestroyView calls clear on it and
     * onViewCreated replays whatever items it still holds.
     */
    private QuestionListViewModel presenter;

    @Nullable
    private LifecycleView parentHost;


    /**
     * Both fields hold a first visible item position: this one is taken when a drag begins, and
     * lastVisiblePosition is taken when scrolling comes to rest. For example, starting a drag with
     * row 4 at the top and stopping with row 12 at the top reports the range 4 to 12.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;

    public static MeQuestionsFragment newInstance() {
        return new MeQuestionsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postOptionsHandler = new PostOptionsHandler(this, this, Screen.ME);
        presenter = new QuestionListViewModel(this, this);
        // Null when there is no parent fragment; a parent that does not implement LifecycleView
        // makes this cast throw ClassCastException.
        parentHost = (LifecycleView) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned root view to
        // the container itself.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.fragment_me_child, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called on every view teardown, while the presenter field stays for the next view.
        presenter.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an empty presenter is refreshed, so resuming with a loaded list keeps it as it is.
        if (presenter.isEmpty()) {
            reload();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new QuestionsAdapter(this, postOptionsHandler);
        // The adapter is created first so showItems can fill it; recyclerView is still null at
        // this call, so no layout listener is registered for this replay.
        showItems(presenter.getItems());
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView = binding.recyclerView;
        recyclerView.setAdapter(adapter);
        // The layout manager goes to setupListeners along with the three callbacks rather than
        // being set on the view here.
        recyclerView.setupListeners(layoutListener, scrollPositionListener, pageLoadListener,
                layoutManager);
    }


    // Runs after the list has been laid out with new items.
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Impressions are sent for the presenter's current items together with the layout
            // manager. The flag is cleared after every pass, so later passes skip tracking until
            // the flag is set again.
            if (analyticsPending) {
                AnalyticsTracker.trackQuestionImpressions(presenter.getItems(), recyclerView.getLayoutManager(), null, null);
            }
            analyticsPending = false;
        }
    };

    private boolean analyticsPending;

    private final ScrollListener.ScrollCallback scrollPositionListener =
            new ScrollListener.ScrollCallback() {
        @Override
        public void onIdle() {
            // Before onViewCreated there is no recycler view or layout manager to query, so
            // nothing is recorded or tracked.
            if (recyclerView != null && recyclerView.getLayoutManager()!=null) {
                // The reported range runs from the position saved in onDragging to the first
                // visible position now; if no drag has been seen yet, firstVisiblePosition still
                // holds its default of 0.
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                AnalyticsTracker.trackQuestionRange(presenter.getItems(), recyclerView.getLayoutManager(), null, null, firstVisiblePosition, lastVisiblePosition);
            }
        }

        @Override
        public void onDragging() {
            if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                // Records the start of the range that onIdle later reports.
                firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            }
        }
    };

    /**
     * Fires only once setupListeners has attached it, when adapter is already set. The footer
     * shown here is removed by a zero-count showInsertedItems or by hideLoadingFooter.
     */
    private final EndlessScrollListener.EndlessScrollCallback pageLoadListener =
            new EndlessScrollListener.EndlessScrollCallback() {
        @Override
        public void onLoadMore(int page, int totalItemsCount) {
            adapter.showFooter();
            presenter.loadMore(page, totalItemsCount);
        }
    };

    @Override
    public void scrollToTop() {
        if (binding != null && binding.recyclerView != null) {
            scrollRecyclerToTop(binding.recyclerView);
        }
    }

    /**
     * The null check covers calls before onCreate.
     */
    @Override
    public void reload() {
        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    public void onRefreshStarted() {
        if (parentHost != null) {
            parentHost.onChildRefreshStarted();
        }
    }

    @Override
    public void onItemsLoaded() {
        if (parentHost != null) {
            parentHost.onChildItemsLoaded();
        }
    }

    @Override
    public void showInsertedItems(List<Question> items, int positionStart, int itemCount) {
        if (adapter == null) {
            return;
        }
        // Only the inserted range is notified; positionStart 30 with itemCount 15 covers rows 30
        // to 44. Zero new items ends loading by hiding the footer.
        if (itemCount > 0) {
            adapter.notifyItemRangeInserted(positionStart, itemCount);
        } else {
            adapter.hideFooter();
        }
    }

    @Override
    public void showItems(List<Question> items) {
        if (adapter != null) {
            adapter.setQuestions(items);
        }

        // The parent is only told when there is at least one question, so an empty
        // result leaves it untouched.
        if (!ListUtils.isEmpty(items) && parentHost != null) {
            parentHost.onChildItemsShown();
        }

        if (recyclerView != null && recyclerView.getViewTreeObserver() != null) {
            // Registers the layout listener so the next layout pass, which includes the newly set
            // items, runs the impression check; nothing is registered while recyclerView is null.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    public void showError(int message, Throwable throwable) {
        // getView may be null when no view exists; it is passed to the snackbar helper unchanged.
        NetworkUtils.showErrorSnackbar(getView(), message, throwable);
    }

    @Override
    public void hideLoadingFooter() {
        adapter.hideFooter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        View rootView = getView();
        // Every handled request code acts only on RESULT_OK, and codes without a case fall through
        // to nothing.
        switch (requestCode) {
            case 105:
                // The flagged snackbar is shown only if a question with the returned id was found
                // and removed from the adapter.
                if (resultCode == Activity.RESULT_OK && removePost(
                        data.getStringExtra("questionId"), ObjectType.QUESTION, ModerationAction.FLAG)) {
                    SnackbarUtils.showSnackbar(rootView, R.string.hb_question_flagged);
                }
                break;

            case 107:
                if (resultCode == Activity.RESULT_OK) {
                    // After an edit the whole list is refreshed through the presenter.
                    reload();
                    SnackbarUtils.showSnackbar(rootView, R.string.hb_edit_success);
                }
                break;

            case 202:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The edited question is swapped into the adapter even when a moderation
                    // action in the same result later removes it.
                    if (data.getBooleanExtra("questionEdited", false)) {
                        final Question question = (Question) data.getSerializableExtra("question");
                        if (adapter != null) {
                            adapter.updateQuestion(question);
                        }
                    }

                    if (!TextUtils.isEmpty(data.getStringExtra("showMoreActionType"))) {
                        // valueOf accepts only an exact ModerationAction constant name and throws
                        // IllegalArgumentException for anything else.
                        ModerationAction action = ModerationAction.valueOf(data.getStringExtra("showMoreActionType"));
                        if (removePost(data.getStringExtra("questionId"), ObjectType.QUESTION, action)) {
                            // Any other action still removes the question, but shows no snackbar.
                            switch (action) {
                                case DELETE:
                                    SnackbarUtils.showSnackbar(rootView, R.string.hb_question_deleted);
                                    break;
                                case FLAG:
                                    SnackbarUtils.showSnackbar(rootView, R.string.hb_question_flagged);
                                    break;
                                case BLOCK_USER:
                                    SnackbarUtils.showSnackbar(rootView, R.string.hb_block_user_success);
                                    break;
                                case HIDE_POST:
                                    SnackbarUtils.showSnackbar(rootView, R.string.hb_hide_question_success);
                                    break;
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public boolean removePost(@Nullable String id, ObjectType type, ModerationAction action) {
        // Removal depends on the id alone; type and action are not consulted, and the return value
        // reports whether the adapter held and removed that question.
        return adapter.removeQuestion(id);
    }
}
