/*
 * Contract for handling a click on a card view, given its card data, views, layout node and source
 * Uri, with a settable custom scheme.
 */
package com.yahoo.mobile.android.broadway.contracts;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.yahoo.mobile.android.broadway.layout.BroadwayNode;
import com.yahoo.mobile.android.broadway.model.CardInfo;

public interface CardClickHandler {
    void setCustomScheme(String scheme);
    boolean handleClick(Context context, CardInfo cardInfo, View rootView, View view, BroadwayNode node, Uri srcUri);
}
