package com.yahoo.mobile.client.share.search.util;

import android.content.Context;
import android.text.TextUtils;

import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.settings.LocaleSettings;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;
import com.yahoo.mobile.client.share.search.settings.ServerSettings;

/**
* Utility used to construct Api Service urls
*/
public class UrlBuilderUtils {

    private static Crumb CRUMB = null;


    public static String getEffectiveWebSearchUrlHostPathTemplate() {
        return getEffectiveWebSearchUrlHostPathTemplate(ServerSettings.getServerEnvironment());
    }
    /**
     * Returns the web search URL (without the protocol).
     *
     * @param env server environment to use
     * @return Web search URL
     */
    public static String getEffectiveWebSearchUrlHostPathTemplate(ServerSettings.ServerEnvironment env) {
        return env.getWebUrlTemplate();
    }

    /**
     * Returns the web search URL (without the protocol) formatted with the search locale,
     * or {@code en-US} if no search locale is set.
     *
     * @param context Application context
     * @return Web search URL
     */
    public static String getWebSearchUrlHostPathTemplateWithDefaultLocale(Context context) {
        String lang;
        String locale = LocaleSettings.getSearchLocaleString(context);
        if (locale.equals("")) {
            lang = "en-US";
        } else {
            lang = locale;
        }
        // The template must carry one format slot for the language, e.g. a template ending in
        // "?lang=%s" with an empty locale gives "?lang=en-US".
        return String.format(getEffectiveWebSearchUrlHostPathTemplate(), lang);
    }

    /**
     * Returns the image search URL (without the protocol)
     *
     * @return Image search URL
     */
    public static String getEffectiveImageSearchUrlHostPathTemplate() {
        return ServerSettings.getMMSImageSearchEndpoint();
    }

    /**
     * Returns the video search URL (without the protocol)
     *
     * @return Video search URL
     */
    public static String getEffectiveVideoSearchUrlHostPathTemplate() {
        return ServerSettings.getServerEnvironment().getVideoUrlTemplate();
    }

    /**
     * Returns the history URL (without the protocol) formatted with the search locale,
     * or {@code en-US} if no search locale is set.
     *
     * @param context Application context
     * @return Get search history URL
     */
    public static String getEffectiveSearchHistoryUrlHostPathTemplate(Context context) {
        String history = ServerSettings.getServerEnvironment().getHistoryUrlTemplate();

        // Make sure to correctly compute context dependent URLs
        String lang;
        String locale = LocaleSettings.getSearchLocaleString(context);
        if (locale.equals("")) {
            lang = "en-US";
        } else {
            lang = locale;
        }
        // Same fallback as the web URL: an empty search locale becomes "en-US" before formatting
        // the history template.
        return String.format(history, lang);
    }

    /**
     * Returns the del history URL (without the protocol), built on the locale specific history URL.
     *
     * @param context Application context
     * @return Del search history URL
     */
    public static String getEffectiveDelSearchHistoryUrlHostPathTemplate(Context context) {
        // Appends "del" straight onto the formatted history URL, so the history template must end
        // where an action name can follow.
        return getEffectiveSearchHistoryUrlHostPathTemplate(context) + "del";
    }

    /**
     * Plain holder with public fields set by whoever fetches it; nothing here checks that b or
     * gossip is present.
     */
    public static class Crumb {
        public String b;
        public String gossip;
    }

    /**
     * Returns null until setCrumb has been called.
     */
    public static Crumb getCrumb() {
        return CRUMB;
    }

    public static void setCrumb(Crumb crumb) {
        CRUMB = crumb;
    }

    /**
     * Returns the search suggest URL (without the protocol)
     *
     * @return Search suggest URL
     */
    public static String getEffectiveSearchSuggestUrlHostPathTemplate() {
        return ServerSettings.getServerEnvironment().getSearchSuggestUrlTemplate();
    }

    /**
     * Returns the search history add URL (without the protocol), built on the locale specific history URL.
     *
     * @param context Application context
     * @return Add search history URL
     */
    public static String getEffectiveAddSearchHistoryUrlHostPathTemplate(Context context) {
        // Built like the del URL: "add" is appended to the locale-specific history URL.
        return getEffectiveSearchHistoryUrlHostPathTemplate(context) + "add";
    }

    /**
     * Returns the bCrumb URL of the current server environment.
     *
     * @return BCrumb URL
     */
    public static String getEffectiveGetBcrumbSearchHistoryUrlHostPathTemplate() {
        return ServerSettings.getServerEnvironment().getBCrumbUrlTemplate();
    }

    /**
     * Returns the search backend status URL (without the protocol)
     *
     * @return Search backend status URL
     */
    public static String getEffectiveSearchStatusUrlHostPathTemplate() {
        return ServerSettings.getServerEnvironment().getSearchStatusUrlTemplate();
    }

    /**
     * Returns the trending URL (without the protocol)
     *
     * @return Trending search URL
     */
    public static String getEffectiveTrendingSearchUrlHostPathTemplate() {
        return ServerSettings.getServerEnvironment().getTrendingSearchUrlTemplate();
    }

    /**
     * Returns the local search URL (without the protocol)
     *
     * @return Local search URL
     */
    public static String getEffectiveLocalSearchUrlHostPathTemplate() {
        return ServerSettings.getServerEnvironment().getLocalSearchUrlTemplate();
    }

    public static String getEffectiveShortUrlServiceHostPathTemplate() {
        return ServerSettings.getServerEnvironment().getShortUrlServiceTemplate();
    }

    // Traffic-source query parameter options (examples: "key", "assist")

    /**
    * Types of queries
    */
    private static final String TS_KEY = "key";
    private static final String TS_ASSIST = "assist";
    private static final String TS_TRENDING = "trending";
    private static final String TS_OTHER = "other";
    private static final String TS_PREDEFINED = "predefined";
    /**
     * Built once when the class loads, so it holds the hspart value from that moment and later
     * changes to SearchSettings do not reach it.
     */
    private static final String TS_TRENDING_VIEW = "m:sb,ptpt:app,appid:" + SearchSettings.getHspart() + ",ptimp:sbweb";

 /**
     * Determines traffic source to go along with the search, based on how a particular search request is classified.
     *
     * @param action how the search request was triggered
     * @return Traffic source code
     */
    public static String getTrafficSourceQueryParam(SearchQuery.SearchQueryAction action) {
        // Keeps "key" as the result for any action the switch does not list.
        String trafficSource = TS_KEY;
        switch (action) {
        case MANUAL:
            trafficSource = TS_KEY;
            break;
        case SUGGESTION:
            trafficSource = TS_ASSIST;
            break;
        case TRENDING:
            trafficSource = TS_TRENDING;
            break;
        case REQUERY:
            trafficSource = TS_OTHER;
            break;
        // Back, voice and restored searches report the same source as a typed query.
        case BACK:
            trafficSource = TS_KEY;
            break;
        case VOICE:
            trafficSource = TS_KEY;
            break;
        case RESTORED:
            trafficSource = TS_KEY;
            break;
        case EXACT_MATCH:
            trafficSource = TS_ASSIST;
            break;
        case PREDEFINED:
            trafficSource = TS_PREDEFINED;
            break;
        case TRENDING_VIEW:
             trafficSource = TS_TRENDING_VIEW;
            break;
        }

        return trafficSource;
    }

    /**
     * Only the key, assist, trending and predefined codes map back to an action. "other" and the
     * trending-view code both fall back to MANUAL, so this is not the exact inverse of
     * getTrafficSourceQueryParam. The match ignores case, and null or empty input also yields
     * MANUAL.
     */
    public static SearchQuery.SearchQueryAction getActionFromTrafficSource(String trafficSource) {
        SearchQuery.SearchQueryAction action = SearchQuery.SearchQueryAction.MANUAL;
        if (TextUtils.isEmpty(trafficSource)) { return action; }
        if (TS_KEY.equals(trafficSource.toLowerCase())) { action = SearchQuery.SearchQueryAction.MANUAL; }
        else if (TS_ASSIST.equals(trafficSource.toLowerCase())) { action = SearchQuery.SearchQueryAction.SUGGESTION; }
        else if (TS_TRENDING.equals(trafficSource.toLowerCase())) { action = SearchQuery.SearchQueryAction.TRENDING; }
        else if (TS_PREDEFINED.equals(trafficSource.toLowerCase())) { action = SearchQuery.SearchQueryAction.PREDEFINED; }

        return action;
    }
}
