/*
 * ListView for the sidebar menu that turns clicks on section toggles, expandable parents and show
 * more/less rows into inline expand or collapse animations instead of ordinary item clicks. Only a
 * SidebarMenuAdapter is accepted, and getMenuAdapter unwraps the header/footer wrapper to reach
 * it. The checked position is captured on each touch, so performItemClick can compute a move
 * target from it. The expand and collapse helpers use that target to keep the check on the right
 * row while rows are inserted or removed. When an animation finishes, the helpers refresh the
 * adapter or notify the sub-menu listener, or both.
 */
package com.yahoo.mobile.client.share.sidebar.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.yahoo.mobile.client.share.util.StringUtils;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem.ExpansionState;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuShowItem;
import com.yahoo.mobile.client.share.sidebar.SidebarNode;
import com.yahoo.mobile.client.share.sidebar.SidebarResources;
import com.yahoo.mobile.client.share.sidebar.SidebarSection;
import com.yahoo.mobile.client.share.sidebar.SidebarSectionToggle;
import com.yahoo.mobile.client.share.sidebar.adapter.SidebarMenuAdapter;
import com.yahoo.mobile.client.share.sidebar.animation.CollapseItemAnimation;
import com.yahoo.mobile.client.share.sidebar.animation.CollapseShowItemAnimation;
import com.yahoo.mobile.client.share.sidebar.animation.ExpandItemAnimation;
import com.yahoo.mobile.client.share.sidebar.animation.ExpandShowItemAnimation;
import com.yahoo.mobile.client.share.sidebar.util.Analytics;
import com.yahoo.mobile.client.share.sidebar.util.ListViewSelection;

/**
 * Basic ListView represeting the sidebar menu. This can be dropped onto any layout and fed with a
 * menu adapter to create a sidebar.
 */
public class SidebarMenuListView extends ListView {

    public SidebarMenuListView(Context context) {
        super(context);
    }

    public SidebarMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SidebarMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // checked position captured on touch, consumed by the next item click
    private int checkedItemPosition = -1;
    /**
     * Notified when an expand or collapse animation finishes; may be null.
     */
    private SubMenuAware.OnSubMenuItemsLoadedListener subMenuItemsLoadedListener;

    /**
     * Sets the listener notified when an expand/collapse animation completes.
     */
    public void setSubMenuItemsLoadedListener(
            SubMenuAware.OnSubMenuItemsLoadedListener subMenuItemsLoadedListener) {
        this.subMenuItemsLoadedListener = subMenuItemsLoadedListener;
    }

    public SubMenuAware.OnSubMenuItemsLoadedListener getSubMenuItemsLoadedListener() {
        return subMenuItemsLoadedListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The comparison is on the exact class, so subclasses of SidebarMenuAdapter are rejected
        // too; null is allowed, to detach the adapter.
        if (adapter != null && !SidebarMenuAdapter.class.equals(adapter.getClass())) {
            throw new IllegalArgumentException("Expecting a " + SidebarMenuAdapter.class.getName());
        }
        super.setAdapter(adapter);
    }

    private SidebarMenuAdapter getMenuAdapter() {
        ListAdapter adapter = super.getAdapter();
        // Once header or footer views are added, getAdapter returns a HeaderViewListAdapter around
        // the real adapter, so it is unwrapped first.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = HeaderViewListAdapter.class.cast(adapter).getWrappedAdapter();
        }
        if (!(adapter instanceof SidebarMenuAdapter)) {
            throw new IllegalStateException("Expected a " + SidebarMenuAdapter.class.getName());
        }
        return (SidebarMenuAdapter) adapter;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Captured before the base class handles the touch, which may move the check to the
        // touched row.
        checkedItemPosition = getCheckedItemPosition();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean performItemClick(View view, final int position, long id) {
        final SidebarNode item = (SidebarNode) getAdapter().getItem(position);
        // Rows that carry no node, such as a footer added without data, fall through to the
        // default click handling.
        if (item == null) {
            return super.performItemClick(view, position, id);
        } else {
            final int viewType = getAdapter().getItemViewType(position);

            final int checked = checkedItemPosition;
            // Reset so that a click arriving without a preceding touch, such as from the keyboard,
            // sees -1 rather than a stale position.
            checkedItemPosition = -1;
            // getMoveTarget combines the clicked row and the previously checked row into the row
            // that should be checked after this click.
            final int moveTarget = item.getMoveTarget(position, checked);
            if (moveTarget == -3) {
                // restore the previously checked position
                postDelayed(new Runnable() {
                    public void run() {
                        ListViewSelection.select(SidebarMenuListView.this, checked);
                    }
                }, 10);
            } else if (moveTarget == -1) {
                // try to deselect
                postDelayed(new Runnable() {
                    public void run() {
                        ListViewSelection.clearSelection(SidebarMenuListView.this);
                    }
                }, 10);
            }
            // section toggle
            if (viewType == 2) {

                // A toggle row never reaches the item click listener, because
                // super.performItemClick is not called on this path.
                final SidebarSection section = ((SidebarSectionToggle) item).getSection();
                if (section != null && section.isCollapsible()) {
                    section.toggleCollapsed();
                    ListViewSelection.select(this, moveTarget);
                    getMenuAdapter().notifyDataSetChanged();
                }
                return false;
            } else {
                final SidebarMenuItem menuItem = (SidebarMenuItem) item;
                Analytics analytics = Analytics.getInstance();
                // Parents with visible children expand or collapse inline unless they are pinned;
                // pinned parents and leaf items go on to the checks below.
                if (!StringUtils.isEmpty(menuItem.getChildMenuItems()) &&
                        menuItem.getChildrenVisible() && !menuItem.getPinned()) {
                    if (menuItem.getExpansionState() == ExpansionState.COLLAPSED) {
                        analytics.logExpandState(menuItem, true);
                        expandMenuItem(menuItem, moveTarget);
                    } else {
                        analytics.logExpandState(menuItem, false);
                        collapseMenuItem(menuItem, moveTarget);
                    }
                    return false;
                } else if (menuItem.getItemId() == SidebarResources.IdRes.sidebar_item_show_more) {
                    analytics.logNavExpandState(menuItem, true);
                    expandShowItem(SidebarMenuShowItem.class.cast(menuItem),
                            moveTarget, position);
                    return false;
                } else if (menuItem.getItemId() == SidebarResources.IdRes.sidebar_item_show_less) {
                    analytics.logNavExpandState(menuItem, false);
                    collapseShowItem(SidebarMenuShowItem.class.cast(menuItem),
                            moveTarget, position);
                    return false;
                } else {
                    // Only ordinary items reach the base click, which updates the checked row and
                    // calls the item click listener.
                    checkedItemPosition = -1;
                    return super.performItemClick(view, position, id);
                }
            }
        }
    }

    private void expandShowItem(final SidebarMenuShowItem showItem, final int moveTarget,
            final int selPosition) {
        // Clicks during an animation are ignored: only the COLLAPSED state starts an expansion.
        if (showItem.getExpansionState() == ExpansionState.COLLAPSED) {
            showItem.setExpansionState(ExpansionState.EXPANDING);

            final SidebarMenuAdapter adapter = getMenuAdapter();
            showItem.setAnimation(new ExpandShowItemAnimation(showItem, adapter) {
                @Override
                public void onAnimationComplete() {
                    // On completion all rows are in place, so the move target itself is selected;
                    // outside touch mode, the keyboard selection also returns to the clicked row.
                    adapter.notifyDataSetChanged();
                    ListViewSelection.select(SidebarMenuListView.this, moveTarget);
                    if (!isInTouchMode()) {
                        setSelection(selPosition);
                    }
                    if (subMenuItemsLoadedListener != null) {
                        subMenuItemsLoadedListener.onSubMenuItemsLoaded();
                    }
                }
            });
            adapter.notifyDataSetChanged();
            int hiddenCount = showItem.getHiddenItems().size();
            // Rows above shift up by the hidden count while expanding. For example, with moveTarget = 8
            // and 3 hidden items, row 5 is selected; if moveTarget is below the count, nothing is
            // selected.
            if (moveTarget >= hiddenCount) {
                ListViewSelection.select(this, moveTarget - hiddenCount);
            }
        }
    }

    private void collapseShowItem(final SidebarMenuShowItem showItem, final int moveTarget,
            final int pos) {
        if (showItem.getExpansionState() == ExpansionState.EXPANDED) {
            // The collapse is animated only when the first hidden row, at pos minus the hidden
            // count, is on screen. For example, pos 12 with 4 hidden rows animates when the first
            // visible row is 8 or less; otherwise the rows collapse at once.
            int showItemHidden = showItem.getHiddenItems().size();
            boolean animateMenuItemCollapse = getFirstVisiblePosition() <=
                    pos - showItemHidden;
            final SidebarMenuAdapter adapter = getMenuAdapter();
            // The section stops showing its full list right away, whether or not the collapse is
            // animated.
            showItem.getOwnerSection().setShowingFull(false);
            if (animateMenuItemCollapse) {
                showItem.setExpansionState(ExpansionState.COLLAPSING);
                showItem.setAnimation(new CollapseShowItemAnimation(showItem, adapter) {
                    @Override
                    public void onAnimationComplete() {
                        adapter.notifyDataSetChanged();
                        if (subMenuItemsLoadedListener != null) {
                            subMenuItemsLoadedListener.onSubMenuItemsLoaded();
                        }
                    }
                });
            } else {
                showItem.setExpansionState(ExpansionState.COLLAPSED);
                showItem.getOwnerSection().setShowingFull(false);
            }
            adapter.notifyDataSetChanged();
            // Unlike expansion, the move target is selected immediately. Outside touch mode, the
            // selection goes to pos minus the hidden count, for example row 8 for pos 12 with 4
            // hidden rows.
            ListViewSelection.select(this, moveTarget);
            if (!isInTouchMode()) {
                setSelection(pos - showItemHidden);
            }
        }
    }

    protected void expandMenuItem(final SidebarMenuItem menuItem, final int moveTarget) {
        // Also called by SidebarMenuView's accessory handler; only a COLLAPSED item starts
        // expanding.
        if (menuItem.getExpansionState() == ExpansionState.COLLAPSED) {
            final SidebarMenuAdapter adapter = getMenuAdapter();
            menuItem.setExpansionState(ExpansionState.EXPANDING);
            menuItem.setAnimation(new ExpandItemAnimation(menuItem, adapter) {
                @Override
                public void onAnimationComplete() {
                    adapter.notifyDataSetChanged();
                    ListViewSelection.select(SidebarMenuListView.this, moveTarget);
                    if (subMenuItemsLoadedListener != null) {
                        subMenuItemsLoadedListener.onSubMenuItemsLoaded();
                    }
                }
            });
            adapter.notifyDataSetChanged();
            int menuItemChildren = menuItem.getChildMenuItems().size();

            // Same shift as expandShowItem, using the child count; e.g. moveTarget = 6 with 2 children
            // selects row 4.
            if (moveTarget >= menuItemChildren) {
                ListViewSelection.select(this, moveTarget - menuItemChildren);
            }
        }
    }

    protected void collapseMenuItem(final SidebarMenuItem menuItem, final int moveTarget) {
        // Only an EXPANDED item collapses, and the move target is selected right away rather than
        // on completion.
        if (menuItem.getExpansionState() == ExpansionState.EXPANDED) {
            final SidebarMenuAdapter adapter = getMenuAdapter();
            menuItem.setExpansionState(ExpansionState.COLLAPSING);
            menuItem.setAnimation(new CollapseItemAnimation(menuItem, adapter) {
                @Override
                public void onAnimationComplete() {
                    if (subMenuItemsLoadedListener != null) {
                        subMenuItemsLoadedListener.onSubMenuItemsLoaded();
                    }
                }
            });
            adapter.notifyDataSetChanged();
            ListViewSelection.select(this, moveTarget);
        }
    }
}
