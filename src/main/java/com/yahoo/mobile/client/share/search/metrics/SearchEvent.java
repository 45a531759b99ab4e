/*
 * Records one metrics event: its type, queue, query and a timestamp. The timestamp is taken at
 * construction and can be overwritten.
 */
package com.yahoo.mobile.client.share.search.metrics;

public class SearchEvent {

    private final int mEventType;
    private final String mQueueName;
    private long mEventTimestamp;
    private final String mQuery;
    
    public SearchEvent(final int type, final String queue, final String query) {
        mEventType = type;
        mQueueName = queue;
        mQuery = query;
        mEventTimestamp = System.currentTimeMillis();
    }
    
    public String getQueueName() {
        return mQueueName;
    }
    
    public String getQueryString() {
        return mQuery;
    }
    
    public void setEventTimestamp(long timestamp) {
        mEventTimestamp = timestamp;
    }
    
    public int getEventType() {
        return mEventType;
    }
    
    public long getEventTimestamp() {
        return mEventTimestamp;
    }
    
    /**
     * Milliseconds from the given start to this event: timestamp 1500 with start 1000 gives 500,
     * and an earlier event gives a negative value.
     */
    public long getRelativeDuration(long startTimeStamp) {
        return mEventTimestamp - startTimeStamp;
    }
}
