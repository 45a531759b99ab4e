/*
 * Holds one app entry's title, subtitle, enabled flag and tracking info so it can be passed
 * through an Android Parcel. The CREATOR and writeToParcel must keep the same field order.
 */
package com.yahoo.mobile.client.share.sidebar;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.client.share.sidebar.util.Analytics;

public class AppInfo implements Parcelable {

    private final String title;
    private final String subtitle;
    private final boolean enabled;
    private final Analytics.ItemTrackingInfo trackingInfo;

    AppInfo(String title, String subtitle, boolean enabled, Analytics.ItemTrackingInfo trackingInfo) {
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.trackingInfo = trackingInfo;
    }

    public String getTitle() {
        return title;
    }

    public Analytics.ItemTrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel parcel) {
            // Reads fields in the same order writeToParcel writes them: two strings, then a byte
            // where any value above zero means enabled, then the tracking info.
            return new AppInfo(parcel.readString(), parcel.readString(), parcel.readByte()>0, parcel.<Analytics.ItemTrackingInfo>readParcelable(getClass().getClassLoader()));
        }

        @Override
        public AppInfo[] newArray(int i) {
            return new AppInfo[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        // The flag goes out as one byte, 1 for enabled and 0 otherwise, which the read side turns
        // back into a boolean by testing for a value above zero.
        dest.writeByte((byte)(isEnabled() ? 1 : 0));
        dest.writeParcelable(trackingInfo, flags);
    }
}
