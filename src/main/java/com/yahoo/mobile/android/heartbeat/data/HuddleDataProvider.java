/*
 * Defines the huddle server endpoint URLs on top of the base provider and keeps a parser for sync
 * responses.
 */
package com.yahoo.mobile.android.heartbeat.data;

import com.yahoo.mobile.android.heartbeat.parsers.SyncInfoParser;

/**
 * Data provider for the huddle server endpoints.
 *
 */
public class HuddleDataProvider extends BaseDataProvider {

    /**
     * Initializing this class first initializes BaseDataProvider, so these URLs are built from the
     * base URL after any bucket override. Being final, they stay fixed afterwards.
     */
    private static final String notificationsUrl = baseUrl + "/getNotifications";
    private static final String bucketsUrl = baseUrl + "/huddleBuckets";
    private static final String scheduleUrl = baseUrl + "/scheduleNotification";
    private static final String assetUrl = baseUrl + "/updateAsset";
    private static final String syncUrl = baseUrl + "/api/v1/huddle/sync";
    private static final String sseugUrl = baseUrl + "/api/v1/invite/sseug";
    private static final String facebookUrl = baseUrl + "/api/v1/me/facebook";

    private static final String addReactionUrl = HuddleDataProvider.baseUrl + "/api/v1/answers/answerId/addReaction";

    private static final String deleteReactionUrl = HuddleDataProvider.baseUrl + "/api/v1/answers/answerId/deleteReaction";
    private final SyncInfoParser syncInfoParser = new SyncInfoParser();

}
