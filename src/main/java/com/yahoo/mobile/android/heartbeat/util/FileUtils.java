package com.yahoo.mobile.android.heartbeat.util;

import android.content.Context;
import android.net.Uri;

import com.yahoo.mobile.android.photos.sdk.util.Ids;

import java.io.IOException;

public class FileUtils {

    /**
     * Copies the content at src into the file of dst; the size is only a hint.
     */
    public static void copyFile(Context context, Uri src, Uri dst, long size) throws IOException {
        // Delegates to Ids.copyFile. A failure to open or write reaches the caller as an
        // IOException.
        Ids.copyFile(context, src, dst, size);
    }
}
