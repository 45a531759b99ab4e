/*
 * Opens a URL in the SDK's search browser activity by passing it as the "source_url" extra. The
 * referrer is ignored, and no intent filter is provided.
 */
package com.yahoo.mobile.android.heartbeat.yahoosearchlibrary;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.yahoo.mobile.client.share.search.interfaces.IBrowser;
import com.yahoo.mobile.client.share.search.ui.activity.SearchBrowserActivity;

/**
 * Opens results in the SDK's search browser activity
 */
public class SearchBrowserProvider implements IBrowser{
    @Override
    public IntentFilter getIntentFilter() {
        // Returns null, unlike MiniBrowserProvider, which returns an action filter.
        return null;
    }

    @Override
    public Intent getIntent(Context context, String url, String referrer) {
        Intent intent = new Intent(context, SearchBrowserActivity.class);
        intent.putExtra("source_url", url);
        return intent;
    }
}
