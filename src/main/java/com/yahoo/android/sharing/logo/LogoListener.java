package com.yahoo.android.sharing.logo;

import android.graphics.Bitmap;

/**
 * Receives each logo that LogoFetcher loads for a catalogue app.
 */
public interface LogoListener {
    /**
     * packageName and label identify the catalogue app the bitmap belongs to.
     */
    void onLogo(String packageName, String label, Bitmap logo);
}
