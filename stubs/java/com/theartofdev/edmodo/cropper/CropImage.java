// Stand-in for the image cropper com.theartofdev.edmodo.cropper (not served): no crop screen; the
// builder hands the picked image back unchanged as the result of request 203.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    private static final String EXTRA_RESULT_URI = "CROP_IMAGE_RESULT_URI";

    private CropImage() {
    }

    /** activity(uri): the crop request builder. */
    public static ActivityBuilder a(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** getActivityResult(intent). */
    public static ActivityResult a(Intent data) {
        // A null intent gives a result holding a null Uri; the library returns null instead.
        Uri uri = data == null ? null : (Uri) data.getParcelableExtra(EXTRA_RESULT_URI);
        return new ActivityResult(uri);
    }

    public static final class ActivityBuilder {
        private final Uri source;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        /** Guidelines / aspect-fix flags: no effect without a crop screen. */
        public ActivityBuilder a(boolean value) {
            return this;
        }

        /** Aspect ratio. */
        public ActivityBuilder a(int x, int y) {
            return this;
        }

        /** Title. */
        public ActivityBuilder a(String title) {
            return this;
        }

        /** Requested size. */
        public ActivityBuilder b(int width, int height) {
            return this;
        }

        public ActivityBuilder b(boolean fixAspect) {
            return this;
        }

        /** Starts the "crop": the fragment gets the source image back at once. */
        public void a(Context context, Fragment fragment) {
            Intent result = new Intent().putExtra(EXTRA_RESULT_URI, source);
            fragment.onActivityResult(CROP_IMAGE_ACTIVITY_REQUEST_CODE, Activity.RESULT_OK, result);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /** getError(): the stand-in never fails. */
        public Exception b() {
            return null;
        }

        /** getUri(). */
        public Uri a() {
            return uri;
        }
    }
}
