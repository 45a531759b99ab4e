/*
 * Static logging facade that sends each message whose priority passes the current level to three
 * places: an in-memory LoggingFIFOBuffer, an optional log file in the app's files directory, and
 * LogCat. initialize must run first: it reads the level, buffer size and file-logging flag from
 * resources, and registers a preference listener so that a "pref_DebugLogs" value of true lowers
 * the level to DEBUG and any other non-empty value restores the configured level. It also wraps
 * the default uncaught exception handler so that crashes are logged first. Before initialize,
 * messages reach LogCat only.
 */
package com.yahoo.mobile.client.share.logging;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.yahoo.mobile.client.android.libs.config.ConfigResources;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class Log {

    private static boolean fileLoggingEnabled = false;
    /**
     * Serves as both the log file size limit and the buffer size when no resources are available;
     * initialize replaces it with the resource value.
     */
    private static int LOG_FILE_MAX_SIZE = 250 * 1000;
    /**
     * Base name of the log file; initialize replaces it with the app's package name.
     */
    private static String PACKAGE_NAME = "com.yahoo.yapps.log";

    private static boolean LOG_FILE_APPEND = true;
    private static File logDirectory = null;

    private static LoggingFIFOBuffer logBuffer = null;

    // Boolean to insert current thread id and thread name into logging string.
    private static boolean mThreadInfo = false;

    /**
     * The debug level, ranging from android.util.Log.VERBOSE to
     * android.util.Log.ASSERT.
     */
    public static int level = android.util.Log.WARN;

    /**
     * Created lazily by the first file write, under lockObject.
     */
    private static volatile FileHandler fileHandler = null;

    /**
     * Guards creating and writing to fileHandler, so records from different threads reach the file
     * one at a time.
     */
    private static Object lockObject = new Object();
    private static Runnable levelUpdater = null;
    /** The last "pref_DebugLogs" value, applied by levelUpdater. */
    private static String pendingValue = "";

    private static final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            if (StringUtils.isEmpty(key)) {
                return;
            }

            // Only changes to "pref_DebugLogs" recompute the level; other keys are ignored.
            if ("pref_DebugLogs".equals(key) && sharedPreferences != null) {
                loadPreferences(sharedPreferences);

                if (Log.level <= android.util.Log.DEBUG) {
                    debug("Log", "NEW LOG LEVEL = " + Log.level);
                }
            }
        }
    };

    private static void loadPreferences(SharedPreferences preferences) {
        // A missing preference reads as "false", which selects the resource DEBUG_LEVEL once
        // levelUpdater exists.
        String pref = preferences.getString("pref_DebugLogs", Boolean.toString(false));
        notifyLevelChanged(pref);
    }

    /**
     * The level changes only through levelUpdater, which is null until initialize has run.
     */
    private static void notifyLevelChanged(final String debugValue) {
        pendingValue = debugValue;
        if (levelUpdater != null) {
            levelUpdater.run();
        }
    }

    public static void initialize(Application application) {
        final Context appContext = application.getApplicationContext();
        SharedPreferences sharedPrefs =
                appContext.getSharedPreferences(StringUtils.getSharedPreferencesName(appContext),
                    Context.MODE_PRIVATE);
        if (sharedPrefs != null) {
            sharedPrefs.registerOnSharedPreferenceChangeListener(preferenceListener);
            // On the first call levelUpdater is still null, so this stores pendingValue without
            // changing the level.
            loadPreferences(sharedPrefs);

            // The previous handler is captured so that the new one can pass each crash on to it
            // after logging.
            final Thread.UncaughtExceptionHandler defaultHandler =
                    Thread.getDefaultUncaughtExceptionHandler();

            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    // For example, the thread "main" with id 1 gives the tag "main-1".
                    final String tag = thread.getName() + "-" + thread.getId();
                    // forceError skips the level check, so a crash is logged at any level.
                    Log.forceErrorWithTrace(tag, "UNCAUGHT EXCEPTION", ex);
                    defaultHandler.uncaughtException(thread, ex);
                }

            });
        }

        // This runs with the level as it stands before the resource DEBUG_LEVEL is applied below.
        if (Log.level <= android.util.Log.DEBUG) {
            Log.debug("Log", "LOG LEVEL = " + Log.level);
        }

        final Resources resources = appContext.getResources();
        if (resources != null) {
            // The buffer and the file share the LOG_FILE_MAX_SIZE resource, and LoggingFIFOBuffer
            // clamps values outside its range.
            logBuffer = new LoggingFIFOBuffer(resources.getInteger(ConfigResources.LogConfig.LOG_FILE_MAX_SIZE));
            Log.level = resources.getInteger(ConfigResources.LogConfig.DEBUG_LEVEL);
            Log.fileLoggingEnabled = resources.getBoolean(ConfigResources.FeatureConfig.FILE_LOGGING_ENABLED);
            Log.LOG_FILE_MAX_SIZE = resources.getInteger(ConfigResources.LogConfig.LOG_FILE_MAX_SIZE);
        } else {
            logBuffer = new LoggingFIFOBuffer(LOG_FILE_MAX_SIZE);
        }
        // Built only once, so repeated initialize calls keep the Resources captured by the first
        // call.
        if (levelUpdater == null) {
            levelUpdater = new Runnable() {

                @Override
                public void run() {
                    // An empty pendingValue leaves the level as it is; "true", in any letter case,
                    // sets DEBUG, and any other value restores the resource level.
                    if (StringUtils.isEmpty(pendingValue) == false) {
                        Log.level =
                                Boolean.valueOf(pendingValue).booleanValue() ? android.util.Log.DEBUG
                                        : resources.getInteger(ConfigResources.LogConfig.DEBUG_LEVEL);
                    }
                }
            };
        }
        Log.PACKAGE_NAME = appContext.getPackageName();
        // File logging stays off until this directory is set, even when the flag is on.
        Log.logDirectory = appContext.getFilesDir();
    }

    /**
     * Each level method logs only when level is at or below its priority. Android's constants rise
     * from VERBOSE (2) to ASSERT (7), so level WARN lets through warnings and errors only.
     */
    public static void verbose(String tag, String msg) {
        if (Log.level <= android.util.Log.VERBOSE) {
            Log.writeLog(android.util.Log.VERBOSE, tag, msg);
        }
    }

    /**
     * Get the buffer holding the most recent log entries.
     * 
     * @return the log buffer, or null before initialization.
     */
    public static LoggingFIFOBuffer getLogBuffer() {
        return Log.logBuffer;
    }

    /**
     * The trace variants append the stack trace to the message after a newline and then delegate
     * to the plain method, which checks the level again.
     */
    public static void verboseWithTrace(String tag, String msg, Throwable tr) {
        if (Log.level <= android.util.Log.VERBOSE) {
            Log.verbose(tag, msg + '\n' + android.util.Log.getStackTraceString(tr));
        }
    }

    public static void debug(String tag, String msg) {
        if (Log.level <= android.util.Log.DEBUG) {
            Log.writeLog(android.util.Log.DEBUG, tag, msg);
        }
    }

    public static void debugWithTrace(String tag, String msg, Throwable tr) {
        if (Log.level <= android.util.Log.DEBUG) {
            Log.debug(tag, msg + '\n' + android.util.Log.getStackTraceString(tr));
        }
    }

    public static void info(String tag, String msg) {
        if (Log.level <= android.util.Log.INFO) {
            Log.writeLog(android.util.Log.INFO, tag, msg);
        }
    }

    public static void infoWithTrace(String tag, String msg, Throwable tr) {
        if (Log.level <= android.util.Log.INFO) {
            Log.info(tag, msg + '\n' + android.util.Log.getStackTraceString(tr));
        }
    }

    public static void warning(String tag, String msg) {
        if (Log.level <= android.util.Log.WARN) {
            Log.writeLog(android.util.Log.WARN, tag, msg);
        }
    }

    public static void warningWithTrace(String tag, String msg, Throwable tr) {
        if (Log.level <= android.util.Log.WARN) {
            Log.warning(tag, msg + '\n' + android.util.Log.getStackTraceString(tr));
        }
    }

    public static void errorMessage(String tag, String msg) {
        if (Log.level <= android.util.Log.ERROR) {
            Log.writeLog(android.util.Log.ERROR, tag, msg);
        }
    }

    public static void error(String tag, Throwable tr) {
        if (Log.level <= android.util.Log.ERROR) {
            Log.errorMessage(tag, android.util.Log.getStackTraceString(tr));
        }
    }

    public static void errorMessageWithTrace(String tag, String msg, Throwable tr) {
        if (Log.level <= android.util.Log.ERROR) {
            Log.errorMessage(tag, msg + '\n' + android.util.Log.getStackTraceString(tr));
        }
    }

    /**
     * <b>WARNING: This should only be used for fatal errors</b>.<br />
     * <br />
     * Logs to tag ERROR no matter what the debug level is set to. Use this
     * if it is imperative not to miss an error message.
     * 
     * @param tag tag
     * @param msg msg
     */
    public static void forceError(String tag, String msg) {
        Log.writeLog(android.util.Log.ERROR, tag, msg);
    }

    public static void forceErrorWithTrace(String tag, String msg, Throwable tr) {
        Log.forceError(tag, msg + '\n' + android.util.Log.getStackTraceString(tr));
    }

    /**
     * Like forceError, this skips the level check and writes at whatever priority is given.
     */
    public static int println(int priority, String tag, String msg) {
        return Log.writeLog(priority, tag, msg);
    }

    /**
     * Always records the raw message in the buffer, then writes to the file when enabled and to
     * LogCat. It returns the value of the android.util.Log call.
     */
    private static int writeLog(int priority, String tag, String msg) {
        Log.bufferLog(priority, tag, msg);

        // Sized for the message plus a little room for the thread prefix; the builder grows if the
        // prefix is longer.
        final int appendLength = msg.length() + 20;
        final StringBuilder strBuilder = new StringBuilder(appendLength);

        // The thread prefix goes only to LogCat; the buffer and the file get the message without
        // it.
        if (mThreadInfo) {
            // First append thread info
            strBuilder.append(Thread.currentThread().getId()).append(',')
                    .append(Thread.currentThread().getName()).append(' ');
        }

        // Append the msg provided by application.
        strBuilder.append(msg);

        // Log it to the file log if it is enabled.
        if (Log.fileLoggingEnabled && Log.logDirectory != null) {
            synchronized (lockObject) {
                if (Log.fileHandler == null) {
                    try {
                        String logFileAbsolutePath =
                                new StringBuilder(Log.logDirectory.getAbsolutePath())
                                        .append(File.separatorChar).append(Log.PACKAGE_NAME)
                                        .append(".log").toString();
                        // A single file of up to LOG_FILE_MAX_SIZE bytes, opened in append mode so
                        // that entries from earlier runs are kept.
                        Log.fileHandler =
                                new FileHandler(logFileAbsolutePath, Log.LOG_FILE_MAX_SIZE, 1,
                                        Log.LOG_FILE_APPEND);
                        Log.fileHandler.setLevel(Level.ALL);
                        Log.fileHandler.setFormatter(new RecordFormatter());
                    } catch (IOException ioex) {
                        android.util.Log.e("Log", "Failed to create log output file", ioex);

                        // The ".lck" lock file that FileHandler keeps next to the log is deleted
                        // so a later attempt can take the lock; fileHandler stays null, so the
                        // next write tries again.
                        String logFileLockAbsolutePath =
                                new StringBuilder(Log.logDirectory.getAbsolutePath())
                                        .append(File.separatorChar).append(Log.PACKAGE_NAME)
                                        .append(".log").append(".lck").toString();
                        File f = new File(logFileLockAbsolutePath);
                        if (f != null) {
                            f.delete();
                        }
                        Log.fileHandler = null;
                    }
                }

                if (Log.fileHandler != null) {
                    // File lines take the form level letter, slash, tag, colon and message, for
                    // example "E/Net: timeout"; RecordFormatter adds the thread id and date in
                    // front.
                    Log.fileHandler
                            .publish(new LogRecord(Level.ALL, new StringBuilder().append(levelChar(priority))
                                    .append('/').append(tag).append(": ").append(msg).toString()));
                    // Each record is flushed at once, so the file is current even if the process
                    // dies right after.
                    Log.fileHandler.flush();
                }
            }
        }

        // And log it to LogCat
        final String logContent = strBuilder.toString();
        int returnValue = 0;

        // Priorities outside VERBOSE to ERROR, such as ASSERT, go through println.
        switch (priority) {
            case android.util.Log.VERBOSE:
                returnValue = android.util.Log.v(tag, logContent);
                break;
            case android.util.Log.DEBUG:
                returnValue = android.util.Log.d(tag, logContent);
                break;
            case android.util.Log.INFO:
                returnValue = android.util.Log.i(tag, logContent);
                break;
            case android.util.Log.WARN:
                returnValue = android.util.Log.w(tag, logContent);
                break;
            case android.util.Log.ERROR:
                returnValue = android.util.Log.e(tag, logContent);
                break;
            default:
                returnValue = android.util.Log.println(priority, tag, logContent);
                break;
        }

        return returnValue;
    }

    private static void bufferLog(int priority, String tag, String msg) {
        if (Log.logBuffer != null) {
            Log.logBuffer.append(System.currentTimeMillis(), Log.levelChar(priority), tag, msg);
        }
    }

    /**
     * ASSERT and any unknown priority map to 'N'.
     */
    private static char levelChar(int priority) {
        char levelChar = 'N';

        switch (priority) {
            case android.util.Log.ERROR:
                levelChar = 'E';
                break;
            case android.util.Log.DEBUG:
                levelChar = 'D';
                break;
            case android.util.Log.INFO:
                levelChar = 'I';
                break;
            case android.util.Log.WARN:
                levelChar = 'W';
                break;
            case android.util.Log.VERBOSE:
                levelChar = 'V';
                break;
            default:
                break;
        }

        return levelChar;
    }

    /**
     * Formats a record as "[threadId]date:message" and a newline. format runs inside publish,
     * which is called under lockObject, so the shared SimpleDateFormat is used by one thread at a
     * time.
     */
    protected static class RecordFormatter extends Formatter {
        private SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy HH:mm:ss Z");

        @Override
        public String format(LogRecord lr) {
            StringBuilder strBuilder = new StringBuilder(50);
            strBuilder.append('[').append(lr.getThreadID()).append(']');
            strBuilder.append(this.dateFormat.format(new Date(lr.getMillis()))).append(':')
                    .append(lr.getMessage()).append('\n');
            return strBuilder.toString();
        }
    }
}
