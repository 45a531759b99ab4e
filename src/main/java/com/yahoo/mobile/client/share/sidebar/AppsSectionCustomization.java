/*
 * Carries the settings for the sidebar's Apps section: whether apps and favorites are shown, plus
 * provider and namespace strings. Each field starts at a default (both flags true, provider
 * "yahoo", namespace "sb") that the setters can change. The Parcel constructor and writeToParcel
 * mirror each other, so changing one without the other breaks restoring.
 */
package com.yahoo.mobile.client.share.sidebar;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class for customizing the contents of the sidebar's Apps section.
 */
public class AppsSectionCustomization implements Parcelable {
    private boolean appsVisible = true;
    private boolean favoritesVisible = true;
    private String provider = "yahoo";
    private String namespace = "sb";

    protected void setProvider(String provider) {
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }

    public boolean isAppsVisible() {
        return appsVisible;
    }

    public void setAppsVisible(boolean appsVisible) {
        this.appsVisible = appsVisible;
    }

    public boolean isFavoritesVisible() {
        return favoritesVisible;
    }

    public void setFavoritesVisible(boolean favoritesVisible) {
        this.favoritesVisible = favoritesVisible;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public AppsSectionCustomization() { }

    private AppsSectionCustomization(Parcel parcel) {
        // The length of two matches the array written in writeToParcel, and
        // Parcel.readBooleanArray fails when the stored length differs from the array passed in.
        boolean[] boolArray = new boolean[2];
        parcel.readBooleanArray(boolArray);
        appsVisible = boolArray[0];
        favoritesVisible = boolArray[1];
        // Strings follow the flags, provider before namespace, in the same order writeToParcel
        // writes them.
        provider = parcel.readString();
        namespace = parcel.readString();
    }

    public static final Creator<AppsSectionCustomization> CREATOR = new Creator<AppsSectionCustomization>() {
        @Override
        public AppsSectionCustomization createFromParcel(Parcel parcel) {
            return new AppsSectionCustomization(parcel);
        }

        @Override
        public AppsSectionCustomization[] newArray(int i) {
            return new AppsSectionCustomization[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Packs both flags into one array, index 0 for apps and index 1 for favorites, which the
        // Parcel constructor reads back from the same positions.
        boolean[] boolArray = new boolean[2];
        boolArray[0] = appsVisible;
        boolArray[1] = favoritesVisible;
        dest.writeBooleanArray(boolArray);
        dest.writeString(provider);
        dest.writeString(namespace);
    }
}
