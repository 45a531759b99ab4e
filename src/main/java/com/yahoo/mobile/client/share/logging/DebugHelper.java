/*
 * Picks a directory for debug files: a "Debug" folder under the StorageUtils storage path, created
 * when missing. Failing that, it uses the app's external files directory, and returns null when
 * that is unavailable too or the context is null.
 */
package com.yahoo.mobile.client.share.logging;

import android.content.Context;

import com.yahoo.mobile.client.share.storage.StorageUtils;

import java.io.File;

public class DebugHelper {

    public static String getDebugFilePath(Context context) {
		if (context == null) {
			Log.errorMessage("DebugHelper", "Context is null in getDebugFilePath");
			return null;
		}
        File extDir = new File(StorageUtils.getStoragePath(context),"Debug");
        // Use the "Debug" directory if it exists or can be created.
        if (extDir.exists() || extDir.mkdirs()) {
            return extDir.toString();
        }

        File extFileDir = context.getExternalFilesDir(null);
        return (extFileDir != null ? extFileDir.getPath() : null);
	}
}
