/*
 * Turns the children of one SidebarSection into rows for an edit-mode list, each showing the
 * item's name, an optional icon, and an accessory icon that is visible only when the item's edit
 * config marks it movable. getCount, getItem and getItemId all index straight into
 * section.getChildren() and cast each child to SidebarMenuItem. getView reuses any convertView it
 * is given and reaches its subviews through ItemViewHolder, which caches them on the view.
 */
package com.yahoo.mobile.client.share.sidebar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarResources.LayoutRes;
import com.yahoo.mobile.client.share.sidebar.SidebarSection;
import com.yahoo.mobile.client.share.sidebar.edit.EditModeConfig;

/**
 * The adapter for the edit menu.
 *
 */
public class EditModeMenuAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final SidebarSection section;

    public EditModeMenuAdapter(final Context context,
                               final LayoutInflater factory,
                               final SidebarSection section) {
        // Every other method reads section.getChildren(), so a null section is rejected here
        // rather than failing later during layout.
        if (section == null) {
            throw new IllegalArgumentException("Section is null");
        }

        this.context = context;
        this.inflater = factory;
        this.section = section;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final SidebarMenuItem item = getMenuItem(position);
        View view;
        if (convertView == null) {
            view = inflater.inflate(LayoutRes.sidebar_menu_item_edit_mode, null);
        } else {
            view = convertView;
        }

        // The holder is created on the first call for a view and then read back from its tag, so
        // recycled rows skip the findViewById lookups.
        final ItemViewHolder holder = ItemViewHolder.get(view);

        holder.title.setText(item.getName());

        // The icon comes from the drawable first, then from the resource id, where -1 means none.
        // Otherwise it is cleared and made INVISIBLE, which removes any image left by a recycled
        // row while keeping the icon's space in the layout.
        if (item.getIcon() != null) {
            holder.icon.setImageDrawable(item.getIcon());
            holder.icon.setVisibility(View.VISIBLE);
        } else if (item.getIconResId() != -1) {
            holder.icon.setImageResource(item.getIconResId());
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setImageDrawable(null);
            holder.icon.setVisibility(View.INVISIBLE);
        }

        // A layout without an accessory_icon view leaves this field null. When present, the icon
        // is GONE unless the edit config exists and reports the item as movable.
        if (holder.accessoryIcon != null) {
            final EditModeConfig modeConfig = item.getEditConfig();
            holder.accessoryIcon.setVisibility((modeConfig != null && modeConfig
                    .isMovable()) ? View.VISIBLE : View.GONE);
        }

        // The row id and the item id both use getItemId, so list callbacks can identify the
        // item.
        view.setId(item.getItemId());
        return view;
    }

    @Override
    public int getCount() {
        // Every child counted here must be a SidebarMenuItem, because getMenuItem casts each child
        // at its position.
        return section.getChildren().size();
    }

    public SidebarMenuItem getMenuItem(final int position) {
        return (SidebarMenuItem) section.getChildren().get(position);
    }

    @Override
    public Object getItem(int position) {
        return getMenuItem(position);
    }

    @Override
    public long getItemId(final int position) {
        // Returns the same id that getView sets on the row view.
        return getMenuItem(position).getItemId();
    }
}
