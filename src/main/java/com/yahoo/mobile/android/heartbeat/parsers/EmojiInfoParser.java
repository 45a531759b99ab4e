/*
 * Turns a raw response body into EmojiInfo with LoganSquare, for use as a response parser.
 */
package com.yahoo.mobile.android.heartbeat.parsers;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.LoganSquare;
import com.yahoo.mobile.android.broadway.contracts.ResponseParser;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.model.emojis.EmojiInfo;

import java.util.Map;

public class EmojiInfoParser implements ResponseParser {

    @Override
    public Object parse(byte[] responseJson, Map headers) {
        return parseEmojiInfo(responseJson, headers);
    }

    public EmojiInfo parseEmojiInfo(byte[] responseJson, Map<String, String> headers) {
        return parseEmojiInfo(responseJson);
    }

    /**
     * A null array is treated like an empty body and gives null. Parse
     * failures are logged and swallowed, giving null.
     */
    public EmojiInfo parseEmojiInfo(byte[] responseJson) {
        // Decoded with the platform default charset. TextUtils.isEmpty covers both null and the
        // empty string, so a zero-length array also returns null without parsing.
        String rawJson = responseJson == null ? null : new String(responseJson);
        if (!TextUtils.isEmpty(rawJson)) {
            try {
                return LoganSquare.parse(rawJson, EmojiInfo.class);
            } catch (Exception e) {
                BroadwayLog.errorWithThrowable("EmojiInfoParser", "Problem parsing Emoji data", e);
            }
        }

        return null;
    }
}
