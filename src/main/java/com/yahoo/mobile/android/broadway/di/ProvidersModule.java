/*
 * Binds the SDK's default components for the squidi injector: each @Provides method supplies the
 * implementation for its return type. The methods marked @Singleton hand out one shared instance.
 * The two environment methods construct a new object each time they are called.
 */
package com.yahoo.mobile.android.broadway.di;

import com.yahoo.mobile.android.broadway.contracts.DataSource;
import com.yahoo.mobile.android.broadway.contracts.LayoutSource;
import com.yahoo.mobile.android.broadway.carddata.DefaultCardProvider;
import com.yahoo.mobile.android.broadway.proto.BroadwayInjectable;
import com.yahoo.mobile.android.broadway.proto.environment.LayoutsEnvironment;
import com.yahoo.mobile.android.broadway.proto.environment.StylesEnvironment;
import com.yahoo.mobile.android.broadway.proto.listener.LoggingListener;
import com.yahoo.mobile.android.broadway.transformer.BwDataTransformer;
import com.yahoo.mobile.android.broadway.transformerimpl.DefaultBwDataTransformer;
import com.yahoo.mobile.android.broadway.tracking.CardActionTracker;
import com.yahoo.squidi.Module;
import com.yahoo.squidi.Provides;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * This module provides the default SDK components
 */
public class ProvidersModule implements Module {

    @Provides
    @Inject
    @Singleton
    DefaultCardProvider provideCardProvider() {
        return new DefaultCardProvider();
    }

    /**
     * A StylesEnvironment is bound here as the LayoutSource.
     */
    @Provides
    LayoutSource provideStylesServerEnvironment() {
        return new StylesEnvironment();
    }

    /**
     * A LayoutsEnvironment is bound here as the DataSource.
     */
    @Provides
    DataSource provideLayoutsServerEnvironment() {
        return new LayoutsEnvironment();
    }

    /**
     * The empty DefaultBwDataTransformer fills the BwDataTransformer field that
     * DefaultCardProvider has injected.
     */
    @Provides
    @Inject
    @Singleton
    BwDataTransformer provideBwDataTransformer() { return new DefaultBwDataTransformer(); }

    /**
     * The only tracker binding; every CardActionTracker injection receives this one
     * LoggingListener instance.
     */
    @Provides
    @Singleton
    CardActionTracker provideAnalytics() { return new LoggingListener(); }

    /**
     * All injections of BroadwayInjectable share this one instance.
     */
    @Provides
    @Inject
    @Singleton
    BroadwayInjectable provideBwProtoManager() {
        return new BroadwayInjectable();
    }
}
