package com.yahoo.mobile.android.heartbeat.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler;
import com.yahoo.mobile.android.heartbeat.binding2.FragmentAnswerBinding;
import com.yahoo.mobile.android.heartbeat.category.CategoryDetailViewModel;
import com.yahoo.mobile.android.heartbeat.compose.QuestionAdapter;
import com.yahoo.mobile.android.heartbeat.model2.Screen;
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
        setupList(binding.mRecyclerView, binding.mRefreshLayout, adapter);
        return binding.getRoot();
    }

    @Override
    protected void setQuestions(List<Question> questions) {
        adapter.setQuestions(questions);
    }

    @Override
    protected void setFooterShown(boolean shown) {
        if (shown) {
            adapter.showProgress();
        } else {
            adapter.hideProgress();
        }
    }
}
