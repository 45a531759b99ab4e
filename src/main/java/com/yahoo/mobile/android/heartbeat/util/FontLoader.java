/*
 * Registers the HiveLogo and Kreon font families with FontUtils under numeric weights. loadFonts
 * loads Typeface objects from assets immediately, while registerFontFiles passes only asset paths.
 * Both register the same five entries.
 */
package com.yahoo.mobile.android.heartbeat.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.yahoo.mobile.android.broadway.util.FontUtils;

public class FontLoader {
    public static void loadFonts(Context context) {
        loadFontsFromAssets(context);
    }

    private static void loadFontsFromAssets(Context context) {
        AssetManager assetManager = context.getAssets();
        // Kreon is registered at weight 0 and at 400 with the same Regular file, so both keys
        // resolve to the regular face. createFromAsset throws if an asset is missing.
        FontUtils.registerTypeface(0, null, "HiveLogo", Typeface.createFromAsset(assetManager, "fonts/HiveLogo.ttf"));
        FontUtils.registerTypeface(0, null, "Kreon", Typeface.createFromAsset(assetManager, "fonts/Kreon-Regular.ttf"));
        FontUtils.registerTypeface(300, null, "Kreon", Typeface.createFromAsset(assetManager, "fonts/Kreon-Light.ttf"));
        FontUtils.registerTypeface(400, null, "Kreon", Typeface.createFromAsset(assetManager, "fonts/Kreon-Regular.ttf"));
        FontUtils.registerTypeface(700, null, "Kreon", Typeface.createFromAsset(assetManager, "fonts/Kreon-Bold.ttf"));
    }

    public static void registerFontFiles() {
        // Only paths are recorded here, so no Typeface is created.
        FontUtils.registerFontFile(0, null, "HiveLogo", "fonts/HiveLogo.ttf");
        FontUtils.registerFontFile(0, null, "Kreon", "fonts/Kreon-Regular.ttf");
        FontUtils.registerFontFile(300, null, "Kreon", "fonts/Kreon-Light.ttf");
        FontUtils.registerFontFile(400, null, "Kreon", "fonts/Kreon-Regular.ttf");
        FontUtils.registerFontFile(700, null, "Kreon", "fonts/Kreon-Bold.ttf");
    }
}
