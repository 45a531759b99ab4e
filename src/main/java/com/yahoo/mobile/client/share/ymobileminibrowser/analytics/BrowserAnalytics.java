/*
 * Reports mini-browser user actions to the YSNSnoopy analytics logger. The public action methods
 * all pass an event name and an optional action type and URL to logEvent. Screen views go straight
 * to the logger.
 */
package com.yahoo.mobile.client.share.ymobileminibrowser.analytics;

import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;

public class BrowserAnalytics {

    public static void selectUrl(String url) {
        logEvent("mbsdk_select_action", "url", url);
    }

    public static void selectBack() {
        logEvent("mbsdk_select_action", "back", "");
    }

    public static void closeComponent() {
        logEvent("mbsdk_close_component", "", "");
    }

    public static void selectShare() {
        logEvent("mbsdk_select_action", "share", "");
    }

    public static void trackScreenView(String eventName, boolean isTimed) {
        YSNSnoopy.getInstance().logScreenView(eventName, isTimed, 3);
    }

    /**
     * Builds two parameter sets: params gets mb_cmpnt=browser only for the close event, and
     * pparams gets type and url only when they are non-empty. The click and the named event are
     * both logged with the same fixed identifier; for example, selectBack logs type=back with no
     * url.
     */
    private static void logEvent(String eventName, String action, String url) {
        EventParams params = new EventParams();
        if (eventName.equals("mbsdk_close_component")){
            params.addParam("mb_cmpnt", "browser");
        }

        EventParams pparams = new EventParams();

        if (action != null && !action.equals(""))
            pparams.addParam("type", action);
        if (url != null && !url.equals(""))
            pparams.addParam("url", url);

        YSNSnoopy.getInstance().logClick(980778380L, params, pparams);
        YSNSnoopy.getInstance().logEvent(eventName, 980778380L, true, params, 3);

    }

}
