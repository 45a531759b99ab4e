/*
 * Reads drawables, resource ids and booleans from the SidebarTheme styleable attributes of a
 * Context's theme. getIconDrawable maps a sidebar item id to a theme attribute through a static
 * table filled on first use, then loads that attribute's drawable through getThemeDrawable. Each
 * reader obtains the styled attributes from the given Context, reads one index and recycles the
 * array before returning.
 */
package com.yahoo.mobile.client.share.sidebar.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;

import com.yahoo.mobile.client.share.sidebar.SidebarResources;

public class SidebarThemeHelper {

    private static void initIconMap() {
        final SparseIntArray icons = ICON_ATTRS;

        // Fills the table only while it is empty. "Show less" and "show more" share one icon
        // attribute.
        if (icons.size() <= 0) {
            icons.put(SidebarResources.IdRes.sidebar_item_settings, SidebarResources.StyleableRes.SidebarTheme_sidebarSettingsIcon);
            icons.put(SidebarResources.IdRes.sidebar_item_help, SidebarResources.StyleableRes.SidebarTheme_sidebarHelpIcon);
            icons.put(SidebarResources.IdRes.sidebar_item_send_feedback, SidebarResources.StyleableRes.SidebarTheme_sidebarSendFeedbackIcon);
            icons.put(SidebarResources.IdRes.sidebar_item_share_this_app, SidebarResources.StyleableRes.SidebarTheme_sidebarShareIcon);
            icons.put(SidebarResources.IdRes.sidebar_item_rate_this_app, SidebarResources.StyleableRes.SidebarTheme_sidebarRateIcon);
            icons.put(SidebarResources.IdRes.sidebar_item_show_less, SidebarResources.StyleableRes.SidebarTheme_sidebarItemShowIcon);
            icons.put(SidebarResources.IdRes.sidebar_item_show_more, SidebarResources.StyleableRes.SidebarTheme_sidebarItemShowIcon);
            icons.put(SidebarResources.IdRes.sidebar_item_identity_popup_manage, SidebarResources.StyleableRes.SidebarTheme_sidebarIdentityPopupManage);
            icons.put(SidebarResources.IdRes.sidebar_item_identity_popup_signout, SidebarResources.StyleableRes.SidebarTheme_sidebarIdentityPopupSignOut);
        }
    }

    /**
     * Keys are sidebar item ids; values are indexes into the SidebarTheme styleable array, not
     * attribute ids.
     */
    private static final SparseIntArray ICON_ATTRS = new SparseIntArray();

    public static Drawable getIconDrawable(Context context, int id) {
        initIconMap();

        Drawable d = null;
        // An id missing from the table gives a null drawable without reading the theme.
        final int idx = ICON_ATTRS.indexOfKey(id);
        if (idx >= 0) {
            d = getThemeDrawable(context, ICON_ATTRS.valueAt(idx));
        }
        return d;
    }

    public static Drawable getThemeDrawable(Context context, int attrId) {
        Drawable d = null;

        final TypedArray a = context.obtainStyledAttributes(SidebarResources.StyleableRes.SidebarTheme);
        if (a != null) {
            // attrId is an index into SidebarTheme, and the result is null when the theme does not
            // set that attribute.
            d = a.getDrawable(attrId);
            a.recycle();
        }

        return d;
    }

    public static int getThemeResourceId(Context context, int attrId) {
        // -1 is returned when the theme does not define the attribute.
        int resId = -1;

        final TypedArray a = context.obtainStyledAttributes(SidebarResources.StyleableRes.SidebarTheme);
        if (a != null) {
            resId = a.getResourceId(attrId, -1);
            a.recycle();
        }

        return resId;
    }

    public static boolean getThemeBoolean(Context context, int attrId, boolean defValue) {
        boolean bool = defValue;

        final TypedArray a = context.obtainStyledAttributes(SidebarResources.StyleableRes.SidebarTheme);
        if (a != null) {
            bool = a.getBoolean(attrId, defValue);
            a.recycle();
        }
        return bool;
    }

    public static int getOverlayTopOffset(Context c) {
        int resId = getThemeResourceId(c, SidebarResources.StyleableRes.SidebarTheme_sidebarListViewOverlayTop);
        // Converts the themed dimension to whole pixels; when the attribute is unset, the offset
        // is 0.
        if (resId != -1) {
            Resources res = c.getResources();
            return res.getDimensionPixelSize(resId);
        }
        return 0;
    }
}
