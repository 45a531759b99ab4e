/*
 * Hosts the user's own page: a collapsing header bound to a MeFragmentViewModel, a pull-to-refresh
 * container, and one child list tab at a time. The open* navigation methods swap a child fragment
 * into the container and remember it in tabFragment. Pull-to-refresh, refreshAll and request code
 * 117 reload both the header model and that tab. The child calls onChildItemsLoaded to stop the
 * spinner. As the app bar collapses, an offset listener shrinks, fades and shifts five header
 * bubbles, and pull-to-refresh is allowed only while the bar is fully expanded.
 */
package com.yahoo.mobile.android.heartbeat.fragments.me;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.binding2.FragmentMeBinding;
import com.yahoo.mobile.android.heartbeat.fragments.HuddleBaseFragment;
import com.yahoo.mobile.android.heartbeat.navigation.LifecycleView;
import com.yahoo.mobile.android.heartbeat.navigation.LoadingView;
import com.yahoo.mobile.android.heartbeat.navigation.NavigationView;
import com.yahoo.mobile.android.heartbeat.profile.viewmodel.MeFragmentViewModel;
import com.yahoo.mobile.android.heartbeat.util.AppBarStateListener;
import com.yahoo.mobile.android.heartbeat.util.NetworkUtils;

import javax.inject.Inject;

public class MeFragment extends HuddleBaseFragment implements LifecycleView, NavigationView, MeFragmentViewModel.ErrorHandler {

    /**
     * Last state reported by the app bar listener; it is null until the first state change.
     */
    private AppBarStateListener.AppBarState appBarState;
    private FragmentMeBinding binding;
    private Menu optionsMenu;
    private MeFragmentViewModel presenter;
    /**
     * The child tab currently shown. Reload, scroll-to-top and pull-to-refresh are forwarded to
     * it.
     */
    private LoadingView tabFragment;
    /**
     * Header view of the selected tab, updated by every open* method.
     */
    private View tabIndicator;
    @Inject private ExecutorHolder mExecutorUtils;
    /**
     * Mirrors the latest value passed to onHiddenChanged.
     */
    private boolean hidden = false;

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    public void showError(int errorTitleResId, Throwable e) {
        NetworkUtils.showErrorSnackbar(getView(), errorTitleResId, e);
    }

    // Child list events that need no handling in this container
    @Override
    public void onChildItemsShown() {}

    @Override
    public void onChildRefreshStarted() {}

    @Override
    public void onChildItemsLoaded() {
        // Posted to the container's message queue, so setRefreshing(false) runs on the main thread
        // after the current layout pass.
        binding.swipeRefreshContainer.post(new Runnable() {
            @Override
            public void run() {
                binding.swipeRefreshContainer.setRefreshing(false);
            }
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        binding = (FragmentMeBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.fragment_me, container, false);
        // Built here, with the view, and cleared in onDestroyView, so each view has its own model.
        // The fragment fills all three constructor roles and is set as the binding's view model
        // for the layout's expressions.
        presenter = new MeFragmentViewModel(this, this, this);
        binding.setViewModel(presenter);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.clear();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Start with the questions tab selected
        openHome();

        // Toolbar setup takes the root view and the page title string.
        setupToolbar(view, getString(R.string.hb_me_page_title));

        // Loads the header data once per created view.
        presenter.load();

        // The listener reloads tabFragment, which openHome has just assigned, so a swipe can never
        // find it null.
        binding.swipeRefreshContainer.setOnRefreshListener(refreshListener);
        binding.headerAppBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarState state) {
                MeFragment.this.appBarState = state;
                //This will set state for views in MeFragmentViewModel for data binding
                presenter.setExpandState(appBarState);
                // Pull-to-refresh works only when the header is fully expanded. Otherwise a
                // downward scroll inside the collapsed page would start a refresh instead of
                // expanding the bar.
                if (AppBarState.EXPANDED.equals(appBarState)) {
                    binding.swipeRefreshContainer.setEnabled(true);
                } else {
                    binding.swipeRefreshContainer.setEnabled(false);
                }
            }

            @Override
            public void onOffsetUpdated(AppBarLayout appBarLayout, int offset) {
                final int totalScrollRange = appBarLayout.getTotalScrollRange();
                // The offset runs from 0 when expanded down to minus the scroll range when
                // collapsed, so ratio goes from 1 to 0. With a range of 400 and an offset of -360,
                // ratio is 40/400 = 0.1. A range of 0 means the bar cannot collapse, so ratio
                // stays 1.
                float ratio = totalScrollRange > 0 ? (totalScrollRange + offset) / (totalScrollRange * 1.0f) : 1;
                final float ratioFadeEnd = 0.2f;
                float alpha = 1.0f;
                float translation = 0f;

                float height = getResources().getDimension(R.dimen.hb_me_page_header_stats_bubble_height);

                // All changes happen in the last fifth of the collapse; at a ratio of 0.2 or more
                // the bubbles stay opaque, unshifted and full height.
                if (ratio >= 0 && ratio < ratioFadeEnd) {
                    alpha = ratio / ratioFadeEnd;

                    final float tweakAmount = 50f;
                    // With ratio 0.1, ratio/0.2 is 0.5, so alpha is 0.5, translation is -25 and
                    // the height is half the dimension. At ratio 0 the bubbles are invisible,
                    // shifted up 50 and have zero height.
                    translation = -tweakAmount * (1.0f - (ratio / ratioFadeEnd));
                    height = height * (ratio / ratioFadeEnd);
                }

                // The float height is truncated to whole pixels before it is applied.
                setHeaderHeight((int) height); // these bubbles go from smaller to full size as user scrolls.
                setHeaderAlpha(alpha); // fade-in
                setHeaderTranslation(translation); // swing into place

                if (BroadwayLog.isDebugEnabled()) {
                    BroadwayLog.debug("HuddleMeFragment", "app bar appbarState " + appBarState.toString()
                            + " circle alphas " + alpha);
                }
            }
        });


    }

    /**
     * Fade-in the alpha (transparency value) of the follower bubbles
     *
     * @param alpha the transparency value
     */
    private void setHeaderAlpha(float alpha) {
        binding.meHeaderTabLayout.circle1.setAlpha(alpha);
        binding.meHeaderTabLayout.circle2.setAlpha(alpha);
        binding.meHeaderTabLayout.circle3.setAlpha(alpha);
        binding.meHeaderTabLayout.circle4.setAlpha(alpha);
        binding.meHeaderTabLayout.circle5.setAlpha(alpha);
    }

    /**
     * Resize the height of the follower bubbles
     *
     * @param height the height
     */
    private void setHeaderHeight(int height) {
        FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) binding.meHeaderTabLayout.circle1.getLayoutParams();
        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) binding.meHeaderTabLayout.circle2.getLayoutParams();
        FrameLayout.LayoutParams lp3 = (FrameLayout.LayoutParams) binding.meHeaderTabLayout.circle3.getLayoutParams();
        FrameLayout.LayoutParams lp4 = (FrameLayout.LayoutParams) binding.meHeaderTabLayout.circle4.getLayoutParams();
        FrameLayout.LayoutParams lp5 = (FrameLayout.LayoutParams) binding.meHeaderTabLayout.circle5.getLayoutParams();


        // All five bubbles must have FrameLayout params. The comparison uses only the first
        // bubble's height, because all five always receive the same value.
        if (lp1 != null && lp2 != null && lp3 != null && lp4 != null && lp5 != null) {
            // Skips requestLayout when the height is unchanged, which is the case for every offset
            // event while the ratio is at or above 0.2.
            if (height != lp1.height) {
                lp1.height = height;
                lp2.height = height;
                lp3.height = height;
                lp4.height = height;
                lp5.height = height;
                binding.meHeaderTabLayout.circle1.requestLayout();
                binding.meHeaderTabLayout.circle2.requestLayout();
                binding.meHeaderTabLayout.circle3.requestLayout();
                binding.meHeaderTabLayout.circle4.requestLayout();
                binding.meHeaderTabLayout.circle5.requestLayout();
            }
        }
    }

    /**
     * Move the follower bubbles up and down
     *
     * @param translation the translation on the y axis
     */
    private void setHeaderTranslation(float translation) {
        binding.meHeaderTabLayout.circle1.setTranslationY(translation);
        binding.meHeaderTabLayout.circle2.setTranslationY(translation);
        binding.meHeaderTabLayout.circle3.setTranslationY(translation);
        binding.meHeaderTabLayout.circle4.setTranslationY(translation);
        binding.meHeaderTabLayout.circle5.setTranslationY(translation);
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);

        // Recorded before the visibility branch so the field always follows the latest value.
        this.hidden = hidden;

        if (!hidden) {
            // Load the data if no user is loaded yet
            if (presenter != null && !presenter.hasUser()) {
                presenter.load();
            }

            if (optionsMenu != null) {
                // Clears whatever menu items another page added while this one was hidden.
                optionsMenu.clear();
            }
            // Becoming visible counts as a page view, just like onResume below.
            AnalyticsTracker.setCurrentPage("me");
            AnalyticsTracker.trackPageView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.setCurrentPage("me");
        AnalyticsTracker.trackPageView();
    }

    /**
     * Reloads the page when the user swipes to refresh
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Reloads the header model and the current tab together. The spinner stops when the
            // tab reports onChildItemsLoaded.
            presenter.load();
            tabFragment.reload();
        }
    };

    @Override
    public void scrollToTop() {
        if (tabFragment != null) {
            tabFragment.scrollToTop();
        }
    }

    @Override
    public void reload() {
        if (tabFragment != null) {
            tabFragment.reload();
        }
    }

    /**
     * Refreshes the header when the model exists, then the current tab through reload, which skips
     * the tab when none is set.
     */
    public void refreshAll() {
        if (presenter != null) {
            presenter.load();
        }
        reload();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clears the menu and keeps a reference, so onHiddenChanged can clear it again when this
        // page returns.
        menu.clear();
        optionsMenu = menu;
    }

    @Override
    public void openHome() {
        // Each open* method pairs a tab header with a child list: tab1 with questions, tab2 with
        // starred questions, tab3 with following, tab4 with answers and tab5 with followers.
        tabIndicator = binding.meHeaderTabLayout.tab1Layout;
        // Looks for an existing instance by tag in the activity's fragment manager and creates a
        // new one only if none is found. showTab then places it with the child fragment manager
        // under the same tag.
        MeQuestionsFragment fragment = (MeQuestionsFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag("questionsFragment");
        if (fragment == null) {
            fragment = MeQuestionsFragment.newInstance();
        }
        showTab(fragment, "questionsFragment");
        tabFragment = fragment;
    }

    @Override
    public void openSearch() {
        tabIndicator = binding.meHeaderTabLayout.tab4Layout;
        // Reuses an answers list found under its tag, otherwise creates one.
        AnswersFragment fragment = (AnswersFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag("answersFragment");
        if (fragment == null) {
            fragment = AnswersFragment.newInstance();
        }
        showTab(fragment, "answersFragment");
        tabFragment = fragment;
    }

    @Override
    public void openSettings() {
        tabIndicator = binding.meHeaderTabLayout.tab2Layout;
        // The starred tab uses MeQuestionsBasicFragment under the tag "starredFragment".
        MeQuestionsBasicFragment fragment = (MeQuestionsBasicFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag("starredFragment");
        if (fragment == null) {
            fragment = MeQuestionsBasicFragment.newInstance();
        }
        showTab(fragment, "starredFragment");
        tabFragment = fragment;
    }

    @Override
    public void openProfile() {
        tabIndicator = binding.meHeaderTabLayout.tab5Layout;
        // Reuses a followers list found under its tag, otherwise creates one.
        FollowersFragment fragment = (FollowersFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag("followersFragment");
        if (fragment == null) {
            fragment = FollowersFragment.newInstance();
        }
        showTab(fragment, "followersFragment");
        tabFragment = fragment;
    }

    @Override
    public void openHelp() {
        tabIndicator = binding.meHeaderTabLayout.tab3Layout;
        // Reuses a following list found under its tag, otherwise creates one.
        FollowingFragment fragment = (FollowingFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag("followingFragment");
        if (fragment == null) {
            fragment = FollowingFragment.newInstance();
        }
        showTab(fragment, "followingFragment");
        tabFragment = fragment;
    }

    private void showTab(HuddleBaseFragment fragment, String tag) {
        commitTab(fragment, tag);
    }

    private void commitTab(HuddleBaseFragment fragment, final String tag) {
        final FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        // replace removes whatever child sits in the container, so only one tab is attached at a
        // time.
        fragmentTransaction.replace(R.id.fragment_child_container, fragment, tag);

        // commit schedules the transaction instead of running it at once. It throws
        // IllegalStateException if called after the fragment's state has been saved.
        fragmentTransaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // A successful result for request 117 refreshes both the header and the current tab;
            // other codes and unsuccessful results are ignored.
            case 117: {
                if (resultCode == Activity.RESULT_OK) {
                    refreshAll();
                }
                break;
            }
        }
    }

}
