/*
 * Shows one of two provider attribution rows inside this layout, chosen by the provider string
 * given to setEnhancementTitle. Both rows are looked up by id in onFinishInflate, so
 * setEnhancementTitle must only be called after inflation.
 */
package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.yahoo.mobile.client.android.resources.ResourceIds;

public class EnhancementTitleView extends LinearLayout {

    public static final String CONTENT_PROVIDED_BY_GOOGLE = "Google";
    public static final String CONTENT_PROVIDED_BY_FLICKR = "Flickr";
    public static final String DEFAULT_CONTENT_PROVIDER = "";

    /**
     * Null until onFinishInflate runs.
     */
    private LinearLayout mIsPoweredByGoogle;
    private LinearLayout mIsPoweredByFlickr;

    public EnhancementTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EnhancementTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhancementTitleView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mIsPoweredByGoogle = (LinearLayout) findViewById(ResourceIds.Id.is_powered_by_google);
        mIsPoweredByFlickr = (LinearLayout) findViewById(ResourceIds.Id.is_powered_by_flickr);
    }

    public void setEnhancementTitle(String contentProvider) {

        // contentProvider must be non-null. The empty default string leaves all visibility as it
        // is. A non-empty string that matches neither constant makes this view visible but leaves
        // both rows unchanged.
        if (!contentProvider.equals(DEFAULT_CONTENT_PROVIDER)) {

            setVisibility(View.VISIBLE);

            if (contentProvider.equals(CONTENT_PROVIDED_BY_GOOGLE)) {
                mIsPoweredByGoogle.setVisibility(View.VISIBLE);
                mIsPoweredByFlickr.setVisibility(View.GONE);
            } else if (contentProvider.equals(CONTENT_PROVIDED_BY_FLICKR)) {
                mIsPoweredByFlickr.setVisibility(View.VISIBLE);
                mIsPoweredByGoogle.setVisibility(View.GONE);
            }
        }
    }
}
