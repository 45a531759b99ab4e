/*
 * Loads a typeface from a raw app resource and keeps it in a static cache. The resource bytes are
 * copied to a temporary file in the app cache directory. A Typeface is created from that path and
 * the file is then deleted; on an I/O failure the platform default Typeface is returned instead.
 */
package com.yahoo.mobile.client.share.ymobileminibrowser.analytics;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FontLoader {

    private static Typeface cachedTypeface = null;

    public static Typeface getTypeface(Context appContext) {

        // A DEFAULT value marks an earlier failed load, so the load is tried again on the next
        // call instead of keeping the fallback for good.
        if(cachedTypeface == null || cachedTypeface == Typeface.DEFAULT) {
            cachedTypeface = loadFontResource(appContext, com.yahoo.mobile.client.share.ymobileminibrowser.ResourceIds.Drawables.yahoo_search_app);
        }

        return cachedTypeface;
    }

    private static Typeface loadFontResource(Context appContext, int resourceId)
    {
        Typeface ret = Typeface.DEFAULT;

        // trying to load custom font...
        Log.d("FontError", "Trying to load custom font...");
        final InputStream inputStream = appContext.getResources().openRawResource(resourceId);
        int data = 0;
        final String RANDOM_FONT_TEMP_FILE_NAME = "/tmpicon.raw";

        final String outPath = appContext.getCacheDir().getAbsolutePath() + RANDOM_FONT_TEMP_FILE_NAME;
        FileOutputStream outStream = null;
        Log.d("FontError", "Output path: " + outPath);
        try
        {
            // The buffer is sized from available(). The loop writes each chunk until read reports
            // zero or fewer bytes, with -1 marking the end of the stream.
            final byte[] buffer = new byte[inputStream.available()];
            outStream = new FileOutputStream(outPath);
            while((data = inputStream.read(buffer))>0){
                outStream.write(buffer, 0, data);
            }

            ret = Typeface.createFromFile(outPath);

            // Clear the temporary file
            if(!new File(outPath).delete())
            {
                Log.d("FontError", "Could not clear temporary Font file");
            }
        }
        catch(final IOException e)
        {
            ret = Typeface.DEFAULT;
            Log.d("FontError", "Cannot load custom font... reverting to default!");
        }
        finally
        {
            // outStream is still null if the FileOutputStream constructor threw, which is why it
            // is checked before closing.
            try
            {
                if(outStream != null)
                {
                    outStream.close();
                }
            }
            catch (final IOException ex) { Log.e("FontError", "Failed to close Font file O/P stream"); }
        }

        return ret;
    }
}
