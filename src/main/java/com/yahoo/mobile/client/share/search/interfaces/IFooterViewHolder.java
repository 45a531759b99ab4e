/*
 * Declares the tab strip: it receives its controller and tabs and follows tab changes as a float
 * position.
 */
package com.yahoo.mobile.client.share.search.interfaces;

import java.util.List;

/** The tab strip. */
public interface IFooterViewHolder {
    void setTabController(ITabController tabController);

    void setTabs(List<ISearchVertical> verticals);

    void addTab(ISearchVertical vertical);

    void onTabChanged(float position);
}
