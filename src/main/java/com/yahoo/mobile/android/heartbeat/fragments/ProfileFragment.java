/*
 * Shows a user's profile and a paged list of that user's recent answers. The user comes from the
 * arguments into a ProfileViewModel presenter. The presenter reports through the paged-list
 * callbacks (showItems, showInsertedItems, onItemsLoaded) and ProfileView (showTitle) to fill a
 * SelectableListAdapter and the toolbar. An EndlessScrollListener asks the presenter for more
 * pages while a loading footer is shown. Returning from a question screen under request 202
 * reloads the list and reports any moderation action in a snackbar.
 */
package com.yahoo.mobile.android.heartbeat.fragments;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding2.FragmentProfileBinding;
import com.yahoo.mobile.android.heartbeat.compose.SelectableListAdapter;
import com.yahoo.mobile.android.heartbeat.recyclerview.EndlessScrollListener;
import com.yahoo.mobile.android.heartbeat.model.ModerationAction;
import com.yahoo.mobile.android.heartbeat.profile.viewmodel.PagedListViewModel;
import com.yahoo.mobile.android.heartbeat.util.NetworkUtils;
import com.yahoo.mobile.android.heartbeat.util.SnackbarUtils;
import com.yahoo.mobile.android.heartbeat.viewmodel.ProfileViewModel;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserWithFollowInfo;

import java.util.List;

import javax.inject.Inject;

/**
 *
 * Fragment class to handle displaying a user's profile info
 * and recent answers.
 *
 */
public class ProfileFragment extends HuddleBaseFragment
        implements PagedListViewModel.Callback<Answer>,
        ProfileViewModel.ProfileView {

    @Inject
    private ExecutorHolder mExecutorUtils;

    private ProfileViewModel presenter;
    private FragmentProfileBinding binding;

    private SelectableListAdapter answerAdapter;
    private String title = null;
    private UserWithFollowInfo userInfo = null;

    public static ProfileFragment newInstance(UserWithFollowInfo userWithFollowInfo) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle argsBundle = new Bundle();
        argsBundle.putSerializable("userWithFollowInfo", userWithFollowInfo);
        fragment.setArguments(argsBundle);
        return fragment;
    }

    public ProfileFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            userInfo = (UserWithFollowInfo) getArguments().getSerializable("userWithFollowInfo");
        }
        // The presenter is created even without arguments, in which case userInfo is null.
        presenter = new ProfileViewModel(this, this, this, userInfo, getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init the binding
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.fragment_profile, container, false);

        binding.setViewModel(presenter);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads only when the presenter holds no items, so returning to the screen keeps the list
        // and its scroll state.
        if (presenter.isEmpty()) {
            reload();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        answerAdapter = new SelectableListAdapter(this);
        // show any previous items
        showItems(presenter.getItems());

        RecyclerView recyclerView = binding.recentAnswersRecyclerview;
        recyclerView.setAdapter(answerAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Scrolling near the end calls scrollListener.onLoadMore, which drives paging.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager, scrollListener));

        // The toolbar starts with the presenter's display name; showTitle can replace it later.
        setupToolbar(view, presenter.getDisplayName());
        enableHomeButton();
    }

    @Override
    public void showTitle(String name) {
        binding.basicAppbarLayout.toolbar.setTitle(name);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_profile, menu);

        MenuItem followItem = menu.findItem(R.id.action_follow);
        if (followItem != null) {
            // The follow button is a view supplied by the presenter, so its state is managed
            // there, not through menu item clicks.
            followItem.setActionView(presenter.getFollowButtonView());
        }
    }

    @Override
    public void scrollToTop() {
        // scroll the list to the top (if not at the top)
        scrollRecyclerToTop(binding.recentAnswersRecyclerview);
    }

    @Override
    public void onRefreshStarted() {
    }

    @Override
    public void onItemsLoaded() {
        // Clears the presenter's refresh flag once a load finishes; the flag belongs to the
        // presenter and is read through the layout binding.
        if (presenter != null && presenter.isRefreshing != null) {
            presenter.isRefreshing.set(false);
        }
    }

    @Override
    public void reload() {
        presenter.load(false);
    }

    @Override
    public void showInsertedItems(List<Answer> newItems, int positionStart, int itemCount) {
        if (answerAdapter != null) {
            if (itemCount > 0) {
                answerAdapter.notifyItemRangeInserted(positionStart, itemCount);
            } else {
                answerAdapter.hideFooter();
            }
        }
    }

    @Override
    public void showItems(List<Answer> answers) {
       // Ignored before onViewCreated creates the adapter; onViewCreated then shows the
       // presenter's current items itself.
       if (answerAdapter != null) {
           answerAdapter.setAnswers(answers);
       }
    }

    @Override
    public void showError(int requestCode, Throwable t) {
        NetworkUtils.showErrorSnackbar(getView(), requestCode, t);
    }

    /**
     * It throws if called before onViewCreated.
     */
    @Override
    public void hideLoadingFooter() {
        answerAdapter.hideFooter();
    }

    //******************************
    //  Activity/App lifecycle impl
    //**************************

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        View view = getView();

        switch (requestCode) {
            // 202 is the result of the question detail screen. Its extras (questionEdited and
            // showMoreActionType) are written by DetailQuestionFragment.handleBackPressed and
            // showMoreAction.
            case 202:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.getBooleanExtra("questionEdited", false)) {
                        reload();
                    }
                    String moreActionType = data.getStringExtra("showMoreActionType");
                    if (!TextUtils.isEmpty(moreActionType)) {
                        // valueOf expects the exact enum name that the other screen wrote with
                        // toString(). The list is reloaded for every action, and only the four
                        // listed actions show a message.
                        ModerationAction action = ModerationAction.valueOf(moreActionType);
                        reload();
                        switch (action) {
                            case FLAG:
                                SnackbarUtils.showSnackbar(view, R.string.hb_question_flagged);
                                break;
                            case DELETE:
                                SnackbarUtils.showSnackbar(view, R.string.hb_question_deleted);
                                break;
                            case HIDE_POST:
                                SnackbarUtils.showSnackbar(view, R.string.hb_hide_question_success);
                                break;
                            case BLOCK_USER:
                                SnackbarUtils.showSnackbar(view, R.string.hb_block_user_success);
                                break;
                        }
                    }
                }
                break;
        }
    }

    //**************************
    //  Scroll listeners
    //****************************
    // scroll callback to load more answers
    private final EndlessScrollListener.EndlessScrollCallback scrollListener = new EndlessScrollListener.EndlessScrollCallback() {
        @Override
        public void onLoadMore(int current, int total) {
            // The footer is shown before the request and hidden again by showInsertedItems when a
            // page is empty, or by hideLoadingFooter.
            answerAdapter.showFooter();
            presenter.loadMore(current, total);
        }
    };

    /**
     * A pull-to-refresh reloads the same way as onResume on an empty list.
     */
    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            reload();
        }
    };
}
