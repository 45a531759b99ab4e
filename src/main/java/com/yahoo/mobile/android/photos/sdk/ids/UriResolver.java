package com.yahoo.mobile.android.photos.sdk.ids;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Resolves the file system path of an asset uri: a file uri or a bare path is its own path, a
 * content uri is looked up in its provider's data column.
 */
public class UriResolver {

    public static String toPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A null scheme means a bare path such as /sdcard/a.jpg, which getPath() returns
        // unchanged.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
        // A null cursor or an empty result leaves path null. The cursor is closed whether or not a
        // row was found.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
