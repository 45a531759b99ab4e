/*
 * Sends a JSON request to the endpoint given by
 * UrlBuilderUtils.getEffectiveShortUrlServiceHostPathTemplate and wraps the parsed reply. The
 * constructors store optional position and hspart tags and the destination URL in fields.
 * getRequestBody later combines those fields with the query string and the app id and key from
 * SearchSettings through constructJSONParams. getHeaders marks the body as JSON, and parseResponse
 * hands the reply to SearchJSONResultsParser.parseURLShortenerResults.
 */
package com.yahoo.mobile.client.share.search.commands;

import android.content.Context;
import android.net.Uri;

import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.SearchResponseData;
import com.yahoo.mobile.client.share.search.parsers.SearchJSONResultsParser;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;
import com.yahoo.mobile.client.share.search.util.UrlBuilderUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONStringer;

public class ShareSearchCommand extends SearchCommand {

    /**
     * No source URL is set here, so mSourceUrl stays null, constructJSONParams rejects the null
     * destination and getRequestBody returns null.
     */
    public ShareSearchCommand(final Context context,
                              final SearchQuery query,
                              final SearchTaskCallback searchTaskCallback) {
        super(context, query, searchTaskCallback);
    }

    public ShareSearchCommand(final Context context,
                              final SearchQuery query,
                              final SearchTaskCallback searchTaskCallback,
                              int tag_pos,
                              final String shareSourceUrl) {
        super(context, query, searchTaskCallback);

        // A negative tag_pos leaves mPos null, so no position tag is sent; a tag_pos of 3 gives
        // "pos_3".
        if (tag_pos > -1) {
            this.mPos = VALUE_TAG_POS + tag_pos;
        }

        this.mSourceUrl = shareSourceUrl;
    }

    public ShareSearchCommand(final Context context,
                                    final SearchQuery query,
                                    final SearchTaskCallback searchTaskCallback,
                                    int tag_pos,
                                    final String shareSourceUrl,
                                    final String hspart) {
        super(context, query, searchTaskCallback);

        if (tag_pos > -1) {
            this.mPos = VALUE_TAG_POS + tag_pos;
        }

        this.mSourceUrl = shareSourceUrl;

        // The limit covers the whole tag, prefix included, so at most 17 characters of hspart
        // survive; a 25-character hspart becomes "hp_" plus its first 17 characters.
        if (hspart != null) {
            this.mHspart = VALUE_TAG_HSPART + hspart;
            if (this.mHspart.length() > MAX_TAG_LEN) {
                this.mHspart = this.mHspart.substring(0, MAX_TAG_LEN);
            }
        }
    }

    public static final String PARAM_TAG =  "tags";
    public static final String PARAM_API_KEY =  "api_key";
    public static final String PARAM_APP_ID =  "app_id";
    public static final String PARAM_DEFAULT_URL =  "override_default_url";
    public static final String PARAM_LINK_NAME = "name";

    private static final String VALUE_TAG_POS =  "pos_";
    private static final String VALUE_TAG_HSPART =  "hp_";
    /**
     * Applied only to the hspart tag; the position tag is never truncated.
     */
    private static final int MAX_TAG_LEN = 20;


    private String mPos = null;
    private String mHspart = null;
    private String mSourceUrl;


    @Override
    public int getCommandType() {
        return 0;
    }

    @Override
    protected int getHttpMethodType() {
        return 1;
    }

    @Override
    public SearchResponseData parseResponse(String responseBody) {
        // The list always holds exactly one entry, the parser's result, even when that result is
        // null.
        final ArrayList data = new ArrayList();
        data.add(SearchJSONResultsParser.parseURLShortenerResults(responseBody));
        return new SearchResponseData(null, data);
    }

    @Override
    protected Map<String, String> getHeaders(String type) {

        Map<String, String> headers = super.getHeaders(type);

        // The parent may return null; in that case no header is added and null is passed on.
        if (headers != null) {
            headers.put("Content-Type", "application/json");
        }

        return headers;
    }


    /**
     * Returns a builder that points at the short URL service.
     */
    @Override
    public IUrlBuilder getUrlBuilder() {

        // The builder ignores both its context and query arguments; the URL depends only on the
        // service template.
        IUrlBuilder ret = new IUrlBuilder() {
            @Override
            public Uri buildUrl(Context context, SearchQuery query) {
                return Uri.parse(UrlBuilderUtils.getEffectiveShortUrlServiceHostPathTemplate());
            }
        };

        return ret;
    }

    @Override
    protected byte[] getRequestBody() {

        try {
            String appId = SearchSettings.getShortenerUrlAppId();
            String appKey = SearchSettings.getShortenerUrlKey();

            // If either credential is missing, nothing is built and the method falls through to
            // return null.
            if (appId != null && appKey != null) {
                String reqBody = constructJSONParams(appId,
                        this.mQuery.getQueryString(), this.mSourceUrl, this.mPos, this.mHspart, appKey);

                if (reqBody != null) {
                    return reqBody.getBytes("UTF-8");
                }
            }
        } catch (UnsupportedEncodingException e) {
            // will never happen
        }

        // Reached when a credential is missing or constructJSONParams returns null.
        return null;

    }

    /**
     * Returns null when appId, linkName or destination is null, or if JSON building fails. A
     * null appKey is still written to the body.
     */
    public static String constructJSONParams(final String appId,
                                              final String linkName,
                                              final String destination,
                                              final String pos,
                                              final String hspart,
                                              final String appKey) {

        String ret = null;

        if (appId != null && linkName != null && destination != null) {

            try {
                JSONStringer js = new JSONStringer();

                /**
                 * {"app_id":"someappid","name":"somename",
                 * "tags":["pos_1", "hp_someword"],
                 * "override_default_url":"someurl",
                 * "api_key":"someapikey"}
                 */

                js.object()
                    .key(PARAM_APP_ID).value(appId)
                    .key(PARAM_LINK_NAME).value(linkName)
                    .key(PARAM_DEFAULT_URL).value(destination);

                // The tags array is written only when at least one tag exists, and the position
                // tag always comes before the hspart tag.
                if (pos != null || hspart != null) {
                    js.key(PARAM_TAG).array();

                    if (pos != null) {
                        js.value(pos);
                    }

                    if (hspart != null) {
                        js.value(hspart);
                    }

                    js.endArray();
                }

                js.key(PARAM_API_KEY).value(appKey)
                    .endObject();

                ret = js.toString().replaceAll("\\\\/", "/");
            } catch (JSONException e) {
                // this will never happen
            }


        }

        return ret;
    }

}
