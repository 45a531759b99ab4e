package com.yahoo.mobile.android.heartbeat.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.yahoo.android.store.AppStore;
import com.yahoo.android.store.StoreDetector;

/**
 * Opens this app's page in the store that installed it, so the user can rate it.
 */
public class RatingUtils {

    public static void rateApp(Context context) {
        AppStore store = AppStore.fromCode(StoreDetector.findStoreCode(context));
        // An unknown or missing installer code falls back to the GOOGLE store.
        if (store == null) {
            store = AppStore.GOOGLE;
        }
        String packageName = context.getPackageName();
        // An ActivityNotFoundException thrown by the web-page fallback is not caught and reaches
        // the caller.
        try {
            startView(context, store.getMarketUri(packageName));
        } catch (ActivityNotFoundException e) {
            // no store app: the store's web page
            startView(context, Uri.parse(store.getStoreUrl(packageName)));
        }
    }

    private static void startView(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws
        // AndroidRuntimeException.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
