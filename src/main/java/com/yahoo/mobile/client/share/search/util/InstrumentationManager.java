/*
 * Forwards activity resume and pause to the instrument supplied by the SearchSettings factory. The
 * factory is looked up again on each call, so a factory set later is the one used.
 */
package com.yahoo.mobile.client.share.search.util;

import android.content.Context;

import com.yahoo.mobile.client.share.search.settings.SearchSettings;

/** Passes screen lifecycle events to the app's instrumentation. */
public final class InstrumentationManager {

    private InstrumentationManager() {
    }

    public static void activityOnResume(Context context) {
        SearchSettings.getFactory().getInstrument().activityOnResume(context);
    }

    public static void activityOnPause(Context context) {
        SearchSettings.getFactory().getInstrument().activityOnPause(context);
    }
}
