package com.yahoo.mobile.client.share.sidebar;

import android.os.Bundle;

import com.yahoo.mobile.client.share.util.StringUtils;
import com.yahoo.mobile.client.share.sidebar.edit.EditModeConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A section is one block of the flattened sidebar list: an optional title toggle row, then the
 * rows of its items, then an optional show more or show less row.
 */
public class SidebarSection extends SidebarNode {

    /**
     * Used to sort SidebarMenuItems by their display order
     */
    public static final Comparator<SidebarMenuItem> ORDER_COMPARATOR =
            new Comparator<SidebarMenuItem>() {

        @Override
        public int compare(SidebarMenuItem item1, SidebarMenuItem item2) {
            // Plain subtraction; the result is only a correct ordering while the two display
            // orders differ by less than the int range.
            return item1.getDisplayOrder() - item2.getDisplayOrder();
        }
    };

    /** Header text for this section */
    private String title;

    /** Resource name or literal text of this section's title */
    private String titleKey;

    /** If the whole section can be collapsed */
    private boolean collapsible;

    /** If collapsible, if currently collapsed */
    private boolean collapsed;

    /** True if all items should be shown, false if menu-defined expansion */
    private boolean showingFull;

    /** minimum number of items to show initially */
    private int minShowing = -1;

    /** SidebarMenu that owns this section */
    private SidebarMenu menu;

    private int depth;

    /** List of the SidebarMenuItems contained by this section */
    private final List<SidebarMenuItem> items = new ArrayList<SidebarMenuItem>();

    /** Item at the end used to show or hide more items in this section */
    private SidebarMenuShowItem showItem = null;

    /**
     * SidebarNode to show a transition between collapsed / expanded in the flattened list,
     * representation as an item at the top of the section
     */
    private final SidebarSectionToggle toggleItem = new SidebarSectionToggle(this);

    /** Integer for identifying this section */
    private int sectionId;

    /**
     * Default ctor.
     * @deprecated use SidebarSection(SidebarMenu)
     */
    @Deprecated
    public SidebarSection() {
    }

    /**
     * Creates a section that belongs to the given sidebar menu.
     * @param menu SidebarMenu this section belongs to
     */
    public SidebarSection(SidebarMenu menu) {
        // Only this constructor sets the parent node; the deprecated default one leaves it null,
        // so edit config and context lookups stop at this section.
        super(menu);
    }

    /**
     * Set the section ID for this section
     * @param sectionId
     */
    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * Get the section ID for this section.
     * @return the section ID.
     */
    public int getSectionId() {
        return sectionId;
    }

    /**
     * @param showingFull Set true if all items should be shown, false is managed
     *                    by menu
     */
    public void setShowingFull(boolean showingFull) {
        this.showingFull = showingFull;
    }

    /**
     * @param title Set the text shown as the header for this section
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param titleKey Set the resource name or literal text of this section's title
     */
    public void setTitleKey(String titleKey) {
        this.titleKey = titleKey;
    }

    /**
     * @return The title text of this section
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return The resource name or literal text of this section's title
     */
    public String getTitleKey() {
        return titleKey;
    }

    /**
     * @param minShowing Sets the number of items shown initially, ignored if negative
     */
    public void setMinShowing(int minShowing) {
        if (minShowing < 0) return;

        this.minShowing = minShowing;
    }

    /**
     * @param collapsible Sets if this section can be collapsed
     * @see SidebarSection#toggleCollapsed
     */
    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
        toggleItem.setCollapsible(collapsible);
    }

    /**
     * @return True if this section can be collapsed
     */
    public boolean isCollapsible() {
        return collapsible;
    }

    /**
     * Toggles the collapsed state of this section
     */
    public void toggleCollapsed() {
        collapsed = !collapsed;
    }

    /**
     * @return True if this section is collapsed
     */
    public boolean isCollapsed() {
        return collapsed;
    }

    /**
     * @return an unmodifiable view of the list of the SidebarMenuItems contained by this section
     */
    public List<SidebarMenuItem> getItems() {
        return Collections.unmodifiableList(items);
    }

    @Override
    public void setEditConfig(EditModeConfig editConfig) {
        // The apps and tools sections ignore any edit config, so they keep whatever their parent
        // node supplies.
        if (this.sectionId == SidebarResources.IdRes.sidebar_section_apps ||
                this.sectionId == SidebarResources.IdRes.sidebar_section_tools) {
            return;
        }
        super.setEditConfig(editConfig);
    }

    /**
     * This sorts the added item by display order. If the item's display order is not provided
     * it is assumed to be added at the end.
     * @param item
     */
    public void addItem(SidebarMenuItem item) {
        items.add(item);
        item.setParent(this);
        item.setMenu(menu);
        // A display order of 0 means unset, so the item goes to its one-based position at
        // insertion; for example, adding it as the third item gives it order 3.
        if (item.getDisplayOrder() == 0) {
            item.setDisplayOrder(items.size());
        }
        // The list is re-sorted on every add, so the insertion position has no lasting effect on
        // the order.
        Collections.sort(items, ORDER_COMPARATOR);
    }

    /**
     * Remove the item with the provided viewType from this section
     * @param id ViewType of the item to remove
     * @return True if item was removed, false if it doesn't exist
     */
    public boolean removeItemById(int id) {
        // Only the first match is removed; a top-level item matching the ID wins over any matching
        // child of an earlier item.
        for (Iterator<SidebarMenuItem> iter = items.iterator(); iter.hasNext();) {
            final SidebarMenuItem item = iter.next();
            if (item.getViewType() == id) {
                iter.remove();
                return true;
            } else if (item.removeItem(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Remove the provided item from this section
     * @param item Item to be removed
     * @return True if the item was removed, false if the provided item wasn't found
     */
    public boolean removeItem(SidebarMenuItem item) {
        for (Iterator<SidebarMenuItem> iter = items.iterator(); iter.hasNext();) {
            final SidebarMenuItem testItem = iter.next();
            if (item == testItem) {
                iter.remove();
                return true;
            } else if (testItem.removeItem(item.getViewType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches for and replaces the old SidebarMenuItem with the new one
     * @param old
     * @param newItem
     * @return True if swap happened; false otherwise
     */
    public boolean replaceItem(SidebarMenuItem old, SidebarMenuItem newItem) {
        int idx = 0;
        for (Iterator<SidebarMenuItem> iter = items.iterator(); iter.hasNext();) {
            SidebarMenuItem item = iter.next();
            if (item != old) {
                idx++;
                continue;
            }

            iter.remove();
            // The replacement takes over the old item's list position and display order, so no
            // re-sort is needed.
            newItem.setDisplayOrder(item.getDisplayOrder());
            items.add(idx, newItem);
            newItem.setMenu(menu);
            newItem.setParent(this);
            return true;
        }
        return false;
    }

    /**
     * @param depth Depth value of this section
     */
    public void setDepth(int depth) {
        this.depth = depth;
    }

    /**
     * @return Depth value of this section
     */
    public int getDepth() {
        return this.depth;
    }

    /**
     * Returns the SidebarNode (either a SidebarMenuItem or a SectionToggle) at the
     * given index. The precondition for this method is that the SidebarNode at the
     * given index exists.
     * @param index SidebarNode's index
     * @return SidebarNode at the given index
     */
    public SidebarNode getItemAt(int index) {

        // Section toggle
        if (hasTitle() && (index == 0)) {
            toggleItem.setLabel(title);
            toggleItem.setCollapsible(collapsible);
            return toggleItem;
        }

        if (hasTitle()) {
            // From here on, the index counts item rows only, with the title row skipped.
            index--;
        }

        if (!collapsed) {
            int counter = 0;
            int visibles = 0;
            for (SidebarMenuItem item : items) {
                // the number of rows occuppied by the item
                int itemRows = item.getRowCount();
                // An item can span several rows: itself plus its visible children. For example,
                // with rows of 2 and 3, index 3 falls in the second item at row 1.
                if (visibles + itemRows > index) {
                    // index is at a visible offset
                    return item.getItemAtRow(index - visibles);
                }

                counter++;
                visibles += itemRows;

                // In partial mode the show more row comes right after the first minShowing items.
                // This check runs only after the index has failed to fall within those rows.
                if (!showingFull && counter == minShowing) {
                    // Next item should be showItem
                    updateShowItem();
                    // A show item that is still mid-animation keeps its collapsing state instead
                    // of being forced to collapsed.
                    if (showItem.getExpansionState() != SidebarMenuItem.ExpansionState.COLLAPSING) {
                        // Not collapsing, show as collapsed
                        showItem.showMore();
                        showItem.setExpansionState(SidebarMenuItem.ExpansionState.COLLAPSED);
                    }
                    return showItem;
                } else if (showingFull && counter == items.size()) {
                    // Next item should be showItem
                    updateShowItem();
                    if (showItem.getExpansionState() != SidebarMenuItem.ExpansionState.EXPANDING) {
                        // Not expanding, show full
                        showItem.showLess();
                        showItem.setExpansionState(SidebarMenuItem.ExpansionState.EXPANDED);
                    }

                    return showItem;
                }
            }
        }

        // Reached when the section is collapsed or the index lies past the last shown row,
        // breaking the precondition.
        throw new RuntimeException("failed to find item " + index);
    }

    /**
     * @param item SidebarMenuItem to test the position of
     * @return True if this item is the bottom most visible item in the section
     */
    public boolean isLastItem(SidebarMenuItem item) {
        if (item == null || collapsed || items.isEmpty()) {
            return false;
        }

        // show item is always last
        if (item == showItem) {
            return true;
        }

        boolean isLast = true;
        SidebarMenuItem lastItem = items.get(items.size() - 1);
        // When a show item exists, the last item in the list is never the bottom row on its own.
        // Only the last child of the last item can then qualify.
        if (lastItem != item || showItem != null) {
            // Otherwise the item can only be last as the last visible child of the last item
            if (lastItem.getVisibleChildCount() == 0) {
                isLast = false;
            } else {
                List<SidebarMenuItem> children = lastItem.getChildMenuItems();
                isLast = children.get(children.size() - 1) == item;
            }
        }

        return isLast;
    }

    private void updateShowItem() {
        // Every item after the first minShowing is handed to the show item; minShowing must lie
        // between 0 and the item count, or subList throws.
        List<SidebarMenuItem> hidden = items.subList(minShowing, items.size());
        if (showItem == null) {
            showItem = new SidebarMenuShowItem(hidden, this);
            showItem.setMenu(menu);
        } else {
            showItem.setHiddenItems(hidden);
        }
    }

    /**
     * @return Returns true if this section has a non-empty title
     */
    boolean hasTitle() {
        return !StringUtils.isEmpty(title);
    }

    /**
     * Returns the total number of visible rows presented by this section
     * in a flattened view
     * @return Total number of visble rows including this section's actual
     *         visible rows, title and show item
     */
    public int getFlatCount() {
        int count = 0;
        if (hasTitle()) {
            // count the toggle item
            count++;
        }

        // The items list is final and never null; the empty check is what matters here.
        if (items == null || items.size() == 0) {
            // no items = no count
            return count;
        }

        // A collapsed flag is ignored unless the section is also collapsible, unlike in getItemAt.
        if (collapsible && collapsed) {
            // Nothing to show
            return count;
        }

        // Example: with 5 items of one row each and minShowing 2, the count is 1 (title) + 2 + 1
        // (show more) = 4.
        if (minShowing >= 0 && !showingFull && items.size() > minShowing) {
            // Partially collapsed menu, find visible row count
            for (int i = 0; i < minShowing; i++) {
                count += items.get(i).getRowCount();
            }

            // plus showMore item
            count++;
        } else {
            // Fully expanded
            for (SidebarMenuItem item : items) {
                count += item.getRowCount();
            }

            // plus showMore item
            if (showingFull && minShowing >= 0 && items.size() > minShowing) {
                count++;
            }
        }

        return count;
    }

    /**
     * Returns the number of rows of all items contained by this section, regardless of
     * whether the section is collapsed or partially shown. This doesn't count this
     * section's title or the showMore item.
     *
     * A way of differentiating between this and getFlatCount is that: the return value
     * reflects the range of visible items in the full menu, while the return value of
     * getFlatCount reflects only the shown items in the current state.
     * @return Total row count of all items in this section
     */
    int getFullCount() {
        int count = 0;
        if (items == null || items.size() == 0) {
            return count;
        }

        for (SidebarMenuItem menuItem : items) {
            count += menuItem.getRowCount();
        }

        return count;
    }

    /**
     * Returns the flattened list index of the provided menu item
     * @param item SidebarMenuItem to search for
     * @param addHeaderRow True to include the row occupied by this section's title
     * @return The flattened list index of the provided SidebarMenuItem, or -1 if not found
     */
    public int indexOf(SidebarMenuItem item, boolean addHeaderRow) {
        // If not expanded, then the item isn't in the list
        if (collapsible && collapsed) {
            return -1;
        }

        // Add an item for the section header
        int flatIndex = 0;
        if (addHeaderRow && hasTitle()) {
            flatIndex++;
        }

        if (showItem != null && showItem == item) {
            if (showingFull) {
                // These positions count the rows of all earlier items, visible children included.
                return flatIndex + getFullCount();
            } else {
                for (int i = 0; i < minShowing && i < items.size(); i++) {
                    flatIndex += items.get(i).getRowCount();
                }
                return flatIndex;
            }
        }

        for (SidebarMenuItem testItem : items) {
            if (item == testItem) {
                return flatIndex;
            }

            int childIdx = testItem.indexOfItem(item);
            if (childIdx >= 0) {
                return flatIndex + 1 + childIdx;
            }
            flatIndex++; // for the item itself if not matched

            // Increment flat index by the rows of its visible descendants
            flatIndex += testItem.getRowCount() - 1;
        }

        return -1;
    }

    /**
     * The flattened list index of the item with the provided ID, searching the items of
     * this section and their children. Items past the show more item are not found
     * while the section is partially shown.
     * @param sectionOrViewId The ID of the section item
     * @return Flattened list index of the item with the provided ID, -1 if not found
     */
    public int indexOfId(int sectionOrViewId) {
        // If not expanded, then the item isn't in the list
        if (collapsible && collapsed) {
            return -1;
        }

        // This counts the header row and all other items that come before a show item
        int flatIndex = 0;
        if (hasTitle()) {
            // Add an item for the section header
            flatIndex++;
        }
        // With minShowing -1 this position is never checked, because the loop guard also requires
        // minShowing to be at least 0.
        int showItemIndex = minShowing;
        int itemIndex = 0;

        for (SidebarMenuItem testItem : items) {

            // If we reach the show item, we can ignore the rest of the items in the section.
            if (!showingFull && minShowing >= 0 && itemIndex >= showItemIndex) {
                return -1;
            }

            if (testItem.getItemId() == sectionOrViewId) {
                return flatIndex;
            }

            // Check if one of the test item's children matches the provided ID
            int childIdx = testItem.indexOfItemId(sectionOrViewId);
            if (childIdx >= 0) {
                return flatIndex + 1 + childIdx;
            }

            // Query did not match the test item nor any of its children, so move on
            flatIndex++;
            itemIndex++;

            // Increment flat index by the rows of its visible descendants
            flatIndex += testItem.getRowCount() - 1;
        }

        return -1;
    }

    /**
     * Moves the item at position sourcePosition to targetPosition.
     * @param sourcePosition position of the item to move
     * @param targetPosition new position of the item
     * @return True if a change in menu structure occured and result in a needed rebuild,
     *         false, if nothing changed as a result of the move
     */
    public boolean moveItem(int sourcePosition, int targetPosition) {
        if (sourcePosition < 0 || targetPosition < 0 ||
                sourcePosition >= items.size() || targetPosition >= items.size()
                        || sourcePosition == targetPosition) {
            return false;
        }

        SidebarMenuItem item = items.remove(sourcePosition);
        items.add(targetPosition, item);

        if (targetPosition > 0) {
            // Placing the item one above its predecessor's order, and bumping every later item by
            // one, keeps the orders strictly increasing after the move.
            item.setDisplayOrder(items.get(targetPosition - 1).getDisplayOrder() + 1);
        } else {
            // At the front the order becomes 0, which addItem treats as unset if this item is ever
            // added again.
            item.setDisplayOrder(0);
        }
        //  shift all other items display order
        for (int i = targetPosition + 1; i < items.size(); i++) {
            SidebarMenuItem shifting = items.get(i);
            shifting.setDisplayOrder(shifting.getDisplayOrder() + 1);
        }
        return true;
    }

    /**
     * Saves the state of this sections items and all their children
     * @param bundle Bundle to add the key/values to
     * @param indexOffset Determines this section's place in the state storage key to avoid
     *                    collisions, uses this sections index for this purpose.
     */
    void saveState(Bundle bundle, int indexOffset) {
        final String key = keyFor(indexOffset);
        if (collapsible && collapsed) {
            // Keys have the form sec_<key>_<name>, so two sections that produce the same key
            // overwrite each other's saved state.
            bundle.putBoolean("sec_" + key + "_collapsed",
                    true);
        }

        if (!StringUtils.isEmpty(items)) {
            int globalIndex = 1;
            for (SidebarMenuItem item : items) {
                // Item indexes start at 1, and restoreState must walk the items in the same order
                // for the keys to line up.
                item.saveState(bundle, key, globalIndex);
                globalIndex++;
            }
        }

        if (minShowing >= 0) {
            bundle.putInt("sec_" + key
                    + "_minShowing", minShowing);
            if (showingFull) {
                bundle.putBoolean("sec_" + key
                        + "_showingFull", showingFull);
            }
        }
    }

    void restoreState(Bundle bundle, int indexOffset) {
        final String key = keyFor(indexOffset);
        if (bundle.containsKey("sec_" + key
                + "_collapsed")) {
            // A saved collapsed flag also makes the section collapsible, because only collapsible
            // sections write that flag.
            collapsed = true;
            collapsible = true;
        }

        if (!StringUtils.isEmpty(items)) {
            int globalIndex = 1;
            for (SidebarMenuItem item : items) {
                item.restoreState(bundle, key, globalIndex);
                globalIndex++;
            }
        }

        if (bundle.containsKey("sec_" + key
                + "_minShowing")) {
            minShowing = bundle.getInt("sec_" + key
                    + "_minShowing");
            if (bundle.containsKey("sec_" + key
                    + "_showingFull")) {
                showingFull = bundle.getBoolean("sec_" + key
                        + "_showingFull");
            }
        }
    }

    /**
     * Creates a key to be used for uniquely identifying a section
     * In order of precedence, the key returned is either the section id, the section title,
     * the section title key or the given index
     * @param index The index of this section in regards to other non-identified sections
     * @return Key to identify this section
     */
    private String keyFor(int index) {
        // A section ID of 0 counts as unset. A title or title key that changes between save and
        // restore will not match the saved keys.
        if (sectionId != 0) {
            // Try use section id
            return String.valueOf(sectionId);
        }

        if (title != null) {
            // Use title, might break if translations are needed
            return title;
        } else if (titleKey != null) {
            // fallback to title key
            return titleKey;
        } else {
            // fallback to the index
            return String.valueOf(index);
        }
    }

    /**
     * Used to determine if this section contains an item with the provided ID
     * @param itemId ID of item to search for
     * @return True if this section contains an item with the provided ID, false otherwise
     */
    public boolean containsId(int itemId) {
        for (SidebarMenuItem item : items) {
            if (item.getViewType() == itemId) {
                return true;
            }
        }

        return false;
    }

    /**
     * Provide this section and its items with the menu they are a part of
     * @param menu SidebarMenu that this section is a part of
     */
    public void setMenu(SidebarMenu menu) {
        this.menu = menu;
        for (SidebarMenuItem item : items) {
            item.setMenu(menu);
        }
    }

    @Override
    public int getMoveTarget(int idx, int targetIdx) {
        // -3 means a section never supplies a move target of its own.
        return -3;
    }

    @Override
    public List<? extends SidebarNode> getChildren() {
        // toggleItem is final and always set, so the toggle row is always listed first among the
        // children.
        if (toggleItem == null) {
            return getItems();
        }
        List<SidebarNode> children = new ArrayList<SidebarNode>(getItems());
        children.add(0, toggleItem);
        return children;
    }
}
