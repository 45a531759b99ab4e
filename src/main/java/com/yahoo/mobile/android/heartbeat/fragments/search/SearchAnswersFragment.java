/*
 * Shows answer search results in a list that loads more pages as the user scrolls. onCreate reads
 * the query and starts the search on a SearchAnswerViewModel, which reports back through
 * showAnswers, onItemsAdded, showLoading, showComplete and showTotalCount. Each of these callbacks
 * touches the adapter only once onViewCreated has built it. Scrolling near the end asks the view
 * model for the next page, and onQueryChanged clears the list and searches again.
 */
package com.yahoo.mobile.android.heartbeat.fragments.search;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding2.FragmentSearchStreamBinding;
import com.yahoo.mobile.android.heartbeat.compose.AnswerSearchAdapter;
import com.yahoo.mobile.android.heartbeat.fragments.HuddleBaseFragment;
import com.yahoo.mobile.android.heartbeat.recyclerview.EndlessScrollListener;
import com.yahoo.mobile.android.heartbeat.navigation.ErrorListener;
import com.yahoo.mobile.android.heartbeat.search.SearchAnswerViewModel;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;

import java.util.List;

public class SearchAnswersFragment extends HuddleBaseFragment implements ErrorListener, SearchAnswerViewModel.SearchAnswerView {

    private FragmentSearchStreamBinding binding;
    private AnswerSearchAdapter adapter;
    private SearchAnswerViewModel presenter;
    private String query;
    private EndlessScrollListener scrollController;

    public SearchAnswersFragment() {
        super();
    }

    /**
     * The query travels under the key searchQuery, the same key that onSaveInstanceState writes.
     */
    public static SearchAnswersFragment newInstance(String searchQuery) {
        SearchAnswersFragment fragment = new SearchAnswersFragment();
        Bundle bundle = new Bundle();
        bundle.putString("searchQuery", searchQuery);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the arguments, so a query changed through onQueryChanged survives
        // recreation instead of reverting to the first one.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getArguments();
        }
        if (bundle != null) {
            query = bundle.getString("searchQuery");
        }
        presenter = new SearchAnswerViewModel(this, getContext());
        // The search starts before any view exists. Callbacks that arrive before onViewCreated
        // find no adapter and are dropped, and the adapter is then built over
        // presenter.getAnswers().
        presenter.search(query);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("searchQuery", query);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_search_stream, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new AnswerSearchAdapter(presenter.getAnswers(), getContext(), query, this);
        RecyclerView recyclerView = binding.recyclerView;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // A new scroll listener is made for each view, and onRefreshStarted resets it so paging
        // starts over.
        scrollController = new EndlessScrollListener(layoutManager, scrollCallback);
        recyclerView.addOnScrollListener(scrollController);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter, made in onCreate, outlives the view and is kept for the next one.
        if (presenter != null) {
            presenter.renewSubscriptions();
        }
    }

    @Override
    public void onRefreshStarted() {
        if (scrollController != null) {
            scrollController.reset();
        }
    }

    @Override
    public void scrollToTop() {
        super.scrollRecyclerToTop(binding.recyclerView);
    }

    @Override
    public void reload() {

    }

    @Override
    public void onQueryChanged(String newQuery) {
        // The query is stored even when there is no presenter, so a later onViewCreated or saved
        // state uses it.
        this.query = newQuery;
        if (adapter != null) {
            adapter.clearAnswers();
        }
        if (presenter != null) {
            presenter.search(query);
        }
    }

    @Override
    public void showAnswers(List<Answer> answerStream) {
        if (answerStream != null && adapter != null) {
            // The query is set before the answers, so the adapter already has it when the new rows
            // arrive. A null list is ignored.
            adapter.setQuery(query);
            adapter.setAnswers(answerStream);
        }
    }

    @Override
    public void onItemsAdded(int offset, int count) {
        // An empty batch is not passed on.
        if (adapter != null && count > 0) {
            adapter.notifyItemsAdded(offset, count);
        }
    }

    @Override
    public void showLoading() {
        if (adapter != null) {
            adapter.showFooter();
        }
    }

    @Override
    public void showComplete() {
        if (adapter != null) {
            adapter.hideFooter();
        }
    }

    @Override
    public void showTotalCount(int totalCount) {
        if (adapter != null) {
            adapter.setSearchCount(totalCount);
        }
    }

    /**
     * This is initialised when the fragment is constructed, so it exists by the time onViewCreated
     * hands it to the scroll listener. Each load request becomes presenter.loadMore with the
     * listener's offset and limit.
     */
    private final EndlessScrollListener.EndlessScrollCallback scrollCallback = new EndlessScrollListener.EndlessScrollCallback() {
        @Override
        public void onLoadMore(int offset, int limit) {
            if (presenter != null) {
                presenter.loadMore(offset, limit);
            }
        }
    };
}
