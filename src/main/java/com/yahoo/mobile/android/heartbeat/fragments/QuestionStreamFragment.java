package com.yahoo.mobile.android.heartbeat.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.category.CategoryDetailViewModel;
import com.yahoo.mobile.android.heartbeat.fragments.dialogs.CategoriesDialogFragment;
import com.yahoo.mobile.android.heartbeat.fragments.dialogs.CategoryDialogController;
import com.yahoo.mobile.android.heartbeat.model.ModerationAction;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.model2.NumberConstants;
import com.yahoo.mobile.android.heartbeat.navigation.CategoryView;
import com.yahoo.mobile.android.heartbeat.navigation.Validator;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.android.heartbeat.swagger.model.CategoryList;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.viewmodel.QuestionStreamViewModel;
import com.yahoo.mobile.android.heartbeat.views.YANRecyclerView;

import java.util.List;

/**
 * A tab showing a question stream of the home page or of a category picked from its app bar. The
 * subclass builds viewModel and headerViewModel in onCreateView.
 */
public abstract class QuestionStreamFragment<VM extends QuestionStreamViewModel> extends HuddleBaseFragment
        implements CategoryView, Validator {

    /**
     * Built by the subclass in onCreateView. onViewCreated, onDestroyView and showQuestions use it
     * without a null check.
     */
    protected VM viewModel;
    protected CategoryDetailViewModel headerViewModel;
    private YANRecyclerView list;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Dialogs go through the child fragment manager so they belong to this fragment; the selected
     * category comes from the header.
     */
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
            QuestionStreamFragment.this.onCategorySelected(category);
        }
    };

    /** Shows the stream in list through adapter; near its end the list asks for the next page. */
    protected void setupList(YANRecyclerView list, SwipeRefreshLayout refreshLayout, RecyclerView.Adapter<?> adapter) {
        this.list = list;
        this.refreshLayout = refreshLayout;
        list.setAdapter(adapter);
        // The footer is shown before loadMore starts, so it is visible while the next page loads.
        // page and totalItemsCount come from the list's scroll listener.
        list.setupListeners(null, null, (page, totalItemsCount) -> {
            setFooterShown(true);
            viewModel.loadMore(page, totalItemsCount);
        }, new LinearLayoutManager(getContext()));
    }

    /** Hands the questions (null for none) to the adapter. */
    protected abstract void setQuestions(List<Question> questions);

    /** Shows or hides the adapter's loading footer. */
    protected abstract void setFooterShown(boolean shown);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(view, null);
        setNavigationIconRes(R.drawable.ic_menu_black_24dp);
        // The app bar opens the category picker.
        toolbar.setOnClickListener(headerViewModel::onCategoryClick);
        // The first load and a category change refresh with true; reload passes false.
        viewModel.refresh(true);
    }

    @Override
    public void onDestroyView() {
        // The view model is released only after the superclass has torn the view down.
        super.onDestroyView();
        viewModel.release();
    }

    /** The tab's own stream: "All categories", as the sidebar lists it first (id MIN_VALUE). */
    protected Category allCategories() {
        Category all = new Category();
        all.setName(getString(R.string.hb_all_categories));
        all.setId(NumberConstants.MIN_VALUE);
        return all;
    }

    public Category getCategory() {
        // Null until the subclass has built the header view model.
        return headerViewModel == null ? null : headerViewModel.getCategory();
    }

    /** Shows the feed of the chosen category. */
    public void onCategorySelected(Category category) {
        // Ignored before the header exists. Otherwise the header, the subclass hook and the feed
        // are updated in that order.
        if (headerViewModel != null) {
            headerViewModel.setCategory(category);
            onCategoryChanged(category);
            viewModel.refresh(true);
        }
    }

    /** The header shows a new category; the feed is reloaded right after. */
    protected void onCategoryChanged(Category category) {
    }

    /** Reloads the feed. */
    @Override
    public void reload() {
        // Reload can be requested before the subclass has built the view model; it is then
        // ignored.
        if (viewModel != null) {
            viewModel.refresh(false);
        }
    }

    @Override
    public void showCategories(CategoryList categoryList, Category selected) {
        categoryDialogs.showCategories(categoryList, selected);
    }

    @Override
    public void showCategoryDialog(List<Category> categories, Category selectedCategory,
                                   CategoriesDialogFragment.AnimationDirection animationDirection) {
        categoryDialogs.showCategoryDialog(categories, selectedCategory, animationDirection);
    }

    /** A question edited from its options (request 107) reloads the feed. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 107 && resultCode == Activity.RESULT_OK) {
            reload();
        }
    }

    /** A post action succeeded: reload the feed. */
    @Override
    public boolean removePost(String postId, ObjectType objectType, ModerationAction moderationAction) {
        // Any post action, whatever the id or moderation type, reloads the whole feed instead of
        // removing one row. It always reports the post as handled.
        reload();
        return true;
    }

    /** Scrolls the list back to its top. */
    @Override
    public void scrollToTop() {
        scrollRecyclerToTop(list);
    }

    public void showQuestions(List<Question> questions) {
        // Both the view model's refreshing flag and the swipe spinner are cleared before the new
        // data is handed over.
        viewModel.refreshing.set(false);
        refreshLayout.setRefreshing(false);
        setQuestions(questions);
    }

    /** Items were added to the shown list at position, count of them. */
    public void onItemsAdded(int position, int count) {
        // position and count must describe the items the adapter's data has just gained.
        list.getAdapter().notifyItemRangeInserted(position, count);
    }

    public void showComplete() {
        // Paging has reached the end, so the loading footer goes away.
        setFooterShown(false);
    }

    public void showEmpty() {
        // Null makes the adapter show no questions.
        setQuestions(null);
    }

    public void onRefreshStarted() {
        // A new refresh restarts paging, so any footer from an earlier load more is hidden.
        setFooterShown(false);
    }
}
