package com.yahoo.mobile.android.broadway.service;

import com.yahoo.mobile.android.broadway.contracts.CardProcessor;
import com.yahoo.mobile.android.broadway.render.FlexViewFactory;

import javax.inject.Inject;

/**
 * Service used to hold the current injected services.
 */
public class FlexServices {
    /**
     * Package-private fields set by injection, and null until injection has run.
     */
    @Inject
    FlexViewFactory mFlexViewFactory;

    @Inject
    CardProcessor mLayoutService;
}
