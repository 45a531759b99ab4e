/*
 * Connects the sites fetch to the shared builder: a result updates the site list and reports
 * success, and an error reports failure without touching the builder.
 */
package com.yahoo.mobile.client.share.sidebar.loader;

import com.yahoo.mobile.client.share.cache.ResultListener;
import com.yahoo.mobile.client.share.cache.YmcException;
import com.yahoo.mobile.client.share.cache.model.SiteServicesResponse;

/**
 * Sites callback
 */
class SitesResultCallback extends ResultCallbackBase implements ResultListener<SiteServicesResponse> {

    /**
     * @param eycResultBuilder EYC result builder
     * @param listener EYC callback
     */
    public SitesResultCallback(EycResultBuilder eycResultBuilder, CompletionListener listener) {
        super(eycResultBuilder, listener);
    }

    @Override
    public void onResult(SiteServicesResponse result) {
        // Updates the builder before notifying, so the listener sees the new sites.
        resultBuilder.updateSites(result);
        notifyListener(true);
    }

    @Override
    public void onError(YmcException ex) {
        notifyListener(false);
    }
}
