/*
 * Reads a whole asset file or input stream into one UTF-8 string. It returns null when the
 * context, path or stream is missing or the asset cannot be opened.
 */
package com.yahoo.mobile.android.broadway.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Pattern;

/**
 * Utility for reading resources.
 */
public class ResourceUtils {

    /**
     * \A matches only at the start of input, so using it as the delimiter makes Scanner.next
     * return the entire stream as one token.
     */
    private static Pattern beginningPattern = Pattern.compile("\\A");

    public static String readAssetFile(Context context, String filePath) {

        String contents = null;
        if (context != null && !TextUtils.isEmpty(filePath)) {
            try {
                contents = ResourceUtils.readStream(context.getAssets().open(filePath));
            } catch (Exception e) {
                BroadwayLog.debug("ResourceUtils", "Unable to read assets file: " + filePath);
            }
        }
        return contents;
    }

    public static String readStream(InputStream stream) {

        String contents = null;
        if (stream != null) {
            Scanner scanner = null;
            try {
                scanner = new Scanner(stream, "UTF-8");
                scanner.useDelimiter(beginningPattern);
                // An empty stream has no token, so next throws NoSuchElementException, which
                // readAssetFile catches before returning null.
                contents = scanner.next();
            } finally {
                if (scanner != null) {
                    // Closing the scanner also closes the underlying stream.
                    scanner.close();
                }
            }
        }
        return contents;
    }
}
