package com.yahoo.mobile.android.broadway.provider;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.LoganSquare;
import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;
import com.yahoo.mobile.android.broadway.contracts.ResponseParser;
import com.yahoo.mobile.android.broadway.contracts.StyleSheetCache;
import com.yahoo.mobile.android.broadway.contracts.StyleSheetStore;
import com.yahoo.mobile.android.broadway.contracts.StyleSourceProvider;
import com.yahoo.mobile.android.broadway.contracts.StylesLoader;
import com.yahoo.mobile.android.broadway.model.BroadwayStylesMap;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.parser.ConverterRegistrar;
import com.yahoo.mobile.android.broadway.parser.StylesMapResultConverter;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.PerformanceTracker;
import com.yahoo.squidi.DependencyInjector;

import java.util.Map;
import java.util.concurrent.Semaphore;

import javax.inject.Inject;

import rx.Observer;

/**
 * This is the provider implementation that fetches styles from the style sources and caches the result.
 *
 * The fetch runs on the injected {@link ExecutorHolder}. {@link #getStyleSheet(String)} waits for a running
 * fetch to complete before looking up the requested {@link StyleSheet}.
 */

public class StyleProvider implements StyleSheetCache {

    @Inject
    private StyleSheetStore mStyleCache;

    @Inject
    private StyleSourceProvider mStyleFetcherManager;

    @Inject
    private ExecutorHolder mExecutorUtils;

    /**
     * No permits at the start, so getStyleSheet blocks until the first source reports back.
     */
    private Semaphore fetchSemaphore = new Semaphore(0);

    private BroadwayStylesMap styles = new BroadwayStylesMap() ;

    public StyleProvider() {
        super();
        // Inject the dependencies into this instance
        DependencyInjector.inject(this);
        // The fetch starts in the constructor, so injection must already have filled
        // mExecutorUtils and mStyleFetcherManager.
        fetchStyles();
    }

    @Override
    public void putStyles(BroadwayStylesMap stylesMap) {
        this.styles = stylesMap;
    }


    private ResponseParser<BroadwayStylesMap> styleParser = new ResponseParser<BroadwayStylesMap>() {

        @Override
        public BroadwayStylesMap parse(byte[] response, Map<String, String> metadata) {
            return parseStyles(response, metadata);
        }

        public BroadwayStylesMap parseStyles(byte[] response, Map<String, String> metadata) {
            // Converters are registered before every parse so readStyles can resolve nested types.
            ConverterRegistrar.registerConverters();

            BroadwayStylesMap styleSheetMap = null;

            String responseStr = new String(response);

            if (!TextUtils.isEmpty(responseStr)) {
                try {
                    PerformanceTracker.start("broadway_style_parse");
                    styleSheetMap = StylesMapResultConverter.readStyles(LoganSquare.JSON_FACTORY.createParser(responseStr));
                    PerformanceTracker.stop();

                } catch (Exception e) {
                    BroadwayLog.errorWithThrowable("StyleProvider", "Problem parsing styles", e);
                }
            }
            // Null means the response was empty or could not be parsed.
            return styleSheetMap;
        }

    };

    /**
     * @return null if everything fails, otherwise returns a stylesheet maybe from the cache.
     */
    @Override
    public StyleSheet getStyleSheet(final String styleId) {
        // We wait for the initial fetching to complete
        if (fetchSemaphore.availablePermits() < 1) {
            // Acquiring and then releasing straight away acts as a gate: it waits for a permit
            // without consuming it.
            BroadwayLog.debug("StyleProvider", "Waiting for style fetch to complete!");
            try {
                // An interrupt ends the wait silently and the lookup goes ahead on whatever is
                // loaded.
                fetchSemaphore.acquire();
                fetchSemaphore.release();
            } catch (InterruptedException e) {
            }
        }

        // Only putStyles fills this map; fetched results go to mStyleCache, so lookups fall
        // through to the cache.
        StyleSheet stylesheet = styles.get(styleId);

        if (stylesheet == null) {
            // Fall back to the style cache
            stylesheet = mStyleCache.getStyleSheet(styleId);
        }
        return stylesheet;
    }


    /**
     * Fetches styles from every style source on the executor and caches non-empty results.
     * Called from the constructor and from {@link #clear()} when the style cache is empty.
     */
    public void fetchStyles() {
        mExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {

                // Sources are handled one at a time; each loop waits for the previous result to
                // release a permit.
                for (final StylesLoader manager : mStyleFetcherManager.getSources()) {
                    manager.loadStyles(styleParser).subscribe(new Observer() {
                        @Override
                        public void onCompleted() {
                            BroadwayLog.info("StyleProvider", "Style fetch completed!");
                        }

                        @Override
                        public void onNext(Object o) {
                            handleStyles((BroadwayStylesMap) o);
                        }

                        @Override
                        public void onError(Throwable e) {
                            BroadwayLog.debug("StyleProvider", "Error while fetching styles..");
                            // Errors release a permit too, so waiting readers are never left
                            // blocked by a failed source.
                            fetchSemaphore.release();
                        }

                        public void handleStyles(final BroadwayStylesMap result) {
                            // If we got non empty and non null styles
                            if (result != null && result.size() > 0) {
                                BroadwayLog.debug("StyleProvider", "Got valid styles.. caching it!");
                                mStyleCache.putStyles(result);
                            }
                            // Every result, including an empty or null one, adds a permit, so
                            // permits build up with each source.
                            fetchSemaphore.release();
                        }

                    });

                    if (fetchSemaphore.availablePermits() < 1) {
                        try {
                            fetchSemaphore.acquire();
                            fetchSemaphore.release();
                        } catch (InterruptedException e) {
                        }

                    }

                }

            }
        });
    }

    @Override
    public void clear() {
        // Only an empty cache triggers a refetch; a populated cache leaves this a no-op.
        if (mStyleCache.size() == 0) {
            // Only refetch when the cache is empty and no fetch is in progress
            if (fetchSemaphore.availablePermits() < 1) {
                BroadwayLog.debug("StyleProvider", "[checkAndUpdateStyleSheet] A style request is already in progress. Not triggering another one!");
            } else {
                fetchStyles();
            }
        }
    }

}
