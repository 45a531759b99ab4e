/*
 * Holds the page parameters, link views and click info of one event, and rebuilds them from three
 * stored JSON strings. Both constructors leave pageParams non-null, while linkViews and clickInfo
 * may stay null.
 */
package com.yahoo.uda.yi13n;

import org.json.JSONException;

/**
 * Stores all event information that is entered by clients
 *
 */
public class EventPayload {
    public JsonParamMap pageParams = null;
    public LinkViewList linkViews = null;
    public PageParams clickInfo = null;

    public EventPayload() {
        pageParams = new JsonParamMap();
        linkViews = null;
        clickInfo = null;
    }

    public EventPayload(JsonParamMap newPageParams, LinkViewList newLinkViews, PageParams newClickInfo) {
        // A null argument becomes an empty map, so pageParams is never left null.
        if (newPageParams != null) {
            pageParams = newPageParams;
        } else {
            pageParams = new JsonParamMap();
        }

        linkViews = newLinkViews;
        clickInfo = newClickInfo;
    }

    public static EventPayload parse(String pageParamsString, String linkViewsString,
            String clickInfoString) {
        EventPayload payload = new EventPayload();

        // Fields are parsed in order, and a JSONException ends parsing, so earlier fields keep
        // their parsed values and later ones keep their defaults. An empty or null string skips
        // its field.
        try {
            if (!Yi13nUtils.isEmpty(pageParamsString)) {
                payload.pageParams = JsonParamMap.fromJsonString(pageParamsString);
            }

            if (!Yi13nUtils.isEmpty(linkViewsString)) {
                payload.linkViews = LinkViewList.fromJson(linkViewsString);
            }

            if (!Yi13nUtils.isEmpty(clickInfoString)) {
                payload.clickInfo = PageParams.fromJson(clickInfoString);
            }
        } catch (JSONException e) {
            // intentionally do nothing
        }

        return payload;
    }
}
