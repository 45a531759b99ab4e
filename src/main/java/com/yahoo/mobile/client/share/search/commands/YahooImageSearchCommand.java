/*
 * Builds an image search URL from the command's query, the device locale and the safe-search
 * setting, then parses the XML reply with SearchXMLParser.parseMMSImageResponse. The static CKEY
 * is shared by every instance. The URL builder clears CKEY when the query offset is 0 and
 * otherwise appends it as the ckey parameter whenever it is non-null. When parsing throws, the
 * error is logged and the parse returns null.
 */
package com.yahoo.mobile.client.share.search.commands;

import android.content.Context;
import android.net.Uri;

import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.SearchResponseData;
import com.yahoo.mobile.client.share.search.parsers.SearchXMLParser;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;
import com.yahoo.mobile.client.share.search.settings.ServerSettings;
import com.yahoo.mobile.client.share.search.util.Log;

import java.util.Locale;

public class YahooImageSearchCommand extends SearchCommand {

    private static final String TAG = "YahooImageSearchCommand";

    public YahooImageSearchCommand(Context context, SearchQuery query) {
        super(context, query);
    }

    public YahooImageSearchCommand(Context context, SearchQuery query, SearchTaskCallback
            searchTaskCallback) {
        super(context, query, searchTaskCallback);
    }

    @Override
    public int getCommandType() {
        return 13;
    }

    @Override
    public IUrlBuilder getUrlBuilder() {
        // The builder reads offset, count and query string from the enclosing command's mQuery
        // rather than from its query argument; it uses its context only to read the safe-search
        // setting.
        return new IUrlBuilder() {
            @Override
            public Uri buildUrl(Context context, SearchQuery query) {

                Uri.Builder retBuilder = null;

                retBuilder = Uri.parse(ServerSettings.getMMSImageSearchEndpoint()).buildUpon();
                retBuilder.appendQueryParameter("query", mQuery.getQueryString());
                retBuilder.appendQueryParameter("timeout", "1000");
                retBuilder.appendQueryParameter("nocache", "true");
                retBuilder.appendQueryParameter("offset", String.valueOf(mQuery.getOffset()));
                retBuilder.appendQueryParameter("hits", String.valueOf(mQuery.getCount()));
                // Joins the country with the full locale string; with a default locale of en_US
                // this gives "yahoo:searchsdk:US:en_US".
                retBuilder.appendQueryParameter("custid", "yahoo:searchsdk:" + Locale.getDefault().getCountry() + ":" + Locale.getDefault());
                retBuilder.appendQueryParameter("template", "SimpleImage");
                retBuilder.appendQueryParameter("orientation", "landscape_preferred");

                String ss = "on";
                // Safe search setting "p" maps to safesearch off
                if (SearchSettings.getSafeSearch(context).equals("p")){
                    ss = "off";
                }
                retBuilder.appendQueryParameter("safesearch", ss);
                // ocr follows safesearch: 1 when it is "on", 0 when it is "off".
                retBuilder.appendQueryParameter("ocr", String.valueOf(ss.equals("on") ? 1 : 0));
                retBuilder.appendQueryParameter("slaid", "searchsdk");
                retBuilder.appendQueryParameter("dimensions", "200x200");
                retBuilder.appendQueryParameter("region", Locale.getDefault().getLanguage());
                retBuilder.appendQueryParameter("lang", Locale.getDefault().toString());
                // A request at offset 0 discards any stored CKEY, so ckey can only be sent for a
                // later offset.
                if ((mQuery.getOffset() == 0)) {
		    CKEY = null;
		}
                if (CKEY != null) {
                    retBuilder.appendQueryParameter("ckey", CKEY);
                }

                Uri ret = retBuilder.build();

                return ret;
            }
        };
    }

    @Override
    public SearchResponseData parseResponse(String responseBody) {

        // Parse time is measured in milliseconds and logged in seconds; for example, 250 ms is
        // logged as 0.25 sec.
        final long startTime = System.currentTimeMillis();
        SearchResponseData data = null;
        try {
            data = SearchXMLParser.parseMMSImageResponse(responseBody);
        }
        catch (Exception e) {
            Log.e(TAG, "Exception parsing Image response" + e.getClass().toString());
        }
        final long endTime = System.currentTimeMillis();

        final long timeToParse = endTime - startTime;

        Log.d(TAG, "Time to parse Image response XML= " + (timeToParse / 1000.0) + " sec"
                );
        return data;
    }

    /**
     * Static and public, so its value is shared by every instance of this command and can be set
     * from any code.
     */
    public static String CKEY = null;
}
