/*
 * Sends one request to a Uri fixed at construction, through SearchCommand's normal request path,
 * under the shared empty query. Any body counts as success with an empty result list.
 */
package com.yahoo.mobile.client.share.search.commands;

import android.content.Context;
import android.net.Uri;

import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.SearchResponseData;

import java.util.ArrayList;

/** Calls a tracking URL; the answer is not read. */
public class BeaconCommand extends SearchCommand {

    private final Uri mUri;

    public BeaconCommand(Context context, Uri uri) {
        super(context, SearchQuery.EMPTY_SEARCH_QUERY);
        mUri = uri;
    }

    @Override
    public int getCommandType() {
        // Type 20 is not 13, so beacons go to the suggest request queue.
        return 20;
    }

    @Override
    public IUrlBuilder getUrlBuilder() {
        return new IUrlBuilder() {
            @Override
            public Uri buildUrl(Context context, SearchQuery query) {
                return mUri;
            }
        };
    }

    @Override
    public SearchResponseData parseResponse(String responseBody) {
        // Never null, so SearchCommand reports completion rather than PROCESS_ERROR for any body.
        // Network failures still arrive as errors.
        return new SearchResponseData(new ArrayList());
    }
}
