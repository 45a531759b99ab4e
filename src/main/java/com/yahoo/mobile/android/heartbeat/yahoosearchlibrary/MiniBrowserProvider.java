/*
 * Chooses how the SDK opens a link. When the settings flag enables the mini browser, it builds a
 * mini browser intent whose extras carry the referrer, the app name and version, and the resource
 * ids of the start and finish animations. Otherwise it falls back to a plain ACTION_VIEW intent,
 * so the system picks a handler. getIntentFilter supplies a filter for the
 * "YMobileMiniBrowserBroadcast" action.
 */
package com.yahoo.mobile.android.heartbeat.yahoosearchlibrary;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.client.share.search.interfaces.IBrowser;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;
import com.yahoo.mobile.client.share.ymobileminibrowser.YMobileMiniBrowserActivity;

/**
 * Opens links in the Yahoo mini browser when it is enabled
 */
public class MiniBrowserProvider implements IBrowser {

    @Override
    public IntentFilter getIntentFilter() {
        // The filter matches only this one action string, with no categories or data.
        IntentFilter filter = new IntentFilter("YMobileMiniBrowserBroadcast");
        return filter;
    }

    @Override
    public Intent getIntent(Context context, String url, String referrer) {
        return createMiniBrowserIntent(context, url, referrer);
    }

    public Intent createMiniBrowserIntent(Context context, String url, String referrer) {
        Intent intent;
        // The flag is read on each call, so a settings change applies to the next link opened.
        if (SearchSettings.isMinibrowserEnabled()) {
            intent = YMobileMiniBrowserActivity.createIntent(context, url);
            intent.putExtra("Referer", referrer);
            intent.putExtra("App_Name", SearchSettings.getAppName());
            intent.putExtra("App_Version", SearchSettings.getAppVersion(context));
            // The flag turns off the system's default transition, while the extras below pass the
            // resource ids of the slide and zoom animations used at start and finish.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            // custom animations
            intent.putExtra("USE_START_ANIMATION", true);
            intent.putExtra("START_ENTER_ANIMATION_ID", R.anim.yssdk_slide_in_from_right);
            intent.putExtra("START_EXIT_ANIMATION_ID", R.anim.yssdk_zoom_out);
            intent.putExtra("USE_FINISH_ANIMATION", true);
            intent.putExtra("FINISH_ENTER_ANIMATION_ID", R.anim.yssdk_zoom_in);
            intent.putExtra("FINISH_EXIT_ANIMATION_ID", R.anim.yssdk_slide_out_to_right);
        } else {
            // Only the URL is used here; the referrer and app details are not passed along.
            // Uri.parse does not check that the URL is well formed.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        return intent;
    }
}
