/*
 * Null-tolerant emptiness and equality checks for strings, collections, maps, arrays, URIs and
 * JSON values, plus joining, splitting, UTF-8 conversion, hex decoding and a wrapping 8-byte read.
 */
package com.yahoo.mobile.client.share.util;

import android.content.Context;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * String and collection helpers of the share libraries.
 */
public class StringUtils {

    /**
     * Looked up once and shared by toBytes and bytesToString.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isEmpty(Uri uri) {
        return uri == null || isEmpty(uri.toString());
    }

    /** True for null, empty, or whitespace only. */
    public static boolean isBlank(CharSequence s) {
        // trim drops every character up to U+0020, so "\t \n" counts as blank.
        return s == null || s.toString().trim().length() == 0;
    }

    public static boolean isNullOrEmpty(JSONObject o) {
        return o == null || o.length() == 0;
    }

    public static boolean isNullOrEmpty(JSONArray a) {
        return a == null || a.length() == 0;
    }

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static String join(Collection<String> items, char separator) {
        StringBuilder sb = new StringBuilder();
        // The separator goes only between items: [a, b] gives "a,b", and an empty collection gives
        // "".
        for (Iterator<String> it = items.iterator(); it.hasNext(); ) {
            sb.append(it.next());
            if (it.hasNext()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /** Splits on every separator, keeping empty pieces; the inverse of {@link #join}. */
    public static String[] split(String s, char separator) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        // Each pass cuts from start up to the next separator. "a,,b" gives [a, "", b], a trailing
        // separator adds a final "", and an empty string gives one empty piece.
        for (int i = s.indexOf(separator); i >= 0; i = s.indexOf(separator, start)) {
            parts.add(s.substring(start, i));
            start = i + 1;
        }
        parts.add(s.substring(start));
        return parts.toArray(new String[parts.size()]);
    }

    public static <K, V> Map<K, V> cloneMap(Map<K, V> m) {
        // Shallow copy: the new map shares its keys and values with the original.
        return m == null ? null : new HashMap<>(m);
    }

    /** The one preference file the share libraries keep their own settings in. */
    public static String getSharedPreferencesName(Context context) {
        // For package "com.example.app" this gives "com.example.app_preferences".
        return context.getPackageName() + "_preferences";
    }

    public static byte[] toBytes(String s) {
        return s.getBytes(UTF8);
    }

    public static String bytesToString(byte[] b, int offset, int length) {
        return new String(b, offset, length, UTF8);
    }

    /** Bytes of a hex string such as "0a1B"; null for null or odd-length input. */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair of digits is parsed as 0-255 and cast to a signed byte, so "ff" becomes
            // -1. A non-hex pair makes parseInt throw NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** Reads 8 bytes from offset on, wrapping at the end of the array as a ring buffer. */
    public static long readLong(byte[] b, int offset, boolean bigEndian) {
        long v = 0;
        for (int i = 0; i < 8; i++) {
            // Big-endian reads offset first as the most significant byte; little-endian reads
            // offset + 7 first. With a 10-byte array and offset 6, indexes 6, 7, 8, 9, 0, 1, 2, 3
            // are read.
            int k = bigEndian ? i : 7 - i;
            v = (v << 8) | (b[(offset + k) % b.length] & 0xff);
        }
        return v;
    }
}
