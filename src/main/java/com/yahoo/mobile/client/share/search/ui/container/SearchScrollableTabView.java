package com.yahoo.mobile.client.share.search.ui.container;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.search.interfaces.IFooterViewHolder;
import com.yahoo.mobile.client.share.search.interfaces.ISearchVertical;
import com.yahoo.mobile.client.share.search.interfaces.ITabController;
import com.yahoo.mobile.client.share.search.ui.view.Utils;
import com.yahoo.mobile.client.share.search.util.Log;

import java.util.List;

/**
 * Scrollable tab view for search view
 *
 */
public class SearchScrollableTabView extends LinearLayout implements View.OnClickListener, IFooterViewHolder {

    private static final int DEFAULT_TAB_COUNT = 3;

    private int currentTab;

    /** List of search verticals */
    private List<ISearchVertical> mTabList;

    /** Scroll container view */
    private HorizontalScrollView mScrollTabContainer;

    /** Tolerance for treating a tab position as a whole page index */
    private static final float EPS = 0.0001f;

    /** Tab controller */
    private ITabController mTabController;

    /** Width of each tab */
    private int mTabWidth;

    /** Tab position indicator */
    private View mTabIndicator;

    /**
     * @param context
     */
    public SearchScrollableTabView(Context context) {
        super(context);
    }

    /**
     * @param context
     * @param attrs
     */
    public SearchScrollableTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param context
     * @param attrs
     * @param defStyle
     */
    public SearchScrollableTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * create tabs buttons with the list of verticals
     * 
     * @param verticals List of vertical info
     */
    private void createTabBar(List<ISearchVertical> verticals) {
        mTabList = verticals;

        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout tabContainer =
                (LinearLayout) findViewById(ResourceIds.Id.search_pager_tab_label_container);

        tabContainer.removeAllViews();

        mScrollTabContainer =
                (HorizontalScrollView) findViewById(ResourceIds.Id.scrollable_tab_container);

        int screenWidth = Utils.getScreenWidth(getContext());
        // Up to three tabs share the screen width equally; with more, each tab is a third of the
        // screen and the rest scrolls. For example, a 1080 px screen with two tabs gives 540 px,
        // and with five gives 360 px. An empty list divides by zero here.
        if (mTabList.size() <= 3) {
            mTabWidth = screenWidth / mTabList.size();
        } else {
            mTabWidth = screenWidth / DEFAULT_TAB_COUNT;
        }

        // Iterate all verticals and create buttons
        int tabIndex = 0;
        for (ISearchVertical vertical : mTabList) {
            TextView rowTextview = (TextView) inflater.inflate(ResourceIds.Layout.yssdk_search_tab, null);
            rowTextview.setText(vertical.getLabel(getContext()));

            // Calculate (equal) width of the tab
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mTabWidth, ViewGroup.LayoutParams.MATCH_PARENT);


            rowTextview.setOnClickListener(this);
            rowTextview.setTag(tabIndex);

            tabContainer.addView(rowTextview, layoutParams);

            tabIndex++;
        }

        // tabIndex equals the child count after the loop, so this leaves mTabWidth unchanged; the
        // indicator then gets the same width as one tab.
        mTabWidth = mTabWidth * tabIndex / tabContainer.getChildCount();
        Log.v("TAG", "width" + mTabWidth);
        mTabIndicator = findViewById(ResourceIds.Id.search_pager_tab_indicator);
        ViewGroup.LayoutParams indicatorParams = mTabIndicator.getLayoutParams();
        indicatorParams.width = mTabWidth;
        mTabIndicator.setLayoutParams(indicatorParams);

        // Hide entire tab view if only one vertical
        if (mTabList.size() == 1) {
            this.setTabContainerHeight(0);
        }
    }

    /**
     * @param tabIndex Tab index
     * @param color color
     * @param isBold True to set bold, otherwise false
     */
    private void updateTabTextColor(int tabIndex, int color, boolean isBold) {
        // Update bottom nav tab
        LinearLayout tabContainer =
                (LinearLayout) findViewById(ResourceIds.Id.search_pager_tab_label_container);
        TextView myTab = (TextView) tabContainer.getChildAt(tabIndex);

        if (myTab != null) {
            myTab.setTextColor(color);
            if (isBold) {
                myTab.setTypeface(null, Typeface.BOLD);
            } else {
                myTab.setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    /**
     * update position of the indicator base on page position offset scale
     *
     * @param positionOffset page position offset scale
     */
    private void updateIndicatorPosition(float positionOffset) {
        // The indicator slides by one tab width per page, so position 1.5 puts it halfway between
        // the second and third tabs.
        mTabIndicator.setTranslationX((float) mTabWidth * positionOffset);

        // Scrolls so the active tab sits one tab from the left edge, keeping the previous tab
        // visible; negative targets at page 0 are clamped by the scroll view.
        mScrollTabContainer.smoothScrollTo((int) (mTabWidth * positionOffset) - mTabWidth, 0);
    }

    /**
     * Set the selected tab
     *
     * @param tabIndex Selected index
     */
    private void setSelectedIndex(int tabIndex) {
        // Page changes can arrive before setTabs, when no tab bar exists yet.
        if (mTabList == null) {
            return;
        }

        // Check if each tab needs selection or not
        for (int i = 0; i < mTabList.size(); i++) {
            if (i == tabIndex) {
                updateTabTextColor(i,
                        getResources().getColor(ResourceIds.Color.search_tab_selected), true);
            } else {
                updateTabTextColor(i,
                        getResources().getColor(ResourceIds.Color.search_tab_standard), false);
            }
        }

        // The whole index is passed as a float offset, so the indicator lands exactly on the
        // selected tab.
        updateIndicatorPosition(tabIndex);

        currentTab = tabIndex;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            // The tag is the tab index set in createTabBar; the click is forwarded to the
            // controller, which is expected to report back through onTabChanged.
            int tabId = (Integer) v.getTag();
            if (tabId > -1) {
                mTabController.changeTab(tabId);
            }
        }
    }

    /**
     * @param height New height
     */
    private void setTabContainerHeight(int height) {
        // Needs layout params already assigned by the parent, so this only works after the view is
        // attached to a layout.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        this.setLayoutParams(params);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.yahoo.mobile.client.share.search.interfaces.IFooterViewHolder#setTabController
     * (com.yahoo.mobile.client.share.search.interfaces.ITabController)
     */
    @Override
    public void setTabController(ITabController tabController) {
        this.mTabController = tabController;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.yahoo.mobile.client.share.search.interfaces.IFooterViewHolder#setTabs(java.util.List)
     */
    @Override
    public void setTabs(List<ISearchVertical> verticals) {
        createTabBar(verticals);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.yahoo.mobile.client.share.search.interfaces.IFooterViewHolder#addTab(
     * com.yahoo.mobile.client.share.search.interfaces.ISearchVertical)
     */
    @Override
    public void addTab(ISearchVertical vertical) {
        // Appends to the list passed to setTabs, so setTabs must be called first, and the caller's
        // list is changed too. The whole bar is rebuilt so widths are recomputed.
        mTabList.add(vertical);
        createTabBar(mTabList);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.yahoo.mobile.client.share.search.interfaces.IFooterViewHolder#onTabChanged(float)
     */
    @Override
    public void onTabChanged(float position) {
        int pageIndex = (int) position;
        // A position within EPS of a whole number counts as a settled page: colours and bold are
        // updated and currentTab is stored. Fractional positions during a swipe move only the
        // indicator.
        if (Math.abs(position - pageIndex) < EPS) {
            setSelectedIndex(pageIndex);
        } else if (mTabList != null) {
            updateIndicatorPosition(position);
        }
    }
    
    public List<ISearchVertical> getTabList() {
        return mTabList;
    }
}
