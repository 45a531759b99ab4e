package com.yahoo.mobile.android.broadway.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import java.util.List;

public class IntentLauncher {
    /**
     * Launches an Uri as an Intent.
     *
     * @param context The application context.
     * @param uri     The uri to launch.
     * @return If the Uri was launched.
     */
    public static boolean launchUri(final Context context, Uri uri) {
        return launchUri(context, uri, null);
    }

    /**
     * Launches an Uri as an Intent.
     *
     * @param context The application context.
     * @param uri     The uri to launch.
     * @param view    The launching view.
     * @return If the Uri was launched.
     */
    public static boolean launchUri(final Context context, Uri uri, View view) {
        // The launch only goes ahead when at least one activity resolves the intent, so
        // startActivity is not called for a VIEW intent nothing can handle.
        boolean didHandle = false;
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager manager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities in the default category, which are the ones
        // startActivity with an implicit intent can reach.
        List<ResolveInfo> resolved = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (!resolved.isEmpty()) {
            // The view argument is not used here; a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, which is set below.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            didHandle = true;
        }
        return didHandle;
    }
}
