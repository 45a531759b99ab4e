/*
 * Drives the search SDK's suggestion controller, history tracking, ranking store, local and image
 * content managers and XML image parser against the SearchService started through StubServer.
 * setUp clears the service's history and initializes SearchSettings with a location manager that
 * returns the test's location field. Work finishes asynchronously, so await polls a condition and
 * drains the main looper, letting results posted to the main thread arrive. suggest waits for the
 * list adapter to report a change after loading a query, then reads the suggestions the gossip
 * container holds.
 */
package com.yahoo.mobile.client.share.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.DataSetObserver;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.yahoo.mobile.android.heartbeat.yahoosearchlibrary.SearchConfigurationFactory;
import com.yahoo.mobile.client.share.search.commands.SearchCommand;
import com.yahoo.mobile.client.share.search.data.LocalData;
import com.yahoo.mobile.client.share.search.data.PhotoData;
import com.yahoo.mobile.client.share.search.data.SearchAssistData;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.SearchResponseData;
import com.yahoo.mobile.client.share.search.data.contentmanager.ContentManager;
import com.yahoo.mobile.client.share.search.data.contentmanager.ImageContentManager;
import com.yahoo.mobile.client.share.search.data.contentmanager.LocalContentManager;
import com.yahoo.mobile.client.share.search.location.ISearchLocationManager;
import com.yahoo.mobile.client.share.search.parsers.SearchXMLParser;
import com.yahoo.mobile.client.share.search.ranking.RankingManager;
import com.yahoo.mobile.client.share.search.ranking.RankingSearchSuggestController;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;
import com.yahoo.mobile.client.share.search.suggest.GossipContainer;
import com.yahoo.mobile.client.share.search.suggest.ISuggestContainer;
import com.yahoo.mobile.client.share.search.util.SearchUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.SearchService;
import stubserver.StubServer;

/** Suggestions, history and the rules under the search pages, against the stand-in search service. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    private Application app;
    private SearchService service;
    /**
     * The location manager given to SearchSettings returns this field. It stays null until a test
     * sets coordinates, as the local-results test does.
     */
    private Location location;

    /** Collects what a content manager hands back. */
    private static class Handler implements ContentManager.IContentHandler {
        /**
         * Each field stays null until its callback fires, which is what await polls for.
         */
        SearchResponseData data;
        SearchError error;

        @Override
        public void onProgressReceived(ContentManager m, SearchCommand.SearchProgressEnum p, SearchQuery q) {
        }

        @Override
        public void onContentReceived(ContentManager m, SearchResponseData response, SearchQuery q) {
            data = response;
        }

        @Override
        public void onContentError(ContentManager m, SearchError e, SearchQuery q) {
            error = e;
        }
    }

    @Before
    public void setUp() {
        service = StubServer.start().service(SearchService.class);
        // The service handle comes from StubServer.start() and its history lives across tests.
        // Clearing it keeps earlier searches out of the suggestions.
        service.history.clear();
        app = RuntimeEnvironment.getApplication();
        // As HeartBeatApplication.initSearch sets up the SDK, with a fixed location.
        SearchSettings.initializeSearchSettings(new SearchSettings.Builder("AnswersNow", "1.0",
                new SearchConfigurationFactory())
                .setConsumptionModeEnabled(false)
                .setSearchHistoryEnabled(true)
                .setSearchLocationManager(new ISearchLocationManager() {
                    @Override
                    public Location getLocation() {
                        return location;
                    }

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

    private static void await(BooleanSupplier done) {
        // Gives up after 15 seconds, checking every 20 ms. Each round idles the main looper, so
        // callbacks posted there run; without that, conditions set by those callbacks would never
        // turn true.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<String> texts(List<SearchAssistData> data) {
        List<String> texts = new ArrayList<>();
        for (SearchAssistData d : data) {
            texts.add(d.getText());
        }
        return texts;
    }

    /**
     * controller() sets this field and suggest reads it, so controller must be called before
     * suggest.
     */
    private ListView list;

    private List<String> suggest(RankingSearchSuggestController controller, GossipContainer gossip, String text) {
        // A one-element array lets the anonymous observer set a flag that the await lambda reads,
        // since captured locals must be effectively final.
        final boolean[] shown = new boolean[1];
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                shown[0] = true;
            }
        };
        // The observer is registered before loadQuery so the change cannot be missed. It is
        // removed afterwards so observers from later calls do not pile up.
        list.getAdapter().registerDataSetObserver(observer);
        controller.loadQuery(new SearchQuery(new SearchQuery.Builder(text)));
        await(() -> shown[0]);
        list.getAdapter().unregisterDataSetObserver(observer);
        return texts(controller.getData(gossip));
    }

    private RankingSearchSuggestController controller(Activity activity, GossipContainer gossip) {
        list = new ListView(activity);
        return new RankingSearchSuggestController(activity, list, Collections.<ISuggestContainer>singletonList(gossip));
    }

    @Test
    public void typedQueryGetsSuggestionsAndHistoryRanksAUsedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GossipContainer gossip = new GossipContainer(activity, 0);
        RankingSearchSuggestController controller = controller(activity, gossip);
        final List<String> searched = new ArrayList<>();
        controller.setOnSuggestionListener(new com.yahoo.mobile.client.share.search.suggest.SearchSuggestController.OnSuggestionListener() {
            @Override
            public void onSuggestionSearch(String text) {
                searched.add(text);
            }

            @Override
            public void onSuggestionEdit(String text) {
            }
        });

        // Nothing is ranked yet, so the five suggestions keep the order the service returns.
        List<String> first = suggest(controller, gossip, "ap");
        assertEquals(List.of("apple", "apple pie", "apple juice", "apricot", "april weather"), first);
        assertEquals(1, controller.getData(gossip).get(0).getMrk());

        // Picking "apricot" searches it and records it; the next "ap" lists it first.
        gossip.onSearchAssistItemClick(controller.getData(gossip).get(3));
        assertEquals(List.of("apricot"), searched);
        // The click recorded a ranking for "apricot", which moves it to the front. The other four
        // keep the service's order.
        assertEquals(List.of("apricot", "apple", "apple pie", "apple juice", "april weather"),
                suggest(controller, gossip, "ap"));
    }

    @Test
    public void clearingHistoryEmptiesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Tracking sends the query to the service and returns before the request completes, so the
        // test waits until the service's history holds "coffee".
        SearchUtils.trackHistoryActivity(activity, new SearchQuery(new SearchQuery.Builder("coffee")),
                "http://coffee.example/guide", "Coffee");
        await(() -> service.history.contains("coffee"));
        GossipContainer gossip = new GossipContainer(activity, 0);
        RankingSearchSuggestController controller = controller(activity, gossip);
        // Empty text lists history entries only, and here that is just "coffee".
        assertEquals(List.of("coffee"), suggest(controller, gossip, ""));
        // Clicking the entry saves a "web" ranking for "coffee", which the next lines check.
        gossip.onSearchAssistItemClick(controller.getData(gossip).get(0));
        RankingManager ranking = RankingManager.getInstance(activity);
        assertEquals(1, ranking.getRanking("web", List.of("coffee")).size());

        // The "clear_history" item empties both the remote history and the local ranking. Both
        // finish asynchronously, so the wait covers both.
        controller.onItemClick(gossip, 0, "clear_history");
        await(() -> service.history.isEmpty() && ranking.getRanking("web", List.of("coffee")).isEmpty());
        assertEquals(List.of(), suggest(controller, gossip, ""));
    }

    @Test
    public void rankingsComeBackInTheOrderAskedAndOnlyForTheirType() {
        RankingManager ranking = RankingManager.getInstance(app);
        // "b" is saved before "a", and "a" also gets an "apps" ranking. The result below follows
        // the order of the requested ids, skips "x", which has no ranking, and leaves out the
        // "apps" entry.
        ranking.save(new com.yahoo.mobile.client.share.search.ranking.Ranking("b", "web"));
        ranking.save(new com.yahoo.mobile.client.share.search.ranking.Ranking("a", "web"));
        ranking.save(new com.yahoo.mobile.client.share.search.ranking.Ranking("a", "apps"));
        List<String> ids = new ArrayList<>();
        for (com.yahoo.mobile.client.share.search.ranking.Ranking r : ranking.getRanking("web", List.of("a", "x", "b"))) {
            ids.add(r.getItemId() + "/" + r.getType());
        }
        assertEquals(List.of("a/web", "b/web"), ids);
    }

    @Test
    public void localResultsMarkTheLastResultOnlyOnTheLastPage() {
        location = new Location("test");
        location.setLatitude(37.79);
        location.setLongitude(-122.40);
        Handler first = new Handler();
        // One result from the first page is not the last local result.
        new LocalContentManager(first, app).loadQuery(new SearchQuery(new SearchQuery.Builder("coffee").setCount(1)));
        await(() -> first.data != null);
        assertFalse(((LocalData) first.data.getResponseList().get(0)).isLastLocalResult());
        Handler second = new Handler();
        new LocalContentManager(second, app).loadQuery(
                new SearchQuery(new SearchQuery.Builder("coffee").setCount(1).setOffset(2)));
        await(() -> second.data != null);
        assertTrue(((LocalData) second.data.getResponseList().get(0)).isLastLocalResult());
    }

    @Test
    public void anImageAnswerLaidOutOnLinesIsRead() throws Exception {
        // The tags are separated by newlines and indentation, so the parser has to skip whitespace
        // text. The full-size URL sits in CDATA and the thumbnail URL is plain text.
        String xml = "<rss>\n <rset total=\"1\">\n  <img>\n   <u><![CDATA[http://img.example/a.png]]></u>\n"
                + "   <thumbs>\n    <t_230>\n     <w>230</w>\n     <h>172</h>\n"
                + "     <u>http://img.example/a_t.png</u>\n    </t_230>\n   </thumbs>\n  </img>\n </rset>\n</rss>\n";
        PhotoData photo = (PhotoData) SearchXMLParser.parseMMSImageResponse(xml).getResponseList().get(0);
        assertEquals("http://img.example/a.png", photo.getOrigPhotoUrl());
        assertEquals("http://img.example/a_t.png", photo.getEscapedThumbnailUrl());
        assertEquals(172, photo.getThumbHeight());
    }

    @Test
    public void aFailedRequestIsANetworkErrorThatCanBeRetried() {
        Handler handler = new Handler();
        // This anonymous subclass swaps in a command whose URL builder points at a path the server
        // does not have. The request fails, and the failure arrives through onContentError.
        new ImageContentManager(handler, app) {
            @Override
            public SearchCommand getNewCommandInstance(SearchQuery query) {
                return new com.yahoo.mobile.client.share.search.commands.LocalSearchCommand(app, query, this) {
                    @Override
                    public IUrlBuilder getUrlBuilder() {
                        return (context, q) -> Uri.parse("http://search.yahoo.com/missing");
                    }
                };
            }
        }.loadQuery(new SearchQuery(new SearchQuery.Builder("apple")));
        await(() -> handler.error != null);
        assertEquals(4, handler.error.getCommandType());
        assertTrue(SearchError.isProcessError(handler.error.getErrorCode()));
        assertTrue(SearchError.shouldRetryOnError(handler.error.getErrorCode()));
    }
}
