/*
 * Lets a user pick a new avatar from the camera or a gallery, crop it square and receive it as a
 * bitmap. showChooser stores the listener and opens a two-item dialog. The camera path may first
 * request the camera permission. Each path starts an activity whose result the host activity must
 * forward to onActivityResult or onRequestPermissionsResult. A camera or gallery image goes to a
 * crop activity when one exists, and the cropped or raw image is decoded on a background thread
 * and handed to the listener. Temporary camera and crop files live in the external cache; they are
 * deleted, and the listener cleared, when a flow ends or is cancelled.
 */
package com.yahoo.mobile.client.share.account.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class UserAvatarEditor {
    /**
     * External cache directory for the temporary images. It may be null when external storage is
     * unavailable.
     */
    private final File cacheDir;
    private final Activity activity;
    /**
     * Edge length in pixels of the square bitmap built when no crop activity is available.
     */
    int maxSize;
    /**
     * Set by showChooser and cleared by cleanupTempFiles, so results that arrive after cleanup
     * reach no listener.
     */
    private EditorListener callback;
    private String authority;

    /**
     * URI of the pending camera image. cleanupTempFiles does not reset it, and onActivityResult
     * falls back to it when a result carries no usable URI.
     */
    protected Uri cameraUri;
    /**
     * Output URI given to the crop activity, used when the crop result returns no data.
     */
    private Uri cropUri;

    protected File cameraFile;
    protected File cropFile;

    public interface EditorListener {
        void onCancelled();
        void onCropStarted();
        void onAvatarSelected(Bitmap bitmap);
        void onAvatarUnavailable();
    }

    public UserAvatarEditor(Activity context) {
        activity = context;
        authority =
                activity.getApplicationContext().getPackageName() + ".account.file.provider";
        cacheDir = context.getExternalCacheDir();
        maxSize = activity.getResources().getInteger(R.integer.account_user_avatar_editor_max_size);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK reports onCancelled and deletes the temp files, whatever
        // the request code.
        if (resultCode != Activity.RESULT_OK) {
            // Cancelled by user
            if (callback != null) {
                callback.onCancelled();
            }
            cleanupTempFiles();
            return;
        }

        Uri resultUri = null;
        if (data != null) {
            if (data.getData() != null) {
                resultUri = data.getData();
            } else if (!StringUtils.isEmpty(data.getAction())) {
                // Fall back to a URI passed as the action
                resultUri = Uri.parse(data.getAction());
            }
        }
        // file URIs and scheme-less URIs that point into the app's private data directory are
        // discarded, so the crop or camera URI may be used in their place.
        if (isPrivateFileUri(resultUri)) {
            resultUri = null;
        }
        // The crop activity writes to the output URI given at launch and may return no data.
        if (StringUtils.isEmpty(resultUri) && requestCode == 925 && !StringUtils.isEmpty(cropUri)) {
            resultUri = cropUri;
        }
        if (StringUtils.isEmpty(resultUri) && !StringUtils.isEmpty(cameraUri)) {
            resultUri = cameraUri;
        }

        // With no usable URI, only a toast is shown. The listener gets no callback and the temp
        // files are kept.
        if (StringUtils.isEmpty(resultUri)) {
            Toast.makeText(activity, activity.getApplicationContext()
                    .getString(R.string.account_change_user_avatar_error),
                    Toast.LENGTH_LONG).show();
            return;
        }

        // 923 (gallery) and 924 (camera) lead to cropping, and 925 (crop) leads to decoding. Any
        // other code is ignored.
        switch(requestCode) {
            case 923:
            case 924:
                startCrop(resultUri);
                break;

            case 925:
                loadAvatarBitmap(resultUri, true);
                break;

            default:
                break;
        }
    }

    /**
     * Treats only file or scheme-less URIs as candidates, so content URIs are never private. A
     * missing path, or a path that cannot be made canonical, counts as private.
     */
    private boolean isPrivateFileUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        if (scheme != null && !"file".equalsIgnoreCase(scheme)) {
            return false;
        }
        if (uri.getPath() == null) {
            return true;
        }
        try {
            String dataDir = new File(activity.getApplicationInfo().dataDir).getCanonicalPath();
            String path = new File(uri.getPath()).getCanonicalPath();
            // Canonical paths resolve ".." and symbolic links before comparing. The separator
            // check keeps a sibling such as dataDir + "2" from matching by prefix alone, while
            // dataDir/files/a.jpg matches.
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Item 0 goes to the camera after a permission check, and any other item opens the gallery.
     * Dismissing the dialog reports onCancelled.
     */
    public void showChooser(EditorListener callback) {
        this.callback = callback;

        // Build the chooser
        List<String> items = new ArrayList<String>();
        items.add(activity.getString(R.string.account_user_avatar_editor_open_camera));
        items.add(activity.getString(R.string.account_user_avatar_editor_open_gallery));
        ArrayAdapter<String> itemAdapter = new ArrayAdapter<String>(
                activity, R.layout.account_user_avatar_editor_chooser_item, items);

        AlertDialog.Builder chooser = new AlertDialog.Builder(activity);
        chooser.setTitle(null)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        UserAvatarEditor.this.callback.onCancelled();
                    }
                })
                .setAdapter(itemAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (which == 0) {
                            checkCameraPermission();
                        } else {
                            launchGallery();
                        }
                    }
                });
        AlertDialog dialog = chooser.create();
        dialog.show();
    }

    void checkCameraPermission() {
        // The runtime request is made only on API 23+ when the manifest declares CAMERA and the
        // permission is currently denied. In every other case, including a manifest without
        // CAMERA, the camera is launched directly.
        if (isMarshmallowOrLater()
                && NotificationHelper.hasPermission(activity, Manifest.permission.CAMERA)) {
            if (getCameraPermissionState() == PackageManager.PERMISSION_DENIED) {
                requestCameraPermission();
            } else {
                launchCamera();
            }
        } else {
            launchCamera();
        }
    }

    void requestCameraPermission() {
        // The answer comes back to onRequestPermissionsResult with code 926, which the host
        // activity must forward.
        ActivityCompat.requestPermissions(activity,
                new String[] { Manifest.permission.CAMERA },
                926);
    }

    int getCameraPermissionState() {
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA);
    }

    boolean isMarshmallowOrLater() {
        // True for API 23 and above, where runtime permissions apply.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[],
            int[] grantResults) {
        if (requestCode == 926) {
            // Only the first result is read, since exactly one permission is requested. A denial
            // shows a toast and does not notify the listener.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera();
            } else {
                Toast.makeText(activity,
                        activity.getString(R.string.yahoo_account_camera_permission_denied),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    void launchCamera() {
        // Kept in fields, as onActivityResult reads the camera URI back
        cameraFile = new File(cacheDir, "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        cameraUri = getUriForFile(cameraFile);

        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full image to cameraFile, and its result may carry no data.
        // That is why cameraUri serves as a fallback in onActivityResult.
        grantOutputUri(takePicture, cameraUri);

        // Without a camera app, only a toast is shown and the listener is not notified.
        if (takePicture.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(takePicture,
                    924);
        } else {
            Toast.makeText(activity, activity.getString(R.string.yahoo_account_camera_unavailable),
                    Toast.LENGTH_LONG).show();
        }
    }

    protected void launchGallery() {
        Intent pickImage;
        // API 19+ uses the document picker limited to openable items. Older versions use
        // GET_CONTENT.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            pickImage = new Intent(Intent.ACTION_GET_CONTENT);
        } else {
            pickImage = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            pickImage.addCategory(Intent.CATEGORY_OPENABLE);
        }
        pickImage.setType("image/*");
        grantOutputUri(pickImage, cameraUri);

        activity.startActivityForResult(pickImage,
                923);
    }

    /**
     * onCropStarted fires before it is known whether a crop activity exists. The crop asks for a
     * 1:1 image written to a fresh cache file, and its result returns with code 925.
     */
    protected void startCrop(Uri image) {
        if (callback != null) {
            callback.onCropStarted();
        }

        // Create a new file
        cropFile = new File(cacheDir, "tmp_crop_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        cropUri = getUriForFile(cropFile);

        Intent cropImage = new Intent("com.android.camera.action.CROP");
        cropImage.setDataAndType(image, "image/*");
        grantOutputUri(cropImage, cropUri);

        setCropExtras(cropImage);

        // Resolving first avoids an ActivityNotFoundException when no app handles the crop action.
        if (canResolveIntent(cropImage)) {
            activity.startActivityForResult(cropImage, 925);
        } else {
            // No crop activity found, use the image as is
            loadAvatarBitmap(image, false);
        }
    }

    protected boolean canResolveIntent(Intent intent) {
        return intent.resolveActivity(activity.getPackageManager()) != null;
    }

    /**
     * Load the given image uri as a user avatar on a separate thread
     */
    protected void loadAvatarBitmap(final Uri uri, final boolean isCropped) {
        // Decoding runs on the thread pool. onPostExecute and onCancelled run on the main thread,
        // so listener calls happen there.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap finalBitmap = null;

                // A cropped image is decoded as is, without resizing. A missing file or an
                // undecodable stream leaves the bitmap null, which is reported as
                // onAvatarUnavailable.
                if (isCropped) {
                    // The uri is provided by the cropping activity
                    InputStream imageStream = null;
                    try {
                        imageStream = activity.getContentResolver().openInputStream(uri);
                        finalBitmap = BitmapFactory.decodeStream(imageStream);
                    } catch (FileNotFoundException e) {
                        Log.w("UserAvatarEditor", "Cannot find image file", e);
                    } finally {
                        if (imageStream != null) {
                            try {
                                imageStream.close();
                            } catch (IOException e) {
                                Log.w("UserAvatarEditor", "Cannot close image stream", e);
                            }
                        }
                    }
                } else {
                    // The uri points to a directly selected image
                    Bitmap srcBitmap;
                    // The output is always maxSize by maxSize, whatever the source size.
                    Bitmap dstBitmap = Bitmap.createBitmap(maxSize, maxSize, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(dstBitmap);

                    try {
                        srcBitmap = BitmapFactory.decodeStream(
                                activity.getContentResolver().openInputStream(uri));
                        // A null here becomes onAvatarUnavailable in notifyEditor.
                        if (srcBitmap == null) return null;
                    } catch (FileNotFoundException e) {
                        return null;
                    }
                    // Center-crop
                    int minLen = Math.min(srcBitmap.getWidth(), srcBitmap.getHeight());
                    int xOffset = (srcBitmap.getWidth() - minLen) / 2;
                    int yOffset = (srcBitmap.getHeight() - minLen) / 2;
                    canvas.drawBitmap(srcBitmap,
                            new Rect(xOffset, yOffset, xOffset + minLen, yOffset + minLen),
                            new Rect(0, 0, maxSize, maxSize),
                            new Paint());

                    finalBitmap = dstBitmap;
                }

                return finalBitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                notifyEditor(bitmap);
            }

            protected void notifyEditor(Bitmap bitmap) {
                // A null bitmap maps to onAvatarUnavailable. In either case, the temp files are
                // deleted and the listener is cleared after it is called.
                if (callback != null) {
                    if (bitmap != null) {
                        callback.onAvatarSelected(bitmap);
                    } else {
                        callback.onAvatarUnavailable();
                    }
                }
                cleanupTempFiles();
            }

            @Override
            protected void onCancelled() {
                // onPostExecute does not run after cancellation, so cleanup has to happen here.
                cleanupTempFiles();
                super.onCancelled();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Deletes whichever temp files exist and clears the listener, but leaves the file and URI
     * fields set. Calling it again only re-checks whether the files exist.
     */
    public void cleanupTempFiles() {
        if (cameraFile != null && cameraFile.exists()) {
            cameraFile.delete();
        }
        if (cropFile != null && cropFile.exists()) {
            cropFile.delete();
        }

        callback = null;
    }

    /**
     * The URI goes both in the EXTRA_OUTPUT extra and in ClipData, because the grant flags cover
     * URIs in the intent's data and ClipData, not extras. Without the ClipData, the receiving app
     * would get no access to a content URI.
     */
    protected void grantOutputUri(Intent intent, Uri output) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, output));
    }

    protected void setCropExtras(Intent crop) {
        // A square crop: aspect 1:1, with scaling, and small images scaled up to fit.
        crop.putExtra("crop", "true");
        crop.putExtra("scale", true);
        crop.putExtra("scaleUpIfNeeded", true);
        crop.putExtra("aspectX", 1);
        crop.putExtra("aspectY", 1);
    }

    protected Uri getUriForFile(File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        } else {
            return FileProvider.getUriForFile(activity, authority, file);
        }
    }
}
