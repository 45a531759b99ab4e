package com.yahoo.mobile.android.photos.contract;

/**
 * This is implemented by objects that can reload their state on demand.
 */
public interface Refreshable {

    public void refresh();

    /** @return Timestamp indicating when this object was last updated */
    public long getLastUpdated();

}
