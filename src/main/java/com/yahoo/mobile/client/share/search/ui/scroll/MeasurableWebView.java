/*
 * Makes WebView's protected total vertical scroll range available through a public method and logs
 * that value at debug level.
 */
package com.yahoo.mobile.client.share.search.ui.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.yahoo.mobile.client.share.search.util.Log;

public class MeasurableWebView extends WebView {

    public MeasurableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public MeasurableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MeasurableWebView(Context context) {
        super(context);
    }
    /**
     * computeVerticalScrollRange runs twice, once for the log line and once for the return value.
     */
    public int getScrollableRange() {
        Log.d("MeasureableWebView", "" + computeVerticalScrollRange());
        return computeVerticalScrollRange();
    }

}
