/*
 * Requests completions of the typed text from the suggest URL, asking for MAX_SUGGESTIONS of them.
 * Each result's text becomes a SEARCH_SUGGEST row carrying its mrk flag. The raw body is kept
 * alongside the list. A missing "results" array or a result without "text" makes the whole parse
 * return null, which SearchCommand reports as PROCESS_ERROR.
 */
package com.yahoo.mobile.client.share.search.commands;

import android.content.Context;
import android.net.Uri;

import com.yahoo.mobile.client.share.search.data.SearchAssistData;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.SearchResponseData;
import com.yahoo.mobile.client.share.search.util.UrlBuilderUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks the suggest service for the queries that start with the typed text:
 * {"query":..,"results":[{"text":..,"mrk":0|1}]}.
 */
public class SearchSuggestCommand extends SearchCommand {

    /**
     * Only sent to the server as "n". The parsed list is not trimmed to this size.
     */
    public static final int MAX_SUGGESTIONS = 10;

    public SearchSuggestCommand(Context context, SearchQuery query, SearchTaskCallback callback) {
        super(context, query, callback);
    }

    @Override
    public int getCommandType() {
        return 1;
    }

    @Override
    public IUrlBuilder getUrlBuilder() {
        return new IUrlBuilder() {
            @Override
            public Uri buildUrl(Context context, SearchQuery query) {
                // For typed text "new yo", this gives "...?q=new%20yo&n=10".
                return Uri.parse(UrlBuilderUtils.getEffectiveSearchSuggestUrlHostPathTemplate()).buildUpon()
                        .appendQueryParameter("q", query.getQueryString())
                        .appendQueryParameter("n", String.valueOf(MAX_SUGGESTIONS))
                        .build();
            }
        };
    }

    @Override
    public SearchResponseData parseResponse(String responseBody) {
        try {
            // An empty array is still success: it yields an empty list, not an error.
            JSONArray results = new JSONObject(responseBody).getJSONArray("results");
            ArrayList<SearchAssistData> list = new ArrayList<SearchAssistData>();
            for (int i = 0; i < results.length(); i++) {
                JSONObject result = results.getJSONObject(i);
                String text = result.getString("text");
                // The suggestion text serves as both the row's display text and its tip.
                SearchAssistData data = new SearchAssistData(text, text, SearchAssistData.SEARCH_SUGGEST);
                // optLong gives 0 when "mrk" is absent.
                data.setMrk(result.optLong("mrk"));
                list.add(data);
            }
            return new SearchResponseData(responseBody, list);
        } catch (JSONException e) {
            return null;
        }
    }
}
