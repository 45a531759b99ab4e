/*
 * Shows the accounts the user follows in a paged list that loads more as it scrolls, and forwards
 * loading events to the enclosing fragment. A FollowingListViewModel created in onCreate fetches
 * pages and reports back through the PagedListViewModel callbacks. A FollowersAdapter is remade
 * with each view and seeded from the model's current items. The parent fragment, cast to
 * LifecycleView, is notified when items appear, a refresh begins and loading completes.
 */
package com.yahoo.mobile.android.heartbeat.fragments.me;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding2.FragmentMeChildBinding;
import com.yahoo.mobile.android.heartbeat.compose.FollowersAdapter;
import com.yahoo.mobile.android.heartbeat.fragments.HuddleBaseFragment;
import com.yahoo.mobile.android.heartbeat.navigation.LifecycleView;
import com.yahoo.mobile.android.heartbeat.navigation.LoadingView;
import com.yahoo.mobile.android.heartbeat.profile.viewmodel.FollowingListViewModel;
import com.yahoo.mobile.android.heartbeat.profile.viewmodel.PagedListViewModel;
import com.yahoo.mobile.android.heartbeat.profile.viewmodel.UserFollowItemViewModel;
import com.yahoo.mobile.android.heartbeat.recyclerview.EndlessScrollListener;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserWithFollowInfo;
import com.yahoo.mobile.android.heartbeat.util.ListUtils;
import com.yahoo.mobile.android.heartbeat.util.NetworkUtils;

import java.util.List;

public class FollowingFragment extends HuddleBaseFragment implements LoadingView,
        PagedListViewModel.Callback<UserWithFollowInfo>, UserFollowItemViewModel.FollowItemListener {

    private FragmentMeChildBinding binding;
    private FollowersAdapter adapter;
    private FollowingListViewModel presenter;
    private LifecycleView parentListener;

    public static FollowingFragment newInstance() {
        return new FollowingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once for the fragment's life, unlike the binding and adapter, which follow the
        // view; this fragment serves as both arguments.
        this.presenter = new FollowingListViewModel(this, this);
        // Throws ClassCastException if the parent does not implement LifecycleView; with no parent
        // this stays null and the notify methods skip it.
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
        // Clears the model each time its view is destroyed.
        presenter.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only if the model is empty, so resuming with loaded data does not trigger a new
        // request.
        if (presenter.isEmpty()) {
            reload();
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same adapter type as the followers list is reused, with this fragment filling all
        // three constructor arguments.
        this.adapter = new FollowersAdapter(this, this, this);
        // Filling the adapter before attaching it lets a rebuilt view show current items at once.
        showItems(presenter.getItems());
        binding.recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        binding.recyclerView.addOnScrollListener(new EndlessScrollListener(linearLayoutManager, scrollCallback));
    }

    @Override
    public void scrollToTop() {
        if (binding != null && binding.recyclerView != null) {
            scrollRecyclerToTop(binding.recyclerView);
        }
    }

    @Override
    public void reload() {
        if (this.presenter != null) {
            // Ignored until onCreate has created the model.
            this.presenter.refresh();
        }
    }

    /**
     * Although declared after the methods, this field is initialised at construction. It reads
     * adapter and presenter only when a load fires, so both are set by then.
     */
    private final EndlessScrollListener.EndlessScrollCallback scrollCallback =
            new EndlessScrollListener.EndlessScrollCallback() {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // The footer is visible while the page request runs; an empty result or
                    // hideLoadingFooter removes it.
                    adapter.showFooter();
                    presenter.loadMore(page, totalItemsCount);
                }
            };



    @Override
    public void showInsertedItems(final List<UserWithFollowInfo> items, final int start, final int count) {
        if (adapter == null) {
            return;
        }
        // With start 30 and count 5, rows 30 to 34 are announced as new. A count of zero means the
        // page was empty, so only the footer is removed.
        if (count > 0) {
            adapter.notifyItemRangeInserted(start, count);
        } else {
            adapter.hideFooter();
        }
    }

    @Override
    public void showItems(final List<UserWithFollowInfo> items) {
        if (adapter != null) {
            adapter.setFollowers(items);
        }
        // An empty list does not count as items shown, so the parent is not told.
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
        // Requires the adapter from onViewCreated to exist.
        adapter.hideFooter();
    }

    @Override
    public void onRefreshStarted() {
        if (parentListener != null) {
            parentListener.onChildRefreshStarted();
        }
    }

    @Override
    public void onItemsLoaded() {
        if (parentListener != null) {
            parentListener.onChildItemsLoaded();
        }
    }
}
