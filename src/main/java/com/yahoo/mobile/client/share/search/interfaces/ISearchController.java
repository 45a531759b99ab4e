package com.yahoo.mobile.client.share.search.interfaces;

/** The screen that runs searches. */
public interface ISearchController {
    void goBack();

    boolean isVoiceSearchAvailable();
}
