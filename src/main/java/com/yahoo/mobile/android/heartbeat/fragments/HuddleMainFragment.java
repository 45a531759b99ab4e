package com.yahoo.mobile.android.heartbeat.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler;
import com.yahoo.mobile.android.heartbeat.binding2.HuddleHomeFragmentBinding;
import com.yahoo.mobile.android.heartbeat.category.CategoryDetailViewModel;
import com.yahoo.mobile.android.heartbeat.compose.QuestionsAdapter;
import com.yahoo.mobile.android.heartbeat.model2.Screen;
import com.yahoo.mobile.android.heartbeat.recyclerview.EndlessScrollListener;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.viewmodel.DiscoverViewModel;

import java.util.List;

/**
 * Home feed tab (discover): the question stream of the home page or of a chosen category.
 */
public class HuddleMainFragment extends QuestionStreamFragment<DiscoverViewModel> implements DiscoverViewModel.DiscoverListener {

    private HuddleHomeFragmentBinding binding;
    private QuestionsAdapter adapter;

    public static HuddleMainFragment newInstance() {
        return new HuddleMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_huddle_home, container, false);
        headerViewModel = new CategoryDetailViewModel(this, this, allCategories());
        viewModel = new DiscoverViewModel(getContext(), this, this, headerViewModel);
        binding.setViewModel(viewModel);
        binding.appBar.setProfileViewModel(viewModel);
        binding.appBar.setAppbarPresenter(headerViewModel);
        adapter = new QuestionsAdapter(this, new PostOptionsHandler(this, this, Screen.DISCOVER));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setupListeners(null, null, new EndlessScrollListener.EndlessScrollCallback() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                adapter.showFooter();
                viewModel.loadMore(page, totalItemsCount);
            }
        }, new LinearLayoutManager(getContext()));
        return binding.getRoot();
    }

    /** A category feed shows the category header, the home feed the home one. */
    @Override
    protected void onCategoryChanged(Category category) {
        viewModel.setViewMode(headerViewModel.isSameAsOriginal() ? DiscoverViewModel.DiscoverViewMode.HomeView
                : DiscoverViewModel.DiscoverViewMode.CategoryView);
    }

    /** Back from a category feed returns to the home feed. */
    public boolean handleBackPressed() {
        if (headerViewModel != null && !headerViewModel.isSameAsOriginal()) {
            onCategorySelected(headerViewModel.getOriginalCategory());
            return true;
        }
        return false;
    }

    /** Scrolls the list back to its top. */
    @Override
    public void showLoading2() {
        if (binding != null) {
            scrollRecyclerToTop(binding.recyclerView);
        }
    }

    @Override
    public void showQuestions(List<Question> questions) {
        viewModel.loading2.set(false);
        binding.swipeRefresh.setRefreshing(false);
        adapter.setQuestions(questions);
    }

    /** Items were added to the shown list at position, count of them. */
    @Override
    public void showProgress(int position, int count) {
        adapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public void showComplete() {
        adapter.hideFooter();
    }

    @Override
    public void showEmpty() {
        adapter.setQuestions(null);
    }

    @Override
    public void dismiss() {
        adapter.hideFooter();
    }
}
