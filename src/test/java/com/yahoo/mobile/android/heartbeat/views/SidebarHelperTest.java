/*
 * Exercises the main screen's navigation drawer against the stub server. The first test opens the
 * drawer through the toolbar button, waits for the server's categories to fill the menu list,
 * expands one top-level category and picks its all entry, then waits for the feed to show only
 * that category's question. The second checks the fixed items: feedback, share, guidelines, the
 * absent settings entry and the account header. Helpers find the menu list, look rows up by name,
 * read names by position and click rows, each click followed by a short wait.
 */
package com.yahoo.mobile.android.heartbeat.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.yahoo.android.sharing.ShareDialogFragment;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.TestHeartBeatApplication;
import com.yahoo.mobile.android.heartbeat.activity.HuddleFeedbackActivity;
import com.yahoo.mobile.android.heartbeat.activity.Screens;
import com.yahoo.mobile.android.heartbeat.fragments.HuddleMainFragment;
import com.yahoo.mobile.android.heartbeat.start.SignedInStart;
import com.yahoo.mobile.client.share.account.ShadowSSLCertificateSocketFactory;
import com.yahoo.mobile.client.share.activity.SSOActivity;
import com.yahoo.mobile.client.share.activity.ui.AccountInsetView;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarResources;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The drawer of the main screen, as SidebarHelper.attach builds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestHeartBeatApplication.class, shadows = ShadowSSLCertificateSocketFactory.class)
public class SidebarHelperTest {

    @Test
    public void drawerListsTheServersCategoriesAndAChosenOneFiltersTheFeed() throws Exception {
        StubServer.start();
        long n = System.nanoTime() % 100000;
        String trip = "Where should I hike in June " + n + "?";
        String dish = "How long do I roast peppers " + n + "?";
        // Two questions in different categories, so the filtered feed can show one and not the
        // other.
        Screens.question("", trip, "3"); // Travel
        Screens.question("", dish, "2"); // Food & Drink

        AppCompatActivity main = SignedInStart.mainScreen("drawer" + n);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.sidebar_layout);
        // the menu button that the main screen's toolbar shows
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        View button = null;
        // The navigation button is taken as the ImageButton whose drawable is the navigation icon
        // object itself; if several children match, the last one wins.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            button = child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()
                    ? child : button;
        }
        // Visible with a nonzero width means the toolbar has laid the button out, so the click
        // reaches an on-screen view.
        assertTrue(toolbar.getNavigationIcon() != null && button.isShown() && button.getWidth() > 0);
        button.performClick();
        // The drawer slides open frame by frame; no frames are drawn here, so step its scroller.
        for (int frame = 0; frame < 100 && !drawer.isDrawerOpen(Gravity.START); frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        ListView list = menu(main);
        // Health is awaited as a sign that the server's categories, not just the fixed rows, are
        // in the list.
        SignedInStart.await(() -> row(list, "Health") >= 0);
        assertTrue(row(list, "All categories") < row(list, "Technology"));
        assertTrue(row(list, "Food & Drink") >= 0 && row(list, "Travel") >= 0);

        HuddleMainFragment feed = (HuddleMainFragment) main.getSupportFragmentManager().findFragmentByTag("huddleMain");
        // a top-level category opens onto its own "all" entry and its sub-categories
        int travel = row(list, "Travel");
        tap(list, travel);
        // Tapping a top-level row expands it in place: travel + 1 becomes its own all entry and
        // travel + 2 a sub-category named Destinations, which is awaited before the next tap.
        SignedInStart.await(() -> name(list, travel + 2).equals("Destinations"));
        tap(list, travel + 1);
        // The feed must both switch its category and redraw, showing the travel question and not
        // the food one.
        SignedInStart.await(() -> "Travel".equals(feed.getCategory().getName())
                && Screens.hasText(feed.getView(), trip) && !Screens.hasText(feed.getView(), dish));
    }

    @Test
    public void infoItemsOpenFeedbackShareAndGuidelines() throws Exception {
        StubServer.start();
        AppCompatActivity main = SignedInStart.mainScreen("items" + System.nanoTime() % 100000);
        // a browser to show web pages in
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        ComponentName browser = new ComponentName("org.browser.example", "org.browser.example.Browser");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);
        ListView list = menu(main);
        SignedInStart.await(() -> row(list, "Share this app") >= 0);

        tap(list, main.getString(R.string.hb_send_feedback_privately));
        Intent feedback = shadowOf(main).getNextStartedActivity();
        assertEquals(HuddleFeedbackActivity.class.getName(), feedback.getComponent().getClassName());

        tap(list, "Share this app");
        ShareDialogFragment share = (ShareDialogFragment) main.getSupportFragmentManager().findFragmentByTag("share_fragment");
        assertNotNull(share);
        // The share dialog is closed before the next item is tapped.
        share.dismiss();

        tap(list, main.getString(R.string.hb_menu_community_guidelines));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(main.getString(R.string.hb_menu_community_guidelines_url), page.getDataString());

        // the settings item is left out of release builds
        assertEquals(-1, row(list, main.getString(R.string.hb_title_activity_settings)));

        // the account header opens the account picker
        header(list).performClick();
        assertEquals(SSOActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * Depth-first search for the account header view, checking a view before its children; null
     * when none is found.
     */
    private static AccountInsetView header(View view) {
        if (view instanceof AccountInsetView) {
            return (AccountInsetView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AccountInsetView found = header(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The menu list lives in the fragment held in R.id.sidebar_menu, under the sidebar library's
     * main_menu id.
     */
    private static ListView menu(AppCompatActivity main) {
        View sidebar = main.getSupportFragmentManager().findFragmentById(R.id.sidebar_menu).getView();
        return (ListView) sidebar.findViewById(SidebarResources.IdRes.main_menu);
    }

    /**
     * Adapter index of the first menu item with exactly this name, or -1; entries that are not
     * SidebarMenuItem are skipped but still counted, so the index matches the list position
     * performItemClick needs. A missing adapter also gives -1.
     */
    private static int row(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object entry = adapter.getItem(i);
            if (entry instanceof SidebarMenuItem && name.equals(((SidebarMenuItem) entry).getName())) {
                return i;
            }
        }
        return -1;
    }

    private static String name(ListView list, int position) {
        // Out-of-range positions and non-item entries read as the empty string, so an await
        // polling a row that is not there yet keeps waiting instead of failing.
        Object entry = position < list.getAdapter().getCount() ? list.getAdapter().getItem(position) : null;
        return entry instanceof SidebarMenuItem ? String.valueOf(((SidebarMenuItem) entry).getName()) : "";
    }

    private static void tap(ListView list, String name) throws InterruptedException {
        int position = row(list, name);
        // Fails with the name as the message when the row is absent.
        assertTrue(name, position >= 0);
        tap(list, position);
    }

    private static void tap(ListView list, int position) throws InterruptedException {
        // No row view is passed, only the position and the adapter's id for it.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        // The condition never holds, so this call ends only through its limit of 1, leaving time
        // for the click's work to run.
        SignedInStart.await(() -> false, 1);
    }
}
