/*
 * Collects sidebar UI events (taps, expand and collapse, app launches, sidebar show and close,
 * footer taps, edit mode) and forwards them to YSNSnoopy as named events with a common parameter
 * set. Each public log method picks an event name, an Action and a destination or label, then
 * calls logEvent. logEvent builds EventParams from an optional ItemTrackingInfo and hands them to
 * sendEvent. One shared instance is reached through getInstance, and its enabled flag, set by
 * setEnabled, lets logEvent drop events. ItemTrackingInfo carries an item's position, section,
 * level and title and can be passed in a Parcel.
 */
package com.yahoo.mobile.client.share.sidebar.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;

public class Analytics {

    /**
     * Labels sent as sb_dest. CUSTOM and CUSTOM_SIDEBAR both map to "custom", so the two give the
     * same value in sent events.
     */
    public enum Destination {
        TERMS("terms"),
        PRIVACY("privacy"),
        CUSTOM("custom"),
        MORE_SITES("more_sites"),
        IDENTITY_BAR_SHOW("identity_bar_show"),
        IDENTITY_BAR_HIDE("identity_bar_hide"),
        CUSTOM_SIDEBAR("custom"),
        NAVIGATION_SIDEBAR("navigation"),
        APP("app"),
        APPSTORE("appstore"),
        BROWSER("browser");

        final String label;

        Destination(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Per-item tracking data with public fields that are written directly; for example,
     * logAppLaunchFromItem overwrites position.
     */
    public static final class ItemTrackingInfo implements Parcelable {

        public int position;
        public int level;
        public int section;
        public String title;
        public static final Parcelable.Creator<ItemTrackingInfo> CREATOR = new Creator<ItemTrackingInfo>() {

            // Reads fields in the same order that writeToParcel writes them (position, title,
            // section, level). Changing one order without the other mixes up the values.
            @Override
            public ItemTrackingInfo createFromParcel(Parcel source) {
                ItemTrackingInfo ti = new ItemTrackingInfo();
                ti.position = source.readInt();
                ti.title = source.readString();
                ti.section = source.readInt();
                ti.level = source.readInt();
                return ti;
            }

            @Override
            public ItemTrackingInfo[] newArray(int size) {
                return new ItemTrackingInfo[size];
            }

        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.position);
            dest.writeString(this.title);
            dest.writeInt(this.section);
            dest.writeInt(this.level);
        }
    }

    /**
     * Labels sent as sb_act.
     */
    public enum Action {
        TAP("tap"),
        PAN("pan"),
        AUTO_REVEAL("autoreveal"),
        EXPAND("expand"),
        COLLAPSE("collapse");

        final String label;

        Action(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Created eagerly. The constructor is protected, so subclasses can still be created.
     */
    private static final Analytics INSTANCE = new Analytics();

    public static final Analytics getInstance() {
        return INSTANCE;
    }

    /**
     * Checked by logEvent and by most helpers before they build arguments; sendEvent does not
     * check it.
     */
    private boolean enabled = true;

    protected Analytics() {
    }

    public void setEnabled(boolean flag) {
        enabled = flag;
    }

    /**
     * Prefers the item's tracking name. It falls back to the tracking info title only when that
     * name is null or whitespace and tracking info exists, so the result can still be null or
     * blank.
     */
    private String getLabel(ItemTrackingInfo ti, SidebarMenuItem item) {
        String label = item.getTrackingName();
        if ((label == null || label.trim().length() == 0) && ti != null) {
            label = ti.title;
        }
        return label;
    }

    /**
     * Tap event on section in IPN
     */
    public void logItemTap(SidebarMenuItem item) {
        if (enabled) {
            ItemTrackingInfo ti = item.getTrackingInfo();
            // The label goes out as sb_dest, and no app value is sent.
            logEvent("sbsdk_in_product_navigation", ti, Action.TAP, null,
                    getLabel(ti, item));
        }
    }

    public void logSystemStatusTap(SidebarMenuItem item) {
        if (enabled) {
            ItemTrackingInfo ti = item.getTrackingInfo();
            logEvent("sbsdk_system_status", ti, Action.TAP, null, getLabel(ti, item));
        }
    }

    public void logExpandState(SidebarMenuItem item, boolean expanding) {
        if (enabled) {
            ItemTrackingInfo ti = item.getTrackingInfo();

            if (expanding) {
                logEvent("sbsdk_in_product_navigation", ti, Action.EXPAND, null,
                        getLabel(ti, item));
            } else {
                logEvent("sbsdk_in_product_navigation", ti, Action.COLLAPSE, null,
                        getLabel(ti, item));
            }
        }
    }

    public void logNavExpandState(SidebarMenuItem item, boolean expanding) {
        if (enabled) {
            ItemTrackingInfo ti = item.getTrackingInfo();
            if (expanding) {
                logEvent("sbsdk_navigation", ti, Action.EXPAND, null,
                        getLabel(ti, item));
            } else {
                logEvent("sbsdk_navigation", ti, Action.COLLAPSE, null,
                        getLabel(ti, item));
            }
        }
    }

    /**
     * Tap event on section in nav bar
     */
    public void logNavTap(SidebarMenuItem item) {
        if (enabled) {
            ItemTrackingInfo ti = item.getTrackingInfo();
            // Unlike the other item events, this uses the tracking info title directly and ignores
            // the item's tracking name.
            logEvent("sbsdk_navigation", ti, Action.TAP, null,
                    ti != null ? ti.title : null);
        }
    }

    /**
     * Tap event to launch application item
     */
    public void logAppLaunch(ItemTrackingInfo info, int launchType) {
        if (enabled) {
            // launchType 2 selects appstore, 3 selects browser, and any other value selects app.
            // info must be non-null because its title is read.
            String dest = Destination.APP.label;
            if (launchType == 2) {
                dest = Destination.APPSTORE.label;
            } else if (launchType == 3) {
                dest = Destination.BROWSER.label;
            }
            logEvent("sbsdk_app_launch", info, Action.TAP, info.title, dest);
        }
    }

    public void logAppLaunchFromItem(SidebarMenuItem item, int launchType) {
        if (enabled) {
            String dest = Destination.BROWSER.label;
            ItemTrackingInfo info = item.getTrackingInfo();
            // Stores launchType in the tracking info's position field, so sb_pos carries the
            // launch type rather than a list position. The destination is always browser.
            info.position = launchType;
            logEvent("sbsdk_app_launch", info, Action.TAP, info.title, dest);
        }
    }

    public void logSidebarVisibility(boolean showSidebar, Action act, Destination destination) {
        // There is no enabled check here; logEvent still drops the event when disabled.
        // destination must be non-null because its label is read.
        String event = showSidebar ? "sbsdk_show_sidebar"
                : "sbsdk_close_sidebar";
        logEvent(event, null, act, null, destination.label);
    }

    public void logFooterTap(Destination dest) {
        if (enabled) {
            logEvent("sbsdk_footer_tap", null, Action.TAP, null, dest.label);
        }
    }

    public void logEditMode(boolean show) {
        if (enabled) {
            String event = show ? "sbsdk_edit_mode_show"
                    : "sbsdk_edit_mode_close";
            logEvent(event, null, Action.TAP, null, null);
        }
    }

    /**
     * sdk_name is always "sb". sb_pos, sb_sec and sb_level are added only when info is given, and
     * sb_act, sb_app and sb_dest only when they are non-null. For example, logFooterTap(TERMS)
     * sends sdk_name=sb, sb_act=tap and sb_dest=terms.
     */
    public void logEvent(String eventName, ItemTrackingInfo info, Action act, String app, String dest) {
        if (enabled) {

            EventParams params = new EventParams();
            params.put("sdk_name", "sb");

            if (info != null) {
                params.put("sb_pos", info.position);
                params.put("sb_sec", info.section);
                params.put("sb_level", info.level);
            }
            if (act != null) {
                params.put("sb_act", act.label);
            }
            if (app != null) {
                params.put("sb_app", app);
            }

            if (dest != null) {
                params.put("sb_dest", dest);
            }

            // The message string is built only when the YWA-Analytics tag is loggable at VERBOSE.
            if (Log.isLoggable("YWA-Analytics", Log.VERBOSE)) {
                Log.v("YWA-Analytics", String.format("YWA event: %1$s {%2$s}", eventName, params));
            }

            sendEvent(eventName, params);
        }
    }

    /**
     * Not gated by enabled, so a direct caller sends whatever it passes.
     */
    public void sendEvent(String eventName, EventParams eventParams) {
        YSNSnoopy.getInstance().logEvent(eventName, true, eventParams, 3);
    }
}
