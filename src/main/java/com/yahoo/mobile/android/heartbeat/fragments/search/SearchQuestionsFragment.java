/*
 * Shows question search results in a list that pages in more as the user scrolls, following the
 * same flow as the answers search. onCreate reads the query and starts a SearchQuestionViewModel
 * search, and the view model calls back showQuestions, onItemsAdded, showComplete, showEmpty and
 * showTotalCount. Each callback touches the adapter only once onViewCreated has built it. Unlike
 * the answers search, a null question list and an empty batch are still passed to the adapter, old
 * rows are cleared only when a presenter exists, and a few steps write debug logs.
 */
package com.yahoo.mobile.android.heartbeat.fragments.search;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding2.FragmentSearchStreamBinding;
import com.yahoo.mobile.android.heartbeat.compose.QuestionSearchAdapter;
import com.yahoo.mobile.android.heartbeat.fragments.HuddleBaseFragment;
import com.yahoo.mobile.android.heartbeat.recyclerview.EndlessScrollListener;
import com.yahoo.mobile.android.heartbeat.navigation.ErrorListener;
import com.yahoo.mobile.android.heartbeat.search.SearchQuestionViewModel;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;

import java.util.List;

public class SearchQuestionsFragment extends HuddleBaseFragment implements ErrorListener, SearchQuestionViewModel.SearchQuestionView {

    private FragmentSearchStreamBinding binding;
    private QuestionSearchAdapter adapter;
    private SearchQuestionViewModel presenter;
    private String query;
    private EndlessScrollListener scrollController;

    public SearchQuestionsFragment() {
        super();
    }

    public static SearchQuestionsFragment newInstance(String searchQuery) {
        SearchQuestionsFragment fragment = new SearchQuestionsFragment();
        Bundle bundle = new Bundle();
        // The query travels under the key searchQuery, which onSaveInstanceState also writes.
        bundle.putString("searchQuery", searchQuery);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state is read before the arguments, so a query changed later through
        // onQueryChanged is the one that comes back after recreation.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getArguments();
        }
        if (bundle != null) {
            query = bundle.getString("searchQuery");
        }
        presenter = new SearchQuestionViewModel(this, getContext());
        // The search runs before the view exists. Results reported before onViewCreated are
        // dropped, and the adapter is then built over presenter.getQuestions().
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
        // The adapter shares the presenter's question list and is given the current query and this
        // fragment.
        adapter = new QuestionSearchAdapter(presenter.getQuestions(), getContext(), query, this);
        RecyclerView recyclerView = binding.recyclerView;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // A new scroll listener is made for each view, and onRefreshStarted resets it so offsets
        // start from the beginning again.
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
        this.query = newQuery;
        // Old rows are cleared only together with a new search. With no presenter, the query is
        // stored but the list keeps its rows.
        if (presenter != null) {
            if (adapter != null) {
                adapter.clearQuestions();
            }
            presenter.search(query);
        }
    }

    @Override
    public void showQuestions(List<Question> questionStream) {
        if (adapter != null) {
            BroadwayLog.debug("SearchQuestionsFragment", "SearchQuestionsFragment setQuestionStream");
            // The query is set before the questions, so the adapter has it when the new rows
            // arrive.
            adapter.setQuery(query);
            adapter.setQuestions(questionStream);
        }
    }

    @Override
    public void onItemsAdded(int offset, int count) {
        if (adapter != null) {
            BroadwayLog.debug("SearchQuestionsFragment", "SearchQuestionsFragment notifyQuestionsAdded");
            // Every batch is forwarded, including one with a count of zero.
            adapter.notifyItemsAdded(offset, count);
        }
    }

    @Override
    public void showComplete() {
        if (adapter != null) {
            BroadwayLog.debug("SearchQuestionsFragment", "SearchQuestionsFragment notifyNoMoreItemsToLoad");
            // Paging has ended: the progress footer goes, as in showEmpty.
            adapter.hideFooter();
        }
    }

    @Override
    public void showEmpty() {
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
     * Created with the fragment, before onViewCreated reads it. Each load request becomes
     * presenter.loadMore with the listener's offset and limit.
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
