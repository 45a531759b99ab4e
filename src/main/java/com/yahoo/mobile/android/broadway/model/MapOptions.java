/*
 * Holds a map's display settings as plain mutable fields, with ROADMAP as the default map type.
 * copy() produces a separate settings object, so one map's options can be changed without touching
 * another's.
 */
package com.yahoo.mobile.android.broadway.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Display settings for a map: camera center and span, map type, layers, marker overlays and
 * caption text.
 */
public class MapOptions {
    private LatLng center;
    private int span;
    /**
     * Defaults to ROADMAP, so a map whose type is never set still has one.
     */
    private MapType mapType = MapType.ROADMAP;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private List<MapMarker> overlays;
    private String title;
    private String subtitle;
    private boolean clickable;

    /**
     * Copies field by field. The overlay list is rebuilt as a new ArrayList, so adding or removing
     * markers on the copy leaves this list unchanged. The MapMarker objects and the LatLng center
     * are shared by both.
     */
    public MapOptions copy() {
        MapOptions cp = new MapOptions();
        cp.center = this.center;
        cp.span = this.span;
        cp.mapType = this.mapType;
        cp.trafficEnabled = this.trafficEnabled;
        cp.myLocationEnabled = this.myLocationEnabled;
        cp.overlays = new ArrayList<>(this.overlays);
        cp.title = this.title;
        cp.subtitle = this.subtitle;
        cp.clickable = this.clickable;
        return cp;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public MapType getMapType() {
        return mapType;
    }

    public void setMapType(MapType mapType) {
        this.mapType = mapType;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean trafficEnabled) {
        this.trafficEnabled = trafficEnabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean myLocationEnabled) {
        this.myLocationEnabled = myLocationEnabled;
    }

    public List<MapMarker> getOverlays() {
        return overlays;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show up
     * here.
     */
    public void setOverlays(List<MapMarker> overlays) {
        this.overlays = overlays;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isClickable() {
        return clickable;
    }
}
