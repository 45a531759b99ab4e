/*
 * Manages the files and saved settings behind crash reports. Each report is a ".ycrashreport" file
 * whose name is a millisecond timestamp, with "-hx" added for handled exceptions; it may have two
 * sidecar files named by adding ".ycmb" (breadcrumb log) or ".yctx" (crash context) to the report
 * path. Pruning, listing and cleanup keep these files consistent, with cleanup removing sidecars
 * whose report is gone. Tags, username and package info are read once into static caches under the
 * class lock, and each setter clears the loaded flag so the next getter reads again. Send time and
 * per-day send counts are kept in the "YCrashManagerPrefs" preferences.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.yahoo.mobile.client.common.app.PackageUtil;
import com.yahoo.mobile.client.common.util.Logger;
import com.yahoo.mobile.client.common.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * For internal use only.
 */
class CrashReportUtil {

    private static final Pattern reportNamePattern = Pattern.compile(
            "^(\\[0-9]+)(?:\\Q-hx\\E)?\\Q.ycrashreport\\E$");

    private static final String tempFilePrefix = "ycm-" + android.os.Process.myPid() + "-";
    private static final Pattern tempFilePattern = Pattern.compile(
            "^ycm-(?:\\d+)-.*\\Q.ytmp\\E$");

    /**
     * Returns the breadcrumb sidecar for a report, or null when the ".ycmb" file is missing or
     * loading it throws; errors are logged, not rethrown.
     */
    public static BreadcrumbBuffer loadCrashLog(File reportFile) {
        File file = new File(reportFile.getPath() + ".ycmb");
        BreadcrumbBuffer buf = null;
        if (file.exists()) {
            try {
                buf = new BreadcrumbBuffer(file);
            } catch (Exception e) {
                Logger.logException(e, "while loading %s", file);
            }
        }

        return buf;
    }

    /**
     * Text of the breadcrumb sidecar, or null under the same conditions as loadCrashLog.
     */
    public static String readCrashLog(File reportFile) {
        BreadcrumbBuffer log = loadCrashLog(reportFile);
        return (log != null)? log.toString() : null;
    }

    /**
     * Same pattern as loadCrashLog for the ".yctx" sidecar: null when it is absent or fails to
     * load.
     */
    public static CrashContext loadCrashContext(File reportFile) {
        File file = new File(reportFile.getPath() + ".yctx");
        CrashContext context = null;
        if (file.exists()) {
            try {
                context = new CrashContext(file);
            } catch (Exception e) {
                Logger.logException(e, "while loading %s", file);
            }
        }

        return context;
    }

    public static CrashContext.CrashContextSnapshot loadCrashContextData(File reportFile) {
        CrashContext context = loadCrashContext(reportFile);
        return (context != null)? context.snapshot() : null;
    }

    /**
     * The loaded flag is kept apart from the cache because loadTags can return null, and a null
     * result must still count as loaded.
     */
    private static Map<String, String> tagCache;
    private static boolean tagsLoaded = false;

    /**
     * Reads preferences only on the first call or after setTags; later calls return the same map
     * instance.
     */
    public static synchronized Map<String, String> getTags(Context context) {
        if (!tagsLoaded) {
            tagCache = loadTags(context);
            tagsLoaded = true;
        }
        return tagCache;
    }

    /**
     * Returns null when no tags are stored or the stored JSON does not parse; otherwise at most 10
     * entries. Keys and values go through Utils.truncate with limits 20 and 200, so two long keys
     * that share their first 20 characters can end up as one entry.
     */
    private static Map<String, String> loadTags(Context context) {
        Map<String, String> tags = null;

        SharedPreferences prefs = context.getSharedPreferences(
                "YCrashManagerPrefs", Context.MODE_PRIVATE);
        String json = prefs.getString("Tags", null);

        if (json != null) {
            JSONObject jtags;
            try {
                jtags = new JSONObject(json);
            } catch (JSONException e) {
                return tags;
            }

            tags = new HashMap<String, String>(10);
            for (Iterator<String> keysIt = jtags.keys(); keysIt.hasNext();) {
                String key = keysIt.next();
                tags.put(Utils.truncate(key, 20),
                        Utils.truncate(jtags.optString(key), 200));
                if (tags.size() >= 10)
                    break;
            }
        }

        return tags;
    }

    /**
     * Clearing the flag after saving makes the next getTags read the new value back from
     * preferences.
     */
    public static synchronized void setTags(Context context, Map<String, String> tags) {
        saveTags(context, tags);
        tagsLoaded = false;
    }

    /**
     * Entries whose key or value is empty after truncation are skipped, and saving stops once 10
     * entries are in the JSON. A null or fully filtered map removes the "Tags" key rather than
     * storing an empty object.
     */
    private static void saveTags(Context context, Map<String, String> tags) {
        JSONObject jtags = new JSONObject();
        if (tags != null) {
            for (Map.Entry<String, String> entry : tags.entrySet()) {
                String key = Utils.truncate(entry.getKey(), 20);
                String value = Utils.truncate(entry.getValue(), 200);
                if (Utils.isEmpty(key) || Utils.isEmpty(value)) continue;

                try {
                    jtags.put(key, value);
                } catch (JSONException ignored) {
                }

                if (jtags.length() >= 10)
                    break;
            }
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(
                "YCrashManagerPrefs", Context.MODE_PRIVATE).edit();
        if (jtags.length() == 0) {
            editor.remove("Tags");
        } else {
            editor.putString("Tags", jtags.toString());
        }
        editor.apply();
    }

    private static String cachedUsername;
    private static boolean usernameLoaded = false;

    /**
     * Cached like getTags; a missing username is cached as null.
     */
    public static synchronized String getUsername(Context context) {
        if (!usernameLoaded) {
            cachedUsername = loadUsername(context);
            usernameLoaded = true;
        }
        return cachedUsername;
    }

    private static String loadUsername(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "YCrashManagerPrefs", Context.MODE_PRIVATE);
        return prefs.getString("Username", null);
    }

    public static synchronized void setUsername(Context context, String username) {
        saveUsername(context, username);
        usernameLoaded = false;
    }

    /**
     * An empty username deletes the stored value; otherwise it is stored after truncation to 100.
     */
    private static void saveUsername(Context context, String username) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "YCrashManagerPrefs", Context.MODE_PRIVATE).edit();
        if (Utils.isEmpty(username)) {
            editor.remove("Username");
        } else {
            editor.putString("Username",
                    Utils.truncate(username, 100));
        }
        editor.apply();
    }

    private static PackageInfo packageInfo;
    private static boolean packageInfoLoaded = false;

    /**
     * The flag makes a null result from PackageUtil count as loaded, so the lookup is not
     * repeated.
     */
    public static synchronized PackageInfo getPackageInfo(Context context) {
        if (!packageInfoLoaded) {
            packageInfo = PackageUtil.getPackageInfo(context);
            packageInfoLoaded = true;
        }
        return packageInfo;
    }

    /**
     * Returns -1 when package info could not be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return (info != null)? info.versionCode : -1;
    }

    /**
     * With no stored send time the default 0 makes the elapsed time very large, so the result is
     * 0. Example: interval 60000 and last send 20000 ms ago gives 40000. If the clock moved back,
     * the elapsed time is negative and the wait exceeds the interval.
     */
    public static long getMillisUntilNextSend(Context context, long intervalMillis) {
        SharedPreferences prefs = context.getSharedPreferences(
                "YCrashManagerPrefs", Context.MODE_PRIVATE);
        long last = prefs.getLong("LastCrashSentTime", 0);
        last = System.currentTimeMillis() - last;
        return (last < intervalMillis)? (intervalMillis - last) : 0;
    }

    @SuppressLint("CommitPrefEdits")
    public static void updateLastCrashSentTime(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("YCrashManagerPrefs",
                Context.MODE_PRIVATE).edit();
        editor.putLong("LastCrashSentTime", System.currentTimeMillis());
        editor.commit();
    }

    @SuppressLint("CommitPrefEdits")
    public static void incrementSentCount(Context context, boolean handled) {
        String sentCountKey = handled? "HandledExceptionSentCount" : "CrashesSentCount";
        String sentEpochKey = handled? "HandledExceptionSentEpoch" : "CrashesSentEpoch";

        SharedPreferences prefs = context.getSharedPreferences("YCrashManagerPrefs",
                Context.MODE_PRIVATE);
        long epoch = prefs.getLong(sentEpochKey, 0);
        // Whole days since the epoch in UTC, used as the counting period.
        long today = System.currentTimeMillis() / 86400000L;
        // A stored day that differs from today restarts the count. Example: count 3 saved on day
        // 5, first send on day 6 stores count 1 and day 6.
        int count = (epoch == today)? prefs.getInt(sentCountKey, 0) : 0;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(sentCountKey, ++count);
        editor.putLong(sentEpochKey, today);
        editor.commit();
    }

    public static int getSentCountToday(Context context, boolean handled) {
        String sentCountKey = handled? "HandledExceptionSentCount" : "CrashesSentCount";
        String sentEpochKey = handled? "HandledExceptionSentEpoch" : "CrashesSentEpoch";

        SharedPreferences prefs = context.getSharedPreferences("YCrashManagerPrefs",
                Context.MODE_PRIVATE);

        long epoch = prefs.getLong(sentEpochKey, 0);
        long today = System.currentTimeMillis() / 86400000L;
        // A count saved on an earlier day reads as 0 without being cleared.
        return (epoch == today)? prefs.getInt(sentCountKey, 0) : 0;
    }

    /**
     * Example: a time of 1000 gives "1000-hx.ycrashreport" when handled and "1000.ycrashreport"
     * otherwise.
     */
    public static String createReportFileName(boolean handled) {
        long time = new GregorianCalendar().getTimeInMillis();
        return handled? (time + "-hx.ycrashreport")
                : (time + ".ycrashreport");
    }

    public static boolean isHandledExceptionReport(String pathname) {
        return pathname.endsWith("-hx.ycrashreport");
    }

    /**
     * Crashes and handled exceptions have separate limits, and each list loses entries from its
     * front. Example: 7 crash reports with maxCount 5 deletes the first 2. Only report files are
     * removed here; their sidecars are left for cleanupStaleTempFiles.
     */
    public static void pruneReports(File path, int maxCount, int maxHandledCount) {
        String[] files = Utils.listFilesWithSuffix(path, ".ycrashreport");
        // Oldest files first
        Arrays.sort(files, createReportComparator(reportNamePattern));

        // Separate crashes and handled exceptions in to separate lists
        List<String> crashFiles = new ArrayList<String>(files.length);
        List<String> handledExceptionFiles = new ArrayList<String>(files.length);
        for (String file : files) {
            if (isHandledExceptionReport(file)) {
                handledExceptionFiles.add(file);
            } else {
                crashFiles.add(file);
            }
        }

        deleteOldestReports(path, crashFiles, maxCount);
        deleteOldestReports(path, handledExceptionFiles, maxHandledCount);
    }

    /**
     * The prefix holds this process id; returns null when the file cannot be created.
     */
    public static File createTempReportFile(File path) {
        File file = null;
        try {
            file = File.createTempFile(tempFilePrefix, ".ytmp", path);
        } catch (IOException e) {
            Logger.logException(e, "in YCrashReportUtil.createReportTempFile");
        }
        return file;
    }

    /**
     * Sidecars are checked first, so a report deleted by pruneReports loses its ".ycmb" and
     * ".yctx" files here. Temp files from any process id that match the pattern are deleted once
     * older than an hour; for example, one last modified 90 minutes ago is removed.
     */
    public static void cleanupStaleTempFiles(File path) {
        deleteUnpairedFiles(path, ".ycmb");
        deleteUnpairedFiles(path, ".yctx");

        long now = System.currentTimeMillis();
        for (final String name : Utils.listFilesMatching(path, tempFilePattern)) {
            File file = new File(path, name);
            // One hour threshold
            if ((now - file.lastModified()) > (60 * 60 * 1000)) {
                deleteFile(file);
            }
        }
    }

    /**
     * Sidecar names are the report name plus ext, so the first element from Utils.splitExtension
     * is checked as the report the sidecar belongs to.
     */
    private static void deleteUnpairedFiles(File path, final String ext) {
        for (final String name : Utils.listFilesWithSuffix(path, ext)) {
            final String base = Utils.splitExtension(name)[0];
            File baseFile = new File(path, base);
            if (!baseFile.exists()) {
                deleteFile(new File(path, name));
            }
        }
    }

    /**
     * maxCount must not be negative, or the loop reads past the end of the list; when the list is
     * at or under the limit, nothing is deleted.
     */
    private static void deleteOldestReports(File dir, List<String> files, int maxCount) {
        int excess = files.size() - maxCount;
        for (int i = 0; i < excess; i++) {
            deleteFile(new File(dir, files.get(i)));
        }
    }

    public static void deleteFileAtPath(String path) {
        deleteFile(new File(path));
    }

    /**
     * Failure is logged rather than thrown, so callers can pass paths that may not exist.
     */
    public static void deleteFile(File file) {
        Logger.log("Deleting %s", file);
        if (!file.delete()) {
            Logger.logFailure("Deleting %s failed", file);
        }
    }

    /**
     * Removes the report and both possible sidecars; a missing sidecar only produces a logged
     * failure.
     */
    public static void deleteReportAndContext(File report) {
        deleteFile(report);
        deleteFileAtPath(report.getPath() + ".ycmb");
        deleteFileAtPath(report.getPath() + ".yctx");
    }

    public static String[] listDumpFiles(File path) {
        return Utils.listFilesWithSuffix(path, ".dmp");
    }

    /**
     * Returns crashes first, then handled exceptions, each group in comparator order. The combined
     * list has the same length as files, so toArray fills and returns that same array.
     */
    public static String[] listReportsSorted(File path) {
        String[] files = Utils.listFilesWithSuffix(path, ".ycrashreport");
        // Oldest files first
        Arrays.sort(files, createReportComparator(reportNamePattern));

        // Separate crashes and handled exceptions in to separate lists
        List<String> crashFiles = new ArrayList<String>(files.length);
        List<String> handledExceptionFiles = new ArrayList<String>(files.length);
        for (String file : files) {
            if (isHandledExceptionReport(file)) {
                handledExceptionFiles.add(file);
            } else {
                crashFiles.add(file);
            }
        }
        // Handled exceptions go after crashes
        crashFiles.addAll(handledExceptionFiles);

        return crashFiles.toArray(files);
    }

    /**
     * When both names match the pattern, compares the first captured group as long values;
     * otherwise, or if that group does not parse, falls back to plain string order.
     */
    private static Comparator<String> createReportComparator(final Pattern pattern) {
        return new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                Matcher mL = pattern.matcher(lhs);
                Matcher mR = pattern.matcher(rhs);

                boolean pL = mL.matches();
                boolean pR = mR.matches();

                // Numeric order when both names match, name order otherwise
                if (pL && pR) {
                    try {
                        return (Long.valueOf(mL.group(1)))
                                .compareTo(Long.valueOf(mR.group(1)));
                    } catch (NumberFormatException ignored) {
                    }
                }

                return lhs.compareTo(rhs);
            }
        };
    }

}
