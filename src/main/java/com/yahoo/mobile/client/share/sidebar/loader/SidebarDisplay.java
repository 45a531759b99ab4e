/*
 * Lets the loader reach the menu to fill, ask for a redraw, and get a themed context.
 */
package com.yahoo.mobile.client.share.sidebar.loader;

import android.content.Context;

import com.yahoo.mobile.client.share.sidebar.SidebarMenu;

/**
 * Provides menu for loader.
 */
public interface SidebarDisplay {

    void refresh();

    SidebarMenu getMenu();

    Context getThemedContext();

}
