package com.yahoo.mobile.android.photos.sdk.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for staging: copies an asset to a working file and deletes working files.
 */
public class Ids {

    /**
     * Copies src (a bare path, a file uri or a content uri) to the file of dst. The size is only a
     * hint and is not checked.
     */
    public static void copyFile(Context context, Uri src, Uri dst, long sizeHint) throws IOException {
        InputStream in = src.getScheme() == null || "file".equals(src.getScheme())
                ? new FileInputStream(src.getPath())
                : context.getContentResolver().openInputStream(src);
        // openInputStream can return null, and this turns that case into an IOException.
        if (in == null) {
            throw new IOException("Unable to open " + src);
        }
        // Declaring in as a resource closes it even when opening the output file fails.
        try (InputStream input = in; OutputStream out = new FileOutputStream(dst.getPath())) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    public static void deleteFile(File file) throws IOException {
        // A missing file is not an error. Only a failed delete of a file that exists throws.
        if (file.exists() && !file.delete()) {
            throw new IOException("Unable to delete " + file);
        }
    }
}
