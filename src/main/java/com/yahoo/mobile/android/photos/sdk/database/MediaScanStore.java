package com.yahoo.mobile.android.photos.sdk.database;

import android.net.Uri;

/**
 * Interface to store the last media store scan times.
 */
public interface MediaScanStore {

	/**
	 * Store the last scan time for mediaStoreUri.
	 * @return boolean to determine operation success. True on success.
	 */
	public boolean setLastScanMs(Uri mediaStoreUri, long lastScanMs);

    /**
     * Returns the last scan time for mediaStoreUri or 0 if no value stored
     */
    public long getLastScanMs(Uri mediaStoreUri);

	/**
	 * Reset the store
	 * @return boolean to determine operation success. True on success.
	 */
	public boolean clearAll();
}
