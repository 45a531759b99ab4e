package com.yahoo.mobile.client.share.search.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import com.yahoo.mobile.client.android.resources.ResourceIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Utility for loading the app specific icon typeface
 */
public class TypefaceUtils {
    /**
     * Cached across calls and shared by every caller; Typeface.DEFAULT marks a failed load, so the
     * next call retries instead of keeping the fallback.
     */
    private static Typeface yahooIconTypeface = null;
    public static Typeface getYahooIconTypeface(Context context) {
        if (yahooIconTypeface == null || yahooIconTypeface == Typeface.DEFAULT) {
            yahooIconTypeface = getTypeFace(context, ResourceIds.Font.yssdk_yahoo_search_sdk_font, "tmpicon.raw");
        }
        return yahooIconTypeface;
    }

    private static Typeface getTypeFace(Context context, int resourceId, String tempFilename) {
        Typeface tempResult;
        Log.d("FontError", "Trying to load custom font...");
        Resources res = context.getResources();

        // If we had an IO Exception we will fallback to a default
        // Byte stream buffer and temp output path
        InputStream fis = res.openRawResource(resourceId);
        String outPath = context.getCacheDir().getAbsolutePath() + "/" + tempFilename;
        Log.d("FontError", "Output path: " + outPath);

        int size;
        FileOutputStream fos = null;
        try {
            // The buffer is sized from available(), so it may hold only part of the font; the loop
            // below keeps reading until read returns 0 or -1. A zero-length buffer would read 0
            // and copy nothing.
            byte[] buffer = new byte[fis.available()];

            // Copy the resource into a temp file in the cache dir.
            fos = new FileOutputStream(outPath);

            //reads the entire font raw resource
            while ((size = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, size);
            }
            fos.flush();
            // The typeface is built only after the flush, so the file on disk holds every byte
            // written.
            tempResult = Typeface.createFromFile(outPath);

            //deletes the file after loading the typeface from it
            File f = new File(outPath);
            // The file is deleted once the typeface has been created from it; a failed delete is
            // only logged.
            if (!f.delete()) {
                Log.d("FontError", "Error deleting font file!");
            }

        } catch (IOException ex) {
            tempResult = Typeface.DEFAULT;
            Log.d("FontError", "Cannot load custom font... reverting to default!");

        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    Log.d("FontError", "Error closing buffer!");
                }
            }
        }
        return tempResult;
    }
}
