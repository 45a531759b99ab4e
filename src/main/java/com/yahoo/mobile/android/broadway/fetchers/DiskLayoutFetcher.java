package com.yahoo.mobile.android.broadway.fetchers;

import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.contracts.DataSource;
import com.yahoo.mobile.android.broadway.contracts.ResponseParser;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.util.BroadwayCrashManager;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.ResourceUtils;

import java.security.ProviderException;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;

/**
 * Disk specific layout fetcher.
 *
 */
public class DiskLayoutFetcher {
    @Inject
    private DataSource mLayoutEnvironment;

    /**
     * @return Observable that implements the behavior to fetch layouts from file
     */
    public Observable<BroadwayLayoutMap> fetchLayouts(final Set<String> layoutIds, final ResponseParser<BroadwayLayoutMap> parser) {
        // Three outcomes: an error when no location is set, an error when parsing fails, and a
        // single null item when the asset is empty.
        Observable<BroadwayLayoutMap> response;
        final String layoutLocation = mLayoutEnvironment.getKey();
        if (TextUtils.isEmpty(layoutLocation)) {
            //We have no where to read this file from
            response = Observable.error(new ProviderException("Layout file location unspecified."));
        } else {
           final String layoutData = ResourceUtils.readAssetFile(BroadwaySdk.getAppContext(), layoutLocation);
            if (!TextUtils.isEmpty(layoutData)) {
                //Parse the response
                try {
                    // The whole file is parsed synchronously on the calling thread before the
                    // Observable is created, and the payload argument is null.
                    response = Observable.just(parser.parse(layoutData.getBytes(), null));
                } catch (Exception e) {
                    BroadwayCrashManager.logMessage("Error parsing layout from disk.");
                    BroadwayCrashManager.logException(e);

                    // The early return gives the same result as falling through to the final
                    // return.
                    response = Observable.error(e);
                    return response;
                }
            } else {
                // An empty or unreadable asset is not treated as an error; subscribers receive one
                // null map and must handle it.
                response = Observable.just((BroadwayLayoutMap)null);
                BroadwayLog.warn("DiskLayoutFetcher", "No Layouts found on Disk");
            }
        }

        return response;
    }

    /**
     * Determines if this fetcher can fetch layouts.
     * @return true if this layout fetcher can fetch layouts, false otherwise.
     */
    public boolean isAvailable() {
        // This mirrors the first check in fetchLayouts, so a true result means only that a
        // location is set, not that the file exists or parses.
        return mLayoutEnvironment != null && !TextUtils.isEmpty(mLayoutEnvironment.getKey());
    }
}
