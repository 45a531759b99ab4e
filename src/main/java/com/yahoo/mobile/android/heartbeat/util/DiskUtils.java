/*
 * Saves objects to app-private files with Java serialization, reads them back, deletes them, and
 * picks a cache directory for a temporary file URI. Every public method is static synchronized, so
 * all of them share one class-level lock and never overlap. A read that fails for any reason other
 * than a missing file deletes that file, so a bad entry is read once and then dropped. Errors are
 * logged and sent to CrashReporter as handled exceptions instead of being thrown.
 */
package com.yahoo.mobile.android.heartbeat.util;

import android.content.Context;
import android.net.Uri;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.analytics.CrashReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Utility class to read and write files from disk.
 * 
 */
public class DiskUtils {

    private static final String LOG_TAG = "HbDiskUtils";
    /**
     * Built when the class loads through BroadwaySdk.getAppContext(), so that context must exist
     * before DiskUtils is first used. The order sets preference: external cache, then internal
     * cache, then /tmp. The external entry can be null, and createTempFileUri skips it.
     */
    private static File[] CACHE_DIRS = { BroadwaySdk.getAppContext().getExternalCacheDir(),
            BroadwaySdk.getAppContext().getCacheDir(), new File("/tmp") };

    /**
     * Write the given object to disk using the given context and file name.
     * </br>
     *
     * <b>Caution: The object passed should be {@link Serializable} </b>
     *
     * @return True if write was successful, false otherwise.
     */
    public static synchronized boolean writeObjectToDisk(String filename, Object dataObject, Context context) {

        FileOutputStream fos = null;
        ObjectOutputStream os = null;
        boolean success = false;
        try {
            // MODE_PRIVATE replaces any existing file with this name and keeps it private to this
            // app.
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            os = new ObjectOutputStream(fos);
            // A non-serializable object graph throws NotSerializableException, which is an
            // IOException and is caught below.
            os.writeObject(dataObject);
            // Set only after writeObject returns, so any exception leaves the result false.
            success = true;
        } catch (FileNotFoundException e) {
            BroadwayLog.errorWithThrowable(LOG_TAG, "Could not create file for caching", e);
            CrashReporter.logHandledException(e);
        } catch (IOException e) {
            BroadwayLog.debugWithThrowable(LOG_TAG, "Error writing file : " + filename, e);
            CrashReporter.logHandledException(e);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (os != null) {
                    os.close();
                }

            } catch (IOException e) {
                BroadwayLog.debugWithThrowable(LOG_TAG, "Could not close file streams: " + filename, e);
            }
        }
        return success;
    }

    /**
     * Read the object/file from disk for the given file name.
     *
     * @return Object read from disk. NULL if error is encountered.
     */
    public static synchronized Object readObjectFromDisk(String filename, Context context) {
        FileInputStream fis = null;
        ObjectInputStream is = null;
        Object fromDisk = null;

        try {

            fis = context.openFileInput(filename);
            is = new ObjectInputStream(fis);
            fromDisk = is.readObject();
        } catch (FileNotFoundException e) {
            // A missing file is expected: it is logged at debug level, not reported and not
            // deleted, and null is returned.
            BroadwayLog.debug(LOG_TAG, filename + " file not found");
        } catch (Exception e) {
            // Catches everything else, including ClassNotFoundException and corrupt-stream errors.
            BroadwayLog.debugWithThrowable(LOG_TAG, "Error reading disk file: " + filename, e);
            CrashReporter.leaveBreadcrumb("Failed to read file "+ filename + ", hence deleting the file");
            CrashReporter.logHandledException(e);
            // After deletion, the next read hits FileNotFoundException and returns null quietly.
            deleteFile(filename, context);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (is != null) {
                    is.close();
                }

            } catch (IOException e) {
                BroadwayLog.debugWithThrowable(LOG_TAG, "Could not close file streams: " + filename, e);
            }
        }
        // Null when the file is missing, could not be read, or held a null object.
        return fromDisk;
    }

    public static synchronized boolean deleteFile(String filename, Context context) {
        // Uses the same app-private file directory as openFileOutput; returns false when no such
        // file exists.
        return context.getApplicationContext().deleteFile(filename);
    }

    /**
     * @return Uri
     *         Creates a nomedia empty file
     */
    
    public static synchronized Uri createTempFileUri() {
        File fileParent = null;
        File newFile = null;
        File[] mCacheDirs = CACHE_DIRS;
        BroadwayLog.debug(LOG_TAG, "Cache dir length : " + mCacheDirs.length);
        // The loop stops at the first directory that yields a file.
        for (int index = 0; index < mCacheDirs.length && newFile == null; ++index) {
            // Null entries and relative paths are skipped.
            if (mCacheDirs[index] != null && mCacheDirs[index].isAbsolute()) {
                fileParent = new File(mCacheDirs[index], "workDir");
                try {
                    // mkdirs also returns false when the directory already exists, so this debug
                    // line is expected on every call after the first and is not treated as an
                    // error.
                    if (!fileParent.mkdirs()) {
                        BroadwayLog.debug(LOG_TAG, "Not able to create working dir: " + fileParent.toString());
                    }
                    /* create nomedia to stop the dir from being indexed */
                    new File(fileParent, ".nomedia").createNewFile();
                    String fileName;
                    synchronized (fileParent) {
                        // The name comes from the current time in milliseconds, for example "temp"
                        // followed by the millisecond count.
                        fileName = "temp" + System.currentTimeMillis();
                    }
                    // Only a File object is built here; the .bin file is not created on disk.
                    newFile = new File(fileParent, fileName + ".bin");
                    BroadwayLog.debug(LOG_TAG, "Created working file: " + newFile.toString());
                } catch (Exception ex) {
                    // Any exception leaves newFile null, so the loop moves on to the next
                    // directory.
                    BroadwayLog.errorWithThrowable(LOG_TAG, "Error creating the .nomedia file.", ex);
                }
            }
        }
        // Returns null when every candidate directory failed.
        return newFile != null ? Uri.fromFile(newFile) : null;
    }

}
