/*
 * Contract for one search-assist list entry: display text, an optional icon, and a type code.
 */
package com.yahoo.mobile.client.share.search.interfaces;

import android.graphics.drawable.Drawable;

public interface ISearchAssistData {

    /**
     * The distinct type codes, 1 through 8, that getType returns.
     */
    public static final int SEARCH_SUGGEST = 1;

    public static final int SEARCH_DEFAULT = 2;

    public static final int SEARCH_APPS = 3;

    public static final int SEARCH_CONTACTS = 4;

    public static final int SEARCH_TRENDING = 5;

    public static final int LOCAL_WEB = 6;

    public static final int CLEAR_LOCAL_HISTORY = 7;

    public static final int SHOW_ALL_HISTORY = 8;


    public String getText();

    public Drawable getIcon();

    public int getType();


}
