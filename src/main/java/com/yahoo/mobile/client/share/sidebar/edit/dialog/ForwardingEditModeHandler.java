/*
 * Base for decorators of EditModeCallbacks: each callback is passed unchanged to the wrapped
 * handler, so subclasses override only the calls they intercept and call super to keep forwarding.
 */
package com.yahoo.mobile.client.share.sidebar.edit.dialog;

import com.yahoo.mobile.client.share.sidebar.SidebarSection;
import com.yahoo.mobile.client.share.sidebar.SidebarNode;
import com.yahoo.mobile.client.share.sidebar.edit.EditModeCallbacks;
import com.yahoo.mobile.client.share.sidebar.edit.EditModeItem;

public abstract class ForwardingEditModeHandler implements EditModeCallbacks {
    private EditModeCallbacks underlying;

    /**
     * A null delegate is rejected at construction, so no forwarding method needs a null check.
     */
    protected ForwardingEditModeHandler(EditModeCallbacks underlying) {
        if (underlying == null) {
            throw new NullPointerException("Null underlying edit mode handler");
        }
        this.underlying = underlying;
    }

    @Override
    public void onItemAdded(EditModeItem editModeItem, SidebarSection section, SidebarNode item) {
        underlying.onItemAdded(editModeItem, section, item);
    }

    @Override
    public void onItemMoved(EditModeItem editModeItem, SidebarSection section,
            SidebarNode item, int oldPosition, int newPosition) {
        underlying.onItemMoved(editModeItem, section, item, oldPosition, newPosition);
    }

    @Override
    public void onChanged(EditModeItem editModeItem) {
        underlying.onChanged(editModeItem);
    }

    @Override
    public int findPosition(EditModeItem editModeItem, SidebarSection section) {
        return underlying.findPosition(editModeItem, section);
    }
}
