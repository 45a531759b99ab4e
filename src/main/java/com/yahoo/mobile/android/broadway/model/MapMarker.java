/*
 * Map marker built from a property map. String fields are cast directly, and the "location" string
 * is turned into a LatLng by MapUtils, whose NumberFormatException the constructor declares.
 */
package com.yahoo.mobile.android.broadway.model;

import com.google.android.gms.maps.model.LatLng;
import com.yahoo.mobile.android.broadway.util.MapUtils;

import java.util.Map;

public class MapMarker {

    private String color;
    private String label;
    private LatLng location;
    private String title;
    private String subtitle;
    private String address;

    /**
     * obProps must be non-null, and a non-String value under any key throws ClassCastException.
     */
    public MapMarker(final Map<String, Object> obProps) throws NumberFormatException {
        // Get all the properties.
        this.color = (String) obProps.get("color");
        this.label = (String) obProps.get("label");
        this.location = MapUtils.parseLatLng((String) obProps.get("location"));
        this.title = (String) obProps.get("title");
        this.subtitle = (String) obProps.get("subtitle");
        this.address = (String) obProps.get("address");
    }

    public String getColor() {
        return color;
    }

    public String getLabel() {
        return label;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAddress() {
        return address;
    }

    public String getShortLabel() {
        // Labels longer than two characters are cut to their first character. One- or
        // two-character labels and null pass through unchanged: "ABC" gives "A", and "AB" stays
        // "AB".
        return label != null && label.length() > 2 ? label.substring(0, 1) : label;
    }

}
