/*
 * Runs a location-aware local search. The URL builder fills a locale-specific host template and
 * adds the query text, optional coordinates and paging values, and the response is parsed into
 * search data by the local parser. When settings hold both an app id and a key, the base request
 * headers gain an auth header whose token is an MD5 digest of an HMAC of those settings followed
 * by a timestamp.
 */
package com.yahoo.mobile.client.share.search.commands;

import android.content.Context;
import android.net.Uri;

import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.SearchResponseData;
import com.yahoo.mobile.client.share.search.parsers.SearchJSONResultsParser;
import com.yahoo.mobile.client.share.search.settings.LocaleSettings;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;
import com.yahoo.mobile.client.share.search.util.Log;
import com.yahoo.mobile.client.share.search.util.StringUtils;
import com.yahoo.mobile.client.share.search.util.UrlBuilderUtils;

import java.util.Map;

/**
 * Command to execute a local search.
 */
public class LocalSearchCommand extends SearchCommand {

    private final static String TAG = "LocalSearchCommand";

    /**
     * This is the default page size, used when the query asks for a count of 0.
     */
    public static final int MAX_RESULTS_PER_LOAD = 20;

    public LocalSearchCommand(Context ctx, SearchQuery query, SearchTaskCallback cb) {
        super(ctx, query, cb);
    }

    @Override
    public int getCommandType() {
        return 4;
    }

    @Override
    public IUrlBuilder getUrlBuilder() {
        return new IUrlBuilder() {
            @Override
            public Uri buildUrl(Context context, SearchQuery query) {
                return createLocalSearchUrl(context, query, query.getOffset(), query.getCount());
            }

            private Uri createLocalSearchUrl(Context context, SearchQuery query, int offset, int count) {

                String locale = LocaleSettings.getSearchLocaleString(context);

                // The locale string is the sole argument passed to String.format on the host-path
                // template.
                String baseUrl = String.format(
                        UrlBuilderUtils.getEffectiveLocalSearchUrlHostPathTemplate(),
                        locale);

                Uri.Builder builder = Uri.parse(baseUrl)
                        .buildUpon();
                builder.appendQueryParameter("format", "json");
                builder.appendQueryParameter("stx", query.getQueryString());
                // Latitude and longitude are sent only when the query holds a location.
                if (query.getLocation() != null) {
                    builder.appendQueryParameter("lat", String.valueOf(query.getLocation().getLatitude()));
                    builder.appendQueryParameter("lon", String.valueOf(query.getLocation().getLongitude()));
                }

                int num = LocalSearchCommand.MAX_RESULTS_PER_LOAD;
                // For example, count 0 gives n=20 and count 10 gives n=10.
                if (count != 0) {
                    num = count;
                }

                // an offset of 0 is sent as 1
                offset = offset == 0 ? offset + 1 : offset;
                // Only zero is changed: offset 0 becomes begin=1, while offset 21 stays begin=21.
                builder.appendQueryParameter("begin", String.valueOf(offset));
                builder.appendQueryParameter("n", String.valueOf(num));
                builder.appendQueryParameter("csz", "na");

                return builder.build();
            }
        };
    }

    @Override
    public SearchResponseData parseResponse(String response) {

        long preTime = System.currentTimeMillis();
        SearchResponseData entity = SearchJSONResultsParser.parseLocalData(response);
        Log.d(TAG, "Time to parse local results JSON= " + ((System.currentTimeMillis() -
                preTime) / 1000.0) + " sec");
        return entity;
    }

    @Override
    protected Map<String, String> getHeaders(String urlString) {
        Map<String, String> headers = super.getHeaders(urlString);
        // A null map from the base class is passed through, so no auth header is added.
        if (headers == null) {
            return null;
        } else {
            String appId = SearchSettings.getBossAppId();
            String pKey = SearchSettings.getBossKey();
            // If either credential is missing, the base headers are returned without the auth
            // header.
            if(appId == null || pKey == null) {
                return headers;
            }
            String id = "token id=\"" + appId + "\"";
            String token = ", token=\"" + generateToken() + "\"";
            String ts = ", ts=\"" + StringUtils.getTimeStamp() + "\"";
            // The value reads token id="appId", token="digest", ts="timestamp".
            headers.put("X-Boss-Auth", id + token + ts);
            return headers;
        }

    }

    /**
     * Reads the app id and key from settings again, computes an RFC 2104 HMAC from them, appends
     * the current timestamp and returns the MD5 of that string. The empty-string prefix turns a
     * null digest into the text "null".
     */
    private static String generateToken() {

        String pid = SearchSettings.getBossAppId();
        String pKey = SearchSettings.getBossKey();
        String rfc2104hmac = StringUtils.calculateRFC2104HMAC(pid, pKey);
        String ts = StringUtils.getTimeStamp();

        String token = rfc2104hmac + ts;
        return "" + StringUtils.getMD5(token);

    }
}
