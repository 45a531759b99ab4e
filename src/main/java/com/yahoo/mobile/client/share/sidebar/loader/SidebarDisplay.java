package com.yahoo.mobile.client.share.sidebar.loader;

import android.content.Context;

import com.yahoo.mobile.client.share.sidebar.SidebarMenu2;

/**
 * Provides menu for loader.
 */
public interface SidebarDisplay {

    void refresh();

    /**
     * A null menu stops the loader from populating.
     */
    SidebarMenu2 getMenu();

    Context getThemedContext();

}
