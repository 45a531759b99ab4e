/*
 * Tracks card actions by writing them to the debug log, with each event framed by Start and End
 * marker lines.
 */
package com.yahoo.mobile.android.broadway.proto.listener;

import com.yahoo.mobile.android.broadway.layout.BroadwayNode;
import com.yahoo.mobile.android.broadway.tracking.CardActionTracker;
import com.yahoo.mobile.android.broadway.tracking.EventList;
import com.yahoo.mobile.android.broadway.tracking.ParamMap;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

public class LoggingListener extends CardActionTracker {
    /**
     * The simple class name serves as the tag for every log line.
     */
    private final static String TAG = LoggingListener.class.getSimpleName();

    @Override
    public void sendEvent(String event, ActionType actionType, ParamMap pageParams, EventList paramList, boolean userAction) {
        BroadwayLog.debug(TAG, " ------------------ Start ----------------------");
        BroadwayLog.debug(TAG, "Event: " + event);
        // Only actionType is null-checked. pageParams and paramList are dereferenced, so they must
        // be non-null.
        if (actionType != null) {
            BroadwayLog.debug(TAG, "Action: " + actionType.toString());
        }
        BroadwayLog.debug(TAG, "Page Params: " + pageParams.toString());
        BroadwayLog.debug(TAG, "Link Params: " + paramList.toString());
        BroadwayLog.debug(TAG, "UserAction " + userAction);
        BroadwayLog.debug(TAG, " ------------------ End ----------------------");
    }

    /**
     * Logs only the position; the node and parameters are ignored.
     */
    @Override
    public void trackImageClick(int pos, BroadwayNode node, ParamMap pageParams, EventList paramList) {
        BroadwayLog.debug(TAG, "Image Clicked at position: " + pos);
    }
}
