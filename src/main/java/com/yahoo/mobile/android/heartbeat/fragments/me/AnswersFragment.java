/*
 * Shows the signed-in user's answers in a paged list that loads more as it scrolls, and passes
 * loading events up to the enclosing fragment. An AnswerListViewModel built in onCreate fetches
 * pages and calls back into showItems, showInsertedItems, hideLoadingFooter and the refresh hooks.
 * The adapter and binding are rebuilt with every view and seeded from the model's current items.
 * The parent fragment, cast to LifecycleView, is told when items are shown, when a refresh starts
 * and when loading finishes.
 */
package com.yahoo.mobile.android.heartbeat.fragments.me;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding2.FragmentMeChildBinding;
import com.yahoo.mobile.android.heartbeat.compose.AnswersAdapter;
import com.yahoo.mobile.android.heartbeat.fragments.HuddleBaseFragment;
import com.yahoo.mobile.android.heartbeat.model.ModerationAction;
import com.yahoo.mobile.android.heartbeat.navigation.LifecycleView;
import com.yahoo.mobile.android.heartbeat.navigation.LoadingView;
import com.yahoo.mobile.android.heartbeat.profile.viewmodel.AnswerListViewModel;
import com.yahoo.mobile.android.heartbeat.profile.viewmodel.PagedListViewModel;
import com.yahoo.mobile.android.heartbeat.recyclerview.EndlessScrollListener;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.util.ListUtils;
import com.yahoo.mobile.android.heartbeat.util.NetworkUtils;
import com.yahoo.mobile.android.heartbeat.util.SnackbarUtils;

import java.util.List;

/**
 * User answers fragment for the Me Hub page
 */
public class AnswersFragment extends HuddleBaseFragment implements LoadingView,
        PagedListViewModel.Callback<Answer> {

    private FragmentMeChildBinding binding;
    private AnswersAdapter adapter;
    private AnswerListViewModel presenter;
    private LifecycleView parentListener;

    public static AnswersFragment newInstance() {
        return new AnswersFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model lasts for the fragment's whole life, while binding and adapter are recreated
        // with each view. This fragment fills both constructor arguments.
        this.presenter = new AnswerListViewModel(this, this);
        // The parent must implement LifecycleView or this cast throws ClassCastException. Without
        // a parent the field is null, and every use checks for that.
        this.parentListener = (LifecycleView) getParentFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = (FragmentMeChildBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.fragment_me_child, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with onViewCreated: the model is cleared each time the view it feeds is torn down.
        presenter.clear();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.adapter = new AnswersAdapter(this);
        // Items go into the new adapter before it is attached, so a recreated view shows whatever
        // the model holds without waiting for a fetch.
        showItems(presenter.getItems());
        binding.recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        // EndlessScrollListener invokes scrollCallback with a page number and the current item
        // count whenever it decides the next page is needed.
        binding.recyclerView.addOnScrollListener(new EndlessScrollListener(linearLayoutManager, scrollCallback));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only when the model holds nothing, so coming back to a filled list does not
        // refetch it.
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
        // Guards reload requests that arrive through LoadingView before onCreate has built the
        // model.
        if (this.presenter != null) {
            this.presenter.refresh();
        }
    }

    /**
     * The anonymous class reads adapter and presenter when a load fires, not when this field is
     * initialised, so onCreate and onViewCreated have set both by then.
     */
    private final EndlessScrollListener.EndlessScrollCallback scrollCallback =
            new EndlessScrollListener.EndlessScrollCallback() {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // The footer is shown before the request so it is visible while the page
                    // loads. showInsertedItems with a count of zero, or hideLoadingFooter, removes
                    // it.
                    adapter.showFooter();
                    presenter.loadMore(page, totalItemsCount);
                }
            };

    @Override
    public void showInsertedItems(final List<Answer> items, final int start, final int count) {
        if (adapter == null) {
            return;
        }

        // A positive count means a page arrived: start 20 and count 10 announce rows 20 to 29 as
        // new. A count of zero means nothing more came back, so only the footer is dropped.
        if (count > 0) {
            adapter.notifyItemRangeInserted(start, count);
        } else {
            adapter.hideFooter();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        View view = getView();

        switch (requestCode) {
            case 202:
                // Only request code 202 with RESULT_OK and a non-null intent is handled; any other
                // result leaves the list as it is.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // reload the list after an edit
                    if (data.getBooleanExtra("questionEdited", false)) {
                        reload();
                    }

                    if (!TextUtils.isEmpty(data.getStringExtra("showMoreActionType"))) {
                        // valueOf needs the extra to be the exact name of a ModerationAction
                        // constant, or it throws IllegalArgumentException. If questionEdited was
                        // also set, reload runs a second time here.
                        final ModerationAction moderationAction = ModerationAction.valueOf(data.getStringExtra("showMoreActionType"));
                        //reload for any moderation action
                        reload();
                        switch (moderationAction) {
                            case DELETE:
                                SnackbarUtils.showSnackbar(view, R.string.hb_question_deleted);
                                break;
                            case FLAG:
                                SnackbarUtils.showSnackbar(view, R.string.hb_question_flagged);
                                break;
                            case BLOCK_USER:
                                SnackbarUtils.showSnackbar(view, R.string.hb_block_user_success);
                                break;
                            case HIDE_POST:
                                SnackbarUtils.showSnackbar(view, R.string.hb_hide_question_success);
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void showItems(final List<Answer> items) {
        if (adapter != null) {
            adapter.setAnswers(items);
        }

        // The parent is notified only for a non-empty list, so an empty result does not count as
        // items shown.
        if (!ListUtils.isEmpty(items) && parentListener != null) {
            parentListener.onChildItemsShown();
        }
    }

    @Override
    public void showError(int errorTitleResId, Throwable e) {
        NetworkUtils.showErrorSnackbar(getView(), errorTitleResId, e);
    }

    @Override
    public void hideLoadingFooter() {
        // Relies on onViewCreated having created the adapter before the model reports a finished
        // load.
        adapter.hideFooter();
    }

    @Override
    public void onRefreshStarted() {
        // Lets the container react to the start of a refresh, for example one triggered by its own
        // pull-to-refresh.
        if (parentListener != null) {
            parentListener.onChildRefreshStarted();
        }
    }

    @Override
    public void onItemsLoaded() {
        // The container uses this signal to stop its refresh spinner.
        if (parentListener != null) {
            parentListener.onChildItemsLoaded();
        }
    }
}
