package com.yahoo.mobile.client.share.search.location;

import android.location.Location;

/** Gives the device's location to searches. */
public interface ISearchLocationManager {
    /**
     * SearchSettings.getSearchLocationManager returns null when the app set no manager.
     */
    Location getLocation();

    void updateLastKnownLocation();

    void requestLocationUpdates();

    void removeLocationUpdateListener();
}
