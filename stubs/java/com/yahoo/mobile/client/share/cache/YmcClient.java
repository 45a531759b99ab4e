// Stand-in for the maker's app/site catalog client (share.cache), which is not served. It holds no
// catalog, so every query answers onError and no icon is fetched.
package com.yahoo.mobile.client.share.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yahoo.mobile.client.share.cache.model.AppServicesResponse;
import com.yahoo.mobile.client.share.cache.model.SiteServicesResponse;

import java.util.Map;

public class YmcClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean released;

    public static YmcClient create(Context context) {
        return new YmcClient();
    }

    public void release() {
        released = true;
    }

    public void fetchApplications(ResultListener<AppServicesResponse> listener, Map<String, String> params, String partner) {
        fail(listener, "No application catalog");
    }

    public void fetchSites(ResultListener<SiteServicesResponse> listener, String partner) {
        fail(listener, "No site catalog");
    }

    public void fetchIcon(String appId, String url, final IconListener listener) {
        final YmcException e = new YmcException("No icon for " + appId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released) listener.onError(e);
            }
        });
    }

    private void fail(final ResultListener<?> listener, String message) {
        final YmcException e = new YmcException(message);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released) listener.onError(e);
            }
        });
    }
}
