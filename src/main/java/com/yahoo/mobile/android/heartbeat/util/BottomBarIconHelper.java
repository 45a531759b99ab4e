/*
 * Swaps BottomBar tab icons between filled and outline drawables to mark the selected tab.
 * setSelectedTab finds the bar's item container and maps the tab id to a child index through
 * getTabIndex. It sets the filled icon on the new tab, then resetTabIcon gives the previous tab
 * its outline icon. The last selected id lives in one static field shared by all bars and
 * activities, so selecting the same id again does nothing, even on a newly built bar.
 */
package com.yahoo.mobile.android.heartbeat.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.roughike.bottombar.BottomBar;
import com.yahoo.mobile.android.heartbeat.R;

public class BottomBarIconHelper {

    /**
     * Id of the tab currently shown filled, or -1 before any selection; being static, it outlives
     * any single BottomBar.
     */
    private static int selectedTab = -1;

    /**
     * Searches from the bar's root view, so the lookup covers the whole view tree the bar belongs
     * to; returns null when the bar, its root or the container is missing.
     */
    public static ViewGroup getTabContainer(BottomBar bottomBar) {
        ViewGroup tabContainer = null;
        if (bottomBar != null) {
            View bottomBarRoot = bottomBar.getRootView();
            if (bottomBarRoot != null) {
                tabContainer = (ViewGroup) bottomBarRoot.findViewById(R.id.bb_bottom_bar_item_container);
            }
        }
        return tabContainer;
    }

    public static void setSelectedTab(int tabId, BottomBar bottomBar) {
        // Skips all work when the id already matches, which would otherwise turn the just-filled
        // icon back to its outline.
        if (selectedTab != tabId) {
            ViewGroup tabContainer = getTabContainer(bottomBar);
            if (tabContainer != null) {

                int tabIndex = getTabIndex(tabId);

                // Guards against bars with fewer children than the index, e.g. index 3 on a bar
                // with three tabs.
                if (tabIndex >= 0 && tabIndex < tabContainer.getChildCount()) {
                    ImageView tabIcon = (ImageView) tabContainer.getChildAt(tabIndex).findViewById(R.id.bb_bottom_bar_icon);
                    if (tabIcon != null) {
                        switch (tabId) {
                            case R.id.tab_discover:
                                tabIcon.setImageDrawable(android.support.v4.content.res.ResourcesCompat.getDrawable(tabIcon.getResources(), R.drawable.icon_house_fill, null));
                                break;
                            case R.id.tab_answer:
                                tabIcon.setImageDrawable(android.support.v4.content.res.ResourcesCompat.getDrawable(tabIcon.getResources(), R.drawable.icon_comment_fill, null));
                                break;
                            case R.id.hb_tab_notification:
                                tabIcon.setImageDrawable(android.support.v4.content.res.ResourcesCompat.getDrawable(tabIcon.getResources(), R.drawable.icon_bell_fill, null));
                                break;
                            case R.id.tab_me:
                                tabIcon.setImageDrawable(android.support.v4.content.res.ResourcesCompat.getDrawable(tabIcon.getResources(), R.drawable.icon_me_fill, null));
                                break;
                            default:
                                break;
                        }

                        // Runs after the new icon is set and before selectedTab is overwritten,
                        // since it needs the old id. On the first call selectedTab is -1, which
                        // maps to index 0, and that icon only has its color filter cleared because
                        // no drawable case matches.
                        resetTabIcon(selectedTab, tabContainer);

                        // Only updated when the icon view was found; if the container or icon is
                        // missing, the old id stays and a later call tries again.
                        selectedTab = tabId;
                    }
                }
            }
        }
    }

    /**
     * Maps the four known tab ids to child positions 0 to 3; any other id, including -1, falls to
     * the default and returns 0, so the result is never negative.
     */
    private static int getTabIndex(int tabId) {
        int tabIndex = 0;

        switch (tabId) {
            case R.id.tab_discover:
                tabIndex = 0;
                break;
            case R.id.tab_answer:
                tabIndex = 1;
                break;
            case R.id.hb_tab_notification:
                tabIndex = 2;
                break;
            case R.id.tab_me:
                tabIndex = 3;
                break;
            default:
                break;
        }
        return tabIndex;
    }

    private static void resetTabIcon(int tabId, ViewGroup tabContainer) {
        if (tabContainer != null) {

            int tabIndex = getTabIndex(tabId);

            if (tabIndex >= 0 && tabIndex < tabContainer.getChildCount()) {
                ImageView tabIcon = (ImageView) tabContainer.getChildAt(getTabIndex(tabId)).findViewById(R.id.bb_bottom_bar_icon);
                if (tabIcon != null) {

                    // Removes any color filter left on the icon before the outline drawable is
                    // applied.
                    tabIcon.clearColorFilter();

                    switch (tabId) {
                        case R.id.tab_discover:
                            tabIcon.setImageDrawable(android.support.v4.content.res.ResourcesCompat.getDrawable(tabIcon.getResources(), R.drawable.icon_house_outline, null));
                            break;
                        case R.id.tab_answer:
                            tabIcon.setImageDrawable(android.support.v4.content.res.ResourcesCompat.getDrawable(tabIcon.getResources(), R.drawable.icon_comment_outline, null));
                            break;
                        case R.id.hb_tab_notification:
                            tabIcon.setImageDrawable(android.support.v4.content.res.ResourcesCompat.getDrawable(tabIcon.getResources(), R.drawable.icon_bell_outline, null));
                            break;
                        case R.id.tab_me:
                            tabIcon.setImageDrawable(android.support.v4.content.res.ResourcesCompat.getDrawable(tabIcon.getResources(), R.drawable.icon_me_outline, null));
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

}
