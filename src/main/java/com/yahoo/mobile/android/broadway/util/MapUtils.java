package com.yahoo.mobile.android.broadway.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.yahoo.mobile.android.broadway.model.MapMarker;

import java.util.List;

/**
 * Map Utilities
 */
public class MapUtils {

    private static double earthCircumference = 40075000;
    private static int tileSize = 256;
    private static int maxZoom = 21;

    /**
     * Builds a geo uri for the given query.
     */
    public static Uri buildGeoUri(String query) {

        // The query is URI encoded before it is inserted.
        return Uri.parse(String.format("geo:0,0?q=%1$s", Uri.encode(query)));
    }

    public static Uri buildStaticMapUri(LatLng position, int width, int height, List<MapMarker> markers) {

        Uri.Builder builder = Uri.parse("https://staticmap.example/MapImage").buildUpon();
        builder.appendQueryParameter("appid", "YOUR_APP_ID");
        if (position != null) {
            builder.appendQueryParameter("clat", Double.toString(position.latitude)); //$NON-NLS-1$
            builder.appendQueryParameter("clon", Double.toString(position.longitude)); //$NON-NLS-1$
        }
        if (width > 0) {
            builder.appendQueryParameter("imw", Integer.toString(width)); //$NON-NLS-1$
        }
        if (height > 0) {
            builder.appendQueryParameter("imh", Integer.toString(height)); //$NON-NLS-1$
        }
        boolean setZoom = false;
        if (markers != null) {
            StringBuilder poiParameter = new StringBuilder();
            // The marker string starts with a fixed prefix; each valid marker appends a segment of
            // label, latitude and longitude.
            poiParameter.append("',,,ll"); //$NON-NLS-1$

            for (MapMarker marker : markers) {
                if (marker != null && marker.getLocation() != null) {
                    LatLng location = marker.getLocation();
                    poiParameter.append(String.format(";,%1$s-xs-gws-2x,%2$s,%3$s",
                            marker.getLabel() != null ? marker.getShortLabel() : "", location.latitude, location.longitude));
                    setZoom = true;
                }
            }

            if (setZoom) {
                builder.appendQueryParameter("poi", poiParameter.toString()); //$NON-NLS-1$
            }
        }
        // A fixed zoom is added only when no marker was placed, since markers set the view
        // themselves.
        if (!setZoom) {
            builder.appendQueryParameter("zoom", "18");
        }

        return builder.build();
    }

    /**
     * Builds a directions uri. Tries to use Google Maps if installed.
     */
    public static Uri buildDirectionsUri(Context context, String query) {

        Uri directionsUri;
        if (MapUtils.isGoogleMapsInstalled(context)) {
            Uri.Builder builder = Uri.parse("http://maps.google.com/maps").buildUpon();
            if (!TextUtils.isEmpty(query)) {
                builder.appendQueryParameter("daddr", query);
            }
            directionsUri = builder.build();
        } else {
            directionsUri = MapUtils.buildGeoUri(query);
        }

        return directionsUri;
    }

    /**
     * Convenience method to parse a LatLng. Assumes lat,lon ordering
     * @throws NumberFormatException
     */
    public static LatLng parseLatLng(String latLonPair) throws NumberFormatException {

        LatLng latLng = null;
        if (!TextUtils.isEmpty(latLonPair)) {
            // Text after the second comma is ignored; fewer than two parts throws
            // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
            String[] parts = latLonPair.split(",");
            double lat = Double.parseDouble(parts[0]);
            double lon = Double.parseDouble(parts[1]);
            latLng = new LatLng(lat, lon);
        }
        return latLng;
    }

    /**
     * Calculates the zoom level for an average mercator projection map, assuming a square image.
     * The returned zoom level will be clamped to a value between 0 and 21 and may not be integral.
     *
     * @param distanceInMeters Distance between two points in meters
     * @param pixels The number of pixels desired.
     * @return The calculated zoom level.
     */
    public static float calculateZoomLevel(float distanceInMeters, float pixels) {

        // zoom = log2(pixels / distance * circumference / 256). For 256 px over 40075 m this is
        // log2(1000), about 9.97.
        float zoomLevel = (float) (Math.log((pixels / distanceInMeters) * earthCircumference / tileSize) / Math.log(2));

        if(zoomLevel < 0) {
            zoomLevel = 0;
        }

        if(zoomLevel > maxZoom) {
            zoomLevel = maxZoom;
        }

        return zoomLevel;
    }

    /**
     * Determines if Google Maps is installed.
     */
    public static boolean isGoogleMapsInstalled(Context context) {

        try {
            // The flag value 1 is passed as given; only a missing package throws
            // NameNotFoundException.
            context.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
