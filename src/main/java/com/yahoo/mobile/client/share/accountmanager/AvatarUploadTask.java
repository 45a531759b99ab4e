package com.yahoo.mobile.client.share.accountmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.api.ImageUploadResponse;
import com.yahoo.mobile.client.share.http.HttpStatusException;
import com.yahoo.mobile.client.share.multipart.FilePart;
import com.yahoo.mobile.client.share.multipart.MultipartEntity;
import com.yahoo.mobile.client.share.multipart.Part;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Downscales, JPEG-compresses and uploads a bitmap as the avatar off the main thread, then reports
 * to the first listener passed to execute().
 */
public class AvatarUploadTask extends AsyncTask<ImageUploadListener, Void, ImageUploadResponse> {

    private static Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    private final Context context;
    private final IAccount account;
    private final AccountHttpClient uploader;
    private final  Bitmap bitmap;
    private ImageUploadListener listener;
    private int errorCode;
    private String errorMessage;
    private int width;
    private int height;
    private boolean retry;

    /*
    Compressed image data together with its length in bytes.
    */
    protected static class ImageStream {
        protected InputStream stream;
        protected int length;

        protected ImageStream(InputStream stream, int length) {
            this.stream = stream;
            this.length = length;
        }
    }

    public AvatarUploadTask(Context context, IAccount account, Bitmap bitmap, AccountHttpClient uploader) {
        this.context = context;
        this.account = account;
        this.uploader = uploader;
        this.bitmap = bitmap;
    }

    @Override
    protected ImageUploadResponse doInBackground(ImageUploadListener... listeners) {
        return uploadAvatar(listeners);
    }

    @Override
    protected void onPostExecute(ImageUploadResponse imageUploadResponse) {
        notifyResult(imageUploadResponse);
    }


    protected String buildUploadUrl() throws IllegalArgumentException {
        String guid = account.getGuid();
        if (StringUtils.isEmpty(guid)) {
            throw new IllegalArgumentException("Missing guid");
        }

        // The guid is placed into the path unencoded.
        return new Uri.Builder().scheme("https").encodedAuthority("ws.progrss.yahoo.com")
                .appendEncodedPath(String.format("progrss/v1/user/%1s/profile", guid))
                .appendPath("imagepool")
                .appendQueryParameter("format", "json")
                .appendQueryParameter("defaultSel", "1")
                .toString();
    }

    /**
     * Compress a bitmap into JPEG.
     *
     * @param bitmap
     *         Bitmap to compress.
     * @return The JPEG image data and its length.
     * @throws java.io.IOException
     *         when we are unable to compress the image.
     */
    protected static ImageStream compressBitmap(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 100 for JPEG; the full byte array is kept in memory so the stream can be reset
        // and read again.
        if (!bitmap.compress(COMPRESS_FORMAT, 100, bos)){
            throw new IOException("Unable to compress bitmap");
        }
        byte[] result = bos.toByteArray();
        return new ImageStream(
                new ByteArrayInputStream(result), result.length);
    }

    /**
     * Close an image stream, ignoring any exceptions.
     * @param imageStream
     *         Stream to close.
     */
    protected static void closeStream(ImageStream imageStream) {
        if (imageStream != null && imageStream.stream != null) {
            try {
                imageStream.stream.close();
            } catch (IOException e) {
                // Ignore.
            }
        }
    }

    private String getMimeType(){
        return "image/jpeg";
    }

    private static String createFileName(){
        return "avatar_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Power-of-two sample size for decoding. Example: 1600x1200 with 192x192 requested gives half
     * sizes 800x600; the loop doubles while 600/n is at least 192, ending at n=4, which decodes to
     * about 400x300.
     */
    protected static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Downscale a bitmap such that it does not exceed the size limits.
     *
     * @param bitmap
     *         Bitmap to downscale.
     * @return The downscaled bitmap, or the original one if it is within limits or cannot be compressed.
     */
    protected Bitmap downscale(Bitmap bitmap) {
        ImageStream stream = null;
        Bitmap result = bitmap;
        try {
            stream = compressBitmap(bitmap);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Only the bounds are decoded here, so this pass reads the size without allocating
            // pixels.
            BitmapFactory.decodeStream(stream.stream, null, options);
            width = options.outWidth;
            height = options.outHeight;

            if (!isOutOfRange(stream.length, width, height)){
                //image is good
                return result;
            }

            // Rewinds the byte array stream so the full decode starts from the beginning of the
            // same JPEG data.
            stream.stream.reset();

            // Sampling only divides by powers of two, so the result can still be larger than 383
            // on a side; it is not checked again.
            options.inSampleSize = calculateSampleSize(options, 192, 192);
            options.inJustDecodeBounds = false;
            result = BitmapFactory.decodeStream(stream.stream, null, options);
            width = options.outWidth;
            height = options.outHeight;
        } catch (IOException e) {
            // fallback to whatever's in the bitmap.
        } finally {
            closeStream(stream);
        }
        return result;
    }

    /**
     * Checks whether the image is outside the accepted size or dimension limits.
     */
    protected boolean isOutOfRange(int imageSize, int imageWidth, int imageHeight) {
        // Accepted range is at most 3,000,000 bytes and 16 to 383 pixels on each side.
        return imageSize > 3000000 ||
               imageWidth < 16 || imageWidth > 383 ||
               imageHeight < 16 || imageHeight > 383;
    }
    private MultipartEntity buildMultipartBody(ImageStream imageStream) throws IOException {
        FilePart imageFile = new FilePart("image_file", createFileName(),
                imageStream.stream, imageStream.length, getMimeType());
        // Uses the dimensions stored by downscale(), so downscale must run first or the crop is
        // computed from 0x0.
        Part cropInfo = new Part("image_post_body", buildCropJson(width, height));

        List<Part> partList = new ArrayList<Part>();
        partList.add(imageFile);
        partList.add(cropInfo);
        return new MultipartEntity(null, partList);
    }

    /**
     * Build the JSON crop request for a centered square.
     */
    protected static String buildCropJson(int width, int height) {
        int size;
        if (width < height) {
            size = width;
        } else {
            size = height;
        }
        // Centred square crop: for 300x200, size is 200, x=50 and y=0.
        int x = (width - size) / 2;
        int y = (height - size) / 2;

        String cropTemplate ="{\"cropx\":%s,\"cropy\":%s,\"cropw\":%s,\"croph\":%s}";
        return String.format(cropTemplate, x, y, size, size);
    }


    /**
     * Downscale and upload the avatar.
     *
     * @param listener
     *         Listener to be notified of the result of the operation.
     * @return The response returned by the server.
     */
    protected ImageUploadResponse uploadAvatar(ImageUploadListener ... listener) {
        // Only the first listener is used; calling with no listeners throws.
        this.listener = listener[0];
        retry = false;

        Bitmap downscaledBitmap = downscale(bitmap);
        String response;
        // Loops at most twice, because uploadBitmap clears retry and only sets it again on a first
        // attempt.
        do {
            response = uploadBitmap(downscaledBitmap);
        } while (retry);


        return parseResponse(response);
    }

    /**
     * Compresses and upload bitmap. Save error info to errorCode and errorMessage.
     * @param bitmap to upload.
     * @return JSON string response from the server
     */
    private String uploadBitmap(Bitmap bitmap) {
        String response = "";
        // Only a single retry after refreshing the profile
        boolean retrying = retry;
        retry = false;

        ImageStream imageStream = null;
        try {
            imageStream = compressBitmap(bitmap);
            response = sendUpload(imageStream);
        } catch (HttpStatusException e) {
            errorCode = AccountErrors.mapErrorCode(e.getStatusCode(), e.getSubCode());
            errorMessage = AccountErrors.getErrorMessage(context, errorCode);
            // For subcode 7 the profile is refreshed once, and the upload is retried only if that
            // refresh succeeds.
            if (e.getSubCode() == 7) {
                if (!retrying) {
                    retry = account.fetchProfile();
                }
            }
        } catch (IOException e) {
            // 2200 covers I/O failures and 2201 an invalid argument, such as a missing guid.
            errorCode = 2200;
            errorMessage = AccountErrors.getErrorMessage(context, errorCode);
        } catch (IllegalArgumentException e) {
            errorCode = 2201;
            errorMessage = AccountErrors.getErrorMessage(context, errorCode);
        }  finally {
            closeStream(imageStream);
        }
        return response;
    }

    /**
     * Parse response JSON string. Stores error info in errorCode and errorMessage if required.
     */
    private ImageUploadResponse parseResponse(String imageUploadJsonResponse) {
        ImageUploadResponse imageUploadResponse = null;

        // An empty response, from a failed upload, yields null and leaves the earlier error info
        // as it is.
        if (!StringUtils.isEmpty(imageUploadJsonResponse)) {
            try {
                imageUploadResponse = new ImageUploadResponse(imageUploadJsonResponse);
            } catch (JSONException e) {
                errorCode = 2200;
                errorMessage = AccountErrors.getErrorMessage(context, errorCode);
            }
        }
        return imageUploadResponse;
    }

    /**
     * Send the upload request. Errors are thrown back to uploadBitmap.
     * @return JSON string response from the server
     * @throws IOException
     * @throws IllegalArgumentException
     */
    private String sendUpload(ImageStream imageStream) throws IOException, IllegalArgumentException {
        MultipartEntity multipartEntity = buildMultipartBody(imageStream);

        String url = buildUploadUrl();
        String cookie = account.getCookieFor(Uri.parse(url));

        // Headers are passed as name/value pairs laid out flat in one array.
        String[] headers = new String[4];
        headers[0] = "Content-Type";
        headers[1] = "multipart/form-data; boundary=" + multipartEntity.getBoundary();
        headers[2] = "Cookie";
        headers[3] = cookie;
        return uploader.fetchText(buildUploadUrl(), headers, multipartEntity);
    }

    /**
     * Notify listener result of uploading image.
     */
    protected void notifyResult(ImageUploadResponse imageUploadResponse) {
        String avatarUrl = null;
        if (imageUploadResponse != null) {
            avatarUrl = imageUploadResponse.getResizedUrl();
        }
        // Success requires a non-empty resized URL; anything else reports the last stored
        // errorCode and message.
        if (StringUtils.isEmpty(avatarUrl)) {
            if (listener != null) {
                listener.onError(errorCode, errorMessage);
            }
        } else {
            if (listener != null) {
                listener.onSuccess(avatarUrl);
            }
        }
    }
}
