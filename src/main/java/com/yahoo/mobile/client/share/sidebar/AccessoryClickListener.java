package com.yahoo.mobile.client.share.sidebar;

import android.view.View;

/**
 * Another item click listener, but this one is responsible for listening
 * for a click on an item's accessory.
 *
 */
public interface AccessoryClickListener {
    /**
     * Called when an item is clicked.
     * @param item the item that was clicked.
     */
    void onAccessoryClick(SidebarMenuItem item, View view);
}
