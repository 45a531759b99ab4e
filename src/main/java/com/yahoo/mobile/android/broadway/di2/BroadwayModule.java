package com.yahoo.mobile.android.broadway.di2;

import android.content.Context;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.cache.DatabaseCardCache;
import com.yahoo.mobile.android.broadway.cache.InMemoryStyleStore;
import com.yahoo.mobile.android.broadway.cache.LayoutNodeCache;
import com.yahoo.mobile.android.broadway.contracts.CardAdapter;
import com.yahoo.mobile.android.broadway.contracts.CardCache;
import com.yahoo.mobile.android.broadway.contracts.CardClickHandler;
import com.yahoo.mobile.android.broadway.contracts.CardFetcher;
import com.yahoo.mobile.android.broadway.contracts.CardFilter;
import com.yahoo.mobile.android.broadway.contracts.CardProcessor;
import com.yahoo.mobile.android.broadway.contracts.CardRefresher;
import com.yahoo.mobile.android.broadway.contracts.DataSource;
import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;
import com.yahoo.mobile.android.broadway.contracts.LayoutLoader;
import com.yahoo.mobile.android.broadway.contracts.LayoutSource;
import com.yahoo.mobile.android.broadway.contracts.Marker;
import com.yahoo.mobile.android.broadway.contracts.MethodRegistry;
import com.yahoo.mobile.android.broadway.contracts.ResultProvider;
import com.yahoo.mobile.android.broadway.contracts.StyleSheetCache;
import com.yahoo.mobile.android.broadway.contracts.StyleSheetStore;
import com.yahoo.mobile.android.broadway.contracts.StyleSourceProvider;
import com.yahoo.mobile.android.broadway.contracts.ViewBinder;
import com.yahoo.mobile.android.broadway.database.CardResponseDatabase;
import com.yahoo.mobile.android.broadway.image.CustomImageDownloader;
import com.yahoo.mobile.android.broadway.injection.ServiceProviders;
import com.yahoo.mobile.android.broadway.network.NetworkExecutor;
import com.yahoo.mobile.android.broadway.network.QueuedNetworkExecutor;
import com.yahoo.mobile.android.broadway.provider.CardProvider;
import com.yahoo.mobile.android.broadway.provider.LayoutProvider;
import com.yahoo.mobile.android.broadway.provider.StyleProvider;
import com.yahoo.mobile.android.broadway.render.AutoScrollRenderEngine;
import com.yahoo.mobile.android.broadway.render.BroadwayCardRenderingEngine;
import com.yahoo.mobile.android.broadway.scoring.CardAnalyticsFilter;
import com.yahoo.mobile.android.broadway.service.ActionService;
import com.yahoo.mobile.android.broadway.service.CardRenderService;
import com.yahoo.mobile.android.broadway.service.CardService;
import com.yahoo.mobile.android.broadway.service.FlexServices;
import com.yahoo.mobile.android.broadway.service.LayoutService;
import com.yahoo.mobile.android.broadway.service.MethodInvocationService;
import com.yahoo.mobile.android.broadway.service.RenderingService;
import com.yahoo.mobile.android.broadway.util.DateTimeUtils2;
import com.yahoo.mobile.android.broadway.util.ExecutorUtils;
import com.yahoo.sideburns.Sideburns;
import com.yahoo.squidi.Module;
import com.yahoo.squidi.Provides;

/** {@link com.yahoo.squidi.Module} for setting up the dependency injection graph.
 *
 */
public class BroadwayModule implements Module {

    protected final Context mApplicationContext;

    public BroadwayModule(Context applicationContext) {
        // Only the application context is kept, so providers never hold an Activity passed in
        // here.
        mApplicationContext = applicationContext.getApplicationContext();
    }

    @Provides
    Context provideContext() {
        return mApplicationContext;
    }

    /**
     * The providers that construct objects build a new instance on each call. The annotations on
     * them are left to the injector.
     */
    @Provides
    @javax.inject.a_2
    CardCache provideCardCache() {
        return new DatabaseCardCache();
    }

    @Provides
    CardResponseDatabase provideDatabase() {
        // This takes its context from BroadwaySdk, not from mApplicationContext like the other
        // providers.
        return new CardResponseDatabase(BroadwaySdk.getAppContext());
    }

    @Provides
    @javax.inject.a_2
    CardFetcher provideCardProvider() {
        return new CardProvider();
    }

    @Provides
    @javax.inject.a_2
    CardRefresher provideCardService() {
        return new CardService();
    }

    @Provides
    @javax.inject.a_2
    CardProcessor providerLayoutService() {
        return new LayoutService();
    }

    /**
     * This binds null, so consumers receive null unless a subclass overrides the method. The same
     * applies to the other null providers.
     */
    @Provides
    DataSource provideLayoutsServerEnvironment() {
        return null;
    }

    @Provides
    ResultProvider provideCardServerEnvironment() {
        return null;
    }

    @Provides
    @javax.inject.a_2
    StyleSourceProvider provideLayoutFetcherManager() {
        // Its constructor injects itself, so building it pulls DiskStyleFetcher and
        // NetworkStyleFetcher from the graph.
        return new DefaultLayoutFetcherManager();
    }

    @Provides
    @javax.inject.d
    LayoutLoader provideLayoutProvider() {
        return new LayoutProvider();
    }

    @Provides
    @javax.inject.a_2
    @javax.inject.d
    StyleSheetCache provideStylesProvider() {
        return new StyleProvider();
    }

    @Provides
    NetworkExecutor provideNetworkAsync() {
        // The network executor and the image downloader get the application context, never an
        // Activity.
        return new QueuedNetworkExecutor(mApplicationContext);
    }

    @Provides
    @javax.inject.a_2
    CardFilter provideRankingService() {
        return new CardAnalyticsFilter();
    }

    @Provides
    StyleSheetStore provideStylesCache() {
        return new InMemoryStyleStore();
    }

    @Provides
    LayoutSource provideStylesServerEnvironment() {
        return null;
    }

    @Provides
    @javax.inject.d
    CardClickHandler provideActionService() {
        return new ActionService();
    }

    @Provides
    @javax.inject.d
    MethodRegistry provideMethodInvocationService() {
        return new MethodInvocationService();
    }

    @Provides
    @javax.inject.d
    Sideburns provideSideburns() {
        return new Sideburns();
    }

    @Provides
    @javax.inject.d
    DateTimeUtils2 provideBroadwayCalendar() {
        return new DateTimeUtils2();
    }

    @Provides
    @javax.inject.d
    LayoutNodeCache provideLayoutNodeCache() {
        return new LayoutNodeCache();
    }

    @Provides
    @javax.inject.d
    ExecutorHolder provideExecutorUtils() {
        return new ExecutorUtils();
    }

    @Provides
    @javax.inject.a_2
    Marker provideCardUpdateService() {
        return new CardRenderService();
    }

    @Provides
    @javax.inject.d
    CustomImageDownloader getImageDownloader() {
        return new CustomImageDownloader(mApplicationContext);
    }

    @Provides
    @javax.inject.a_2
    @javax.inject.d
    RenderingService provideRenderingService() {
        // Engines are registered under their own getTitle() value, so each title must be distinct
        // to reach both engines.
        RenderingService renderingService = new RenderingService();
        BroadwayCardRenderingEngine broadwayCardRenderingEngine = new BroadwayCardRenderingEngine();
        renderingService.registerEngine(broadwayCardRenderingEngine.getTitle(), broadwayCardRenderingEngine);
        // The auto-scroll engine is registered after the card engine.
        CardAdapter<AutoScrollRenderEngine.AutoScrollViewHolder> autoScrollRenderEngine = new AutoScrollRenderEngine();
        renderingService.registerEngine(autoScrollRenderEngine.getTitle(), autoScrollRenderEngine);
        return renderingService;
    }

    @Provides
    @javax.inject.a_2
    @javax.inject.d
    ServiceProviders provideBroadwayCardsManager() {
        return new ServiceProviders();
    }

    @Provides
    ViewBinder provideMemoryLeakWatcher() {
        return null;
    }

    @Provides
    @javax.inject.a_2
    @javax.inject.d
    FlexServices provideCardUpdateHelper() {
        return new FlexServices();
    }

}
