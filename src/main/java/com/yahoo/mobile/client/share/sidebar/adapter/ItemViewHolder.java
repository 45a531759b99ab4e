/*
 * Caches a sidebar row's subviews on the view itself, under the sidebar_tag_view_holder key. Each
 * lookup by id runs once in the constructor, and get then returns that same holder for the view on
 * every later call. A field stays null when the layout lacks that view, which is why callers check
 * badge, accessory and accessoryIcon before use.
 */
package com.yahoo.mobile.client.share.sidebar.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.mobile.client.share.sidebar.SidebarResources.IdRes;

/**
 * A view holder for attaching references to sidebar item views. Uses a keyed tag so it can be
 * used with custom views.
 *
 */
public class ItemViewHolder {
    public final TextView accessory;
    public final TextView accessoryAlt;
    public final TextView badge;
    public final ImageView icon;
    public final TextView title;
    public final ImageView accessoryIcon;

    /**
     * A keyed tag leaves the view's plain tag free for other code.
     */
    public static ItemViewHolder get(final View view) {
        ItemViewHolder holder = (ItemViewHolder)view.getTag(IdRes.sidebar_tag_view_holder);
        if (holder == null) {
            holder = new ItemViewHolder(view);
            view.setTag(IdRes.sidebar_tag_view_holder, holder);
        }
        return holder;
    }

    /**
     * Private, so holders are made only through get and stay one per view.
     */
    private ItemViewHolder(final View view) {
        icon = (ImageView) view.findViewById(IdRes.menu_icon);
        title = (TextView) view.findViewById(IdRes.menu_title);
        badge = (TextView) view.findViewById(IdRes.badge_text);
        accessory = (TextView) view.findViewById(IdRes.accessory);
        accessoryAlt = (TextView) view.findViewById(IdRes.accessory_alt);
        accessoryIcon = (ImageView) view.findViewById(IdRes.accessory_icon);
    }
}
