package com.yahoo.mobile.client.share.search.interfaces;

/** Told when a result is picked as a link. */
public interface ISearchToLinkListener {
}
