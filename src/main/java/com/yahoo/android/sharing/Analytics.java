/*
 * Reports share dialog events (shown, shared, cancelled) to the analytics logger. All three public
 * methods funnel into sendEvent, which always adds sdk_name=sh and then adds each optional
 * parameter only when its input passes a presence check. It logs the event name and parameters at
 * verbose level and passes them to YSNSnoopy.logEvent. AppInfo implements Parcelable, so a
 * target's position and package name can be written to and read from a Parcel.
 */
package com.yahoo.android.sharing;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;
import com.yahoo.mobile.client.share.logging.Log;

/**
 * Tracks Share SDK usage to YWA with Snoopy. A brief summary of the events and their parameters is given below:
 * 
 * Event: shsdk_show Params: 
 *   sdk_name=sh
 * 
 * Event: shsdk_share Params: 
 *   sdk_name=sh
 *   -- sh_pos: int, e.g. 1
 *   -- sh_app: String, package name of the app
 *   -- sh_dest: Destination, e.g. appstore
 *   -- sh_item: String, the shared item
 * 
 * Event: shsdk_cancel Params:
 *   sdk_name=sh
 * 
 */
public class Analytics {
    public static void trackShown() {
        sendEvent("shsdk_show", null, null, null, null);
    }
    
    public static void trackShare(AppInfo appInfo, Destination destination, String itemTitle) {
        sendEvent("shsdk_share", appInfo, destination, itemTitle, null);
    }

    public static void trackCancelled() {
        sendEvent("shsdk_cancel", null, null, null, null);
    }
    
    /**
     * Worked example: an AppInfo with position 0 and a package name, Destination.APP, and a null
     * title give sdk_name=sh, sh_app=<package>, sh_dest=app. Position 0 and negative positions are
     * dropped because the check is > 0.
     */
    private static void sendEvent(String eventName, AppInfo appInfo, Destination destination, String itemTitle, Result result) {
        EventParams params = new EventParams();
        params.addParam("sdk_name", "sh");
        
        if (appInfo != null) {
            if (appInfo.position > 0) {
                params.addParam("sh_pos", appInfo.position);
            }
            if (appInfo.packageName != null) {
                params.addParam("sh_app", appInfo.packageName);
            }
        }
        // UNSPECIFIED is never sent, so sh_dest only carries app or appstore.
        if (destination != null && destination != Destination.UNSPECIFIED) {
            params.addParam("sh_dest", destination.toString());
        }
        if (itemTitle != null) {
            params.addParam("sh_item", itemTitle);
        }
        if (result != null) {
            params.addParam("sh_result", result.toString());
        }
        
        // The String.format call sits inside the level check, so the message text is built only
        // when that check passes.
        if (Log.level <= 2) {
            Log.verbose("YWA-Analytics", String.format("YWA event: %1$s %2$s", eventName, params.entrySet()));
        }

        YSNSnoopy.getInstance().logEvent(eventName, true, params, 3);
    }
    
    public enum Destination {
        APP("app"), APPSTORE("appstore"), UNSPECIFIED("");
        
        /**
         * This label is what toString returns and therefore what is reported as sh_dest; changing
         * it changes the reported values.
         */
        final String label;
        Destination(String label) { this.label = label; }
        public String toString() { return label; }
    }
    
    public enum Result {
        COMPLETED("completed"), CANCELLED("cancelled");
        
        final String label;
        Result(String label) { this.label = label; }
        public String toString() { return label; }
    }

    /**
     * The Parcel layout is an int position followed by a string packageName. writeToParcel and
     * readAppInfo must keep that same order, or the fields are read into the wrong slots.
     */
    public static final class AppInfo implements Parcelable {
        public int position;
        public String packageName;
        
        public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
            @Override
            public AppInfo createFromParcel(Parcel in) {
                return readAppInfo(in);
            }
            @Override
            public AppInfo[] newArray(int size) {
                return newAppInfoArray(size);
            }
            public AppInfo readAppInfo(Parcel in) {
                AppInfo appInfo = new AppInfo();
                appInfo.position = in.readInt();
                appInfo.packageName = in.readString();
                return appInfo;
            }
            public AppInfo[] newAppInfoArray(int size) {
                return new AppInfo[size];
            }
        };
        
        @Override
        public int describeContents() {
            return 0;
        }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(position);
            dest.writeString(packageName);
        }
    }
    
}
