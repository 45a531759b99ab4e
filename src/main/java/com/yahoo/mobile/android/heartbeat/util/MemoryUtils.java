/*
 * Caches total and available device memory in bytes in static fields and derives used memory from
 * them. A value of -1 marks a value not yet read, and null marks a failed read. The getters call
 * refreshMemoryInfo only while a value is still -1, so after the first read they return the cached
 * numbers unless refreshMemoryInfo is called directly.
 */
package com.yahoo.mobile.android.heartbeat.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MemoryUtils {

    private static Long totalMemory = -1L;
    private static Long availableMemory = -1L;

    public static void refreshMemoryInfo(Context context) {
        // From Jelly Bean on, both values come from ActivityManager.MemoryInfo; older versions
        // parse the first two lines of /proc/meminfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            totalMemory = mi.totalMem;
            availableMemory = mi.availMem;
        } else {
            try {
                FileReader fileReader = new FileReader("/proc/meminfo");
                BufferedReader reader = new BufferedReader(fileReader, 8192);
                // A line such as "MemTotal: 2048 kB" splits into three tokens; the second, 2048,
                // becomes 2048 * 1024 = 2097152 bytes.
                String[] result = reader.readLine().split("\\s+");
                if (result.length > 1) {
                    totalMemory = Long.parseLong(result[1]) * 1024L; // Value in Kb, so multiply by 1024 to get bytes
                }
                result = reader.readLine().split("\\s+");
                if (result.length > 1) {
                    availableMemory = Long.parseLong(result[1]) * 1024L; // Value in Kb, so multiply by 1024 to get bytes
                }
            } catch (NumberFormatException ignored) {
            } catch (IOException ignored) {
            }

            // A read that failed leaves -1, which is turned into null so the getters stop retrying
            // and getUsedMemory returns null.
            if (totalMemory == -1L) {
                totalMemory = null;
            }
            if (availableMemory == -1L) {
                availableMemory = null;
            }
        }
    }

    public static Long getTotalMemory(Context context) {
        if (totalMemory != null && totalMemory == -1L) {
            refreshMemoryInfo(context);
            return totalMemory;
        }
        return totalMemory;
    }

    public static Long getAvailableMemory(Context context) {
        if (availableMemory != null && availableMemory == -1L) {
            refreshMemoryInfo(context);
            return availableMemory;
        }
        return availableMemory;
    }

    public static Long getUsedMemory(Context context) {
        Long totalMemory = getTotalMemory(context);
        Long availableMemory = getAvailableMemory(context);

        if (totalMemory != null && availableMemory != null) {
            return totalMemory - availableMemory;
        }
        return null;
    }

}
