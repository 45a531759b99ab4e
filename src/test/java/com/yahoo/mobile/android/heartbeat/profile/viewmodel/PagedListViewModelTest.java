/*
 * Drives a PagedListViewModel subclass that serves the numbers 0 to 29 in pages, through a screen
 * that records each callback as a short string. fetch builds a page from nextParams' offset and
 * count, or fails when fail is set. parseNextParams then derives the next offset from the page's
 * last number and returns null at 30, which ends paging. The tests check items, fetch counts, and
 * the exact callback order for paging, refresh, errors, a missing item list, and a cleared list.
 */
package com.yahoo.mobile.android.heartbeat.profile.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.swagger.model.NextParams;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observer;

/** Paging of the profile lists: refresh, next pages, the end of the list, errors. */
@RunWith(RobolectricTestRunner.class)
public class PagedListViewModelTest {

    /** The calls a list screen receives, in order. */
    private static class Screen implements PagedListViewModel.Callback<Integer> {
        /**
         * Call order is kept, so tests can compare the whole sequence as one string.
         */
        final List<String> calls = new ArrayList<>();

        public void hideLoadingFooter() { calls.add("loading"); }
        public void showError(int errorRscId, Throwable throwable) { calls.add("error " + errorRscId); }
        public void showItems(List<Integer> items) { calls.add("items " + items.size()); }
        public void showInsertedItems(List<Integer> items, int start, int count) { calls.add("inserted " + start + "+" + count); }
        public void onRefreshStarted() { calls.add("refresh"); }
        public void onItemsLoaded() { calls.add("loaded"); }
    }

    /** A stream of 30 numbers served in pages of the requested size; a list of pages. */
    private static class NumberList extends PagedListViewModel<Integer, List<Integer>> {
        /**
         * Counts fetch calls, so a test can prove a page was never requested.
         */
        int fetches;
        boolean fail;

        NumberList(Screen screen) {
            super(screen);
        }

        @Override
        public NextParams parseNextParams(List<Integer> page) {
            // Next offset = last number + 1, or 30 for an empty page. For example, page 0..24
            // gives 25, and page 25..29 gives 30 and so a null cursor.
            int next = page.isEmpty() ? 30 : page.get(page.size() - 1) + 1;
            // The count of the current nextParams carries over to the next cursor.
            return next < 30 ? new NextParams().offset(next).count(nextParams.getCount()) : null;
        }

        @Override
        public List<Integer> parseItems(List<Integer> page) {
            return new ArrayList<>(page);
        }

        @Override
        public void fetch(Observer<List<Integer>> observer) {
            fetches++;
            if (fail) {
                // The error is delivered synchronously, before fetch returns.
                observer.onError(new IllegalStateException("offline"));
                return;
            }
            List<Integer> page = new ArrayList<>();
            // Serves offset up to min(30, offset + count). With offset 25 and count 25 that is
            // 25..29, five numbers.
            for (int i = nextParams.getOffset(); i < Math.min(30, nextParams.getOffset() + nextParams.getCount()); i++) {
                page.add(i);
            }
            // Only onNext is called; the tests rely on the view model acting on each page without
            // onCompleted.
            observer.onNext(page);
        }
    }

    @Test
    public void pagesAppendUntilTheCursorEnds() {
        Screen screen = new Screen();
        NumberList list = new NumberList(screen);
        list.refresh();
        list.loadMore(2, 25);
        // 25 numbers from the first page plus 5 from the second.
        assertEquals(30, list.getItems().size());
        assertEquals(Integer.valueOf(29), list.getItems().get(29));
        // No cursor after the last page: no request, only the loading state.
        list.loadMore(3, 30);
        // The third loadMore made no request, because the cursor after 29 is null.
        assertEquals(2, list.fetches);
        assertEquals("[items 25, loaded, refresh, inserted 25+5, loaded, loading]", screen.calls.toString());
    }

    @Test
    public void refreshStartsOverAndErrorsReachTheScreen() {
        Screen screen = new Screen();
        NumberList list = new NumberList(screen);
        list.refresh();
        list.loadMore(2, 25);
        list.refresh();
        // A refresh drops the second page and keeps only the new first page of 25.
        assertEquals(25, list.getItems().size());
        list.fail = true;
        list.loadMore(2, 25);
        // A failed page first hides the loading footer, then reports the stream error message.
        assertEquals("loading", screen.calls.get(screen.calls.size() - 2));
        assertEquals("error " + R.string.hb_error_retrieving_stream, screen.calls.get(screen.calls.size() - 1));
    }

    @Test
    public void aLaterPageWithoutAnItemListEndsTheList() {
        Screen screen = new Screen();
        NumberList list = new NumberList(screen) {
            @Override
            public List<Integer> parseItems(List<Integer> page) {
                // the second page comes without its item list: the end of the list
                return page.get(0) < 25 ? super.parseItems(page) : null;
            }
        };
        list.refresh();
        list.loadMore(2, 25);
        assertEquals(25, list.getItems().size());
        // The null item list gives an insert of 0 at 25, and the list keeps its 25 numbers.
        assertEquals("[items 25, loaded, refresh, inserted 25+0, loaded]", screen.calls.toString());
    }

    @Test
    public void clearedListDropsLateAnswers() {
        Screen screen = new Screen();
        NumberList list = new NumberList(screen);
        // A list cleared before refresh has no items and makes no callbacks, even after the
        // refresh.
        list.clear();
        list.refresh();
        assertNull(list.getItems());
        assertEquals(0, screen.calls.size());
    }
}
