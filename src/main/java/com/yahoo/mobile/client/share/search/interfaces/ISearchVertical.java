/*
 * Declares a result tab whose label is resolved through a Context.
 */
package com.yahoo.mobile.client.share.search.interfaces;

import android.content.Context;

/** One result tab. */
public interface ISearchVertical {
    String getLabel(Context context);
}
