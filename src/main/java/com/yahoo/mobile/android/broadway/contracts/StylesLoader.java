package com.yahoo.mobile.android.broadway.contracts;

import com.yahoo.mobile.android.broadway.model.BroadwayStylesMap;

import rx.Observable;

/**
 * Represents a resource from which styles are loaded.
 */
public interface StylesLoader {
    /**
     * The caller supplies the parser used to turn the raw source into a styles map.
     */
    public Observable<BroadwayStylesMap> loadStyles(ResponseParser<BroadwayStylesMap> responseParser);
}
