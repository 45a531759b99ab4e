package com.yahoo.mobile.client.share.search.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Opens a URL in a browser screen. */
public interface IBrowser {
    /**
     * IFactory hands out two of these, one browser and one web previewer.
     */
    IntentFilter getIntentFilter();

    Intent getIntent(Context context, String url, String referrer);
}
