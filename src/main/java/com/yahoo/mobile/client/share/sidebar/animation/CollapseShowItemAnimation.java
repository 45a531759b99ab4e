/*
 * Collapse variant for a show item's hidden items: rows use the plain menu-item layout and go into
 * the top container.
 */
package com.yahoo.mobile.client.share.sidebar.animation;

import android.animation.ValueAnimator;
import android.view.View;

import com.yahoo.mobile.client.share.sidebar.SidebarMenuShowItem;
import com.yahoo.mobile.client.share.sidebar.SidebarResources;
import com.yahoo.mobile.client.share.sidebar.adapter.SidebarMenuAdapter;

public abstract class CollapseShowItemAnimation extends
        CollapseAnimation<SidebarMenuShowItem> {
        public CollapseShowItemAnimation(SidebarMenuShowItem sidebarMenuShowItem,
                                         SidebarMenuAdapter adapter) {
            super(sidebarMenuShowItem, adapter);
        }

        @Override
        protected void animateView(final View view) {
            animateItems(getItem().getHiddenItems(), view, false,
                    SidebarResources.LayoutRes.sidebar_menu_item);
        }

        @Override
        protected void configureDuration(ValueAnimator heightAnimator) {
            int max = getMaxDuration();
            int unit = getUnitDuration();
            // Lasts one unit per hidden item, capped at max. For example, 3 items at a unit of 50
            // give 150, and with no hidden items the duration is 0.
            heightAnimator.setDuration(Math.min(max, getItem().getHiddenItems().size() * unit));
        }

        @Override
        protected void configureRotation(ValueAnimator rotationAnimator) {
            int max = getMaxDuration();
            int unit = getUnitDuration();
            // Matches the height duration, so the icon's turn and the container's shrink run for
            // the same length of time.
            rotationAnimator.setDuration(Math.min(max, getItem().getHiddenItems().size() * unit));
        }
    }
