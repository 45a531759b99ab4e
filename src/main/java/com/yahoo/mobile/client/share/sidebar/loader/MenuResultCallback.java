/*
 * Connects the apps fetch to the shared builder: a result refreshes app and featured items and
 * reports success, while an error only reports failure.
 */
package com.yahoo.mobile.client.share.sidebar.loader;

import com.yahoo.mobile.client.share.cache.ResultListener;
import com.yahoo.mobile.client.share.cache.YmcException;
import com.yahoo.mobile.client.share.cache.model.AppServicesResponse;

/**
 * EYC callback
 */
class MenuResultCallback extends ResultCallbackBase implements ResultListener<AppServicesResponse> {

    /**
     * @param resultBuilder EYC result builder
     * @param listener EYC callback
     * @param partnerName partner
     */
    public MenuResultCallback(EycResultBuilder resultBuilder, CompletionListener listener, String partnerName) {
        super(resultBuilder, listener);
    }

    @Override
    public void onResult(AppServicesResponse result) {
        // The builder runs first so the completion listener reads updated lists; an empty response
        // still reports success.
        resultBuilder.update(result);
        notifyListener(true);
    }

    @Override
    public void onError(YmcException ex) {
        notifyListener(false);
    }
}
