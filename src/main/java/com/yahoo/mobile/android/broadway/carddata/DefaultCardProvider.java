/*
 * Extends CardProvider with three field-injected dependencies (a data transformer, a network
 * executor and an executor holder) and its own CardJsonParser, which is built for every instance.
 */
package com.yahoo.mobile.android.broadway.carddata;

import com.yahoo.mobile.android.broadway.contracts.ExecutorHolder;
import com.yahoo.mobile.android.broadway.contracts.ResponseParser;
import com.yahoo.mobile.android.broadway.cardparser.CardJsonParser;
import com.yahoo.mobile.android.broadway.transformer.BwDataTransformer;
import com.yahoo.mobile.android.broadway.network.NetworkExecutor;
import com.yahoo.mobile.android.broadway.provider.CardProvider;

import javax.inject.Inject;

/**
 * Default {@link CardProvider} with an injected data transformer, network executor and executor utils.
 */
public class DefaultCardProvider extends CardProvider {

    @Inject
    BwDataTransformer mBwDataTransformer;

    @Inject
    NetworkExecutor mNetworkAsync;

    @Inject
    ExecutorHolder mExecutorUtils;

    /**
     * Built with each instance; the CardJsonParser constructor registers the shared converters
     * before any response is parsed.
     */
    private final ResponseParser<Object> cardParser = new CardJsonParser();


}
