package com.yahoo.mobile.client.share.sidebar;

/**
 *  Listener class to handle the selection of menu item entries.
 */
public interface SidebarListener {
    
    /** 
     * This call-back method occurs when the user clicks on any 
     * normal menu item.
     */
    void onItemSelected(SidebarMenuItem item);

    /**
     * Called when sidebar is opened.
     */
    void onOpen();

    /**
     * Called when sidebar is closed.
     */
    void onClose();

    /**
     * Called when a refresh happens.
     */
    void onRefresh();
}
