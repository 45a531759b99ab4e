package com.yahoo.mobile.client.share.sidebar;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.webkit.URLUtil;

import com.yahoo.mobile.client.share.sidebar.SidebarResources.IdRes;
import com.yahoo.mobile.client.share.sidebar.util.Analytics;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Item with title and icon, which does not have own adapter
 */
public class SidebarMenuItem extends SidebarNode implements Parcelable
{
    private String title;
    private int itemId;
    /**
     * Stays -1 until setPosition is called, so -1 reads as "no position assigned".
     */
    private int position = -1;
    private String url;
    private String name;
    private int displayOrder;
    private Drawable logoDrawable;
    protected Drawable icon;
    /**
     * -1 means no resource id; writeToParcel then sends the bitmap of a BitmapDrawable icon
     * instead.
     */
    protected int iconResId = -1;
    private int viewType = -1;
    private int groupId = -1;
    /**
     * Final and only ever cleared or appended to, so unmodifiable views handed out by getChildMenuItems
     * always reflect the current children.
     */
    private final List<SidebarMenuItem> children = new ArrayList<SidebarMenuItem>();
    private boolean childrenVisible = false;
    protected boolean customAdapter;
    private boolean pinned;
    private boolean selectable = true;
    private String badgeText;
    private SidebarMenu menu;
    /**
     * Items start collapsed, so indexOfItem, getVisibleChildCount and getRowCount ignore children
     * until the state becomes EXPANDED.
     */
    private ExpansionState expansionState = ExpansionState.COLLAPSED;
    private String logoUrl;
    private String trackingName;
    private boolean visible = true;
    private String description;

    /**
     * The various states of expanding or collapsing that an item can be in.
     */
    public enum ExpansionState
    {
        /**
         * Transitioning to an expanded state.
         */
        EXPANDING,
        /**
         * Item is expanded.
         */
        EXPANDED,
        /**
         * Transitioning to a collapsed state.
         */
        COLLAPSING,
        /**
         * Item is collapsed.
         */
        COLLAPSED;
    }

    @Deprecated
    public SidebarMenuItem() {
    }

    /**
     * Build a sidebar item.
     * Tracking name defaults to the item name.
     * @param parent The parent node.
     */
	public SidebarMenuItem(SidebarNode parent)
	{
        super(parent);
	}

    /**
     * Get the id of this item.
     * @return The item id.
     */
	public int getItemId()
	{
		return itemId;
	}

	/**
     * Set the id of the sidebar item.
     * @param itemId Id for this item.
     */
	public void setItemId(final int itemId)
	{
		this.itemId = itemId;
	}

    /**
     * The item's name, or display label.
     */
	public String getName()
	{
		return name;
	}

    /**
     * The item's name, or display label.
     */
	public void setName(final String name)
	{
		this.name = name;
	}

	/**
	 * The name of this item, for tracking purposes.
	 * @return The item's tracking name.
	 */
	public String getTrackingName()
	{
		return trackingName;
	}

    /**
     * The name of this item, for tracking purposes.
     * @param trackingName The item's tracking name.
     */
	public void setTrackingName(final String trackingName)
	{
	    this.trackingName = trackingName;
	}

    /**
     * The icon, directly set.
     * @param icon Drawable to be used as the icon.
     */
    public void setIcon(final Drawable icon)
    {
        this.icon = icon;
    }

    /**
     * Gets the item title.
     * @return The title.
     */
	public String getTitle()
	{
		return title;
	}

    /**
     * Sets the item title.
     * @param title The title to set.
     */
	public void setTitle(final String title)
	{
		this.title = title;
	}

    /**
     * The item URL.
     * @return The URL for this item.
     */
	public String getUrl()
	{
		return this.url;
	}

    /**
     * The item URL.
     * @param url The URL for this item.
     */
	public void setUrl(final String url)
	{
		this.url = url;
	}

    /**
     * The position of the item
     * @return the item position integer
     */
	public int getPosition()
	{
	    return this.position;
	}

    /**
     * Sets the item position of the menu item.
     * @param pos the position integer
     */
	public void setPosition(final int pos)
	{
	    position = pos;
	}

	/**
	 * Gets the description of this item.
	 * @return The description of the item.
	 */
	 public String getDescription()
	 {
		 return description;
	 }
	
	 /**
	  * Sets the description of this item.
	  * @param desc The description value to be set.
	  */
	 public void setDescription(String desc)
	 {
		 description = desc;
	 }
	
	 /**
	  * Gets the logo URL of this item.
	  * @return The logo URL.
	  */
	 public String getLogoUrl()
	 {
		return logoUrl;
	 }

	/**
	 * Set a logo URL for this item.
	 * Only http and https URLs are accepted.
	 * @param logoUrl The URL to access the logo drawable.
	 */
	public void setLogoUrl(final String logoUrl)
	{
		// Null and any non-http(s) value leave the previous logoUrl unchanged and only log a
		// warning, so this setter cannot clear the URL.
		if (logoUrl != null &&
		    (URLUtil.isHttpUrl(logoUrl) || URLUtil.isHttpsUrl(logoUrl)))
		{
			this.logoUrl = logoUrl;
		} // else ignore invalid URLs
		else
		{
			Log.w("SidebarMenuItem", "Invalid logo URL: " + logoUrl);
		}
	}

	/**
	 * Set the children of this node, replacing all pre-existing lower nodes.
	 * @param children The child items belonging to the item.
	 */
	public void setChildren(final List<SidebarMenuItem> children)
	{
		// Cleared first, so passing null or an empty list removes every child; the old children
		// keep their parent and menu references.
		this.children.clear();
		if (children != null)
		{
			for (SidebarMenuItem child : children)
			{
				addChild(child);
			}
		}
	}

	/**
	 * Add a child to the sidebar menu tree.
	 * @param child Child to add.
	 */
	public void addChild(final SidebarMenuItem child)
	{
		// Duplicates are not checked; adding the same child twice lists it twice.
		children.add(child);
		// The child takes this item's current menu, which setMenu also pushes down to the child's
		// own children.
		child.setMenu(menu);
		child.setParent(this);
	}

    /**
     * Depth-first search over the whole subtree; removes only the first item with a matching id
     * and detaches it from its parent. Returns true if one was removed.
     */
    public boolean removeItem(final int itemId)
    {
        boolean found = false;
        Iterator<SidebarMenuItem> iter = children.iterator();
        while (iter.hasNext())
        {
            SidebarMenuItem item = iter.next();
            if (item.itemId == itemId)
            {
                item.setParent(null);
                iter.remove();
                found = true;
                break;
            }
            else if (item.removeItem(itemId))
            {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Gets the index of an item in the list by iterating through
     * items and returning the first one that matches.
     */
    public int indexOfItemId(final int itemId)
    {
        // Id 0 is never searched for, and a non-expanded item reports no index; only direct
        // children are checked, not grandchildren.
        if (itemId == 0 || expansionState != ExpansionState.EXPANDED)
        {
            return -1;
        }

        int position = 0;
        for (SidebarMenuItem child : children)
        {
            if (child.getItemId() == itemId)
            {
                return position;
            }
            position += child.getRowCount();
        }
        return -1;
    }

    /**
     * Returns how many immediate children are visible.
     * Returns 0 if not expanded, else returns all of the children.
     */
    public int getVisibleChildCount()
    {
        return (expansionState != ExpansionState.EXPANDED) ? 0 : children.size();
    }

    /**
     * Gets the index of an item in the list by iterating through
     * items and returning the first one that is the provided item.
     * The index is viewed as a flattened tree structure.
     * <p/>
     * Hidden items return -1, since they cannot be found.
     * The children of collapsed items are not searched.
     */
    public int indexOfItem(final SidebarMenuItem item)
    {
        // EXPANDING and COLLAPSING count as not expanded, so items are only found under fully
        // EXPANDED ancestors.
        if (expansionState == ExpansionState.EXPANDED)
        {
        	int index = 0;
        	for (SidebarMenuItem child : children)
        	{
        		if (child == item)
        		{
        			return index;
        		}
        		int childPos = child.indexOfItem(item);
        		if (childPos >= 0)
        		{
        			// The +1 skips the child's own row. Example: child at index 2 holding the item
        			// at its inner index 0 gives 0 + 2 + 1 = 3.
        			return childPos + index + 1;
        		}

        		// top-level index += 1 plus how many items are visible
        		index += child.getRowCount();
        	}
        }
        return -1;
    }

    /**
     * Sets an index for ordering.
     * @param displayOrder Position to display item.
     */
    public void setDisplayOrder(final int displayOrder)
    {
    	this.displayOrder = displayOrder;
    }

    /**
     * Gets the index for ordering.
     * @return Display order.
     */
    public int getDisplayOrder()
    {
    	return this.displayOrder;
    }

    /**
     * Whether the children of this item are shown.
     * @return true if the children are shown, false otherwise
     */
    public boolean getChildrenVisible()
    {
        return childrenVisible;
    }

	/**
	 * Set whether the children of this node are shown in the navigation tree.
     * @param isVisible New value
     */
    public void setChildrenVisible(boolean isVisible)
    {
        this.childrenVisible = isVisible;
    }

	/**
     * Whether this item can be toggled.
     * @return True if this item can be toggled.
     */
    public boolean getSelectable()
    {
        return this.selectable;
    }

    /**
     * Make this item toggle-able.
     * @param selectable Makes this item toggle-able.
     */
    public void setSelectable(boolean selectable)
    {
        this.selectable = selectable;
    }

    /**
     * The number of rows this item takes, flattened: this item plus all
     * visible descendants when its children are shown and it is expanded.
     */
    public int getRowCount()
    {
    	int count = 1;

        // Both flags are needed: an EXPANDED item with childrenVisible false still takes one row.
        if (childrenVisible && expansionState == ExpansionState.EXPANDED)
        {
            for (SidebarMenuItem child : children)
            {
                count += child.getRowCount();
            }
        }
        return count;
    }

    /**
     * Get the item based on an item list in row-order.
     * @param row 0-based row.  Row 0 is this item.
     */
    public SidebarMenuItem getItemAtRow(final int row)
    {
    	// Row 0 is this item, so the children's rows start at 1.
    	if (row == 0)
    	{
    		return this;
    	}
    	       
        int currentRow = 1;

        // For each top-level item, add their count.
        for (SidebarMenuItem child : children)
        {
            int rowCount = child.getRowCount();
            // Example: children with row counts 3 and 2; row 4 falls in the second child (1 + 3 =
            // 4 is not > 4, then 4 + 2 > 4) and maps to its inner row 0.
            if (currentRow + rowCount > row)
            {
            	// If row is within this expanded child, return the answer
            	// from the child.
            	return child.getItemAtRow(row - currentRow);
            }
            else
            {
            	// Add how many visible items are in this child plus the child
            	// to the current row.
            	currentRow += rowCount;
            }
        }

        // Reached when row is negative or not below getRowCount().
        throw new RuntimeException("failed to find item " + row);
    }
    
    /**
     * Toggles the expansion state of this item.
     */
    public void toggleExpanded()
    {
    	// Only the two settled states toggle; EXPANDING and COLLAPSING are left as they are and
    	// logged.
    	if (expansionState == ExpansionState.EXPANDED)
    	{
    		expansionState = ExpansionState.COLLAPSED;
    	}
    	else if (expansionState == ExpansionState.COLLAPSED)
    	{
    		expansionState = ExpansionState.EXPANDED;
    	}
    	else
    	{
    		Log.e("SidebarMenuItem", "Could not toggle expansion in animated state");
    	}
    }

    /**
     * Get the tracking info for this item.  This calculates the path through the navigation tree.
     */
    public Analytics.ItemTrackingInfo getTrackingInfo()
    {
    	int depth = 0;
        // Builds a dotted path from the root item down. Example: parent "apps" and this item
        // "mail" give "apps.mail" with level 1.
        StringBuilder nodeName = new StringBuilder(getTrackingLabel(this));
        SidebarMenuItem item = getParentItem();
        while (item != null)
        {
        	nodeName.insert(0, ".");
        	nodeName.insert(0, getTrackingLabel(item));
        	depth ++;
        	item = item.getParentItem();
        }

        Analytics.ItemTrackingInfo info = new Analytics.ItemTrackingInfo();
        info.title = nodeName.toString();
        info.position = (menu != null) ? menu.indexOfItem(this) : -1;
        // The search item reports its own row as the section; other items use their section's row,
        // and any item without a menu gets -1.
        info.section = (itemId == IdRes.sidebar_search && menu != null)
                ? menu.getSearchItemIndex() : (menu != null)
                ? menu.indexOfSection(getSection()) : -1;
        info.level = depth;
        return info;
    }

    private static String getTrackingLabel(SidebarMenuItem item) {
    	// A blank or whitespace-only tracking name falls back to name, which may itself be null.
    	return (item.trackingName != null && item.trackingName.trim().length() > 0) ? item.trackingName : item.name;
    }

    public SidebarMenuItem getParentItem()
    {
    	SidebarNode parent = getParent();
    	if (parent instanceof SidebarMenuItem)
    	{
    		// Returns null when the parent is a section, menu or other non-item node, which ends
    		// the walk in getTrackingInfo.
    		return SidebarMenuItem.class.cast(parent);
    	}
    	return null;
    }

    /**
     * Parent section of this item.  For example, some item "Jobs" might
     * be under "Travel" section, which is under "Apps" section.
     */
    public SidebarSection getSection()
    {
        SidebarNode parent = getParent();
        // Walks past item ancestors up to the nearest section; returns null if no section is above
        // this item.
        while (parent != null && !(parent instanceof SidebarSection))
        {
            parent = parent.getParent();
        }
        return (SidebarSection) parent;
    }

    /**
     * @return true if the parent item shows its children, and false otherwise
     */
    public boolean isParentExpanded()
    {
        SidebarMenuItem parent = getParentItem();
        return parent != null && parent.getChildrenVisible();
    }

    void saveState(final Bundle map, final String parentPath, final int row)
    {
        // Badges are keyed by item id, so an id of 0 is neither saved nor restored, and items
        // sharing an id share one badge entry.
        if (!StringUtils.isEmpty(this.badgeText) && this.itemId != 0)
        {
            map.putCharSequence("badge_" + itemId, this.badgeText);
        }
        // Only expanded items are saved; a missing key on restore leaves the item's current state
        // unchanged.
        if (childrenVisible && expansionState == ExpansionState.EXPANDED)
        {
        	// The key depends on parentPath and row, so the tree must have the same shape on
        	// restore for the state to land on the same item.
        	map.putBoolean("sec_" +parentPath+"_item_" + row, true);
        }
    }

    void restoreState(final Bundle map, final String parentPath, final int row)
    {
        if (itemId != 0 &&
            map.containsKey("badge_" + itemId))
        {
            badgeText = map.getString("badge_" + itemId);
        }
               
        // Restore only ever expands; it never collapses an item that is already expanded.
        if (map.containsKey("sec_" + parentPath + "_item_" + row))
        {
        	childrenVisible = true;
        	expansionState = ExpansionState.EXPANDED;
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i)
    {
        // The read order in readItem must match this write order exactly; children, ids, url and
        // expansion state are not written.
        dest.writeString(name);
        dest.writeInt(iconResId);
        // The bitmap is sent only when there is no resource id and the icon is a BitmapDrawable;
        // otherwise null is written in its place.
        dest.writeParcelable(
            (iconResId != -1 || !(icon instanceof BitmapDrawable)) ?
                null :
                BitmapDrawable.class
                    .cast(icon)
                    .getBitmap(),
            i);
        dest.writeString(description);
        dest.writeString(logoUrl);
        dest.writeString(badgeText);
        dest.writeString(this.trackingName);
    }

    public static final Parcelable.Creator<SidebarMenuItem> CREATOR =
        new Parcelable.Creator<SidebarMenuItem>()
    {
        @Override
        public SidebarMenuItem createFromParcel(final Parcel in)
        {
            return readItem(in);
        }

        @Override
        public SidebarMenuItem[] newArray(final int i)
        {
            return newItemArray(i);
        }

        public SidebarMenuItem readItem(final Parcel in)
        {
            // Rebuilt with no parent or menu; the caller has to attach it to a tree again.
            SidebarMenuItem item = new SidebarMenuItem(null);
            item.setName(in.readString());
            item.setIconResId(in.readInt());
            Bitmap icon = in.readParcelable(getClass().getClassLoader());
            if (icon != null)
            {
                item.setIconDrawable(new BitmapDrawable(icon));
            }

        	item.setDescription(in.readString());
            // Goes through the http/https check again, so a null logo URL only logs a warning
            // here.
            item.setLogoUrl(in.readString());
            item.setBadgeText(in.readString());
            String trackingName = in.readString();
            item.setTrackingName(trackingName);
            return item;
        }

        public SidebarMenuItem[] newItemArray(final int i)
        {
            return new SidebarMenuItem[i];
        }
    };

    /**
     * Set the menu this item belongs to.
     * This also sets all children.
     */
    public void setMenu(SidebarMenu menu)
    {
    	this.menu = menu;
        for (SidebarMenuItem child : children)
    	{
        	child.setMenu(menu);
    	}
    }

    /**
     * The view type is just an integer used by the underlying adapter
     * to load up the correct row layout.
     */
    public int getViewType()
    {
        return this.viewType;
    }

    /**
     * The view type is just an integer used by the underlying adapter
     * to load up the correct row layout.
     * @param viewType The view type.
     */
    public void setViewType(final int viewType)
    {
        this.viewType = viewType;
    }

    /**
     * The children of this item, as an unmodifiable list.
     */
    public List<SidebarMenuItem> getChildMenuItems()
    {
        return Collections.unmodifiableList(children);
    }

    @Override
    public List<? extends SidebarNode> getChildren()
    {
        return getChildMenuItems();
    }

    /**
     * Get the badge text on this item.
     */
	public String getBadgeText()
	{
		return this.badgeText;
	}

    /**
     * Badge text, numbers, or "NEW"s to be shown.
     * @param newText Badge text to set to the item.
     */
    public void setBadgeText(final String newText)
    {
        this.badgeText = newText;
    }

    /**
     * Returns the current logo for the icon.
     */
	public Drawable getLogoDrawable()
	{
		return this.logoDrawable;
	}

	/**
	 * Get the icon resource id.
	 */
    public int getIconResId()
    {
        return this.iconResId;
    }
    
	/**
     * Icon resource id.
     */
	public void setIconResId(final int iconResId)
	{
		this.iconResId = iconResId;
	}
	    
	/**
	 * Get icon as Drawable.
	 * @return The icon for the item.
	 */
    public Drawable getIcon()
    {
        return icon;
    }

    /**
     * Set the icon to be shown in the sidebar menu.
     * @param icon Used to display menu item icon.
     */
    public void setIconDrawable(final Drawable icon)
    {
        this.icon = icon;
    }
    
    /**
     * Get the group id for this menu item
     * @return returns the group id associated with the item
     */
    public int getGroupId()
    {
        return this.groupId;
    }

    /**
     * For adapters that use this item, indicate this item gets its own custom adapter.
     */
    public void setCustomAdapter(final boolean customAdapter)
    {
        this.customAdapter = customAdapter;
    }

    /**
     * The expansion state of the item.
     */
    public ExpansionState getExpansionState()
    {
    	return this.expansionState;
    }

    /**
     * Sets the expansion state of the item.
     */
    public void setExpansionState(final ExpansionState expansionState)
    {
    	this.expansionState = expansionState;
    }

    @Override
    public String toString() {
        return "Item: " + name;
    }
    
    /**
     * Get whether the menu item is visible in the sidebar
     * @return the visibility setting
     */
    public boolean getVisible() {
    	return this.visible;
    }
    
    /**
     * Set the visibility of the menu item
     * @param visible the visibility value
     */
    public void setVisible(final boolean visible) {
    	this.visible = visible;
    }

    @Override
    public int getMoveTarget(final int fromIndex, final int toIndex)
    {
        // An item showing children is moved together with them, so the target index is shifted by
        // the child count.
        if (childrenVisible && !children.isEmpty())
        {
            final int numberOfChildren = children.size();
            if (expansionState == SidebarMenuItem.ExpansionState.EXPANDING
                || expansionState == SidebarMenuItem.ExpansionState.COLLAPSED)
            {
                if (fromIndex < toIndex)
                {
                    // While the children are not on screen, a downward move skips past the child
                    // rows that will follow this item.
                    return toIndex + numberOfChildren;
                }
                
                if (getFlatIndex() != -1)
                {
                    // Uses the flat index stored by an earlier call in the expanded branch, then
                    // clears it with resetIndices.
                    int newIndex = getFlatIndex() + fromIndex;
                    resetIndices();
                    return newIndex;
                }
            } 
            else if (expansionState == SidebarMenuItem.ExpansionState.COLLAPSING
                || expansionState == SidebarMenuItem.ExpansionState.EXPANDED)
            {
                // When the children are on screen, a downward move beyond them is pulled back by
                // their count.
                if (fromIndex + numberOfChildren < toIndex)
                {
                    return toIndex - numberOfChildren;
                }
                
                if (fromIndex < toIndex)
                {
                    // A target inside this item's own children stores the offset and returns -1.
                    setFlatIndex(toIndex - fromIndex);
                    return -1;
                }
            }
            return -3;
        }
        else if (selectable)
        {
            // -1, -2 and -3 are result codes, not indexes.
            return -2;
        }
        else if (menu == null || !menu.isEnabled())
        {
            // A disabled menu or a missing menu gives -3.
            return -3;
        }
        else
        {
            return -1;
        }
    }

    public boolean getPinned() {
        return pinned;
    }
}
