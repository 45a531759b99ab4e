package com.yahoo.mobile.client.share.sidebar.edit;

import com.yahoo.mobile.client.share.sidebar.SidebarNode;
import com.yahoo.mobile.client.share.sidebar.SidebarSection;

/**
 * Callbacks for calling when item or menu is in edit mode
 */
public interface EditModeCallbacks {

    /**
     * Callback method when a node was moved around within a menu
     *
     * @param oldItem old menu item or section that was moved
     * @param newMenu new menu or section where old menu item or section
     *                was moved to
     * @param newItem new menu item or section that was moved
     * @param from    old position
     * @param to      new position in new menu section
     */
    void onItemMoved(EditModeItem oldItem, SidebarSection newMenu, SidebarNode newItem, int from, int to);

    /**
     * Callback method when a node was added to a menu
     *
     * @param parent parent of added item
     * @param menu   menu or section where node was added
     * @param item   menu item or section that was added
     */
    void onItemAdded(EditModeItem parent, SidebarSection menu, SidebarNode item);

    /**
     * Callback method when item of menu was changed
     *
     * @param destroyedItem item or menu that was replaced or removed
     */
    void onChanged(EditModeItem destroyedItem);

    /**
     * Finds position of an item in a menu
     *
     * @param removedItem item to find in the menu
     * @param groupMenu   menu to search in
     * @return the index of a child item
     */
    int findPosition(EditModeItem removedItem, SidebarSection groupMenu);
}
