package com.yahoo.mobile.client.share.search.interfaces;

/** Switches the result tabs. */
public interface ITabController {
    void changeTab(int index);
}
