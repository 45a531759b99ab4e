/*
 * Fetches app logos from the YmcClient app catalogue and forwards each one to a LogoListener.
 * queryApps starts an asynchronous catalogue request, and onResult receives it. For every app
 * whose id passes the package filter, onResult resolves its logo URL and starts a separate icon
 * download; each finished download calls listener.onLogo. cancel releases the client, and results
 * that arrive after that are up to the client.
 */
package com.yahoo.android.sharing.logo;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.URLUtil;

import com.yahoo.mobile.client.share.cache.YmcClient;
import com.yahoo.mobile.client.share.cache.YmcException;
import com.yahoo.mobile.client.share.cache.IconListener;
import com.yahoo.mobile.client.share.cache.ResultListener;
import com.yahoo.mobile.client.share.cache.model.AppService;
import com.yahoo.mobile.client.share.cache.model.AppServicesResponse;
import com.yahoo.mobile.client.share.cache.model.Market;

import java.util.Map;
import java.util.Set;

public class LogoFetcher implements ResultListener<AppServicesResponse> {
    private final YmcClient client;
    /**
     * Restricts results to these app ids; a null filter lets every app in the response through.
     */
    private final Set<String> packageFilter;
    private final LogoListener listener;

    /**
     * The listener is required and checked here, so the callbacks never have to test it for null.
     */
    public LogoFetcher(Context context, Set<String> packageFilter, LogoListener listener) {
        if (listener == null) {
            throw new NullPointerException("Listener is null");
        }
        client = YmcClient.create(context);
        this.packageFilter = packageFilter;
        this.listener = listener;
    }

    public void cancel() {
        client.release();
    }

    public void queryApps(String partner) {
        client.fetchApplications(this, null, partner);
    }

    @Override
    public void onResult(final AppServicesResponse response) {
        // The market's "iconURL" base is optional. Without it, relative logo URLs are passed to
        // fetchIcon unchanged.
        String firstChoiceRootUrl = null;
        Market market = response.getMarket();
        if (market != null) {
            Map<String, String> marketUrls = market.getBaseUrls();
            if (marketUrls != null) {
                firstChoiceRootUrl = marketUrls.get("iconURL");
            }
        }
        final String rootUrl = firstChoiceRootUrl;
        for (final AppService appService : response.getServices()) {
            if (appService.getAppId() != null) {
                // skip filtered results
                if (packageFilter != null && !packageFilter.contains(appService.getAppId())) {
                    continue;
                }
                String url = appService.getLogoUrl();
                if (url != null) {
                    // relative logo URLs are resolved against the market's icon root
                    if (!(URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) && rootUrl != null) {
                        // Plain concatenation with no separator added: a root ending in "/" and a
                        // url "a.png" join into root plus "a.png", so the root must carry its own
                        // trailing slash.
                        url = rootUrl + url;
                    }

                    final String logoUrl = url;
                    client.fetchIcon(appService.getAppId(), logoUrl, new IconListener() {
                        @Override
                        public void onIcon(Bitmap bitmap) {
                            // The bitmap is passed through even if null; ShareController ignores
                            // null logos.
                            listener.onLogo(appService.getAppId(), appService.getName(), bitmap);
                        }

                        @Override
                        public void onError(YmcException e) {
                            // A failed icon download is only logged; the listener is not called
                            // for that app.
                            Log.e("EYC", "Failed to fetch app logo at " + logoUrl, e);
                        }
                    });
                }
            }
        } // end foreach
    }

    @Override
    public void onError(YmcException e) {
        Log.e("EYC", "Failed to query apps", e);
    }
}
