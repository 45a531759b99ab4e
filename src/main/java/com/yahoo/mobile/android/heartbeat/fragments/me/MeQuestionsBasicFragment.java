/*
 * Shows a scrollable list of questions supplied by a StarredQuestionListViewModel, which loads
 * pages and reports back through the Callback methods implemented here. onCreate builds the
 * presenter, the post-options handler and the parent link. onViewCreated then builds the adapter,
 * replays the presenter's current items into it and wires an endless-scroll listener whose
 * onLoadMore shows a footer and asks for the next page. Loaded lists go to the adapter, and
 * refresh, load and shown events are forwarded to the parent fragment when one exists. Results
 * from other activities reload the list, replace an edited question, or remove a question and show
 * a matching snackbar.
 */
package com.yahoo.mobile.android.heartbeat.fragments.me;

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

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler;
import com.yahoo.mobile.android.heartbeat.binding2.FragmentMeChildBinding;
import com.yahoo.mobile.android.heartbeat.compose.NoProgressQuestionsAdapter;
import com.yahoo.mobile.android.heartbeat.compose.QuestionsAdapter;
import com.yahoo.mobile.android.heartbeat.fragments.HuddleBaseFragment;
import com.yahoo.mobile.android.heartbeat.model.ModerationAction;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.model2.Screen;
import com.yahoo.mobile.android.heartbeat.navigation.LifecycleView;
import com.yahoo.mobile.android.heartbeat.navigation.LoadingView;
import com.yahoo.mobile.android.heartbeat.navigation.Validator;
import com.yahoo.mobile.android.heartbeat.profile.viewmodel.PagedListViewModel;
import com.yahoo.mobile.android.heartbeat.profile.viewmodel.StarredQuestionListViewModel;
import com.yahoo.mobile.android.heartbeat.recyclerview.EndlessScrollListener;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.util.ListUtils;
import com.yahoo.mobile.android.heartbeat.util.NetworkUtils;
import com.yahoo.mobile.android.heartbeat.util.SnackbarUtils;

import java.util.List;

public class MeQuestionsBasicFragment extends HuddleBaseFragment
        implements Validator, LoadingView, PagedListViewModel.Callback<Question> {

    /**
     * Assigned in onCreateView and read in onViewCreated; scrollToTop checks it for null because
     * it can be called before a view exists.
     */
    private FragmentMeChildBinding binding;
    /**
     * Stays null until onViewCreated, so presenter callbacks that arrive earlier skip the adapter
     * work behind their null checks.
     */
    private QuestionsAdapter basicAdapter;
    private PostOptionsHandler postOptionsHandler;

    /**
     * Created once per fragment in onCreate, with this fragment passed as both constructor
     * arguments; it outlives each view, since onDestroyView calls clear on it rather than dropping
     * it and onViewCreated later replays its items.
     */
    private StarredQuestionListViewModel presenter;

    /**
     * Null when the fragment has no parent fragment; every use below is guarded by a null check.
     */
    @Nullable
    private LifecycleView parentHost;


    public static MeQuestionsBasicFragment newInstance() {
        return new MeQuestionsBasicFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postOptionsHandler = new PostOptionsHandler(this, this, Screen.ME);
        presenter = new StarredQuestionListViewModel(this, this);
        // A missing parent casts to null; a parent fragment that does not implement LifecycleView
        // makes this cast throw ClassCastException.
        parentHost = (LifecycleView) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned root view to the
        // container itself.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.fragment_me_child, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs each time the view is torn down; the presenter field itself is kept for the next
        // view.
        presenter.clear();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before showItems so the presenter's current items land in it;
        // with an empty list showItems still fills the adapter but does not notify the parent.
        basicAdapter = new NoProgressQuestionsAdapter(this, postOptionsHandler);
        showItems(presenter.getItems());
        binding.recyclerView.setAdapter(basicAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        // Page requests go through pageLoadListener, which the scroll listener calls with the page
        // number and the current item count.
        binding.recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager, pageLoadListener));
    }

    /**
     * Initialised along with the fragment, before any view exists; it can only fire after
     * onViewCreated attaches it, so basicAdapter is set by then. The footer shown here is hidden
     * again by showInsertedItems with a count of zero or by hideLoadingFooter.
     */
    private final EndlessScrollListener.EndlessScrollCallback pageLoadListener =
            new EndlessScrollListener.EndlessScrollCallback() {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    basicAdapter.showFooter();
                    presenter.loadMore(page, totalItemsCount);
                }
            };

    @Override
    public void onResume() {
        super.onResume();
        // Reloading only an empty presenter keeps an already loaded list in place when the
        // fragment resumes.
        if (presenter.isEmpty()) {
            reload();
        }
    }

    @Override
    public void scrollToTop() {
        if (binding != null && binding.recyclerView != null) {
            scrollRecyclerToTop(binding.recyclerView);
        }
    }

    @Override
    public void reload() {
        // The check covers calls before onCreate.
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
        if (basicAdapter == null) {
            return;
        }
        // A positive count notifies only the inserted range; for example positionStart 20 and
        // itemCount 10 refreshes rows 20 to 29. A count of zero means the last page brought
        // nothing, so the loading footer is removed instead.
        if (itemCount > 0) {
            basicAdapter.notifyItemRangeInserted(positionStart, itemCount);
        } else {
            basicAdapter.hideFooter();
        }
    }

    @Override
    public void showItems(List<Question> items) {
        if (basicAdapter != null) {
            basicAdapter.setQuestions(items);
        }

        // The parent is told only when the list is non-empty.
        if (!ListUtils.isEmpty(items) && parentHost != null) {
            parentHost.onChildItemsShown();
        }
    }

    @Override
    public void showError(int message, Throwable throwable) {
        // getView returns null when no view exists, and that value is passed on to the snackbar
        // helper as is.
        NetworkUtils.showErrorSnackbar(getView(), message, throwable);
    }

    @Override
    public void hideLoadingFooter() {
        basicAdapter.hideFooter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        View rootView = getView();
        // Each handled request code acts only on RESULT_OK; request codes without a case do
        // nothing beyond the super call.
        switch (requestCode) {
            case 105:
                // The snackbar appears only when the adapter actually removed a question with the
                // returned id.
                if (resultCode == Activity.RESULT_OK && removePost(
                        data.getStringExtra("questionId"), ObjectType.QUESTION, ModerationAction.FLAG)) {
                    SnackbarUtils.showSnackbar(rootView, R.string.hb_question_flagged);
                }
                break;

            case 107:
                if (resultCode == Activity.RESULT_OK) {
                    // An edit reloads the whole list through the presenter rather than patching a
                    // single row.
                    reload();
                    SnackbarUtils.showSnackbar(rootView, R.string.hb_edit_success);
                }
                break;

            case 202:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // An edited question replaces its counterpart in the adapter; this runs
                    // independently of any moderation action carried in the same result.
                    if (data.getBooleanExtra("questionEdited", false)) {
                        final Question question = (Question) data.getSerializableExtra("question");
                        if (basicAdapter != null) {
                            basicAdapter.updateQuestion(question);
                        }
                    }

                    if (!TextUtils.isEmpty(data.getStringExtra("showMoreActionType"))) {
                        // valueOf needs the extra to be exactly the name of a ModerationAction
                        // constant, otherwise it throws IllegalArgumentException.
                        ModerationAction action = ModerationAction.valueOf(data.getStringExtra("showMoreActionType"));
                        if (removePost(data.getStringExtra("questionId"), ObjectType.QUESTION, action)) {
                            // Actions without a case here still remove the question, just without
                            // a snackbar.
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
        // Only the id is used; type and action are ignored, and the result is whether the adapter
        // found and removed that question.
        return basicAdapter.removeQuestion(id);
    }
}
