/*
 * Blurs a bitmap off the main thread by passing it and 20 to BitmapFactory.blur. The result is
 * then handed to a BlurCallback on the main thread in onPostExecute.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.yahoo.mobile.client.android.ymagine.BitmapFactory;

class BlurTask extends AsyncTask<Void, Void, Bitmap> {

    private Bitmap source;
    private BlurCallback callback;

    public BlurTask(Bitmap source, BlurCallback callback) {
        this.source = source;
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return BitmapFactory.blur(source, 20);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // With a null callback the blurred bitmap is simply dropped.
        if (callback != null) {
            callback.showBlurredBitmap(bitmap);
        }
    }
}
