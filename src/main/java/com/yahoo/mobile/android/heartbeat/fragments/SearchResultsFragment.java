/*
 * Hosts search results in two tabs, questions then answers, in a ViewPager paired with a
 * TabLayout, plus a button that opens the ask-question screen. A query arrives through
 * onQueryChanged. It is stored, handed to the pager adapter so tab fragments built later start
 * with it, and forwarded to tab fragments already built. The adapter records each tab fragment
 * that is an ErrorListener by position, both when getItem creates it and when the FragmentManager
 * hands back an existing one through instantiateItem. The SearchResultsTab enum fixes tab order,
 * titles and the factory for each tab.
 */
package com.yahoo.mobile.android.heartbeat.fragments;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.activity.AskQuestionActivity;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.binding2.FragmentSearchResultsBinding;
import com.yahoo.mobile.android.heartbeat.fragments.search.SearchAnswersFragment;
import com.yahoo.mobile.android.heartbeat.fragments.search.SearchQuestionsFragment;
import com.yahoo.mobile.android.heartbeat.navigation.ErrorListener;

public class SearchResultsFragment extends HuddleBaseFragment implements ErrorListener {
    private String query;
    private FragmentSearchResultsBinding binding;
    /**
     * Index of the selected page, updated on every page selection.
     */
    private int currentPage = 0;
    private SearchResultsPagerAdapter pagerAdapter;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    public static SearchResultsFragment newInstance() {
        return new SearchResultsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = (FragmentSearchResultsBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_search_results, container, false);
        return binding.getRoot();
    }

    private void openAskQuestion() {
        Intent intent = new Intent(getContext(), AskQuestionActivity.class);
        // Opens the ask-question screen through the base launchActivity with request code 106.
        launchActivity(intent, 106);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAskQuestion();
                AnalyticsTracker.trackNewPostClick();
            }
        });
        // query is null until onQueryChanged sets it, so tabs made before the first query get null.
        pagerAdapter = new SearchResultsPagerAdapter(getChildFragmentManager(), getContext(), query);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.addOnPageChangeListener(pageListener);
        // Creates one tab per adapter page, titled through getPageTitle.
        binding.slidingTabs.setupWithViewPager(binding.viewPager);
        // This listener replaces the one setupWithViewPager installed, so selecting a tab must
        // move the pager here.
        binding.slidingTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tabLayout) {
                binding.viewPager.setCurrentItem(tabLayout.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tabLayout) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tabLayout) {
                int position = tabLayout.getPosition();
                // Reselecting the current tab scrolls that tab to the top.
                if (pagerAdapter != null && pagerAdapter.getFragmentAt(position) instanceof HuddleBaseFragment) {
                    ((HuddleBaseFragment) pagerAdapter.getFragmentAt(position)).scrollToTop();
                }
            }
        });
    }

    @Override
    public void scrollToTop() {
        // No op
    }

    @Override
    public void reload() {
        // No op
    }

    @Override
    public void onQueryChanged(String newQuery) {
        // Stored so an adapter created later in onViewCreated starts with the latest query.
        query = newQuery;
        if (pagerAdapter != null) {
            pagerAdapter.setQuery(newQuery);
            SparseArray<ErrorListener> fragmentsByPosition = pagerAdapter.getFragmentsByPosition();
            if (fragmentsByPosition != null) {
                // Keys are tab positions, so with both tabs recorded get(0) and get(1) reach them.
                for (int i = 0; i < fragmentsByPosition.size(); i++) {
                    ErrorListener pagerFragment = fragmentsByPosition.get(i);
                    if (pagerFragment != null) {
                        pagerFragment.onQueryChanged(newQuery);
                    }
                }
            }
        }
    }

    /**
     * Declaration order is page order: the adapter indexes values() by position and counts its
     * pages from it.
     */
    private enum SearchResultsTab {
        QUESTION(R.string.search_result_tab_title_question) {
            @Override
            HuddleBaseFragment createFragment(String query) {
                return SearchQuestionsFragment.newInstance(query);
            }
        },
        ANSWER(R.string.search_result_tab_title_answer) {
            @Override
            HuddleBaseFragment createFragment(String query) {
                return SearchAnswersFragment.newInstance(query);
            }
        };

        int titleResId;

        SearchResultsTab(int titleResId) {
            this.titleResId = titleResId;
        }

        abstract HuddleBaseFragment createFragment(String query);
    }

    public static class SearchResultsPagerAdapter extends FragmentPagerAdapter {
        private Context context;
        private String currentQuery;
        /**
         * Holds tab fragments instantiated by this adapter, whether made by getItem or
         * reused from the FragmentManager.
         */
        private SparseArray<ErrorListener> fragmentsByPosition = new SparseArray<>(SearchResultsTab.values().length);

        public SearchResultsPagerAdapter(FragmentManager fm, Context context, String query) {
            super(fm);
            this.context = context;
            this.currentQuery = query;
        }

        /**
         * Affects only fragments getItem creates afterwards; existing ones learn the query through
         * onQueryChanged.
         */
        public void setQuery(String query) {
            currentQuery = query;
        }

        @Override
        public Fragment getItem(int position) {
            // Position indexes the enum: 0 gives QUESTION, 1 gives ANSWER.
            SearchResultsTab tab = SearchResultsTab.values()[position];
            HuddleBaseFragment fragment = tab.createFragment(currentQuery);
            // Remember each listening child by position so later queries can be forwarded to it
            if (fragment instanceof ErrorListener) {
                fragmentsByPosition.put(position, (ErrorListener) fragment);
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment it finds in the FragmentManager, for example
            // after recreation, without calling getItem, so recording it here covers that path.
            Object fragment = super.instantiateItem(container, position);
            if (fragment instanceof ErrorListener) {
                fragmentsByPosition.put(position, (ErrorListener) fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return SearchResultsTab.values().length;
        }

        public ErrorListener getFragmentAt(int position) {
            // The size check treats keys as dense: with two entries positions 0 and 1 are looked
            // up, with one entry only position 0.
            if (fragmentsByPosition.size() > position) {
                return fragmentsByPosition.get(position);
            }
            return null;
        }

        public SparseArray<ErrorListener> getFragmentsByPosition() {
            return fragmentsByPosition;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int titleResId = SearchResultsTab.values()[position].titleResId;
            return context.getResources().getString(titleResId);
        }
    }
}
