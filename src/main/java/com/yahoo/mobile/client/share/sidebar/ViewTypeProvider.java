package com.yahoo.mobile.client.share.sidebar;

/**
 * Encodes view type sub handlers.
 *
 */
public interface ViewTypeProvider {
    /**
     * @return View type sub handler ID
     */
    int getItemId();
}
