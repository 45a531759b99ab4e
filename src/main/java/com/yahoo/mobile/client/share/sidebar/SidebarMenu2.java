package com.yahoo.mobile.client.share.sidebar;

/**
 * Sidebar menu version 2.0
 * 
 */
public class SidebarMenu2 extends SidebarMenu {

}
