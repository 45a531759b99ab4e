package com.yahoo.mobile.client.share.sidebar;

/**
 * Sidebar item that results in a custom adapter.
 * This is derived from SidebarMenuItem so that it fits in a tree format.
 */
public class SidebarMenuItemWithCustomAdapter
        extends SidebarMenuItem implements ViewTypeProvider
{
    @Deprecated
    public SidebarMenuItemWithCustomAdapter() {
        // Builds with no parent.
        super(null);
        // Marks this item so adapters give it its own custom adapter.
        customAdapter = true;
    }

    /**
     * Build a sidebar menu item with a custom adapter.
     * @param parent The parent node.
     */
    public SidebarMenuItemWithCustomAdapter(final SidebarNode parent) {
      super(parent);
      customAdapter = true;
    }
}
