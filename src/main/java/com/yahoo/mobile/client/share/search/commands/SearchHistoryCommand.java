/*
 * Sends one search-history request. DELETE_ALL uses the delete URL as it stands. ADD_C appends the
 * query text as "p", then each additional parameter. The answer counts as success only when its
 * JSON has "ok" true; otherwise parseResponse returns null, which SearchCommand reports as
 * PROCESS_ERROR. The constructor passes no callback, so outcomes are heard only after
 * setSearchTaskCallback.
 */
package com.yahoo.mobile.client.share.search.commands;

import android.content.Context;
import android.net.Uri;

import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.SearchResponseData;
import com.yahoo.mobile.client.share.search.util.UrlBuilderUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * Adds a visited result to the search history service (ADD_C, with the query's url and title
 * parameters) or deletes the whole history (DELETE_ALL). Answers {"ok":true}.
 */
public class SearchHistoryCommand extends SearchCommand {

    /** What to do with the history. */
    public enum SearchHistoryActionEnum {
        ADD_C, DELETE_ALL
    }

    private final SearchHistoryActionEnum mAction;

    public SearchHistoryCommand(Context context, SearchQuery query, SearchHistoryActionEnum action) {
        super(context, query);
        mAction = action;
    }

    @Override
    public int getCommandType() {
        // Type 9 is not 13, so these requests use the suggest queue.
        return 9;
    }

    @Override
    public IUrlBuilder getUrlBuilder() {
        return new IUrlBuilder() {
            @Override
            public Uri buildUrl(Context context, SearchQuery query) {
                if (mAction == SearchHistoryActionEnum.DELETE_ALL) {
                    // The query's text and additional parameters are ignored for a delete.
                    return Uri.parse(UrlBuilderUtils.getEffectiveDelSearchHistoryUrlHostPathTemplate(context));
                }
                Uri.Builder builder = Uri.parse(UrlBuilderUtils.getEffectiveAddSearchHistoryUrlHostPathTemplate(context))
                        .buildUpon().appendQueryParameter("p", query.getQueryString());
                Map<String, String> params = query.getAdditionalParameters();
                // The map may be null when the query was built without parameters.
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        builder.appendQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
                return builder.build();
            }
        };
    }

    @Override
    public SearchResponseData parseResponse(String responseBody) {
        try {
            // A missing or false "ok" yields null, and a body that is not a JSON object yields
            // null through the catch. Both end as PROCESS_ERROR.
            return new JSONObject(responseBody).optBoolean("ok") ? new SearchResponseData(new ArrayList()) : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
