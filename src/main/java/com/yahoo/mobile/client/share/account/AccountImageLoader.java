/*
 * Fetches an image over HTTP with the OkHttpClient taken from AccountManagerImpl, decodes it into
 * a Bitmap and hands it to an AvatarListener on the main thread. loadImage enqueues the request,
 * and the OkHttp callback either decodes the body or fails. Every outcome of a sent request goes
 * through deliverBitmap, which posts the result to the main looper. loadIntoView wraps loadImage
 * with a listener that sets a non-null Bitmap on an ImageView.
 */
package com.yahoo.mobile.client.share.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;

import com.yahoo.mobile.client.share.util.StringUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads images asynchronously and delivers the resulting Bitmap
 * to an AvatarListener on the main thread, or sets it on an ImageView.
 */
public class AccountImageLoader {

    private static String TAG = "ImageLoader";

    /**
     * Obtained once in the constructor through createLoader and shared by every request this
     * instance makes.
     */
    private OkHttpClient loader;

    public AccountImageLoader(Context context) {
        // createLoader is overridable and runs from the constructor, so a subclass override runs
        // before that subclass's own fields are initialized.
        loader = createLoader(context);
    }

    public void loadImage(String imageUrl, final AvatarListener listener) {
        // An empty URL returns without calling the listener at all, so callers get no callback in
        // that case; the same holds for an unparseable URL below.
        if (StringUtils.isEmpty(imageUrl)) {
            return;
        }

        // HttpUrl.parse returns null for a URL it cannot parse; no request is made for such a URL.
        if (HttpUrl.parse(imageUrl) == null) {
            return;
        }

        Request request = new Request.Builder().url(imageUrl).build();
        loader.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverBitmap(null, listener);
                Log.e(TAG, "Image load failed");
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null) {
                    if (response.isSuccessful()) {
                        try {
                            // decodeStream yields null when the bytes are not a decodable image,
                            // and that null is delivered just like a failure.
                            Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                            deliverBitmap(bitmap, listener);
                        } catch (Exception exception) {
                            deliverBitmap(null, listener);
                            Log.e(TAG, exception.getMessage());
                        } finally {
                            // Closing in finally releases the response body whether decoding
                            // succeeds or throws.
                            response.body().close();
                        }
                    } else {
                        response.body().close();
                        deliverBitmap(null, listener);
                        Log.e(TAG, "Image load failed");
                    }
                } else {
                    deliverBitmap(null, listener);
                    Log.e(TAG, "Failed to get network response");
                }
            }
        });
    }

    protected void deliverBitmap(final Bitmap bitmap, final AvatarListener listener) {
        // OkHttp callbacks run on a background thread; posting to the main looper lets listeners
        // touch views.
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAvatarLoaded(bitmap);
            }
        });
    }

    public void loadIntoView(String imageUrl, final ImageView view) {

        if (view == null) {
            throw new NullPointerException("ImageView should not be null");
        }

        loadImage(imageUrl, new AvatarListener() {
            @Override
            public void onAvatarLoaded(Bitmap bitmap) {
                // A null Bitmap means the load failed, and the view keeps whatever image it
                // already had.
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                }
            }
        });
    }

    protected OkHttpClient createLoader(Context context) {
        return ((AccountManagerImpl) AccountManagerImpl.getInstance(context)).getImageLoader();
    }
}
