package com.yahoo.mobile.android.heartbeat.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler;
import com.yahoo.mobile.android.heartbeat.binding2.FragmentAnswerBinding;
import com.yahoo.mobile.android.heartbeat.category.CategoryDetailViewModel;
import com.yahoo.mobile.android.heartbeat.compose.QuestionAdapter;
import com.yahoo.mobile.android.heartbeat.fragments.dialogs.CategoriesDialogFragment;
import com.yahoo.mobile.android.heartbeat.fragments.dialogs.CategoryDialogController;
import com.yahoo.mobile.android.heartbeat.model.ModerationAction;
import com.yahoo.mobile.android.heartbeat.model2.Screen;
import com.yahoo.mobile.android.heartbeat.navigation.CategoryView;
import com.yahoo.mobile.android.heartbeat.navigation.Validator;
import com.yahoo.mobile.android.heartbeat.recyclerview.EndlessScrollListener;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.android.heartbeat.swagger.model.CategoryList;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.viewmodel.AnswerStreamViewModel;

import java.util.List;

/**
 * Answer tab: questions waiting for answers, of the home page or of a chosen category.
 */
public class AnswerFragment extends HuddleBaseFragment implements AnswerStreamViewModel.StreamListener, CategoryView, Validator {

    private FragmentAnswerBinding binding;
    private AnswerStreamViewModel viewModel;
    private CategoryDetailViewModel headerViewModel;
    private QuestionAdapter adapter;

    private final CategoryDialogController categoryDialogs = new CategoryDialogController() {
        @Override
        public FragmentManager getFragmentManagerCompat() {
            return getChildFragmentManager();
        }

        @Override
        public Category getSelectedCategory() {
            return getCategory();
        }

        @Override
        public void onCategorySelected(Category category) {
            AnswerFragment.this.onCategorySelected(category);
        }
    };

    public static AnswerFragment newInstance() {
        return new AnswerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_answer, container, false);
        headerViewModel = new CategoryDetailViewModel(this, this, null);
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(view, null);
        viewModel.refresh(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewModel.release();
    }

    public Category getCategory() {
        return headerViewModel == null ? null : headerViewModel.getCategory();
    }

    /** Shows the feed of the chosen category. */
    public void onCategorySelected(Category category) {
        if (headerViewModel != null) {
            headerViewModel.setCategory(category);
            viewModel.refresh(true);
        }
    }

    /** Scrolls the list back to its top. */
    @Override
    public void showLoading2() {
        if (binding != null) {
            scrollRecyclerToTop(binding.mRecyclerView);
        }
    }

    /** Reloads the feed. */
    @Override
    public void hideLoading() {
        if (viewModel != null) {
            viewModel.refresh(false);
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

    @Override
    public void showCategories(CategoryList categoryList, Category selected) {
        categoryDialogs.showCategories(categoryList, selected);
    }

    @Override
    public void showCategoryDialog(List<Category> selectedCategories, Category excludeCategory,
                                   CategoriesDialogFragment.AnimationDirection animationDirection) {
        categoryDialogs.showCategoryDialog(selectedCategories, excludeCategory, animationDirection);
    }

    /** A post action succeeded: reload the feed. */
    @Override
    public boolean isValid(String input, ObjectType objectType, ModerationAction moderationAction) {
        hideLoading();
        return true;
    }
}
