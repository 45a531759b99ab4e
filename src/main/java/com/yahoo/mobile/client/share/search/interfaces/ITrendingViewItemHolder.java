/*
 * View holder contract exposing one trending item's text view.
 */
package com.yahoo.mobile.client.share.search.interfaces;

import android.widget.TextView;

public interface ITrendingViewItemHolder {
    
    public TextView getTextView();
}
