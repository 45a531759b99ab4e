package com.yahoo.mobile.client.share.search.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yahoo.mobile.client.share.search.settings.SearchSettings;

/** Opens the screens the app supplies to the SDK. */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static Intent getLocalPreviewIntent(Context context) {
        // Only builds the intent from the app's factory. Starting it is up to the caller.
        return SearchSettings.getFactory().getLocalPreviewer().getLocalPreviewIntent(context);
    }

    public static void openUrl(Activity activity, String url, String referrer) {
        activity.startActivity(SearchSettings.getFactory().getBrowser().getIntent(activity, url, referrer));
    }

    /** As openUrl; src names the screen the link was opened from. */
    public static void openUrl(Activity activity, String url, String referrer, String src) {
        // Builds the same intent as the three-argument openUrl and adds the src extra.
        Intent intent = SearchSettings.getFactory().getBrowser().getIntent(activity, url, referrer);
        intent.putExtra("src", src);
        activity.startActivity(intent);
    }

    /** Draws a one-pixel line under the screen's action bar. */
    public static void addHairLine(Activity activity) {
        // android.R.id.content must be a ViewGroup, or the cast throws.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View line = new View(activity);
        line.setBackgroundColor(Color.LTGRAY);
        // The line is added as the last child at the top, so it is drawn over the top row of the
        // content. Its height of 1 is in pixels, not dp. Each call adds one more line.
        content.addView(line, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }
}
