/*
 * Supplies layout maps from the network fetcher, or, when that fetcher is unavailable, from
 * whatever clearCache last loaded off the disk layout file. The constructor injects the
 * dependencies and decides once whether the network is used and whether an in-memory layout cache
 * is kept. Both fetchers share one anonymous parser that turns a response body into a
 * BroadwayLayoutMap or null. With caching on, a request whose ids are all cached is answered at
 * once. Otherwise, network results are merged into the cache and emitted through an AsyncSubject.
 */
package com.yahoo.mobile.android.broadway.provider;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.LoganSquare;
import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.contracts.LayoutLoader;
import com.yahoo.mobile.android.broadway.contracts.ResponseParser;
import com.yahoo.mobile.android.broadway.fetchers.DiskLayoutFetcher;
import com.yahoo.mobile.android.broadway.fetchers.NetworkLayoutFetcher;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.parser.LayoutMapResultConverter;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.PerformanceTracker;
import com.yahoo.squidi.DependencyInjector;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Provider;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.subjects.AsyncSubject;

public class LayoutProvider implements LayoutLoader {

    @Inject
    private Provider<NetworkLayoutFetcher> mNetworkLayoutFetcherProvider;

    @Inject
    private Provider<DiskLayoutFetcher> mDiskLayoutFetcherProvider;

    /**
     * Fixed in the constructor; when true, cachedLayouts is non-null, and loadLayouts both reads
     * and fills it.
     */
    private boolean cacheEnabled;

    /**
     * Replaced wholesale by the disk fetch callback in clearCache and read by loadLayouts when the
     * network is off; it stays null until that callback runs.
     */
    private volatile BroadwayLayoutMap layouts;
    private volatile BroadwayLayoutMap cachedLayouts;
    private boolean networkEnabled;


    public LayoutProvider() {
        // Inject the dependencies into this instance
        DependencyInjector.inject(this);

        // Checked only once, so a network fetcher that becomes available later is never used by
        // this instance.
        networkEnabled = mNetworkLayoutFetcherProvider.get().isAvailable();


        cacheEnabled = BroadwaySdk.isSdkDisabled();
        if (cacheEnabled) {
            cachedLayouts = new BroadwayLayoutMap();
        }
    }

    private ResponseParser<BroadwayLayoutMap> layoutParser = new ResponseParser<BroadwayLayoutMap>() {
        @Override
        public BroadwayLayoutMap parse(byte[] response, Map<String, String> metadata) {
            return parseLayouts(response, metadata);
        }

        public BroadwayLayoutMap parseLayouts(byte[] response, Map<String, String> metadata) {

            // An empty body yields null without creating a parser, and so does any parse
            // exception, which is logged only at debug level.
            final String responseStr = new String(response);


            if (!TextUtils.isEmpty(responseStr)) {
                try {
                    PerformanceTracker.start("broadway_layout_parse");
                    BroadwayLayoutMap results = LayoutMapResultConverter.readLayoutMap(LoganSquare.JSON_FACTORY.createParser(responseStr));
                    PerformanceTracker.stop();
                    return results;

                } catch (Exception e) {
                    BroadwayLog.debugWithThrowable("LayoutProvider", "Error parsing layout", e);
                }
            }
            return null;
        }
    };

    @Override
    public void clearCache() {
        final DiskLayoutFetcher diskLayoutFetcher = mDiskLayoutFetcherProvider.get();

        if (diskLayoutFetcher.isAvailable()) {
            // Re-initialize the layouts from the disk layout file
            diskLayoutFetcher.fetchLayouts(Collections.EMPTY_SET, layoutParser).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    handleLayouts((BroadwayLayoutMap) o);
                }

                public void handleLayouts(final BroadwayLayoutMap layouts) {
                    BroadwayLog.debug("LayoutProvider", "Received " + (layouts == null ? 0 : layouts.size()) + " layouts from disk layout file!");
                    LayoutProvider.this.layouts = layouts;
                }


            });
        } else {
            BroadwayLog.debug("LayoutProvider", "Disk layout fetcher is not configured.");
        }
    }

    @Override
    public Observable<BroadwayLayoutMap> loadLayouts(Set<String> layoutIds) {


        Observable<BroadwayLayoutMap> result;

        // Without the network, the last disk-loaded map is emitted as is, whatever ids were
        // requested.
        if (!networkEnabled) {
            result = Observable.just(layouts);

        } else {

            if (cacheEnabled) {
                boolean allCached = true;
                // An empty id set leaves allCached true, so the cache is returned with no network
                // call.
                for (String layoutId : layoutIds) {
                    if (!cachedLayouts.containsKey(layoutId)) {
                        // found an item in the request that isn't in the map,
                        // so it doesn't make sense to iterate thru the cached list.
                        allCached = false;
                        break;
                    }
                }
                if (allCached) {
                    // Emits the whole cache, not only the requested ids.
                    return Observable.just(cachedLayouts);
                }
            }


            // An AsyncSubject emits only its last value, and only on completion, so subscribers
            // receive exactly the map passed to handleLayouts.
            AsyncSubject<BroadwayLayoutMap> subject = AsyncSubject.create();
            result = subject;


            final AsyncSubject<BroadwayLayoutMap> finalSubject = subject;
            mNetworkLayoutFetcherProvider.get().fetchLayouts(layoutIds, layoutParser).subscribe(new Observer() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    finalSubject.onError(e);
                }

                @Override
                public void onNext(Object o) {
                    handleLayouts((BroadwayLayoutMap) o);
                }

                public void handleLayouts(BroadwayLayoutMap layouts) {
                    if (cacheEnabled) {
                        // Merges the network result into the cache before emitting, so later
                        // requests for these ids can be served from memory.
                        cachedLayouts.putAll(layouts);
                    }

                    finalSubject.onNext(layouts);
                    // Completing right after the first onNext fixes the emitted value; the
                    // completed subject ignores any further onNext from the fetcher.
                    finalSubject.onCompleted();
                }
            });
        }

        return result;
    }


}
