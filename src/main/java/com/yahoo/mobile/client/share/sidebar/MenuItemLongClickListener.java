package com.yahoo.mobile.client.share.sidebar;

import android.view.View;

/**
 * Another item click listener, but this one is responsible for listening
 * for a long click on an item.
 *
 */
public interface MenuItemLongClickListener {
    /**
     * Called when an item is clicked.
     * @param item the item that was clicked.
     * @param view the view
     */
    void onItemLongClick(SidebarMenuItem item, View view);
}
