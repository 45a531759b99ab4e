package com.yahoo.mobile.android.heartbeat.profile.viewmodel;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.navigation.Payload;
import com.yahoo.mobile.android.heartbeat.util.ListUtils;
import com.yahoo.mobile.android.heartbeat.viewmodel.BaseFeedViewModel;
import com.yahoo.mobile.android.heartbeat.swagger.model.NextParams;
import com.yahoo.squidi.DependencyInjector;

import java.util.List;

import rx.Observer;

/**
 * ViewModel to manage paged loading of the items of a stream
 */
public abstract class PagedListViewModel<Model, ModelStream> extends BaseFeedViewModel implements Payload {

    /**
     * Set to null by clear; every later callback checks it before use, so late responses are
     * dropped.
     */
    private Callback<Model> callback;
    /**
     * null means nothing has loaded or a refresh is pending; the next response then replaces the
     * list instead of appending to it.
     */
    private List<Model> items = null;

    /**
     * Handle the Java-Swagger specific logic used to parse the arguments needed to get a response
     *
     * @param model Swagger model from which the NextParams model is constructed
     * @return The parameters needed to call the observable to load a stream
     */
    public abstract NextParams parseNextParams(ModelStream model);

    /**
     * Handle the Java-Swagger specific logic used to extract the items from a response
     *
     * @param model Object instance of the generic swagger model
     * @return A list of generic objects
     */
    public abstract List<Model> parseItems(ModelStream model);

    /**
     * Performs the swagger-oriented logic to load the data from Swagger
     *
     * @param observer The observer tied to the Swagger observable
     */
    public abstract void fetch(Observer<ModelStream> observer);

    /**
     * Constructor
     *
     * @param callback Callback to handle results
     */
    public PagedListViewModel(Callback<Model> callback) {
        // Injection runs here so that subclasses' injected fields are set before their own
        // constructors finish.
        DependencyInjector.inject(this);
        this.callback = callback;
    }

    public void clear() {
        callback = null;
        items = null;
    }

    /**
     * Checks if the list is empty
     *
     * @return True if the list is empty
     */
    public boolean isEmpty() {
        return ListUtils.isEmpty(items);
    }

    /**
     * Performs a Swagger call to refresh the state of the items
     */
    public void refresh() {
        // The load starts before onRefreshStarted is called; for a response delivered straight
        // away, showItems can come before onRefreshStarted.
        load(true);

        if (callback != null) {
            callback.onRefreshStarted();
        }
    }

    /**
     * Fetch the next page of results
     *
     * @param pageNumber      The page number. Not used.
     * @param totalItemsCount Number of items already loaded. Not used.
     */
    @SuppressWarnings("unused")
    public void loadMore(int pageNumber, final int totalItemsCount) {
        load(false);
    }

    /**
     * A refresh resets the cursor and drops the items; loading more without a cursor makes no
     * request and only calls hideLoadingFooter.
     */
    private void load(boolean refresh) {
        if (refresh) {
            resetParams();
            items = null;
        } else if (nextParams == null) {
            // Only load next items if we get nextParams from previous request
            // null items indicates end of list, null nextParams indicates end of pagination (No cursor)
            if (callback != null) {
                callback.hideLoadingFooter();
            }
            return;
        }

        fetch(streamObserver);
    }

    /**
     * A single shared observer, so responses from overlapping requests all append to the same list
     * in arrival order.
     */
    private final Observer<ModelStream> streamObserver = new Observer<ModelStream>() {

        public void onCompleted() {
            BroadwayLog.info("MeListFragmentViewModel", "[onCompleted] Received ");
        }

        public void onError(Throwable throwable) {
            BroadwayLog.infoWithThrowable("MeListFragmentViewModel", "[onError] Received ", throwable);

            if (callback != null) {
                // A non-null list means a page was already shown, so hideLoadingFooter is called
                // before the error is reported.
                if (items != null) {
                    callback.hideLoadingFooter();
                }
                callback.showError(R.string.hb_error_retrieving_stream, throwable);
            }
        }

        public void onNext(ModelStream model) {
            BroadwayLog.info("MeListFragmentViewModel", "Received stream - valid: " + (model != null));

            if (model != null && callback != null) {
                // The cursor is updated before the items are added; a null cursor blocks any
                // further loadMore.
                nextParams = parseNextParams(model);
                List<Model> itemsToAdd = parseItems(model);

                if (items == null) {
                    // The list from the response is kept as it is, and later pages are appended to
                    // it, so that list must be mutable.
                    items = itemsToAdd;
                    callback.showItems(items);
                } else {
                    // Example: with 20 items shown and 10 new, the call passes start index 20 and
                    // count 10.
                    int oldItemCount = items.size();
                    int itemsAdded = ListUtils.size(itemsToAdd);
                    // A page with null items adds nothing here, because addAll on a null collection
                    // throws.
                    if (itemsToAdd != null) {
                        items.addAll(itemsToAdd);
                    }
                    callback.showInsertedItems(items, oldItemCount, itemsAdded);
                }

                callback.onItemsLoaded();
            }
        }
    };

    /**
     * Gets the displayed items
     *
     * @return The currently displayed items
     */
    public List<Model> getItems() {
        return items;
    }

    /**
     * Interface to handle the results of the list data fetch
     */
    public interface Callback<Model> {

        void hideLoadingFooter();

        void showError(int errorRscId, Throwable throwable);

        void showItems(List<Model> items);

        void showInsertedItems(List<Model> items, int startInsertIndex, int itemsInserted);

        void onRefreshStarted();

        void onItemsLoaded();
    }

}
