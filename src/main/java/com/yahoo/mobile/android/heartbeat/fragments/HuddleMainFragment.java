/*
 * The discover tab builds its data binding, a header view model seeded with the "All categories"
 * category and a DiscoverViewModel that wraps that header, then hands the list to the base class.
 * The base class loads and pages the stream and calls back setQuestions and setFooterShown, both
 * of which go to the adapter held here. Choosing a category changes the view mode between home and
 * category layouts, and back press reselects the header's original category.
 */
package com.yahoo.mobile.android.heartbeat.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler;
import com.yahoo.mobile.android.heartbeat.binding2.HuddleHomeFragmentBinding;
import com.yahoo.mobile.android.heartbeat.category.CategoryDetailViewModel;
import com.yahoo.mobile.android.heartbeat.compose.QuestionsAdapter;
import com.yahoo.mobile.android.heartbeat.model2.Screen;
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
        // attachToRoot is false because a fragment returns its root and the container adds it
        // later.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_huddle_home, container, false);
        // Order matters: the header view model must exist before DiscoverViewModel, which takes
        // it, and both must be set before the base onViewCreated wires the toolbar click and calls
        // refresh.
        headerViewModel = new CategoryDetailViewModel(this, this, allCategories());
        viewModel = new DiscoverViewModel(getContext(), this, this, headerViewModel);
        binding.setViewModel(viewModel);
        binding.appBar.setProfileViewModel(viewModel);
        binding.setAppBarModel(headerViewModel);
        // The adapter is stored before setupList, since setQuestions and setFooterShown both
        // dereference it.
        adapter = new QuestionsAdapter(this, new PostOptionsHandler(this, this, Screen.DISCOVER));
        setupList(binding.recyclerView, binding.swipeRefresh, adapter);
        return binding.getRoot();
    }

    /** A category feed shows the category header, the home feed the home one. */
    @Override
    protected void onCategoryChanged(Category category) {
        // Chooses the layout from the header after the category changes. Reselecting the original
        // "All categories" gives HomeView, and any other category gives CategoryView.
        viewModel.setViewMode(headerViewModel.isSameAsOriginal() ? DiscoverViewModel.DiscoverViewMode.HomeView
                : DiscoverViewModel.DiscoverViewMode.CategoryView);
    }

    /** Back from a category feed returns to the home feed. */
    public boolean handleBackPressed() {
        // Returns false, leaving back to the caller, when the view was never created (the header
        // is null) or the header already shows its original category.
        if (headerViewModel != null && !headerViewModel.isSameAsOriginal()) {
            // onCategorySelected sets the header, calls onCategoryChanged, which switches to
            // HomeView, and refreshes the stream.
            onCategorySelected(headerViewModel.getOriginalCategory());
            return true;
        }
        return false;
    }

    @Override
    protected void setQuestions(List<Question> questions) {
        // questions is null when the base class reports an empty stream.
        adapter.setQuestions(questions);
    }

    @Override
    protected void setFooterShown(boolean shown) {
        // The footer is shown when the list asks for the next page, and hidden on showComplete and
        // onRefreshStarted.
        if (shown) {
            adapter.showFooter();
        } else {
            adapter.hideFooter();
        }
    }
}
