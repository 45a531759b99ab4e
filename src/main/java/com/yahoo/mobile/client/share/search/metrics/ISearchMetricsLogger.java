/*
 * Declares event logging by integer type and query, optionally naming a queue.
 */
package com.yahoo.mobile.client.share.search.metrics;

import com.yahoo.mobile.client.share.search.interfaces.IQuery;

/** Logs search events. */
public interface ISearchMetricsLogger {
    void logEvent(String queueName, int eventType, IQuery query);

    void logEvent(int eventType, IQuery query);
}
