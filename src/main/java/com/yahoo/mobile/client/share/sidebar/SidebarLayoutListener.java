package com.yahoo.mobile.client.share.sidebar;

/**
 * Define methods for handling slide events.
 * 
 *
 */
public interface SidebarLayoutListener {
    /**
     * Called when a drawer's position changes.
     * @param offset the new offset of the drawer
     */
    void onOffsetChanged(int offset);
    
    /**
     * Called when the state of the drawer is changing
     * 
     * @param state The new state of the drawer
     */
    void onStateChanged(int state);
}
