/*
 * Robolectric tests of SearchToLinkActivity, the screen that searches and returns a picked image,
 * place or web page to its caller. setUp clears the search service's history on the StubServer and
 * initialises the image loader if needed. It also installs SearchSettings with a location manager
 * that returns this test's location field, so a test sets location before open. open builds the
 * launch intent with the builder options a caller uses. search types into the box and fires the
 * search action, and page finds a results fragment by type. Previews are driven by building the
 * activity the screen started from its recorded intent and feeding that activity's result back.
 * shareBundle then checks that the screen finished with RESULT_OK and reads the bundle. Native
 * graphics mode lets drawsRating look at real pixels.
 */
package com.yahoo.mobile.client.share.search.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.yahoo.mobile.android.heartbeat.yahoosearchlibrary.SearchConfigurationFactory;
import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.search.data.LocalData;
import com.yahoo.mobile.client.share.search.location.ISearchLocationManager;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;
import com.yahoo.mobile.client.share.search.ui.contentfragment.ContentFragment;
import com.yahoo.mobile.client.share.search.ui.contentfragment.ShareImageContentFragment;
import com.yahoo.mobile.client.share.search.ui.contentfragment.ShareLocalContentFragment;
import com.yahoo.mobile.client.share.search.ui.contentfragment.ShareWebContentFragment;
import com.yahoo.mobile.client.share.search.ui.view.RatingView;
import com.yahoo.mobile.client.share.ymobileminibrowser.YMobileMiniBrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.SearchService;
import stubserver.StubServer;

/** The search-to-link screen as the ask screen opens it, against the stand-in search service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchToLinkActivityTest {

    /**
     * Returned by the location manager on every getLocation call, so the value set before a search
     * is what the local tab sees; null means no location.
     */
    private Location location;
    /**
     * The screen under test; open and the recreation test replace it, and search, page and
     * shareBundle all read it.
     */
    private SearchToLinkActivity activity;

    @Before
    public void setUp() {
        // Clearing the history first makes the web test's history check depend only on its own
        // search.
        StubServer.start().service(SearchService.class).history.clear();
        // The isInited guard skips a second init of the singleton loader when an earlier test
        // already set it up.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        // Installed again before every test, so each activity is built with these settings and
        // with a location manager bound to this test instance's field.
        SearchSettings.initializeSearchSettings(new SearchSettings.Builder("AnswersNow", "1.0",
                new SearchConfigurationFactory())
                .setSearchHistoryEnabled(true)
                .setSearchLocationManager(new ISearchLocationManager() {
                    @Override
                    public Location getLocation() {
                        return location;
                    }

                    // The update calls do nothing; the location changes only when a test assigns
                    // the field.
                    @Override
                    public void updateLastKnownLocation() {
                    }

                    @Override
                    public void requestLocationUpdates() {
                    }

                    @Override
                    public void removeLocationUpdateListener() {
                    }
                })
                .setShortUrlEnabled(false)
                .setSafeSearch("STRICT"));
    }

    /**
     * Opens with web preview off, the option the ask screen uses.
     */
    private ActivityController<SearchToLinkActivity> open() {
        return open(false);
    }

    private ActivityController<SearchToLinkActivity> open(boolean webPreview) {
        // As BasePostCreationFragment.openLinkSearch builds it (webPreview false).
        SearchToLinkActivity.IntentBuilder builder = new SearchToLinkActivity.IntentBuilder();
        builder.setImagePreviewEnabled(true);
        // With web preview on, a picked web link first opens a previewer and is returned only when
        // the preview sends it.
        builder.setWebPreviewEnabled(webPreview);
        builder.setLocalPreviewEnabled(true);
        builder.launchSuggestions(true);
        builder.showCopyrightMessage(false);
        ActivityController<SearchToLinkActivity> controller = Robolectric.buildActivity(SearchToLinkActivity.class,
                builder.buildIntent(RuntimeEnvironment.getApplication())).setup();
        activity = controller.get();
        idle();
        return controller;
    }

    /**
     * Runs the tasks queued on the main looper so that posted UI work lands before the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 20 ms for up to 15 seconds and idles the main looper between polls, so that work
     * posted back from other threads is delivered; it fails with "timed out" once the deadline
     * passes with the condition still false.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure rather than being swallowed.
                throw new AssertionError(e);
            }
            idle();
        }
    }

    private void search(String text) {
        TextView box = activity.findViewById(ResourceIds.Id.clearable_edit);
        box.setText(text);
        // Setting the text alone only drives suggestions; the IME search action is what runs the
        // search on every page.
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /**
     * Returns the first pager page that is an instance of type, and fails the test when none is.
     */
    private <T> T page(Class<T> type) {
        for (Object page : activity.getPagerContainer().getFragmentList()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        throw new AssertionError("no page " + type);
    }

    /**
     * Requires the screen to be finishing with RESULT_OK before reading share_bundle, so a test
     * fails here if no pick was returned.
     */
    private Bundle shareBundle() {
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent().getBundleExtra("share_bundle");
    }

    @Test
    public void typingShowsTheStandInsSuggestions() {
        open();
        TextView box = activity.findViewById(ResourceIds.Id.clearable_edit);
        box.setText("co");
        ListView list = activity.findViewById(ResourceIds.Id.search_suggest_list);
        // Suggestions arrive asynchronously, so the test waits on the adapter count.
        await(() -> list.getAdapter().getCount() > 0);
        // The row is built through the adapter rather than read from the list, so the check does
        // not depend on the list having laid out.
        View rows = list.getAdapter().getView(0, null, list);
        TextView first = rows.findViewById(ResourceIds.Id.assist_text);
        assertEquals("coffee?", first.getText().toString());
    }

    @Test
    public void pickingAnImageReturnsItsUrl() {
        open();
        search("apple");
        ShareImageContentFragment images = page(ShareImageContentFragment.class);
        // Waits until exactly three photos are loaded for this query before opening one.
        await(() -> images.getPhotos().size() == 3);
        // Index 1 is the second photo, and the expected source URL below is the second image's.
        images.openPreview(1);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        ImageGalleryActivity preview = Robolectric.buildActivity(ImageGalleryActivity.class, gallery).setup().get();
        // Clicking the menu item with id Menu.FIRST must succeed and sets the gallery's result.
        assertTrue(shadowOf(preview).clickMenuItem(android.view.Menu.FIRST));
        // The gallery's result is handed straight to the images fragment rather than through the
        // activity.
        images.onActivityResult(8, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        Bundle bundle = shareBundle();
        assertEquals(SearchToLinkActivity.TYPE_IMAGE, bundle.getInt("type"));
        assertEquals("http://search.yahoo.com/img/apple2.png", bundle.getString("source_url"));
    }

    /** Whether the rating view, drawn as laid out, shows its sprite's colour in the middle. */
    private static boolean drawsRating(View rating) {
        // The view must be shown and have a non-zero size; otherwise nothing is drawn and the
        // pixel check would mean nothing.
        assertTrue(rating.isShown() && rating.getWidth() > 0 && rating.getHeight() > 0);
        // A new ARGB_8888 bitmap starts fully transparent, so alpha 255 at the centre means the
        // rating drew there; a 100 by 20 view is sampled at (50, 10).
        Bitmap bitmap = Bitmap.createBitmap(rating.getWidth(), rating.getHeight(), Bitmap.Config.ARGB_8888);
        rating.draw(new Canvas(bitmap));
        return Color.alpha(bitmap.getPixel(rating.getWidth() / 2, rating.getHeight() / 2)) == 255;
    }

    @Test
    public void localTabListsPlacesAndPickingOneReturnsIt() {
        // Set before open so the local search has a location from its first query.
        location = new Location("test");
        location.setLatitude(37.80);
        location.setLongitude(-122.41);
        open();
        search("coffee shop");
        ShareLocalContentFragment local = page(ShareLocalContentFragment.class);
        ListView list = local.getView().findViewById(ResourceIds.Id.local_list);
        // Two places are expected, and the rows must be laid-out children for drawsRating to
        // measure them.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        TextView name = list.getAdapter().getView(0, null, list).findViewById(ResourceIds.Id.name);
        assertEquals("Blue Bottle Coffee", name.getText().toString());
        // Both rows, rated on Yelp and on Yahoo, show their rating.
        assertTrue(drawsRating(list.getChildAt(0).findViewById(ResourceIds.Id.rating)));
        assertTrue(drawsRating(list.getChildAt(1).findViewById(ResourceIds.Id.rating)));

        // The search screen draws its own search bar and no action bar above it.
        assertNull(activity.getActionBar());
        // The Yahoo-reviewed place names its source in the text and shows no logo.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        // Each row click starts LocalPreviewActivity for a result; the activity is built here from
        // the recorded intent.
        LocalPreviewActivity yahoo = Robolectric.buildActivity(LocalPreviewActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        idle();
        assertEquals("80 on Yahoo", ((TextView) yahoo.findViewById(ResourceIds.Id.local_review_count)).getText().toString());
        // This place's source appears only in the review text, so the logo view is not shown.
        assertFalse(yahoo.findViewById(ResourceIds.Id.local_review_source).isShown());
        // The first row must still be attached to the list before it is clicked.
        assertNotNull(list.getChildAt(0));
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        LocalPreviewActivity preview = Robolectric.buildActivity(LocalPreviewActivity.class, intent).setup().get();
        idle();
        TextView title = preview.findViewById(ResourceIds.Id.local_title);
        assertEquals("Blue Bottle Coffee", title.getText().toString());
        assertTrue(drawsRating(preview.findViewById(ResourceIds.Id.local_rating)));
        TextView reviews = preview.findViewById(ResourceIds.Id.local_review_count);
        assertEquals("120 on ", reviews.getText().toString());
        // The review source's logo follows "120 on".
        View source = preview.findViewById(ResourceIds.Id.local_review_source);
        // Shown with a real size, so the logo actually takes space beside the text.
        assertTrue(source.isShown() && source.getWidth() > 0 && source.getHeight() > 0);
        // The website link opens in the bundled mini browser.
        preview.findViewById(ResourceIds.Id.local_website).performClick();
        // Only the class of the started intent is checked; the browser itself is not built.
        assertEquals(YMobileMiniBrowserActivity.class.getName(),
                shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        View send = preview.findViewById(ResourceIds.Id.local_share);
        assertTrue(send.isShown());
        send.performClick();
        // The preview's result goes back to the search activity under the intent that started it,
        // and the screen then finishes with the place.
        shadowOf(activity).receiveResult(intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        Bundle bundle = shareBundle();
        assertEquals(SearchToLinkActivity.TYPE_LOCAL, bundle.getInt("type"));
        assertEquals("http://bluebottle.example", bundle.getString("source_url"));
    }

    @Test
    public void aRowScrolledInForAPlaceWithoutYelpOrYahooRatingDrawsNoStars() {
        location = new Location("test");
        location.setLatitude(37.80);
        location.setLongitude(-122.41);
        open();
        search("pizza");
        ListView list = page(ShareLocalContentFragment.class).getView().findViewById(ResourceIds.Id.local_list);
        // Six places leave rows below the visible ones, so scrolling recycles row views.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        assertTrue(drawsRating(list.getChildAt(1).findViewById(ResourceIds.Id.rating)));
        // Two rows down, the rated second row's view is reused for a place below with no Yelp or
        // Yahoo rating.
        list.scrollListBy(list.getChildAt(2).getTop());
        // Scrolling by the third row's top makes position 2 the first visible row; every visible
        // row is then checked, including the recycled view that drew stars before.
        assertEquals(2, list.getFirstVisiblePosition());
        for (int i = 0; i < list.getChildCount(); i++) {
            // A null sprite means the recycled view has dropped the earlier row's stars.
            assertNull(((RatingView) list.getChildAt(i).findViewById(ResourceIds.Id.rating)).getSprite());
        }
    }

    @Test
    public void localTabWithoutLocationShowsTheError() {
        // With no location the local tab shows the location error instead of results.
        location = null;
        open();
        search("pizza");
        ContentFragment local = page(ShareLocalContentFragment.class);
        TextView error = local.getView().findViewById(ResourceIds.Id.text_view_results_error_message);
        // The error view becomes visible only after the search completes, so the test waits for
        // it.
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Your location is not available.", error.getText().toString());
    }

    @Test
    public void webTabBuildsTheSearchUrlAndAPickedLinkIsReturned() {
        open();
        search("apple pie");
        ShareWebContentFragment web = page(ShareWebContentFragment.class);
        await(() -> web.getResultsUrl() != null);
        // Checks the prefix of the built URL and that the query is percent-encoded, with the space
        // becoming %20.
        assertTrue(web.getResultsUrl().startsWith("http://search.yahoo.com/search?lang="));
        assertTrue(web.getResultsUrl().contains("p=apple%20pie"));
        WebView view = (WebView) web.getView().findViewById(ResourceIds.Id.web_search_results);
        android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
        // A URL on the results host, here the next results page, is left to load, so the client
        // returns false.
        assertFalse(client.shouldOverrideUrlLoading(view, web.getResultsUrl() + "&b=2"));
        // Another host is a pick: the client returns true and, with preview off, the screen
        // finishes with it at once.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://recipes.example/apple-pie"));
        Bundle bundle = shareBundle();
        assertEquals(SearchToLinkActivity.TYPE_WEB, bundle.getInt("type"));
        assertEquals("http://recipes.example/apple-pie", bundle.getString("source_url"));
        // The picked result is added to the search history.
        await(() -> StubServer.start().service(SearchService.class).history.contains("apple pie"));
    }

    @Test
    public void withWebPreviewALinkSentFromThePreviewIsReturned() {
        open(true);
        search("apple pie");
        ShareWebContentFragment web = page(ShareWebContentFragment.class);
        await(() -> web.getResultsUrl() != null);
        WebView view = (WebView) web.getView().findViewById(ResourceIds.Id.web_search_results);
        // With preview on, the tap starts the previewer instead of finishing the screen.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://recipes.example/apple-pie"));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Started for a result (a plain startActivity is recorded with request code -1).
        assertTrue(started.requestCode >= 0);
        assertEquals(SearchBrowserActivity.class.getName(), started.intent.getComponent().getClassName());
        SearchBrowserActivity preview = Robolectric.buildActivity(SearchBrowserActivity.class, started.intent).setup().get();
        ViewGroup content = preview.findViewById(android.R.id.content);
        // The browser's content is a vertical layout with the web view at index 0 and the send
        // button at index 1.
        Button send = (Button) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        assertEquals("Send", send.getText().toString());
        assertTrue(send.isShown());
        send.performClick();
        assertTrue(preview.isFinishing());
        // Feeding the preview's result back lets the fragment report the page the preview
        // returned, and the screen finishes with it.
        shadowOf(activity).receiveResult(started.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        Bundle bundle = shareBundle();
        assertEquals(SearchToLinkActivity.TYPE_WEB, bundle.getInt("type"));
        assertEquals("http://recipes.example/apple-pie", bundle.getString("source_url"));
    }

    @Test
    public void afterRecreationASearchShowsResultsAndAPickedLinkIsReturned() {
        ActivityController<SearchToLinkActivity> controller = open();
        // recreate replaces the activity, so the field is re-read before searching on the new
        // instance.
        controller.recreate();
        activity = controller.get();
        idle();
        search("apple pie");
        ShareWebContentFragment web = page(ShareWebContentFragment.class);
        await(() -> web.getResultsUrl() != null);
        WebView view = (WebView) web.getView().findViewById(ResourceIds.Id.web_search_results);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://recipes.example/apple-pie"));
        assertEquals("http://recipes.example/apple-pie", shareBundle().getString("source_url"));
    }

    @Test
    public void aSearchWithoutImagesClearsTheEarlierImages() {
        open();
        search("apple");
        ShareImageContentFragment images = page(ShareImageContentFragment.class);
        await(() -> images.getPhotos().size() == 3);
        search("apricot");
        TextView error = images.getView().findViewById(ResourceIds.Id.text_view_results_error_message);
        await(() -> error.getVisibility() == View.VISIBLE);
        // Both the fragment's photo list and the list view must be empty, so no earlier rows stay
        // on screen.
        assertEquals(0, images.getPhotos().size());
        assertEquals(0, ((ListView) images.getView().findViewById(android.R.id.list)).getCount());
    }

    @Test
    public void localPreviewKeepsThePlaceWhenRecreated() {
        ArrayList<LocalData> places = new ArrayList<>();
        // The preview is opened directly with one place under localdata and the SDK_MODE extra,
        // with no search involved.
        places.add(new LocalData("Coffee Shop", "Blue Bottle Coffee", "1 Market St", "San Francisco", "CA",
                "94105", "(415) 555-0101", "open", "0.3"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalPreviewActivity.class)
                .putParcelableArrayListExtra("localdata", places).putExtra("SDK_MODE", 5);
        ActivityController<LocalPreviewActivity> controller =
                Robolectric.buildActivity(LocalPreviewActivity.class, intent).setup();
        // Recreating after setup checks that the place and the share button survive the rebuild.
        controller.recreate();
        idle();
        LocalPreviewActivity preview = controller.get();
        assertEquals("Blue Bottle Coffee", ((TextView) preview.findViewById(ResourceIds.Id.local_title)).getText().toString());
        assertTrue(preview.findViewById(ResourceIds.Id.local_share).isShown());
    }

    @Test
    public void emptyQueryShowsNoResultsAndNoError() {
        open();
        // An empty query goes through the same search path, yet every page must report no content
        // and keep its error view gone.
        search("");
        for (Object page : activity.getPagerContainer().getFragmentList()) {
            ContentFragment fragment = (ContentFragment) page;
            assertFalse(fragment.isContentAvailable());
            assertEquals(View.GONE, fragment.getView().findViewById(ResourceIds.Id.text_view_results_error_message).getVisibility());
        }
        // The pager must still exist after the empty search.
        assertNotNull(activity.getPagerContainer());
    }
}
