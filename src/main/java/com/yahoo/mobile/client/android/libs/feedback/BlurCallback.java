package com.yahoo.mobile.client.android.libs.feedback;

import android.graphics.Bitmap;

/**
 * Receives the blurred screenshot from BlurTask on the main thread.
 */
interface BlurCallback {
    /**
     * Package-private, so only classes in this package implement or call it.
     */
    void showBlurredBitmap(Bitmap bitmap);
}
