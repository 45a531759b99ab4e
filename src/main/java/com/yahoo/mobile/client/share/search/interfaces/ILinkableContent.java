package com.yahoo.mobile.client.share.search.interfaces;

/** A result page whose results can be picked as links. */
public interface ILinkableContent {
    void setSearchToLinkListener(ISearchToLinkListener listener);
}
