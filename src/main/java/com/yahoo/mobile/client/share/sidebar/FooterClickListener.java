package com.yahoo.mobile.client.share.sidebar;

/**
 * For clients who want an additional item in the footer, this is the 
 * listener for that additional item.
 */
public interface FooterClickListener {
    /**
     * Receives the additional footer item that was clicked.
     */
    public void onFooterClick(FooterItem item);
}
