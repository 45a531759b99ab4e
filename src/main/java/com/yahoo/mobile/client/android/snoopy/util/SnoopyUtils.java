/*
 * Static helpers that report errors according to the environment, copy an event's parameter map
 * into the analytics library's map types or into a string map, and read the current process name.
 * Each converter returns null for null input rather than an empty map, so callers pass the null
 * on.
 */
package com.yahoo.mobile.client.android.snoopy.util;

import android.util.Log;

import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;
import com.yahoo.uda.yi13n.JsonParamMap;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.ParameterMap;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

public class SnoopyUtils {

    /** A misuse of $NPY throws in DEVELOPMENT, so it shows early; otherwise it is only logged. */
    public static void handleError(Exception e, YSNSnoopy.YSNEnvironment environment) {
        if (environment == YSNSnoopy.YSNEnvironment.DEVELOPMENT) {
            // Runtime exceptions are rethrown as they are, and checked ones are wrapped, so the
            // method needs no throws clause.
            throw (e instanceof RuntimeException) ? (RuntimeException) e : new IllegalStateException(e);
        }
        Log.e("$NPY", e.getMessage(), e);
    }

    public static JsonParamMap toJsonParamMap(Map<String, Object> params) {
        return params == null ? null : fill(new JsonParamMap(), params);
    }

    public static PageParams toPageParams(Map<String, Object> params) {
        return params == null ? null : fill(new PageParams(), params);
    }

    /**
     * Copies every entry through setParam and returns the same map it was given, so each caller
     * gets back its own concrete type.
     */
    private static <T extends ParameterMap> T fill(T map, Map<String, Object> params) {
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            map.setParam(entry.getKey(), entry.getValue());
        }
        return map;
    }

    public static Map<String, String> toStringMap(Map<String, Object> params) {
        if (params == null) {
            return null;
        }
        Map<String, String> strings = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // A null value stays null instead of becoming the text "null" that String.valueOf
            // would give.
            strings.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        return strings;
    }

    /** The name of this process, read from /proc; null when it cannot be read. */
    public static String getProcessName() {
        StringBuilder name = new StringBuilder();
        // The cmdline file holds the name and then a NUL byte, so the loop stops at that byte
        // (read returns 0) or at end of file (-1). ISO-8859-1 turns each byte into one char.
        try (Reader reader = new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"), "ISO-8859-1")) {
            int c;
            while ((c = reader.read()) > 0) {
                name.append((char) c);
            }
        } catch (Exception e) {
            // Any failure to open or read the file gives null, so callers must allow for a missing
            // name.
            return null;
        }
        return name.toString();
    }
}
