/*
 * Creates one fragment per page Bundle, keeps those that report themselves available, and shows
 * them in a ViewPager added to the given container. Queries go through loadQuery: pages already
 * added get the query at once, while the others are flagged in PageAdapter and get it in
 * finishUpdate once they are added. A footer that implements IFooterViewHolder receives the tabs
 * and follows scrolling, and a selected page is passed on to the search view holder.
 */
package com.yahoo.mobile.client.share.search.ui.container;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.exceptions.NotAvailableVerticalsException;
import com.yahoo.mobile.client.share.search.interfaces.IFooterViewHolder;
import com.yahoo.mobile.client.share.search.interfaces.ISearchVertical;
import com.yahoo.mobile.client.share.search.interfaces.ISearchViewHolder;
import com.yahoo.mobile.client.share.search.interfaces.ITabController;
import com.yahoo.mobile.client.share.search.ui.contentfragment.SearchResultFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The result pages in a ViewPager, with their tabs in the footer. Each page Bundle names its
 * fragment class under "vertical_class" and is that fragment's arguments; pages not available in
 * the locale are left out.
 */
public class SearchPagerContainer implements ITabController {

    public static final String KEY_VERTICAL_CLASS = "vertical_class";

    protected final Context mContext;
    protected final PageAdapter mPageAdapter;
    protected final ViewPager mViewPager;
    private final ISearchViewHolder mSearchViewHolder;
    private final View mFooterView;

    /** The pages' fragments. */
    public static class PageAdapter extends FragmentPagerAdapter {
        private final List<SearchResultFragment> mFragments;
        /**
         * One flag per page, indexed like mFragments; all flags share the one mPendingQuery, so a
         * later loadQuery replaces it and a waiting page gets only the newest query.
         */
        private final boolean[] mQueryPending;
        private SearchQuery mPendingQuery;

        PageAdapter(FragmentManager fragmentManager, List<SearchResultFragment> fragments) {
            super(fragmentManager);
            mFragments = fragments;
            mQueryPending = new boolean[fragments.size()];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a recreation the FragmentManager can return a restored fragment rather than
            // the one in the list; storing it keeps the list pointing at the live fragments that
            // loadQuery calls.
            SearchResultFragment fragment = (SearchResultFragment) super.instantiateItem(container, position);
            mFragments.set(position, fragment);
            return fragment;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // Runs after the pager adds its pages; a flagged page that is now added gets the
            // query, and clearing the flag first means it is delivered once.
            super.finishUpdate(container);
            for (int i = 0; i < mFragments.size(); i++) {
                if (mQueryPending[i] && mFragments.get(i).isAdded()) {
                    mQueryPending[i] = false;
                    mFragments.get(i).loadQuery(mPendingQuery);
                }
            }
        }

        public List<SearchResultFragment> getFragmentList() {
            return mFragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    public SearchPagerContainer(Context context, Bundle args, FragmentManager fragmentManager,
            ViewGroup containerView, ISearchViewHolder searchViewHolder, View footerView, List<Bundle> pageArgsList,
            int defaultVerticalIndex, boolean showVerticals) throws NotAvailableVerticalsException {
        mContext = context;
        mSearchViewHolder = searchViewHolder;
        mFooterView = footerView;
        List<SearchResultFragment> fragments = new ArrayList<SearchResultFragment>();
        for (Bundle pageArgs : pageArgsList) {
            // The Bundle is copied and becomes the fragment's arguments, class name key included;
            // the cast requires every named class to extend SearchResultFragment.
            SearchResultFragment fragment = (SearchResultFragment) Fragment.instantiate(context,
                    pageArgs.getString(KEY_VERTICAL_CLASS), new Bundle(pageArgs));
            if (fragment.isAvailable(context)) {
                fragments.add(fragment);
            }
        }
        // For example, if all three pages are unavailable the caller gets
        // NotAvailableVerticalsException.
        if (fragments.isEmpty()) {
            throw new NotAvailableVerticalsException("no search page is available");
        }
        mPageAdapter = new PageAdapter(fragmentManager, fragments);
        mViewPager = new ViewPager(context);
        mViewPager.setId(ResourceIds.Id.search_pager);
        // The limit counts pages on each side of the current one, so with n pages every page stays
        // alive once created.
        mViewPager.setOffscreenPageLimit(fragments.size());
        containerView.addView(mViewPager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mViewPager.setAdapter(mPageAdapter);
        if (footerView instanceof IFooterViewHolder) {
            final IFooterViewHolder footer = (IFooterViewHolder) footerView;
            footer.setTabController(this);
            // The tabs are given in page order, so a tab's index is its page index.
            footer.setTabs(new ArrayList<ISearchVertical>(fragments));
            footerView.setVisibility(showVerticals ? View.VISIBLE : View.GONE);
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float offset, int offsetPixels) {
                    // The page plus the scrolled fraction, so halfway from page 0 to page 1 gives
                    // 0.5 and the footer can move its indicator smoothly.
                    footer.onTabChanged(position + offset);
                }

                @Override
                public void onPageSelected(int position) {
                    if (mSearchViewHolder != null) {
                        mSearchViewHolder.onTabChanged(position);
                    }
                }
            });
        }
        // Clamps the index to a real page: 5 with three pages gives 2, and -1 gives 0.
        mViewPager.setCurrentItem(Math.min(Math.max(defaultVerticalIndex, 0), fragments.size() - 1));
    }

    /** Shows the query's results on every page. */
    public void loadQuery(SearchQuery query) {
        List<SearchResultFragment> fragments = mPageAdapter.getFragmentList();
        mPageAdapter.mPendingQuery = query;
        for (int i = 0; i < fragments.size(); i++) {
            SearchResultFragment fragment = fragments.get(i);
            // Each call sets the flags afresh: added pages are cleared and get the query now, the
            // rest wait for finishUpdate.
            mPageAdapter.mQueryPending[i] = !fragment.isAdded();
            if (fragment.isAdded()) {
                fragment.loadQuery(query);
            }
        }
    }

    @Override
    public void changeTab(int index) {
        mViewPager.setCurrentItem(index);
    }

    public int getCurrentTab() {
        return mViewPager.getCurrentItem();
    }

    public List<SearchResultFragment> getFragmentList() {
        return mPageAdapter.getFragmentList();
    }
}
