/*
 * Supplies the ordered list of style loaders: the constructor asks the DependencyInjector to fill
 * the two fetcher fields, then appends the network fetcher first and the disk fetcher second, and
 * getSources hands that list out.
 */
package com.yahoo.mobile.android.broadway.di2;

import com.yahoo.mobile.android.broadway.contracts.StyleSourceProvider;
import com.yahoo.mobile.android.broadway.contracts.StylesLoader;
import com.yahoo.mobile.android.broadway.fetchers.DiskStyleFetcher;
import com.yahoo.mobile.android.broadway.fetchers.NetworkStyleFetcher;
import com.yahoo.squidi.DependencyInjector;

import java.util.ArrayList;
import java.util.List;

/**
 * StyleSourceProvider manager for acquiring layouts. Registers the injected network fetcher
 * followed by the disk fetcher.
 */
public class DefaultLayoutFetcherManager implements StyleSourceProvider {

    /**
     * Order matters to consumers of getSources: index 0 is the network fetcher, index 1 the disk
     * fetcher.
     */
    protected List<StylesLoader> fetchers = new ArrayList<>();

    @javax.inject.Inject
    private DiskStyleFetcher mDiskStyleFetcher;

    @javax.inject.Inject
    private NetworkStyleFetcher mNetworkStyleFetcher;

    public DefaultLayoutFetcherManager() {
        registerFetchers();
    }

    public void registerFetchers() {
        // Injection must come before the adds, or the list would receive two null fields; every
        // extra call of this public method appends both fetchers again, growing the list to four,
        // six and so on.
        DependencyInjector.inject(this);
        fetchers.add(mNetworkStyleFetcher);
        fetchers.add(mDiskStyleFetcher);
    }

    @Override
    public List<StylesLoader> getSources() {
        // Returns the live backing list rather than a copy, so a caller that adds or removes
        // entries changes the sources every later caller sees.
        return fetchers;
    }
}
