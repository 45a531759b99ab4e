/*
 * Builds tracking events for user actions on cards and hands them to a subclass's sendEvent. The
 * swipe, link and tap methods turn the source node into an EventMap through buildInstrumentation,
 * stamp it with the action's value and an optional target url, and append it to the caller's
 * EventList. They then go through trackEvent, which puts the shared ddbArray into the ParamMap
 * under "ddb" before delegating. buildInstrumentation walks from a node up through its parents,
 * gathering each Instrumentation, and merges them into one map starting from the root.
 */
package com.yahoo.mobile.android.broadway.tracking;

import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.contracts.Instrumentation;
import com.yahoo.mobile.android.broadway.layout.BroadwayNode;

import java.util.ArrayList;
import java.util.List;

public abstract class CardActionTracker {
    /**
     * Each constant carries the short string written under the "actn" key of an event; SWIPE, for
     * one, writes "swp".
     */
    public enum ActionType {
        CARD_LIKE("like"),
        CARD_DISLIKE("dislike"),
        CARD_DISMISS("dismiss"),
        TAP("tap"),
        LINK("link"),
        REFRESH("refresh"),
        SWIPE("swp"),
        MENU_SHOWN("menu_shown"),
        MENU_ACTION("menu_action");

        final String value;
        ActionType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Put under "ddb" in every non-null ParamMap by trackEvent; nothing in this class assigns it.
     */
    protected EventArray ddbArray;

    /**
     * Appends the source node's instrumentation, tagged "swp", to extraEvents (a new list if null)
     * and sends a "card_action" event with tracking on.
     */
    public void trackSwipe(BroadwayNode source,
                           ParamMap params,
                           EventList extraEvents) {
        EventList events = appendEvent(extraEvents, ActionType.SWIPE, source);
        trackEvent("card_action", ActionType.SWIPE, params, events, true);
    }

    /**
     * Starts from an empty ParamMap and EventList.
     */
    public void trackLink(BroadwayNode source, String url) {
        trackLink(source, url, new ParamMap(), new EventList());
    }

    public void trackLink(BroadwayNode source,
                          String url,
                          ParamMap params,
                          EventList extraEvents) {
        // The url is written under "targurl" only when it is non-empty.
        EventList events = appendEvent(extraEvents, ActionType.LINK, source, url);
        trackEvent("card_action", ActionType.LINK, params, events, true);
    }

    /**
     * Starts from an empty ParamMap and EventList.
     */
    public void trackTap(BroadwayNode source) {
        trackTap(source, new ParamMap(), new EventList());
    }

    public void trackTap(BroadwayNode source,
                         ParamMap params,
                         EventList extraEvents) {
        EventList events = appendEvent(extraEvents, ActionType.TAP, source);
        trackEvent("card_action", ActionType.TAP, params, events, true);
    }



    public abstract void trackImageClick(int position,
                                     BroadwayNode source,
                                     ParamMap params,
                                     EventList events);

    /**
     * Gathers the Instrumentation of the node and of each ancestor, skipping nodes with none, so
     * the list runs leaf first; it is then read from the root down. The first two entries are
     * added unchanged. A later entry with an empty card type is not added; its position is held
     * for the next typed entry. Each later typed entry is given level 3, 4 and so on. A null
     * source gives an empty map.
     */
    public static EventMap buildInstrumentation(BroadwayNode source) {
        EventMap eventMap = new EventMap();

        if (source != null) {
            List<Instrumentation> params = new ArrayList<Instrumentation>();

            while (source != null) {
                Instrumentation curParam = source.getInstrumentationInfo();
                if (curParam != null) {
                    params.add(curParam);
                }
                source = (BroadwayNode) source.getParent();
            }

            // Example: root card, module, untyped list at position 5, typed item at -1. Card and
            // module are added, the list's 5 is held, and the item gets level 3 and position 5.
            int normalizedLevel = 1;
            int normalizedPos = -1;
            for (int i = params.size() - 1; i >= 0; i--) {
                Instrumentation curParam = params.get(i);
                // Levels 1 and 2 are added without setLevel, so their keys come from their own
                // fixed or earlier-set level.
                if (normalizedLevel <= 2) {
                    //Add as much as we can - ignore the position.
                    eventMap = curParam.addParams(eventMap);
                    normalizedLevel++;
                } else {
                    if (TextUtils.isEmpty(curParam.getCardType())) {
                        //Cache the position, but keep this out of the normalized list.
                        normalizedPos = curParam.getCardPosition();
                        continue;
                    } else {
                        curParam.setLevel(normalizedLevel++);

                        // A held position goes only to an entry whose own position is -1, and is
                        // then cleared so it is not used twice; a later untyped entry replaces any
                        // held value.
                        if (curParam.getCardPosition() == -1 && normalizedPos != -1) {
                            //We have a dangling normalizedPos, add it to this param.
                            curParam.setCardPosition(normalizedPos);
                            normalizedPos = -1;
                        }

                        eventMap = curParam.addParams(eventMap);
                    }
                }
            }
        }

        return eventMap;
    }

    /**
     * paramMap must be non-null, because query and n_cards are written into it before
     * "stream_ranked" is sent with no action type.
     */
    public void trackSearch(String query, int size, ParamMap paramMap, EventList eventList, boolean track) {
        paramMap.put("query", query);
        paramMap.put("n_cards", size);
        trackEvent("stream_ranked", paramMap, eventList, track);
    }

    /**
     * Sends "card_in_view" with no action type.
     */
    public void trackCardInView(ParamMap params, EventList eventList, boolean track) {
        trackEvent("card_in_view", params, eventList, track);
    }

    private EventList appendEvent(EventList events,
                              ActionType type,
                              BroadwayNode source) {
        return appendEvent(events, type, source, null);
    }

    private EventList appendEvent(EventList events,
                              ActionType type,
                              BroadwayNode source,
                              String targetUrl) {
        // A null list is replaced by a new one, so callers must use the returned list rather than
        // their argument.
        if (events == null) {
            events = new EventList();
        }

        EventMap eventMap = buildInstrumentation(source);
        if (type != null) {
            eventMap.put("actn", type.getValue());
        }

        if (!TextUtils.isEmpty(targetUrl)) {
            eventMap.put("targurl", targetUrl);
        }

        events.add(eventMap);

        return events;
    }

    /**
     * Tracks an event without an action type.
     */
    public void trackEvent(String pd, ParamMap paramMap, EventList eventList, boolean track) {
        trackEvent(pd, null, paramMap, eventList, track);
    }

    public void trackEvent(String pd, ActionType actionType, ParamMap paramMap, EventList eventList, boolean track) {
        // A null paramMap skips the ddb step and is passed on as null.
        if (paramMap != null) {
            paramMap.put("ddb", ddbArray);
        }

        sendEvent(pd, actionType, paramMap, eventList, track);
    }

    /**
     * Subclasses deliver the finished event; pd, the action type and the track flag arrive
     * unchanged.
     */
    public abstract void sendEvent(String pd, ActionType actionType, ParamMap paramMap, EventList eventList, boolean track);
}
