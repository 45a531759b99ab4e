/*
 * Collapse variant for an item's child menu items: rows come from getChildMenuItems, use the
 * sub-item layout and go into the bottom container.
 */
package com.yahoo.mobile.client.share.sidebar.animation;

import android.animation.ValueAnimator;
import android.view.View;

import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarResources;
import com.yahoo.mobile.client.share.sidebar.adapter.SidebarMenuAdapter;

public abstract class CollapseItemAnimation extends CollapseAnimation<SidebarMenuItem> {

    public CollapseItemAnimation(SidebarMenuItem sidebarMenuItem, SidebarMenuAdapter adapter) {
        super(sidebarMenuItem, adapter);
    }

    @Override
    protected void animateView(View view) {
        animateItems(getItem().getChildMenuItems(), view, true,
                SidebarResources.LayoutRes.sidebar_expandable_subitem);
    }

    @Override
    protected void configureDuration(ValueAnimator heightAnimator) {
        int max = getMaxDuration();
        int unit = getUnitDuration();
        // Both animators last one unit per child, capped at max. With a unit of 50 and a max of
        // 300, 4 children give 200 and 10 give 300. The count comes from getChildren, not from the
        // list passed to animateItems.
        heightAnimator.setDuration(Math.min(max, getItem().getChildren().size() * unit));
    }

    @Override
    protected void configureRotation(ValueAnimator rotationAnimator) {
        int max = getMaxDuration();
        int unit = getUnitDuration();
        rotationAnimator.setDuration(Math.min(max, getItem().getChildren().size() * unit));
    }
}
