/*
 * Groups three javax.inject Provider fields, filled by field injection, each able to yield a card
 * refresher, a flex view factory or a rendering service on demand; the class declares no methods
 * of its own.
 */
package com.yahoo.mobile.android.broadway.injection;

import com.yahoo.mobile.android.broadway.contracts.CardRefresher;
import com.yahoo.mobile.android.broadway.render.FlexViewFactory;
import com.yahoo.mobile.android.broadway.service.RenderingService;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Grouping of injected Broadway providers.
 */
public class ServiceProviders {

    @Inject
    private Provider<CardRefresher> mCardServiceProvider;

    @Inject
    private Provider<FlexViewFactory> mFlexViewFactoryProvider;

    @Inject
    private Provider<RenderingService> mRenderingServiceProvider;
}
