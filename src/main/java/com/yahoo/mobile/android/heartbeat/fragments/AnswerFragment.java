package com.yahoo.mobile.android.heartbeat.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler;
import com.yahoo.mobile.android.heartbeat.binding2.FragmentAnswerBinding;
import com.yahoo.mobile.android.heartbeat.category.CategoryDetailViewModel;
import com.yahoo.mobile.android.heartbeat.compose.QuestionAdapter;
import com.yahoo.mobile.android.heartbeat.model2.Screen;
import com.yahoo.mobile.android.heartbeat.recyclerview.EndlessScrollListener;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.viewmodel.AnswerStreamViewModel;

import java.util.List;

/**
 * Answer tab: questions waiting for answers, of the home page or of a chosen category.
 */
public class AnswerFragment extends QuestionStreamFragment<AnswerStreamViewModel> implements AnswerStreamViewModel.StreamListener {

    private FragmentAnswerBinding binding;
    private QuestionAdapter adapter;

    public static AnswerFragment newInstance() {
        return new AnswerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_answer, container, false);
        headerViewModel = new CategoryDetailViewModel(this, this, allCategories());
        viewModel = new AnswerStreamViewModel(getContext(), this, this, headerViewModel);
        binding.setViewModel(viewModel);

        adapter = new QuestionAdapter(this, new PostOptionsHandler(this, this, Screen.ANSWER));
        binding.mRecyclerView.setAdapter(adapter);
        binding.mRecyclerView.setupListeners(null, null, new EndlessScrollListener.EndlessScrollCallback() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                adapter.showProgress();
                viewModel.loadMore(page, totalItemsCount);
            }
        }, new LinearLayoutManager(getContext()));
        return binding.getRoot();
    }

    /** Scrolls the list back to its top. */
    @Override
    public void showLoading2() {
        if (binding != null) {
            scrollRecyclerToTop(binding.mRecyclerView);
        }
    }

    @Override
    public void showQuestions(List<Question> questions) {
        viewModel.loading2.set(false);
        binding.mRefreshLayout.setRefreshing(false);
        adapter.setQuestions(questions);
    }

    /** Items were added to the shown list at position, count of them. */
    @Override
    public void showProgress(int position, int count) {
        adapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public void showComplete() {
        adapter.hideProgress();
    }

    @Override
    public void showEmpty() {
        adapter.setQuestions(null);
    }

    @Override
    public void dismiss() {
        adapter.hideProgress();
    }
}
