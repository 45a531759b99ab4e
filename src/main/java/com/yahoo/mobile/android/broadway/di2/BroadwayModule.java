/*
 * Wires the SDK's dependency graph by binding each contract interface to a concrete implementation
 * through @Provides methods, all sharing one application Context held by the module. Most methods
 * construct a fresh object on each call, and some are additionally marked @javax.inject.Singleton.
 * Four providers (DataSource, ResultProvider, LayoutSource and ViewBinder) return null, so
 * anything injected with those types receives null from this module. The Context-taking
 * implementations, the queued network executor and the image downloader, get the stored
 * application context rather than whatever context the caller passed in.
 */
package com.yahoo.mobile.android.broadway.di2;

import android.content.Context;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.cache.InMemoryStyleStore;
import com.yahoo.mobile.android.broadway.cache.LayoutNodeCache;
import com.yahoo.mobile.android.broadway.contracts.CardClickHandler;
import com.yahoo.mobile.android.broadway.contracts.CardFetcher;
import com.yahoo.mobile.android.broadway.contracts.CardFilter;
import com.yahoo.mobile.android.broadway.contracts.CardRefresher;
import com.yahoo.mobile.android.broadway.contracts.DataSource;
import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;
import com.yahoo.mobile.android.broadway.contracts.LayoutLoader;
import com.yahoo.mobile.android.broadway.contracts.LayoutSource;
import com.yahoo.mobile.android.broadway.contracts.MethodRegistry;
import com.yahoo.mobile.android.broadway.contracts.ResultProvider;
import com.yahoo.mobile.android.broadway.contracts.StyleSheetCache;
import com.yahoo.mobile.android.broadway.contracts.StyleSheetStore;
import com.yahoo.mobile.android.broadway.contracts.StyleSourceProvider;
import com.yahoo.mobile.android.broadway.contracts.ViewBinder;
import com.yahoo.mobile.android.broadway.image.CustomImageDownloader;
import com.yahoo.mobile.android.broadway.network.NetworkExecutor;
import com.yahoo.mobile.android.broadway.network.QueuedNetworkExecutor;
import com.yahoo.mobile.android.broadway.provider.CardProvider;
import com.yahoo.mobile.android.broadway.provider.LayoutProvider;
import com.yahoo.mobile.android.broadway.provider.StyleProvider;
import com.yahoo.mobile.android.broadway.scoring.CardAnalyticsFilter;
import com.yahoo.mobile.android.broadway.service.ActionService;
import com.yahoo.mobile.android.broadway.service.CardService;
import com.yahoo.mobile.android.broadway.service.MethodInvocationService;
import com.yahoo.mobile.android.broadway.util.BroadwayCalendar;
import com.yahoo.mobile.android.broadway.util.ExecutorUtils;
import com.yahoo.sideburns.Sideburns;
import com.yahoo.squidi.Module;
import com.yahoo.squidi.Provides;

/** {@link com.yahoo.squidi.Module} for setting up the dependency injection graph.
 *
 */
public class BroadwayModule implements Module {

    /**
     * Always the application-level context, so the graph never keeps a shorter-lived context such
     * as an Activity alive; shared by provideContext, provideNetworkAsync and getImageDownloader.
     */
    protected final Context mApplicationContext;

    public BroadwayModule(Context applicationContext) {
        // Unwraps to the application context immediately; a null argument fails here with a
        // NullPointerException, before any provider can run.
        mApplicationContext = applicationContext.getApplicationContext();
    }

    @Provides
    Context provideContext() {
        return mApplicationContext;
    }

    /**
     * Provider method names do not match the types they return (for example provideCardProvider
     * yields a CardFetcher), so look up bindings by return type, not by method name.
     */
    @Provides
    @javax.inject.Inject
    CardFetcher provideCardProvider() {
        return new CardProvider();
    }

    @Provides
    @javax.inject.Inject
    CardRefresher provideCardService() {
        return new CardService();
    }

    /**
     * Returns null rather than an instance, so a DataSource dependency resolved through this
     * module is null and callers must tolerate that.
     */
    @Provides
    DataSource provideLayoutsServerEnvironment() {
        return null;
    }

    @Provides
    ResultProvider provideCardServerEnvironment() {
        return null;
    }

    /**
     * The returned manager injects its own fetchers inside its constructor, so the graph must
     * already be able to build DiskStyleFetcher and NetworkStyleFetcher when this runs.
     */
    @Provides
    @javax.inject.Inject
    StyleSourceProvider provideLayoutFetcherManager() {
        return new DefaultLayoutFetcherManager();
    }

    /**
     * Marked as a singleton, so the injector is asked to reuse one LayoutProvider rather than
     * calling this method per request.
     */
    @Provides
    @javax.inject.Singleton
    LayoutLoader provideLayoutProvider() {
        return new LayoutProvider();
    }

    @Provides
    @javax.inject.Inject
    @javax.inject.Singleton
    StyleSheetCache provideStylesProvider() {
        return new StyleProvider();
    }

    /**
     * Carries no singleton mark, so the method itself builds a new QueuedNetworkExecutor, bound to
     * the application context, every time it is invoked.
     */
    @Provides
    NetworkExecutor provideNetworkAsync() {
        return new QueuedNetworkExecutor(mApplicationContext);
    }

    @Provides
    @javax.inject.Inject
    CardFilter provideRankingService() {
        return new CardAnalyticsFilter();
    }

    @Provides
    StyleSheetStore provideStylesCache() {
        return new InMemoryStyleStore();
    }

    /**
     * Like the DataSource and ResultProvider bindings above, LayoutSource resolves to null.
     */
    @Provides
    LayoutSource provideStylesServerEnvironment() {
        return null;
    }

    @Provides
    @javax.inject.Singleton
    CardClickHandler provideActionService() {
        return new ActionService();
    }

    @Provides
    @javax.inject.Singleton
    MethodRegistry provideMethodInvocationService() {
        return new MethodInvocationService();
    }

    @Provides
    @javax.inject.Singleton
    Sideburns provideSideburns() {
        return new Sideburns();
    }

    @Provides
    @javax.inject.Singleton
    BroadwayCalendar provideBroadwayCalendar() {
        return new BroadwayCalendar();
    }

    @Provides
    @javax.inject.Singleton
    LayoutNodeCache provideLayoutNodeCache() {
        return new LayoutNodeCache();
    }

    @Provides
    @javax.inject.Singleton
    ExecutorHolder provideExecutorUtils() {
        return new ExecutorUtils();
    }

    @Provides
    @javax.inject.Singleton
    CustomImageDownloader getImageDownloader() {
        return new CustomImageDownloader(mApplicationContext);
    }

    /**
     * ViewBinder is bound to null as well, so no binder object comes from this module.
     */
    @Provides
    ViewBinder provideMemoryLeakWatcher() {
        return null;
    }

}
