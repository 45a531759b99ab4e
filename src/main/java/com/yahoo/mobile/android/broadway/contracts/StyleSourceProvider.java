package com.yahoo.mobile.android.broadway.contracts;

import java.util.List;

/**
 * Provides the list of StylesLoader sources.
 */
public interface StyleSourceProvider {
    /**
     * Provide additional sources containing Broadway properties
     */
    public List<StylesLoader> getSources();
}
