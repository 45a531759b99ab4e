/*
 * Holds the data for one image ad as a mutable bean: lists of click and impr tracking URLs, a
 * beacon string with a flag recording whether it has fired, the landing URL, headline, an image
 * URL with height and width, and a sponsored label.
 */
package com.yahoo.mobile.client.share.search.data;

import java.util.ArrayList;

public class ImageAdData {
    
    /**
     * The setters store the caller's list reference as is, so later changes to that list show
     * through the getters; both lists are null until set.
     */
    private ArrayList<String> mClickTrackingUrl;
    private ArrayList<String> mImprTrackingUrl;
    private String mCSCBeacon;
    /**
     * Starts false and changes only through setCSCBeaconFired; nothing in this class ties it to
     * the value of mCSCBeacon.
     */
    private boolean cscBeaconFired = false;
    private String mLandingUrl;
    private String mHeadline;
    private String mHqImageUrl;
    /**
     * Height and width default to 0 until set, and nothing here checks their sign or range.
     */
    private int mHqImageHeight;
    private int mHqImageWidth;
    private String mSponsoredLabel;
    
    public ArrayList<String> getClickTrackingUrl() {
        return mClickTrackingUrl;
    }
    public void setClickTrackingUrl(ArrayList<String> clickTRackingUrl) {
        this.mClickTrackingUrl = clickTRackingUrl;
    }
    public ArrayList<String> getImprTrackingUrl() {
        return mImprTrackingUrl;
    }
    public void setImprTrackingUrl(ArrayList<String> imprTrackingUrl) {
        this.mImprTrackingUrl = imprTrackingUrl;
    }
    public String getCSCBeacon() {
        return mCSCBeacon;
    }
    public void setCSCBeacon(String cSCBeacon) {
        this.mCSCBeacon = cSCBeacon;
    }
    public boolean isCSCBeaconFired() {
        return cscBeaconFired;
    }
    public void setCSCBeaconFired(boolean beaconFired) {
        this.cscBeaconFired = beaconFired;
    }
    public String getLandingUrl() {
        return mLandingUrl;
    }
    public void setLandingUrl(String landingUrl) {
        this.mLandingUrl = landingUrl;
    }
    public String getmHqImageUrl() {
        return mHqImageUrl;
    }
    public void setmHqImageUrl(String hqImageUrl) {
        this.mHqImageUrl = hqImageUrl;
    }
    public int getmHqImageHeight() {
        return mHqImageHeight;
    }
    public void setmHqImageHeight(int hqImageHeight) {
        this.mHqImageHeight = hqImageHeight;
    }
    public int getHqImageWidth() {
        return mHqImageWidth;
    }
    public void setHqImageWidth(int hqImageWidth) {
        this.mHqImageWidth = hqImageWidth;
    }
    public String getHeadline() {
        return mHeadline;
    }
    public void setHeadline(String headline) {
        this.mHeadline = headline;
    }
    public String getSponsoredLabel() {
        return mSponsoredLabel;
    }
    public void setSponsoredLabel(String sponsoredLabel) {
        this.mSponsoredLabel = sponsoredLabel;
    }
    
 
}
