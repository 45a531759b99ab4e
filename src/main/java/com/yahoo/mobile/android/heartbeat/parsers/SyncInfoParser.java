/*
 * Turns a huddle sync response body into SyncInfo with LoganSquare. Missing or empty bodies and
 * parse failures give null.
 */
package com.yahoo.mobile.android.heartbeat.parsers;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.LoganSquare;
import com.yahoo.mobile.android.broadway.contracts.ResponseParser;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.model.SyncInfo;

import java.util.Map;

/**
 * Parses responses of the huddle/sync API
 */
public class SyncInfoParser implements ResponseParser {

    @Override
    public Object parse(byte[] responseJson, Map headers) {
        return parseSyncInfo(responseJson, headers);
    }

    /**
     * The headers are never read.
     */
    public SyncInfo parseSyncInfo(byte[] responseJson, Map<String, String> headers) {
        return parseSyncInfo(responseJson);
    }

    public SyncInfo parseSyncInfo(byte[] responseJson) {
        if (responseJson != null) {
            // Decoded with the platform default charset before parsing.
            String rawJson = new String(responseJson);
            if (!TextUtils.isEmpty(rawJson)) {
                try {
                    return LoganSquare.parse(rawJson, SyncInfo.class);
                } catch (Exception e) {
                    BroadwayLog.errorWithThrowable("SyncInfo", "Problem parsing Sync Data", e);
                }
            }
        }

        return null;
    }
}
