/*
 * Shows a full-screen, untitled dialog that lists categories in a RecyclerView, marks one as
 * selected and reports picks to a CategorySelector. newInstance stores the list, the selection,
 * the listener and the entry animation in fields. onViewCreated hands them to a CategoryAdapter,
 * and later calls to setCategories or setSelectedCategory push new data into that adapter. The
 * window animation is chosen in onActivityCreated and the size in onStart, while onCreate builds a
 * CategoryRootViewModel that navigates back through launchActivity.
 */
package com.yahoo.mobile.android.heartbeat.fragments.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.binding2.CategoriesFragmentBinding;
import com.yahoo.mobile.android.heartbeat.compose.CategoryAdapter;
import com.yahoo.mobile.android.heartbeat.category.CategoryRootViewModel;
import com.yahoo.mobile.android.heartbeat.fragments.HuddleBaseDialogFragment;
import com.yahoo.mobile.android.heartbeat.navigation.CategorySelector;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.android.heartbeat.swagger.model.CategoryList;

import java.util.List;

public class CategoriesDialogFragment extends HuddleBaseDialogFragment implements CategoryRootViewModel.Navigator {


    private CategoryAdapter adapter;
    private CategoriesFragmentBinding binding;
    private CategoryRootViewModel presenter;
    private List<Category> categories;
    private Category selectedCategory;
    private CategorySelector listener;
    private AnimationDirection animationDirection;

    public CategoriesDialogFragment() {
        super();
    }

    /**
     * The arguments are kept in fields, not in a bundle, so they are lost if the system recreates
     * the fragment: categories and listener would then be null, so onCreate closes such a dialog.
     */
    public static CategoriesDialogFragment newInstance(List<Category> categories, Category selectedCategory, CategorySelector listener, AnimationDirection animationDirection) {
        CategoriesDialogFragment fragment = new CategoriesDialogFragment();
        // The style is set before show, so it is already in place when the dialog is built.
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_NoTitle);
        fragment.categories = categories;
        fragment.selectedCategory = selectedCategory;
        fragment.listener = listener;
        fragment.animationDirection = animationDirection;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model gets this fragment as its Navigator, so any activity it starts goes
        // through launchActivity and its result comes back to this fragment.
        presenter = new CategoryRootViewModel(this);
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is set before the page view is tracked, and both run on every resume, so
        // returning to the dialog is counted again.
        AnalyticsTracker.setCurrentPage("browse_category");
        AnalyticsTracker.trackPageView();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Window window = getDialog().getWindow();
        if (window != null) {
            // Only the three known directions set an animation, and a null direction leaves the
            // window's default. For example, RIGHT_TO_LEFT, which the controller uses for
            // subcategory lists, picks RightToLeftWindowAnimation.
            if (animationDirection == AnimationDirection.BOTTOM_UP) {
                window.getAttributes().windowAnimations = R.style.BottomUpWindowAnimation;
            } else if (animationDirection == AnimationDirection.RIGHT_TO_LEFT) {
                window.getAttributes().windowAnimations = R.style.RightToLeftWindowAnimation;
            } else if (animationDirection == AnimationDirection.LEFT_TO_RIGHT) {
                window.getAttributes().windowAnimations = R.style.LeftToRightWindowAnimation;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // Sizing is done in onStart, once the dialog and its window exist, so the dialog
                // covers the whole screen instead of wrapping its content.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here (false), because DialogFragment places it in the dialog
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_categories, container, false);
        return binding.getRoot();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before the dialog's content is set, which is why it happens
        // while the dialog is being created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is built from the values stored by newInstance. It is the only link to the
        // list on screen, so setCategories and setSelectedCategory cannot change the display
        // before this point.
        adapter = new CategoryAdapter(categories, selectedCategory, listener);
        binding.categoriesRecyclerView.setAdapter(adapter);
        binding.categoriesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onDestroyView() {
        // Only the binding is released. The adapter field stays, so the update methods keep
        // working on it while no view is shown.
        binding = null;
        super.onDestroyView();
    }

    public void setCategories(CategoryList categoryList) {
        // A null list, or a call before onViewCreated, is ignored entirely. The categories field
        // is not updated either, so the new list is not used when the view is built later.
        if (categoryList != null && adapter != null) {
            this.categories = categoryList.getCategories();
            adapter.setCategories(categories);
        }
    }

    @Override
    public void launchActivity(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void setSelectedCategory(Category selectedCategory) {
        // Unlike setCategories, this always stores the field, so a selection set before
        // onViewCreated still reaches the adapter built there.
        this.selectedCategory = selectedCategory;
        if (adapter != null) {
            adapter.setSelectedCategory(selectedCategory);
        }
    }

    /**
     * Picks the window animation applied in onActivityCreated.
     */
    public enum AnimationDirection {
        BOTTOM_UP,
        RIGHT_TO_LEFT,
        LEFT_TO_RIGHT
    }
}
