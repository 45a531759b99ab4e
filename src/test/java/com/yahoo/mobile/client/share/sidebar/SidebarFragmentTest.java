/*
 * Builds a drawer layout in code, with a content frame and a menu frame at START gravity, and
 * attaches a SidebarFragment holding one section of three categories. It then opens the drawer,
 * clicks a category and checks the listener, that the drawer closes, and selection by id.
 * Robolectric neither lays out nor animates views here, so the test measures the list and steps
 * the drawer's scroller itself.
 */
package com.yahoo.mobile.client.share.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SidebarFragmentTest {

    @Test
    public void drawerOpensWithCategoriesAndSelectingOneReportsItAndCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SidebarDrawerLayout drawer = new SidebarDrawerLayout(activity, null);
        FrameLayout menuFrame = new FrameLayout(activity);
        menuFrame.setId(View.generateViewId());
        // The content child goes in first. The menu frame is 600 px wide with START gravity, which
        // DrawerLayout treats as a drawer.
        drawer.addView(new FrameLayout(activity), new DrawerLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        drawer.addView(menuFrame, new DrawerLayout.LayoutParams(600, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        // The views are added in code, not inflated, so onFinishInflate is called by hand as
        // inflation would call it.
        drawer.onFinishInflate();
        activity.setContentView(drawer);

        SidebarMenu menu = new SidebarMenu();
        SidebarSection categories = new SidebarSection(menu);
        categories.setTitle("Categories");
        String[] names = {"All categories", "Sports", "Science"};
        for (int i = 0; i < names.length; i++) {
            SidebarMenuItem item = new SidebarMenuItem(categories);
            item.setName(names[i]);
            // The ids are 1000, 1001 and 1002, so setSelectedItem(1002) at the end refers to
            // "Science".
            item.setItemId(1000 + i);
            categories.addItem(item);
        }
        menu.addSection(categories);

        final List<SidebarMenuItem> selected = new ArrayList<>();
        SidebarFragment fragment = SidebarFragment.newInstance(activity, SidebarFragment.DARK_THEME);
        fragment.setMenu(menu);
        fragment.setItemClickListener(new SidebarListener() {
            @Override public void onItemSelected(SidebarMenuItem item) { selected.add(item); }
            @Override public void onOpen() { }
            @Override public void onClose() { }
            @Override public void onRefresh() { }
        });
        // The fragment gets the drawer so that a selection can close it.
        fragment.setSidebarLayout(drawer);
        // commitNow attaches the fragment at once, so getView below is not null.
        activity.getSupportFragmentManager().beginTransaction().replace(menuFrame.getId(), fragment).commitNow();

        drawer.onOffsetChanged(Gravity.START);
        // Runs the work that the offset change posted to the main thread, which opens the drawer.
        ShadowLooper.idleMainLooper();
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        ListView list = (ListView) fragment.getView().findViewById(SidebarResources.IdRes.main_menu);
        // Without measure and layout the list has no child views, and getChildAt would return
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        int sports = -1;
        // The adapter can hold rows that are not menu items, so the row is found by type and name
        // rather than assumed by index.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof SidebarMenuItem && "Sports".equals(((SidebarMenuItem) row).getName())) {
                sports = i;
            }
        }
        assertTrue(sports >= 0);
        // The child index is the adapter position minus the first visible position.
        list.performItemClick(list.getChildAt(sports - list.getFirstVisiblePosition()), sports, list.getAdapter().getItemId(sports));
        // The drawer slides closed frame by frame; no frames are drawn here, so step its scroller.
        for (int frame = 0; frame < 100 && drawer.isDrawerOpen(Gravity.START); frame++) {
            // Each round advances the clock 16 ms and steps the scroller. A hundred rounds cover
            // about 1.6 seconds, and the loop stops early once the drawer is closed.
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }

        assertEquals(1, selected.size());
        assertEquals("Sports", selected.get(0).getName());
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // the main screen marks the category it shows by its id
        fragment.setSelectedItem(1002);
        // The checked row follows the id passed to setSelectedItem, not the earlier click on
        // "Sports".
        assertEquals("Science", ((SidebarMenuItem) list.getAdapter().getItem(list.getCheckedItemPosition())).getName());
    }
}
