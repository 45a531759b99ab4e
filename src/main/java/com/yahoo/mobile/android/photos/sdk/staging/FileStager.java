package com.yahoo.mobile.android.photos.sdk.staging;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.yahoo.mobile.android.photos.sdk.util.Ids;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utility for making copies of possibly ephemeral files.
 */
public class FileStager {

    private final Context context;
    /**
     * Tried in order; null or relative entries, such as a missing external cache, are skipped.
     */
    private final File cacheDirs[];
    private FileNamer namer;

    public FileStager (Context context) {
        // Prefer external temp storage over internal
        cacheDirs = new File[] {
                context.getExternalCacheDir(),
                context.getCacheDir(),
                new File("/tmp"),
        };
        namer = new FileNamer();
        this.context = context;
    }

    /**
     * Copies a given file to a temporary working file.
     * @param uri Existing file to stage
     * @param size Size hint passed on to the copy
     * @return The URI of the new file or null if there was a problem
     */
    public Uri stage(Uri uri, long size) {
        // A null source gives null, with no work file created.
        Uri workUri = null;
        if (null == uri) {
            return workUri;
        }
        workUri = createWorkFile();
        if (null != workUri) {
            try {
                // The size is passed on as a hint for the copy.
                Ids.copyFile(context, uri, workUri, size);
            } catch (IOException e) {
                // A failed copy removes the partial work file and returns null instead of
                // throwing.
                new File(workUri.getPath()).delete();
                workUri = null;
                Log.w("FileStageManager","Error staging file with uri: " + uri.toString(), e);
            }
        }
        return workUri;
    }

    /**
     * Deletes a previously staged file
     * @param fileUri The URI of the file
     * @throws java.io.IOException If the file could not be deleted.
     */
    public void deleteStaged(Uri fileUri) throws IOException {
        // Throws if the file cannot be deleted.
        Ids.deleteFile(new File(fileUri.getPath()));
    }

    private Uri createWorkFile() {
        File file = null;
        Uri uri = null;
        // Stops at the first directory where a name was produced; file stays null when every
        // directory fails.
        for (int i = 0; i < cacheDirs.length && null == file; i++) {
            if ((null != cacheDirs[i]) && cacheDirs[i].isAbsolute()) {
                File dir = new File(cacheDirs[i], ".YPWork");
                dir.mkdirs();
                try {
                    File noMedia = new File(dir, ".nomedia");
                    // The .nomedia marker keeps media scanners from indexing staged copies.
                    noMedia.createNewFile();

                    String fileBasename;
                    // FileNamer keeps unsynchronized sequence state, so concurrent staging must
                    // not interleave naming.
                    synchronized (this) {
                        fileBasename = namer.formatName(System.currentTimeMillis());
                    }
                    file = new File(dir, fileBasename + ".bin");
                    Log.d("FileStageManager", "Created working file: " + file.toString());
                } catch (Exception e) {
                    Log.e("FileStageManager", "Error creating the .nomedia file.", e);
                }
            }
        }
        if (null != file) {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public static class FileNamer {
        private final SimpleDateFormat dateFormat;
        private long lastTimeMillis;
        private int sequence;

        public FileNamer() {
            // The 12-hour "hh" pattern has no AM/PM marker, so names twelve hours apart can
            // collide. Uniqueness holds only within one second.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd_hh-mm-ss");
        }

        public String formatName(long timeMillis) {
            String name = null;
            Date date = new Date(timeMillis);
            name = dateFormat.format(date);
            // Add in the sequence, if there has been a modification in the same time
            if ((timeMillis / 1000) != (lastTimeMillis / 1000)) {
                lastTimeMillis = timeMillis;
                sequence = 0;
            } else {
                sequence++;
                name = name + "_" + sequence;
            }
            return name;
        }
    }}
