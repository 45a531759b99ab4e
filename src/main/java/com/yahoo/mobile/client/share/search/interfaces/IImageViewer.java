/*
 * Declares one call that builds an Intent to view a list of PhotoData results from a given
 * position under a query id.
 */
package com.yahoo.mobile.client.share.search.interfaces;

import android.content.Context;
import android.content.Intent;

import com.yahoo.mobile.client.share.search.data.PhotoData;

import java.util.ArrayList;

/** Opens image results in a viewer screen. */
public interface IImageViewer {
    Intent getIntent(Context context, String queryId, ArrayList<PhotoData> serp, int position, boolean persistent);
}
