/*
 * Builds the intents for taking a photo with the camera or picking images from the gallery, and
 * turns a picker result into local copies. A capture flow takes a name from createPhotoFileName
 * and a file URI under the app's external Pictures directory from createPhotoUri. It passes that
 * URI to createCaptureIntent so the camera writes the image there. getPickedUris reads either the
 * multi-select ClipData or the single data URI. It copies each image through copyToCache into a
 * temp file obtained from DiskUtils.
 */
package com.yahoo.mobile.android.heartbeat.photos;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.util.DiskUtils;
import com.yahoo.mobile.android.photos.sdk.util.Ids;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageChooserHelper {
    /**
     * This returns null when no output URI is given, so callers must check before starting the
     * activity.
     */
    public static Intent createCaptureIntent(Uri photoUri) {
        if (photoUri == null) {
            return null;
        }

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        return cameraIntent;
    }

    public static Intent createPickerIntent() {
        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

        // EXTRA_ALLOW_MULTIPLE exists from API 18 on; older pickers return one image through
        // getData.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true); // allow pick multi photos from gallery
        }

        return galleryIntent;
    }

    public static String createPhotoFileName() {
        // Names are unique only per millisecond, so two calls within the same millisecond give the
        // same name and thus the same file.
        return "photo" + System.currentTimeMillis();
    }

    public static Uri createPhotoUri(String filename, Context context) {
        // The file lives under getExternalFilesDir, so null is returned unless external storage is
        // in the MEDIA_MOUNTED state.
        if (filename == null || context == null || !isExternalStorageMounted()) {
            return null;
        }

        File outputDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "ImageChooserHelper");
        if (!outputDir.exists()) {
            // A failed mkdirs is only logged, and the URI is still returned even though its
            // directory may not exist.
            if (!outputDir.mkdirs()) {
                BroadwayLog.debug("ImageChooserHelper", "failed to create directory");
            }
        }
        File photoFile = new File(outputDir.getPath() + File.separator + filename);
        return Uri.fromFile(photoFile);
    }

    private static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static List<Uri> getPickedUris(Intent intent, Context ctxt) {
        if (intent != null) {
            Uri pickedUri = intent.getData();
            // ClipData is checked first because a multi-select result carries its items there.
            // getData is used only when there is no ClipData.
            if (intent.getClipData() != null) {
                List<Uri> pickedUris = new ArrayList<>();
                ClipData clipData = intent.getClipData();
                int count = clipData.getItemCount();
                for (int i = 0; i < count; i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    Uri uri = item.getUri();
                    // Items without a URI, or whose copy failed, are skipped. The returned list
                    // can therefore be shorter than the selection, or empty.
                    if (uri != null) {
                        Uri targetUri = copyToCache(uri, ctxt);
                        if (targetUri != null) {
                            pickedUris.add(targetUri);
                        }
                    }
                }
                return pickedUris;
            } else if (pickedUri != null) {
                // copyToCache can return null, and that null is placed into the single-element
                // list as it is.
                return Collections.singletonList(copyToCache(pickedUri, ctxt));
            } else {
                return Collections.emptyList();
            }
        } else {
            return Collections.emptyList();
        }
    }

    public static Uri copyToCache(Uri uri, Context ctxt) {
        // When no temp target can be created, nothing is copied and null is returned.
        Uri targetUri = DiskUtils.createTempFileUri();
        if (targetUri != null) {
            try {
                // Any exception from the copy is logged and turns the result into null. Callers
                // then see null rather than a target that may hold a partial copy.
                Ids.copyFile(ctxt, uri, targetUri, 0L);
            } catch (Exception e) {
                BroadwayLog.errorWithThrowable("ImageChooserHelper", "Exception while copying file ", e);
                targetUri = null;
            }
        } else {
            BroadwayLog.debug("ImageChooserHelper", "[copyToCache] Didn't received target uri.");
        }
        return targetUri;
    }
}
