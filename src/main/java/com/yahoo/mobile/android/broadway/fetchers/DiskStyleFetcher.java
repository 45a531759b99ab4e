/*
 * Loads a styles map from an app asset file and returns the result as an Observable. The asset
 * path is the name of the injected source, and the caller's parser reads the file's text. The file
 * is read and parsed inside loadStyles itself, so the outcome (a map, null or an error) is fixed
 * before the Observable is returned.
 */
package com.yahoo.mobile.android.broadway.fetchers;

import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.contracts.LayoutSource;
import com.yahoo.mobile.android.broadway.contracts.ResponseParser;
import com.yahoo.mobile.android.broadway.contracts.StylesLoader;
import com.yahoo.mobile.android.broadway.model.BroadwayStylesMap;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.ResourceUtils;

import java.security.ProviderException;

import javax.inject.Inject;

import rx.Observable;

/**
 * Disk specific style fetcher.
 *
 */
public class DiskStyleFetcher implements StylesLoader {
    //Locate the styles from the application context
    @Inject
    private LayoutSource mStylesEnvironment;

    @Override
    public Observable<BroadwayStylesMap> loadStyles(final ResponseParser<BroadwayStylesMap> parser) {
        Observable<BroadwayStylesMap> response;
        final String stylesLocation = mStylesEnvironment.getName();
        // A null or empty name means there is no asset to read, so callers get an error Observable
        // instead of a thrown exception.
        if (TextUtils.isEmpty(stylesLocation)) {
            response = Observable.error(new ProviderException("Style file location unspecified."));
        } else {
           final String stylesData = ResourceUtils.readAssetFile(BroadwaySdk.getAppContext(), stylesLocation);
            if (!TextUtils.isEmpty(stylesData)) {
                //Parse the response
                try {
                    final BroadwayStylesMap styles = parser.parse(stylesData.getBytes(), null);
                    response = Observable.just(styles);
                } catch (Exception e) {
                    // A parser failure is logged and passed to subscribers through onError. It is
                    // not rethrown.
                    BroadwayLog.error("DiskStyleFetcher", "Error parsing styles");
                    response = Observable.error(e);
                }

            } else {
                // Empty file content is not treated as an error. It emits a single null map, so
                // subscribers must handle a null styles map.
                response = Observable.just((BroadwayStylesMap)null);
            }
        }

        return response;
    }

}
