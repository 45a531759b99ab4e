package com.yahoo.mobile.android.broadway.layout;

import android.view.View;

import com.yahoo.mobile.android.broadway.BroadwaySdk;

/**
 * A subclass to {@link com.yahoo.mobile.android.broadway.layout.BoxNode} with
 * some XY settings.
 * 
 */
public class PositionedBoxNode extends BoxNode {
    private boolean useXY;
    private boolean useAltXY;

    @Override
    protected void setViewXYFromNode(View view) {
        // With analytics enabled this node leaves the view's X and Y as they are instead of
        // copying them from the layout node.
        if (BroadwaySdk.isAnalyticsEnabled()) {
            // The view position is not taken from the layout node here.
        } else {
            super.setViewXYFromNode(view);
        }
    }
    
    public void setUseAltXY(boolean useAltXY) {
        this.useAltXY = useAltXY;
    }
    
    public void setUseXY(boolean useXY) {
        this.useXY = useXY;
    }
}
