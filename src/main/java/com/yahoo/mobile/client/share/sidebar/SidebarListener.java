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
     * Called when the terms entry of the footer dialog is tapped.
     */
    void onOpen();

    /**
     * Called when the privacy entry of the footer dialog is tapped.
     */
    void onClose();

    /**
     * Called when a refresh happens.
     */
    void onRefresh();
}
