package com.yahoo.mobile.client.share.sidebar;

import java.util.List;

/**
 * Internal class used to represent a toggle item for collapsing and expanding sections
 * within the menu.
 */
public class SidebarSectionToggle extends SidebarNode {

    /** Label to show onscreen */
    private String label;

    /** Whether the section can be collapsed */
    private boolean collapsible;
    /**
     * Nothing here ever assigns this field, so it stays 0.
     */
    private int hiddenCount;

    private boolean pinned = false;

    private int position = -1;

    public SidebarSectionToggle(SidebarSection section) {
        super(section);
    }

    public SidebarSection getSection() {
        return (SidebarSection) getParent();
    }

    public int getHiddenCount() {
        return hiddenCount;
    }

    /**
     * @return Label text of this node
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the label text of this node
     * @param label Label text
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @return Whether the section of this node can be collapsed
     */
    public boolean isCollapsible() {
        return collapsible;
    }

    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
    }

    @Override
    public List<? extends SidebarNode> getChildren() {
        return null;
    }

    /**
     * @return the position of this toggle, -1 by default
     */
    public int getPosition() {
        return position;
    }

    @Override
    public int getMoveTarget(int idx, int targetIdx) {
        SidebarSection parent = getSection();
        if (parent == null || !parent.isCollapsible()) {
            return -3;
        }

        // The index of this toggle if the section's full item rows follow position idx.
        int toggleIdx = idx + parent.getFullCount();

        if (parent.isCollapsed()) {
            // While collapsed, a flat index that was stored earlier is used once to map the move
            // back into global indexes. resetIndices then clears it, setting it to -1 throughout
            // the section's subtree.
            int flatIndex = parent.getFlatIndex();
            if (flatIndex >= 0) {
                //convert item's section idx into global idx
                parent.resetIndices();
                return idx + 1 + flatIndex;
            } else if (targetIdx > idx) {
                // scrolled down past this section
                return targetIdx + parent.getFullCount();
            }
        } else if (targetIdx > idx && targetIdx <= toggleIdx) {
            // one or more items from this section are being hit again
            parent.setFlatIndex(targetIdx - idx - 1);
            return -1;
        } else if (targetIdx > toggleIdx) {
            // Past this section, the target shifts back by the section's full row count.
            return targetIdx - parent.getFullCount();
        }

        return -3;
    }
}
