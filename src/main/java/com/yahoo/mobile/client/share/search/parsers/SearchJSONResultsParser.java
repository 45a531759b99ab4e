/*
 * Turns JSON response strings into result objects with org.json, and any JSONException becomes a
 * null return. parseLocalData builds one LocalData per element of the results array and marks the
 * last one when this page reaches the total. parseURLShortenerResults extracts a single string
 * field.
 */
package com.yahoo.mobile.client.share.search.parsers;

import com.yahoo.mobile.client.share.search.data.LocalData;
import com.yahoo.mobile.client.share.search.data.SearchResponseData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the JSON answers of the local search and URL shortener services.
 */
public final class SearchJSONResultsParser {

    private SearchJSONResultsParser() {
    }

    /**
     * {"total":T,"begin":B,"results":[{title,type,address,...}]}; the last result of the whole
     * list is marked. Null when the answer cannot be read.
     */
    public static SearchResponseData parseLocalData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A missing total reads as 0, so the last item of any non-empty page is then marked.
            int total = json.optInt("total");
            // begin is the 1-based index of this page's first result; it defaults to 1 when
            // absent.
            int begin = json.optInt("begin", 1);
            // getJSONArray throws when results is missing or is not an array, and the catch then
            // returns null.
            JSONArray results = json.getJSONArray("results");
            ArrayList<LocalData> list = new ArrayList<LocalData>();
            for (int i = 0; i < results.length(); i++) {
                JSONObject r = results.getJSONObject(i);
                LocalData data = new LocalData(str(r, "type"), str(r, "title"), str(r, "address"), str(r, "city"),
                        str(r, "state"), str(r, "zip"), str(r, "phone"), str(r, "isopen"), str(r, "distance"));
                data.setRating(str(r, "rating"));
                data.setReviewSource(str(r, "reviewsource"));
                data.setNumberOfReviews(str(r, "reviews"));
                data.setSymbolicPrice(str(r, "price"));
                data.setPhotourl(str(r, "photourl"));
                data.setWebsite(str(r, "website"));
                data.setMenuUrl(str(r, "menuurl"));
                data.setReadMore(str(r, "readmore"));
                data.setHours(str(r, "hours"));
                data.setMonHours(str(r, "mon"));
                data.setTueHours(str(r, "tue"));
                data.setWedHours(str(r, "wed"));
                data.setThuHours(str(r, "thu"));
                data.setFriHours(str(r, "fri"));
                data.setSatHours(str(r, "sat"));
                data.setSunHours(str(r, "sun"));
                data.setLat(str(r, "lat"));
                data.setLong(str(r, "lon"));
                data.setSourceUrl(str(r, "url"));
                data.setTrackUrl(str(r, "trackurl"));
                list.add(data);
            }
            // Example: begin 11 with 10 results and total 20 gives 10 + 10 = 20, so the tenth row
            // is marked; with total 25 it is not.
            if (!list.isEmpty() && begin - 1 + list.size() >= total) {
                list.get(list.size() - 1).setLastLocalResult(true);
            }
            return new SearchResponseData(response, list);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns null both for an absent key and for an explicit JSON null; any other value, numbers
     * included, comes back in string form, so 1.5 becomes "1.5".
     */
    private static String str(JSONObject json, String name) {
        return json.isNull(name) ? null : json.optString(name, null);
    }

    /** {"short_url":..}; null when the answer has none. */
    public static String parseURLShortenerResults(String response) {
        try {
            // getString throws when short_url is absent, and the catch turns that into null.
            return new JSONObject(response).getString("short_url");
        } catch (JSONException e) {
            return null;
        }
    }

    /** Image ads are off (LocaleSettings.showGeminiAd); no ad service answers, so there is no ad. */
    public static SearchResponseData parseGeminiAdResponse(String response) {
        return null;
    }
}
