/*
 * Callback that receives freshly added menu items so per-item work, such as loading icons, can
 * start.
 */
package com.yahoo.mobile.client.share.sidebar.loader;

import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;

import java.util.List;

/**
 * EYC new items listener
 */
public interface ItemsListener {
    void onNewItems(List<SidebarMenuItem> items);
}
