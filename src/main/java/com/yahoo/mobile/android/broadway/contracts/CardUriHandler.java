/*
 * Contract for acting on a Uri from a card, given context, card data, root and clicked views and
 * layout node.
 */
package com.yahoo.mobile.android.broadway.contracts;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.yahoo.mobile.android.broadway.layout.BroadwayNode;
import com.yahoo.mobile.android.broadway.model.CardInfo;

public interface CardUriHandler {
    boolean handleUri(Context context, CardInfo cardInfo, Uri uri, View rootView, View view, BroadwayNode node);
}
