/*
 * LinearLayout used as a single trending term cell that exposes its text view through
 * ITrendingViewItemHolder; its constructors cover creation from code and from XML.
 */
package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.search.interfaces.ITrendingViewItemHolder;

public class TrendingItemLayout extends LinearLayout implements ITrendingViewItemHolder {

    public TrendingItemLayout(Context context) {
        super(context);
    }

    public TrendingItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrendingItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public TextView getTextView() {
        // Searches this layout's children by the item text id on each call, so the layout must
        // contain that view or the result is null.
        return (TextView) this.findViewById(ResourceIds.Id.yssdk_trending_item_text);
    }
}
