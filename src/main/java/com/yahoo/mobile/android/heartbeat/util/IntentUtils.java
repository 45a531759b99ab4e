package com.yahoo.mobile.android.heartbeat.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.text.TextUtils;
import android.view.View;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.R;

import java.util.ArrayList;
import java.util.List;

public class IntentUtils {

    /**
     * Stored by setRequestCode but not read by any method in this class.
     */
    private static int requestCode;

    /**
     * Sets the request code.
     * @param requestCode the request code
     */
    public static void setRequestCode(int requestCode) {
        IntentUtils.requestCode = requestCode;
    }

    /**
     * Opens the given url.
     *
     * @param root the root view from which this call originated
     * @param url the url
     */
    public static void openUrl(View root, String url) {
        if (root != null) {
            openUrlOrShowError(root.getContext(), root, url);
        }
    }

    /**
     * Find Custom Tabs apps for a url.
     *
     * @param context The Context used to get the ActivityInfo
     * @param url The url
     * @return Returns a list of ResolveInfo objects containing one entry for each Custom Tabs app
     * found.
     */
    public static ArrayList findCustomTabsApps (Context context, String url){
        PackageManager packageManager = context.getPackageManager();
        // Uri.parse needs a non-null url here, and context must be non-null as well.
        List<ResolveInfo> viewActivities = packageManager.queryIntentActivities(
                new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 0);

        ArrayList customTabsApps = new ArrayList();
        for (ResolveInfo info : viewActivities) {
            Intent activityIntent = new Intent();
            activityIntent.setAction("android.support.customtabs.action.CustomTabsService");
            activityIntent.setPackage(info.activityInfo.packageName);
            if (packageManager.resolveService(activityIntent, 0) != null) {
                customTabsApps.add(info);
            }
        }
        return customTabsApps;
    }
    /**
     * Opens the given url or displays an error.
     *
     * @param context the context
     * @param root the root view from which this call originated
     * @param url the url
     */
    public static void openUrlOrShowError(Context context, View root, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Checking first avoids ActivityNotFoundException when nothing can view the url; the user
        // then gets a snackbar instead.
        if (canHandleIntent(intent, context)) {
            context.startActivity(intent);
        } else {
            String errorMessage = context.getString(R.string.hb_error_no_application_present);
            BroadwayLog.error("IntentUtils", errorMessage);
            SnackbarUtils.showSnackbar(root, R.string.hb_error_no_application_present);
        }
    }

    /**
     * Opens the given url in Custom Tabs.
     *
     * @param activity the context
     * @param root the root view from which this call originated
     * @param url the url
     */
    public static void openCustomTab(Activity activity, View root, String url) {
        // Null or empty urls are ignored silently, with no error shown.
        if (!TextUtils.isEmpty(url)) {
            // Urls on this host always skip Custom Tabs and go through the plain ACTION_VIEW path,
            // as does any url when no Custom Tabs browser is found.
            if (!url.startsWith("https://be.answersnow.yahoo.com") && findCustomTabsApps(activity, url).size() > 0) {
                CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();

                // The intent is built before the builder calls below, so those later calls do not
                // affect the intent that gets launched.
                CustomTabsIntent customTabsIntent = intentBuilder.build();
                intentBuilder.setStartAnimations(activity, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                intentBuilder.setShowTitle(true);
                intentBuilder.enableUrlBarHiding();
                intentBuilder.addDefaultShareMenuItem();
                customTabsIntent.launchUrl(activity, Uri.parse(url));
            } else {
                openUrlOrShowError(activity, root, url);
            }
        }

    }

    private static boolean canHandleIntent(Intent intent, Context context) {
        // MATCH_DEFAULT_ONLY matches what startActivity would resolve for an implicit intent, so a
        // true result means the launch will not throw for lack of a handler.
        List<ResolveInfo> resolvedActivityList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolvedActivityList.size() > 0;
    }

    /**
     * Opens this application's page in the app store.
     *
     * @param context the context
     */
    public static void openAppStore(Context context) {
        // Tries the market: scheme first, then falls back to the Play Store web url. If neither
        // resolves, it only logs and shows nothing to the user.
        if (context != null) {
            String packageName = context.getPackageName();

            if (packageName != null) {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("market://details?id=" + packageName));

                if (canHandleIntent(marketIntent, context)) {
                    context.startActivity(marketIntent);
                } else {
                    marketIntent = new Intent(Intent.ACTION_VIEW);
                    marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));

                    if (canHandleIntent(marketIntent, context)) {
                        context.startActivity(marketIntent);
                    } else {
                        String errorMessage = context.getString(R.string.hb_error_no_application_present);
                        BroadwayLog.error("IntentUtils", errorMessage);
                    }
                }
            }
        }
    }
}
