package com.yahoo.mobile.android.broadway.proto;

import com.yahoo.mobile.android.broadway.injection.ServiceProviders;
import com.yahoo.mobile.android.broadway.carddata.DefaultCardProvider;
import com.yahoo.mobile.android.broadway.transformer.BwDataTransformer;

public class BroadwayInjectable extends ServiceProviders {

    /**
     * Filled by field injection after construction, not through a constructor.
     */
    @javax.inject.Inject
    private DefaultCardProvider mProtoCardsProvider;

    @javax.inject.Inject
    BwDataTransformer mBwDataTransformer;
}
