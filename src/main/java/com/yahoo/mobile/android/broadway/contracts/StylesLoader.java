package com.yahoo.mobile.android.broadway.contracts;

import com.yahoo.mobile.android.broadway.model.BroadwayStylesMap;

import rx.d_2;

/**
 * Represents a resource from which styles are loaded.
 */
public interface StylesLoader {
    /**
     * The caller supplies the parser used to turn the raw source into a styles map.
     */
    public d_2<BroadwayStylesMap> loadStyles(ResponseParser<BroadwayStylesMap> responseParser);
}
