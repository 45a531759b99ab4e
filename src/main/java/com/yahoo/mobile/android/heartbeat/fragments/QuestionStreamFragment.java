package com.yahoo.mobile.android.heartbeat.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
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
import com.yahoo.mobile.android.heartbeat.viewmodel.QuestionStreamViewModel;

import java.util.List;

/**
 * A tab showing a question stream of the home page or of a category picked from its app bar. The
 * subclass builds viewModel and headerViewModel in onCreateView.
 */
public abstract class QuestionStreamFragment<VM extends QuestionStreamViewModel> extends HuddleBaseFragment
        implements CategoryView, Validator {

    protected VM viewModel;
    protected CategoryDetailViewModel headerViewModel;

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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(view, null);
        // The app bar opens the category picker.
        toolbar.setOnClickListener(headerViewModel::onCategoryClick);
        viewModel.refresh(true);
    }

    @Override
    public void onDestroyView() {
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
        return headerViewModel == null ? null : headerViewModel.getCategory();
    }

    /** Shows the feed of the chosen category. */
    public void onCategorySelected(Category category) {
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
    public void hideLoading() {
        if (viewModel != null) {
            viewModel.refresh(false);
        }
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
