package com.yahoo.mobile.client.share.search.commands;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.SearchResponseData;
import com.yahoo.mobile.client.share.search.data.SearchResultData;
import com.yahoo.mobile.client.share.search.settings.LocaleSettings;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;
import com.yahoo.mobile.client.share.search.settings.ServerSettings;
import com.yahoo.mobile.client.share.search.util.UrlBuilderUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

/**
 * Builds the web results page URL without a network call and hands it back to the callback as a
 * single result.
 */
public class WebSearchCommand extends SearchCommand {


    private static final String TAG = "WebSearchCommand";

    public WebSearchCommand(final Context context, final SearchQuery query) {
        this(context, query, null);
    }

    public WebSearchCommand(final Context context, final SearchQuery query,
            final SearchTaskCallback searchTaskCallback) {
        super(context, query, searchTaskCallback);
    }

    @Override
    public int getCommandType() {
        return 2;
    }

    @Override
    public IUrlBuilder getUrlBuilder() {
        return URL_BUILDER;
    }

    @Override
    public SearchResponseData parseResponse(String responseBody) {
        return null;
    }

    @Override
    public void executeCommand() {
        // Without a callback, or when the search status is not allowed, nothing is built and
        // nothing is reported.
        if (isSearchStatusAllowed() && mSearchTaskCallback != null) {
            ArrayList data = new ArrayList(1);
            IUrlBuilder builder = getUrlBuilder();
            Uri builtUrl = builder.buildUrl(mContext, mQuery);
            SearchResultData result = new SearchResultData(builtUrl.toString());
            data.add(result);
            SearchResponseData wrappedResponse =
                    new SearchResponseData(null, data);
            mSearchTaskCallback.onSearchTaskCompleted(this, wrappedResponse, mQuery);
        }
    }

    public static final WebUrlBuilder URL_BUILDER = new WebUrlBuilder();
    public static class WebUrlBuilder implements IUrlBuilder {
        @Override
        public Uri buildUrl(Context context, SearchQuery query) {
            // The page is always 1 for this builder, and no default params are passed.
            return createWebSearchUrl(context,
                    query,
                    1,
                    query.shouldShowMoreImageLink(),
                    query.shouldShowMoreVideoLink(),
                    SearchSettings.getSafeSearch(context),
                    SearchSettings.getAppName(),
                    null);
        }

        /**
         * Construct the search URL of specified page with supplied query.
         * @param context The current context
         * @param query The query to search
         * @param page The page number; starting with 1
         * @param showMoreImage Perform more image search if set to true.
         * @param showMoreVideo Perform more video search if set to true.
         * @return URL to search Yahoo
         */
        public final Uri createWebSearchUrl(final Context context,
                                            final SearchQuery query,
                                            final int page,
                                            final boolean showMoreImage,
                                            final boolean showMoreVideo,
                                            final Map<String, String> defaultParams) {
            return createWebSearchUrl(context, query, page, showMoreImage, showMoreVideo,
                    SearchSettings.getSafeSearch(context), SearchSettings.getAppName(), defaultParams);
        }

        /**
         * Construct the search URL of specified page with supplied query.
         * @param context The current context
         * @param query The query to search
         * @param page The page number; starting with 1
         * @param showMoreImage Perform more image search if set to true.
         * @param showMoreVideo Perform more video search if set to true.
         * @param safeSearch Value of safe search param.
         * @param appName Name of the requesting application
         * @param defaultParams Optional map of default params to be appended.
         * @return URL to search Yahoo
         */
        private final Uri createWebSearchUrl(final Context context,
                                            final SearchQuery query,
                                            final int page,
                                            final boolean showMoreImage,
                                            final boolean showMoreVideo,
                                            final String safeSearch,
                                            final String appName,
                                            final Map<String, String> defaultParams) {

            final String queryString = query.getQueryString();

            String locale = LocaleSettings.getSearchLocaleString(context);

            // An empty locale falls back to "en-US" before it is put into the host path template
            // with String.format.
            if (locale.equals("")) {
                locale = "en-US";
            }

            final String url = String.format(UrlBuilderUtils.getEffectiveWebSearchUrlHostPathTemplate(), locale);
            Uri.Builder retBuilder = Uri.parse(url).buildUpon();

            final Calendar calendar = Calendar.getInstance();
            final int tzOffsetMillis = calendar.get(Calendar.ZONE_OFFSET)
                    + calendar.get(Calendar.DST_OFFSET);
            // Need to get difference in offset in hours for ctz
            final long tzOffsetHours = tzOffsetMillis / 1000 / 3600;

            retBuilder.appendQueryParameter("p", queryString)
                    .appendQueryParameter("b", String.valueOf(page))
                    .appendQueryParameter("vm", safeSearch)
                    // Cache invalidator
                    .appendQueryParameter("nocache", "1")
                    .appendQueryParameter("ctz", String.valueOf(tzOffsetHours));

            retBuilder.appendQueryParameter("voice", query.isVoiceSearch() ? "1" : "0");
            // Apply traffic source.
            retBuilder.appendQueryParameter("fr",
                    UrlBuilderUtils.getTrafficSourceQueryParam(query.getAction()));

            Location location = query.getLocation();
            if (location != null) {
                final double latitude = location.getLatitude();
                final double longitude = location.getLongitude();
                retBuilder.appendQueryParameter("geo", latitude + "," + longitude);
            }

            // Default params go in before the query's own additional params. Uri.Builder appends
            // rather than replaces, so a key in both maps appears twice.
            if (defaultParams != null) {
                for (Map.Entry<String, String> entry : defaultParams.entrySet()) {
                    retBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }

            Map<String, String> additionalParams = query.getAdditionalParameters();

            if (additionalParams != null) {
                for (Map.Entry<String, String> entry : additionalParams.entrySet()) {
                    retBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }

            // The server environment may return a different builder, so the result is reassigned
            // before more parameters are added.
            retBuilder = ServerSettings.getServerEnvironment().appendExtraParameters(context, retBuilder);

            final long currentTimeMs = System.currentTimeMillis();
            // The cts timestamp is added after the environment parameters, so it is always present
            // and unique per build.
            retBuilder.appendQueryParameter("cts", String.valueOf(currentTimeMs));

            final String nomlParam = getNomlParameter(context, showMoreImage, showMoreVideo);
            if (!nomlParam.isEmpty()) {
                retBuilder.appendQueryParameter("noml", nomlParam);
            }

            Uri ret = retBuilder.build();

            return ret;
        }

        /**
         * This helper method generates value of 'noml' URL parameter.
         * It is used to indicate that certain types of media verticals are not needed.
         */
        public String getNomlParameter(Context context, boolean showMoreImage,
                                       boolean showMoreVideo) {
            // Example values: "img,vid" when both are suppressed, "vid" when only video is, and ""
            // when neither is, in which case the caller leaves out noml.
            String noml = "";

            // A media type is suppressed when the caller does not want more of it, or when the
            // locale has that search turned off.
            if (!showMoreImage || !LocaleSettings.isImageSearchEnabled(context)) {
                noml += "img";
            }

            if (!showMoreVideo || !LocaleSettings.isVideoSearchEnabled(context)) {
                if (!noml.isEmpty()) {
                    noml += ",";
                }
                noml += "vid";
            }

            return noml;
        }
    }
}
