/*
 * Lists SidebarMenuItems in the platform's single-line list layout, writing each item's name as
 * the row text and its item id as the view id. ArrayAdapter inflates or reuses the row, and
 * getView then replaces the text that ArrayAdapter wrote.
 */
package com.yahoo.mobile.client.share.sidebar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;

import java.util.List;

/**
 * An extension of the array adapter.
 *
 */
public class SimpleMenuItemAdapter extends ArrayAdapter<SidebarMenuItem> {

    public SimpleMenuItemAdapter(Context context, List<SidebarMenuItem> objects) {
        // The root of this layout is a TextView, which the cast in getView relies on.
        super(context, android.R.layout.simple_list_item_1, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SidebarMenuItem data = getItem(position);
        View view = super.getView(position, convertView, parent);
        TextView tv = TextView.class.cast(view);
        // This overwrites the text ArrayAdapter set from the item's toString with the item's name.
        tv.setText(data.getName());
        // Setting the item id as the view id lets click handling identify the item from the row.
        view.setId(data.getItemId());
        return view;
    }

}
