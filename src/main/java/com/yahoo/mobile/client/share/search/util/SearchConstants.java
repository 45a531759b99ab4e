package com.yahoo.mobile.client.share.search.util;

/**
 * Defines constants shared by different classes in Search SDK
 *
 */
public class SearchConstants {
    public static final int HTTP_CONNECTION_TIMEOUT = 5000;

    /**
     * Queue names, such as the one PreconnectBeacon passes to requestAsync to pick a request
     * queue.
     */
    static public final String SUGGEST_QUEUE = "SUGGEST_QUEUE";
    static public final String IMAGE_VIDEO_QUEUE = "IMAGE_VIDEO_QUEUE";

    public static final String DOWNLOAD_PATH = "/tmp/";
}
