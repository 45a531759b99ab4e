package com.yahoo.android.fonts;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.yahoo.mobile.client.share.util.StringUtils;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Encapsulates logic for loading a given font type. The first time a given font is requested,
 * the asset file will be read, and cached in memory. Future requests for the same font type
 * will be served from memory cache.
 */
public class TypefaceLoader {
    /*
     * Caches typefaces loaded from assets.
     * Key: asset path of the font.
     * Value: Corresponding Typeface.
     */
    private static final Map<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    /**
     * A null font yields Typeface.DEFAULT rather than an exception.
     */
    public static Typeface getTypeface(Context context, RobotoFont font) {
        if (font == null) {
            if (Log.level <= 5) {
                Log.warning("TextFontUtils", "Null font provided, resorting to default typeface");
            }
            return Typeface.DEFAULT;
        }
        String fontAsset = font.resolveFontAsset(context);
        return loadAssetTypeface(context, fontAsset);
    }

    /**
     * The cache is checked before the context, so a previously loaded font is returned even with a
     * null context. Failures are not cached, so each later request retries loading.
     */
    public static Typeface loadAssetTypeface(Context context, String assetPath) {

        if (StringUtils.isEmpty(assetPath)) {
            return Typeface.DEFAULT;
        }

        Typeface typeface = typefaceCache.get(assetPath);

        // Return cached typeface, if found.
        if (typeface != null) {
            return typeface;
        }

        if (context == null) {
            return Typeface.DEFAULT;
        }

        // Load desired typeface, and cache it in memory cache.
        try {
            AssetManager assets = context.getAssets();
            typeface = Typeface.createFromAsset(assets, assetPath);
            // The cache is a plain HashMap with no locking; callers are expected to use it from
            // one thread.
            typefaceCache.put(assetPath, typeface);
            return typeface;
        } catch (Exception e) {
            if (Log.level <= 6) {
                Log.errorMessageWithTrace("TextFontUtils", "Exception while creating typeface from asset, resorting to default typeface: ", e);
            }
            return Typeface.DEFAULT;
        }
    }

    public enum RobotoFont {
        ROBOTO_LIGHT(FontResources.FontResourceIds.RobotoLightFile),
        ROBOTO_MEDIUM(FontResources.FontResourceIds.RobotoMediumFile),
        ROBOTO_REGULAR(FontResources.FontResourceIds.RobotoRegularFile),
        ROBOTO_THIN(FontResources.FontResourceIds.RobotoThinFile),
        ROBOTO_BOLD(FontResources.FontResourceIds.RobotoBoldFile),
        ROBOTO_BLACK(FontResources.FontResourceIds.RobotoBlackFile);

        private int fontResId = -1;
        private String fontAsset;

        RobotoFont(int fontResId) {
            this.fontResId = fontResId;
        }

        RobotoFont(String fontAsset) {
            this.fontAsset = fontAsset;
        }

        /**
         * The asset path is read from resources once and kept; with a null context before that,
         * null is returned and the loader falls back to DEFAULT.
         */
        public String resolveFontAsset(Context context) {
            if (context != null && fontAsset == null && fontResId != -1) {
                fontAsset = context.getResources().getString(fontResId);
            }
            return fontAsset;
        }
    }
}
