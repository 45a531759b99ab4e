/*
 * Holds three collaborators for card rendering: a view factory and a network executor, both set by
 * field injection, and a parser for card responses.
 */
package com.yahoo.mobile.android.broadway.service;

import com.yahoo.mobile.android.broadway.contracts.ResponseParser;
import com.yahoo.mobile.android.broadway.contracts.Marker;
import com.yahoo.mobile.android.broadway.network.NetworkExecutor;
import com.yahoo.mobile.android.broadway.parser.CardResponseParser;
import com.yahoo.mobile.android.broadway.parser.ParsedCardResponse;
import com.yahoo.mobile.android.broadway.render.FlexViewFactory;

import javax.inject.Inject;

/**
 * Holds the injected view factory and network client together with a card response parser.
 */
public class CardRenderService implements Marker {
    @Inject
    private FlexViewFactory mFlexViewFactory;

    @Inject
    private NetworkExecutor mNetworkAsync;

    /**
     * The parser is created with each instance and, being final, is never reassigned.
     */
    private final ResponseParser<ParsedCardResponse> cardParser = new CardResponseParser();
}
