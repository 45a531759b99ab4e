package com.yahoo.mobile.client.share.sidebar.gui;

import com.yahoo.android.sharing.ShareContent;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarSection;

/**
 * Interface for a host for the Sidebar menu views.
 * Lets the menu views display their dialogs on the correct layer.
 */
public interface SidebarViewHost {

    /**
     * Show dialog fragment for sharing content
     *
     * @param shareContent
     */
    public void showShareDialog(final ShareContent shareContent);

    /**
     *
     * Show more sites dialog.
     *
     * @param item
     */
    public void showMoreSitesDialog(final SidebarMenuItem item);

    /**
     * Show Edit Mode dialog
     * @param section Section to display on the edit view
     */
    public void showEditModeDialog(final SidebarSection section);
}
