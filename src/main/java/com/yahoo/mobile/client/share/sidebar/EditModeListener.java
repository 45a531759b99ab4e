package com.yahoo.mobile.client.share.sidebar;

/**
 * Listener for edit requests on a sidebar section.
 */
public interface EditModeListener {
    /**
     * Receives the section whose editing was requested.
     */
    void onEditRequested(SidebarSection section);
}
