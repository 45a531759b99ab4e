package com.yahoo.mobile.android.heartbeat.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;

/**
 * Helper class with common methods for storage permissions.
 */
public class StoragePermissionHelper {
    public static String[] storagePermissions = { Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Checks if the storage permission is present, and if not, will request it.
     * @param fragment the fragment requesting the permission
     * @param requestCode a requestCode to identify this request
     * @return true if read storage permission is present, false otherwise
     */
    public static boolean checkStoragePermission(Fragment fragment, int requestCode) {
        boolean permitted = true;

        // Runtime permissions apply only above API 22; older versions return true. The request is
        // asynchronous, and its result arrives in the fragment's permission callback under
        // requestCode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
                && android.support.v4.content.ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permitted = false;
            fragment.requestPermissions(storagePermissions, requestCode);
        }

        return permitted;
    }
}
