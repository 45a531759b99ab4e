/*
 * Shortens a URL asynchronously through a search command and reports through IShortUrlCallback.
 * The callback gets the source URL with the short URL, or with null when shortening is disabled,
 * unconfigured, fails or is cancelled; in the disabled case it is called synchronously before
 * shortenSourceUrl returns.
 */
package com.yahoo.mobile.client.share.search.util;

import android.content.Context;

import com.yahoo.mobile.client.share.search.SearchError;
import com.yahoo.mobile.client.share.search.commands.SearchCommand;
import com.yahoo.mobile.client.share.search.commands.ShareSearchCommand;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.SearchResponseData;
import com.yahoo.mobile.client.share.search.interfaces.Export;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;

import java.util.ArrayList;

/**
 * APIs for shortening urls
 *
 */
@Export
public class ShortUrlUtils {
    public interface IShortUrlCallback {
        void onShortUrlReceived(String sourceURL, String shortURL);
    }


    public static void shortenSourceUrl(Context context, String sourceURL, IShortUrlCallback callback) {
        // Requires the short-URL setting plus a non-null shortener app id and key; otherwise no
        // request is made.
        if (SearchSettings.isShortUrlEnabled() && (SearchSettings.getShortenerUrlAppId() != null && SearchSettings.getShortenerUrlKey() != null)) {
            ShareSearchCommand command = new ShareSearchCommand(context, SearchQuery.EMPTY_SEARCH_QUERY, null, -1,
                    sourceURL, SearchSettings.getHspart());
            shortenSourceUrl(context, sourceURL, callback, command);
        } else if (callback != null) {
            callback.onShortUrlReceived(sourceURL, null);
        }
    }

    /**
     * Accepts any SearchCommand; the callback is attached before executeCommand so it is in place
     * when the command runs.
     */
    public static void shortenSourceUrl(Context context, final String sourceURL, final IShortUrlCallback callback, SearchCommand command) {

        command.setSearchTaskCallback(new SearchCommand.SearchTaskCallback() {

            @Override
            public void onSearchTaskCompleted(SearchCommand sender, SearchResponseData data, SearchQuery query) {

                String shortURL = null;
                if (data != null) {
                    // The first item of the response list is taken as the short URL; null data or
                    // an empty or missing list reports null, and a non-String first item makes the
                    // cast throw.
                    ArrayList urlList = data.getResponseList();
                    if (urlList != null && urlList.size() != 0) {
                        shortURL = (String) urlList.get(0);
                    }
                }

                if (callback != null) {
                    callback.onShortUrlReceived(sourceURL, shortURL);
                }
            }

            @Override
            public void onSearchTaskError(SearchCommand sender, SearchError error, SearchQuery query) {
                // Errors and cancellation report null, the same result a caller gets when
                // shortening is disabled.
                if (callback != null) {
                    callback.onShortUrlReceived(sourceURL, null);
                }
            }

            @Override
            public void onSearchTaskCancelled(SearchCommand sender, SearchQuery query) {
                if (callback != null) {
                    callback.onShortUrlReceived(sourceURL, null);
                }
            }

            @Override
            public void onProgressReceived(SearchCommand sender, SearchCommand.SearchProgressEnum progress, SearchQuery query) {
            }
        });

        command.executeCommand();
    }
}
