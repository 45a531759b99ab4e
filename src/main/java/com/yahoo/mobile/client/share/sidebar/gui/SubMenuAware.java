package com.yahoo.mobile.client.share.sidebar.gui;

/**
 * Interface for menu views that are sub-menu aware.
 */

public interface SubMenuAware {
    /**
     * Call back to notify client that submenu items are loaded.
     */
    public interface OnSubMenuItemsLoadedListener {

        /** Called after sub items are loaded. */
        public void onSubMenuItemsLoaded();
    }

}
