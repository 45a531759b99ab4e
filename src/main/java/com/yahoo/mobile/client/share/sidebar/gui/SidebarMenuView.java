package com.yahoo.mobile.client.share.sidebar.gui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Keeps the SidebarMenuView name while adding nothing beyond SidebarMenuView2.
 */
public class SidebarMenuView extends SidebarMenuView2 {

    public SidebarMenuView(Context context) {
        super(context);
    }

    public SidebarMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SidebarMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
