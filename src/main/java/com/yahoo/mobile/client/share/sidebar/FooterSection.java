package com.yahoo.mobile.client.share.sidebar;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A model of a sidebar's footer section.
 */
public class FooterSection extends SidebarNode {
    
    /**
     * -1 until a mode is set.
     */
    private int mode = -1;
    private final List<FooterItem> additionalItems = new ArrayList<FooterItem>();

    /**
     * Default constructor sets up the footer for the default footer display.
     */
    @Deprecated
    public FooterSection() {
    }
    
    /**
     * Constructor.
     * @param menu {@link SidebarMenu}
     */
    public FooterSection(SidebarMenu menu) {
        super(menu);
    }
    
    /**
     * -3 means the footer takes no drag and drop moves.
     */
    @Override
    public int getMoveTarget(int hover, int dragged) {
        // No move support
        return -3;
    }
    
    @Override
    public List<? extends SidebarNode> getChildren() {
        // The footer has no child nodes; callers must handle null.
        return null;
    }

    /**
     * @return The mode.
     */
    public int getMode() {
        return mode;
    }

    /**
     * @param mode      Mode to set.
     */
    public void setMode(final int mode) {
        this.mode = mode;
    }

    /**
     * @return Returns an unmodifiable {@code List} of {@link FooterItem}.
     */
    public List<FooterItem> getAdditionalItems() {
        // A read-only view, so items can only be added through addAdditionalItem and its checks.
        return Collections.unmodifiableList(additionalItems);
    }

    /**
     * Adds an additional item if it is valid and not reserved.
     *
     * @param additionalItem    Additional item to add.
     */
    public void addAdditionalItem(final FooterItem additionalItem) {
        // Null, invalid and reserved items are dropped with one log message and are never added.
        if (additionalItem == null || !additionalItem.isValid() || isReservedItem(additionalItem)) {
            Log.e("SidebarFooter",
                    "Invalid footer additional item: must have a title and either an ID or a URL");
            return;
        }

        additionalItems.add(additionalItem);
    }
    
    /**
     * Checks whether or not this footer item is reserved. Reserved items are built-in and shouldn't
     * be tampered with.
     *
     * @param item Item to check.
     * @return {@code true} if the item is reserved; {@code false} otherwise.
     */
    private boolean isReservedItem(final FooterItem item) {
        // Check if the item is one of the reserved items
        return item.getId() == R.id.sidebar_terms || item.getId() == R.id.sidebar_privacy;
    }

}
