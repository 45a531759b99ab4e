/*
 * Supplies the device location for search while the coarse-location permission is held. It reads a
 * last-known fix at construction and again lazily in getLocation, and it can subscribe itself to
 * live updates. Each incoming update is cached and then passed on to an optional listener. Before
 * each lookup it picks the best enabled provider for low-power, coarse accuracy; with a null
 * LocationManager every lookup and subscription is skipped.
 */
package com.yahoo.mobile.client.share.search.location;

import android.Manifest;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.search.util.PermissionUtils;

public class SearchLocationManager implements LocationListener, ISearchLocationManager {

    /**
     * Static and rewritten by every constructor, so it holds the string from the most recently
     * created instance's context.
     */
    public static String RATIONALE_TEXT;
    private Location mLocation;
    private LocationManager mLocationManager;
    private String mProvider;
    private Criteria mCriteria;
    private LocationListener mLocationListener;
    private Context mContext;
    public static final String REQUIRED_LOCATION_PERMISSION = Manifest.permission.ACCESS_COARSE_LOCATION;

    public SearchLocationManager(final Context context) {
        this(context, (LocationManager)context.getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * With a null manager, mLocationManager stays null, which makes getLocation return null and
     * requestUpdates and removeUpdates do nothing.
     */
    public SearchLocationManager(final Context context, final LocationManager locationManager) {
        this.mContext = context;
        RATIONALE_TEXT = mContext.getString(ResourceIds.String.yssdk_location_rationale_message);
        if(null != locationManager) {
            this.mLocationManager = locationManager;
            setLastKnownLocation();
        }
    }

    public void setLastKnownLocation() {
        if (PermissionUtils.isPermissionGranted(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            setProvider();
            if (mProvider != null) {
                mLocation = mLocationManager.getLastKnownLocation(mProvider);
            }
        }
    }


    /**
     * Rebuilds the criteria on every call, so a value passed to setCriteria is replaced on the
     * next lookup or update request. getBestProvider with true considers only enabled providers
     * and yields null when none fits, which callers check.
     */
    private void setProvider(){
        mCriteria = new Criteria();
        mCriteria.setPowerRequirement(Criteria.POWER_LOW);
        mCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
        mProvider = mLocationManager.getBestProvider(mCriteria, true);
    }

    public void setLocationListener(LocationListener locationListener) {
        mLocationListener = locationListener;
    }

    public void setCriteria(Criteria criteria) {
        mCriteria = criteria;
    }

    public Criteria getCriteria() {
        return mCriteria;
    }

    public void requestUpdates() {
        if (mLocationManager != null) {
            if (PermissionUtils.isPermissionGranted(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {

                setProvider();
                if (mProvider != null) {
                    // A minimum time and distance of 0 ask for every update the provider produces,
                    // each delivered to onLocationChanged below.
                    mLocationManager.requestLocationUpdates(mProvider, 0, 0, this);
                }
            }
        }
    }

    /**
     * Like requestUpdates, does nothing when mLocationManager is null.
     */
    public void removeUpdates() {
        if (mLocationManager != null
                && PermissionUtils.isPermissionGranted(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            mLocationManager.removeUpdates(this);
        }
    }

    /**
     * Retries the last-known lookup only while nothing is cached; once a fix exists it is returned
     * until an update replaces it.
     */
    @Override
    public Location getLocation() {
        if (mLocation == null && mLocationManager != null) {
            setLastKnownLocation();
        }
        return mLocation;
    }

    @Override
    public void updateLastKnownLocation(){
        setLastKnownLocation();
    }

    @Override
    public void requestLocationUpdates() {
        requestUpdates();
    }

    @Override
    public void removeLocationUpdateListener() {
        removeUpdates();
    }


    /**
     * The fix is cached before forwarding, so a listener calling getLocation sees the new value.
     */
    @Override
    public void onLocationChanged(Location location) {
        mLocation = location;
        if (mLocationListener != null) {
            mLocationListener.onLocationChanged(mLocation);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (mLocationListener != null) {
            mLocationListener.onProviderDisabled(provider);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        if (mLocationListener != null) {
            mLocationListener.onProviderEnabled(provider);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        if (mLocationListener != null) {
            mLocationListener.onStatusChanged(provider, status, extras);
        }
    }
}
