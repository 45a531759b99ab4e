/*
 * Times search requests per call type by collecting events in a queue for each type, then turning
 * them into durations. A start event (type 1) clears its queue, events 2 to 4 are appended, and an
 * end event (type 5) drains the queue, computes durations and reports them as one duration event
 * named after the view. Events for queue names not created at construction are dropped. logEvent
 * is synchronized, so the queue updates and the flush run under the instance lock.
 */
package com.yahoo.mobile.client.share.search.metrics;

import com.yahoo.mobile.client.share.search.interfaces.IQuery;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class SearchMetrics implements ISearchMetricsLogger {
    @SuppressWarnings("unused")
	private static final String TAG = "SearchMetrics";

    private static final String DEFAULT_QUEUE_NAME = "default";

    private static final String REFRESH_QUERY = "refresh_query";
    private static final String VIEW_RENDERING = "view_rendering";
    private static final String RESPONSE_RECEIVED = "response_received";
    private static final String PARSING_TIME = "parsing_time";

    private String mViewName;

    private long mStartTime;
    /**
     * One FIFO queue for each call type, created once in the constructor; no queue is added or
     * removed afterwards.
     */
    protected Map<String, Queue<SearchEvent>> mEventQueueMap = new HashMap<String, Queue<SearchEvent>>();


    public SearchMetrics(final String viewName, final List<String> callTypes) {
        mViewName = viewName;
        createQueues(callTypes);
    }

    public SearchMetrics(final String viewName) {
        this(viewName, null);
    }

    /**
     * An empty or null list falls back to a single queue named "default", which is the queue the
     * two-argument logEvent uses.
     */
    private void createQueues(List<String> callTypes) {
        if (callTypes == null || callTypes.size() == 0) {
            callTypes = new ArrayList<String>();
            callTypes.add(DEFAULT_QUEUE_NAME);
        }

        for (String callType : callTypes) {
            Queue<SearchEvent> qCalls = new LinkedList<SearchEvent>();
            mEventQueueMap.put(callType, qCalls);
        }
    }
    

    @Override
    public synchronized void logEvent(final String queueName, final int eventType, final IQuery query) {
        final SearchEvent event = new SearchEvent(eventType, queueName, query.getQueryString());

        // An unknown queue name gives null here, and the event is then silently ignored.
        Queue<SearchEvent> queue = mEventQueueMap.get(queueName);

        if (queue != null) {
            switch(eventType) {
                // Starting a fetch discards any events left from an unfinished earlier request,
                // and the start event is stamped with the same instant stored in mStartTime.
                case 1: // query fetch started
                    mStartTime = System.currentTimeMillis();
                    queue.clear();
                    event.setEventTimestamp(mStartTime);
                    queue.add(event);
                    break;

                case 2: // response received
                    queue.add(event);
                    break;

                case 3: // parsing done
                    queue.add(event);
                    break;

                case 4: // view rendering started
                    queue.add(event);
                    break;

                // Only the render-done event triggers reporting; until then the events just
                // accumulate.
                case 5: // view rendering done
                    queue.add(event);
                    flushQueue(queueName, query.getQueryString());
                    break;
            }
        }
    }

    @Override
    public void logEvent(final int eventType, final IQuery query) {
        logEvent(DEFAULT_QUEUE_NAME, eventType, query);
    }

    /**
     * Drains the queue completely, so it is empty afterwards whether or not anything is reported.
     * When a type appears twice, the later timestamp wins.
     */
    private void flushQueue(final String queueName, final String query) {
        Queue<SearchEvent> queue = mEventQueueMap.get(queueName);
        SearchEvent event = queue.poll();

        long queryByApp = 0, dataReceived = 0, dataParsed = 0, drawingStarted, drawingFinished;
        dataReceived = dataParsed = drawingStarted = drawingFinished = 0;

        while (event != null) {
            switch (event.getEventType()) {
                case 1:
                    queryByApp = event.getEventTimestamp();
                    break;

                case 2:
                    dataReceived  = event.getEventTimestamp();
                    break;

                case 3:
                    dataParsed  = event.getEventTimestamp();
                    break;

                case 4:
                    drawingStarted  = event.getEventTimestamp();
                    break;

                case 5:
                    drawingFinished  = event.getEventTimestamp();
                    break;
            }

            event = queue.poll();
        }

        // Reporting needs the start, response and render-done times; if any is missing the request
        // is dropped.
        if (queryByApp != 0 && dataReceived != 0 && drawingFinished != 0) {
            long receivalDuration, parsingDuration, renderDuration, totalDuration;
            receivalDuration = parsingDuration = renderDuration = totalDuration = 0;

            receivalDuration  = dataReceived - queryByApp;
            // Parsing and render durations are 0 when their events are missing and are then left
            // out of the parameters. Example: start 1000, received 1300, parsed 1350, render start
            // 1400, render done 1600 give receival 300, parsing 50, render 200 and total 600.
            parsingDuration = (dataParsed != 0) ? dataParsed - dataReceived : 0;
            renderDuration = (drawingStarted != 0) ? drawingFinished - drawingStarted : 0;

            totalDuration = drawingFinished - queryByApp;

            Map<String, String> params = new HashMap<String, String>();
            params.put("type", queueName);
            params.put("query", query);
            params.put("viewName", mViewName);

            params.put(RESPONSE_RECEIVED + "_" + mViewName, String.valueOf(receivalDuration));

            if (parsingDuration != 0) {
                params.put(PARSING_TIME + "_" + mViewName, String.valueOf(parsingDuration));
            }

            if (renderDuration != 0) {
                params.put(VIEW_RENDERING + "_" + mViewName, String.valueOf(renderDuration));
            }

            // The total is logged under "refresh_query_" plus the view name, with the partial
            // durations as parameters keyed by metric name and view name.
            SearchSettings.getFactory().getInstrument()
                    .logDurationEvent(getRefreshQueryName(), totalDuration, params);
        }
    }

    private String getRefreshQueryName() {
        return REFRESH_QUERY + "_" + mViewName;
    }
}
