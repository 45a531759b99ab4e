/*
 * Sends in-process broadcasts through LocalBroadcastManager. Every message carries its action name
 * in the "view_content" extra. broadcastAction also uses the fixed intent action "LocalBroadcast"
 * and adds the props map under "properties", so one receiver for that action can tell messages
 * apart by reading view_content. Both methods lock on the class.
 */
package com.yahoo.mobile.client.share.search.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;

public class LocalBroadcastSender {
    public static final String VIEW_CONTENT = "view_content";

    public static final String LOCAL_BROADCAST = "LocalBroadcast";
    
    /**
     * Broadcast Actions
     */
    public static final String ACTION_CHANGE_QUERY = "change_query";
    public static final String ACTION_REPLACE_QUERY = "replace_query";
    
    public static final String ACTION_UPDATE_BUCKETS = "update_buckets";
    
    public static final String ACTION_UPDATE_IMAGE_CURRENT_INDEX = "update_image_current_index";
    
    public static final String ACTION_NOTIFY_LOAD_COMPLETE = "content_loaded";
    public static final String ACTION_NOTIFY_LOAD_FAIL = "content_fail";
    
    public static final String ACTION_CHANGE_FRAGMENT = "switch_fragment";
    public static final String ACTION_NOTIFY_FRAGMENT_CHANGED = "fragment_changed";
    
    // Change Page
    public static final String ACTION_WEBVIEW_CHANGE_PAGE = "change_page";
    
    /**
     * props goes into the intent as a Serializable extra under "properties"; a null map is stored
     * as null.
     */
    public synchronized static void broadcastAction(Context context, String action, HashMap props) {
        Intent intent = new Intent(LOCAL_BROADCAST);
        intent.putExtra("properties", props);
        broadcastActionWithIntent(context, action, intent);
    }
    
    /**
     * The caller's intent is sent as given, with only the view_content extra added, so its own
     * action decides which receivers get it.
     */
    public synchronized static void broadcastActionWithIntent(Context context, String action,
            Intent intent) {
        intent.putExtra(VIEW_CONTENT, action);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
