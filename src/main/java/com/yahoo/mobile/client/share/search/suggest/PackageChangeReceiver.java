package com.yahoo.mobile.client.share.search.suggest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast Receiver that resets the app cache on package changes
 *
 */
public class PackageChangeReceiver extends BroadcastReceiver {
    /**
     * Any package change invalidates the cached app list, so the next app suggestion lookup
     * rebuilds it.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ApplicationSuggestContainer.resetAppCache();
    }
}
