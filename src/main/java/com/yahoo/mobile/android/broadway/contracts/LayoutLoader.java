package com.yahoo.mobile.android.broadway.contracts;

import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;

import java.util.Set;

import rx.Observable;

/**
 * Loads layouts.
 */
public interface LayoutLoader {

    /**
     * Loads layouts for the given layout ids
     */
    public Observable<BroadwayLayoutMap> loadLayouts(Set<String> layoutIds);

    /**
     * Clears the layout cache
     */
    public void clearCache();
}
