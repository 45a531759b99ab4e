/*
 * Models a show-more/show-less row inside a section that carries a list of hidden items. The row
 * switches its id and tracking name between the two modes. The hidden items are attached to the
 * section rather than to this row, and the row accepts only a section as its parent. Its move
 * target shifts an index by the hidden-item count, depending on its expansion state.
 */
package com.yahoo.mobile.client.share.sidebar;

import com.yahoo.mobile.client.share.sidebar.SidebarResources.IdRes;

import java.util.Collections;
import java.util.List;

/**
 * Show more item
 */
public class SidebarMenuShowItem extends SidebarMenuItem {
    private List<SidebarMenuItem> hiddenItems;

    public SidebarMenuShowItem(final List<SidebarMenuItem> hidden,
                                SidebarSection section) {
        super(section);
        // Children are marked visible but the state starts COLLAPSED, so getRowCount reports one
        // row until the state becomes EXPANDED.
        setChildrenVisible(true);
        setItemId(IdRes.sidebar_item_show_more);
        setExpansionState(ExpansionState.COLLAPSED);
        // A null list counts as no hidden items.
        this.hiddenItems = hidden != null ? hidden : Collections.<SidebarMenuItem>emptyList();
        setTrackingName("show_more");
        if (hidden != null) {
            for (SidebarMenuItem item : hidden) {
                // Hidden items belong to the section, so getSection on them resolves without
                // passing through this row.
                item.setParent(section);
            }
        }
    }

    // Convenience methods
    public SidebarMenuShowItem showMore() {
        setItemId(IdRes.sidebar_item_show_more);
        setTrackingName("show_more");
        return this;
    }

    public SidebarMenuShowItem showLess() {
        setItemId(IdRes.sidebar_item_show_less);
        setTrackingName("show_less");
        return this;
    }

    @Override
    public void setParent(SidebarNode parent) {
        // A null parent also fails this check and throws.
        if (parent instanceof SidebarSection) {
            super.setParent(parent);
        }
        else {
            throw new IllegalArgumentException("Show More/Less items must belong to a section");
        }
    }

    public SidebarSection getOwnerSection() {
        return (SidebarSection) getParent();
    }

    public int getHiddenCount() {
      return hiddenItems.size();
    }

    public List<SidebarMenuItem> getHiddenItems() {
      return Collections.unmodifiableList(hiddenItems);
    }

    public void setHiddenItems(List<SidebarMenuItem> hiddenItems) {
      // Stores the list as given, with no null-to-empty substitution and no reparenting, unlike
      // the constructor.
      this.hiddenItems = hiddenItems;
    }

    @Override
    public int getMoveTarget(final int fromIndex, final int toIndex)
    {
        int moveTarget;
        if (getExpansionState() == ExpansionState.COLLAPSED
            || getExpansionState() == ExpansionState.EXPANDING)
        {
            // Example with 3 hidden items while collapsed: moving from 2 to 5 gives 8.
            if (toIndex > fromIndex)
            {
                moveTarget = toIndex + hiddenItems.size();
            }
            else
            {
                moveTarget = -3;
            }
        }
        else
        {
            if (toIndex > fromIndex)
            {
                moveTarget = toIndex - hiddenItems.size();
            }
            else if (toIndex >= fromIndex - hiddenItems.size())
            {
                moveTarget = -1;
            }
            else
            {
                moveTarget = -3;
            }
        }
        return moveTarget;
    }
}
