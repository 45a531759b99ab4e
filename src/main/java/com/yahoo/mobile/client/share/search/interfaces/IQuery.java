/*
 * Declares a query that exposes only its query string.
 */
package com.yahoo.mobile.client.share.search.interfaces;

/** A query. */
public interface IQuery {
    String getQueryString();
}
