/*
 * Resolves Typefaces by weight, style and family, caching each result under a
 * "family:style:weight" key. A lookup checks the cache first, which registerTypeface can also fill
 * directly. On a miss, the icon family loads its bundled asset, while other families try an asset
 * path registered with registerFontFile. Failing that, they fall back to a Roboto or system
 * sans-serif face chosen by weight and italic style. preloadFonts warms the cache with five
 * default weights and the icon font.
 */
package com.yahoo.mobile.android.broadway.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Util to load font package.
 */
public class FontUtils {

    /**
     * Maps cache keys to asset paths registered by registerFontFile; it is read only when the
     * typeface cache misses.
     */
    private static final Map<String, String> fontNames = new ConcurrentHashMap<>();
    private static final Map<String, Typeface> typefaces = new ConcurrentHashMap<>();
    private static boolean defaultFontsEnabled = true;

    public static Typeface getTypeface(Context context, int weight, String style, String fontFamily) {

        String tfOptions = typefaceKey(weight, style, fontFamily);
        Typeface tf = null;
        // Failed loads are not cached, so a font that cannot be loaded is retried on every call.
        if (typefaces.containsKey(tfOptions)) {
            tf = typefaces.get(tfOptions);
        } else {
            AssetManager mgr = context.getAssets();
            // The icon family ignores weight and style when loading fonts/fujicons.ttf, although
            // the cache key still includes them.
            if ("fujicons".equals(fontFamily)) {
                tf = Typeface.createFromAsset(mgr, "fonts/fujicons.ttf"); //$NON-NLS-1$
            } else {
                tf = loadCustomTypeface(weight, style, fontFamily, mgr);
                if (tf == null) {
                    // The fallback ignores the family, so any unregistered family gets the default
                    // faces; for example, weight 500 italic loads fonts/Roboto-MediumItalic.ttf.
                    tf = loadDefaultTypeface(weight, style, mgr);
                }
            }
            if (tf != null) {
                typefaces.put(tfOptions, tf);
            }
        }
        return tf;
    }

    private static Typeface loadCustomTypeface(int weight, String style, String fontFamily, AssetManager mgr) {

        Typeface tf = null;
        // Only an exact key match finds a registered file, so a file registered for 400 italic
        // does not serve a lookup for 400 with a null style.
        String fontName = fontNames.get(typefaceKey(weight, style, fontFamily));
        if (!TextUtils.isEmpty(fontName)) {
            tf = Typeface.createFromAsset(mgr, fontName);
        }
        return tf;
    }

    private static Typeface loadDefaultTypeface(int weight, String style, AssetManager mgr) {

        Typeface tf;
        // Any style other than italic, including null, takes the upright branch, and unlisted
        // weights such as 600 fall to the regular face.
        if ("italic".equals(style)) { //$NON-NLS-1$
            switch (weight) {
            case 100:
                tf = Typeface.createFromAsset(mgr, "fonts/Roboto-ThinItalic.ttf"); //$NON-NLS-1$
                break;
            case 300:
                tf = Typeface.create("sans-serif-light", Typeface.ITALIC); //$NON-NLS-1$
                break;
            case 400:
                tf = Typeface.create("sans-serif", Typeface.ITALIC); //$NON-NLS-1$
                break;
            case 500:
                tf = Typeface.createFromAsset(mgr, "fonts/Roboto-MediumItalic.ttf"); //$NON-NLS-1$
                break;
            case 700:
                tf = Typeface.create("sans-serif", Typeface.BOLD_ITALIC); //$NON-NLS-1$
                break;
            default:
                tf = Typeface.create("sans-serif", Typeface.ITALIC); //$NON-NLS-1$
                break;
            }
        } else {
            switch (weight) {
            case 100:
                tf = Typeface.createFromAsset(mgr, "fonts/Roboto-Thin.ttf"); //$NON-NLS-1$
                break;
            case 300:
                tf = Typeface.create("sans-serif-light", Typeface.NORMAL); //$NON-NLS-1$
                break;
            case 400:
                tf = Typeface.create("sans-serif", Typeface.NORMAL); //$NON-NLS-1$
                break;
            case 500:
                tf = Typeface.createFromAsset(mgr, "fonts/Roboto-Medium.ttf"); //$NON-NLS-1$
                break;
            case 700:
                tf = Typeface.create("sans-serif", Typeface.BOLD); //$NON-NLS-1$
                break;
            default:
                tf = Typeface.create("sans-serif", Typeface.NORMAL); //$NON-NLS-1$
                break;
            }
        }
        return tf;
    }

    private static final String typefaceKey(int weight, String style, String fontFamily) {

        // Null parts print as "null"; for example, weight 300 with no style or family gives
        // "null:null:300".
        return fontFamily + ":" + style + ":" + weight; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Registers a custom font asset file for the given weight, style and font family.
     */
    public static void registerFontFile(int fontWeight, String fontStyle, String fontFamily, String assetFilePath) {

        // A null or empty path is rejected with a log message, and nothing is stored.
        if(TextUtils.isEmpty(assetFilePath)) {
            BroadwayLog.error("FontUtils", "Cannot set null font"); //$NON-NLS-1$ //$NON-NLS-2$
        } else {
            String key = typefaceKey(fontWeight, fontStyle, fontFamily);
            // Replaces any earlier path for the key, but a typeface already cached under that key
            // still wins in getTypeface.
            fontNames.put(key, assetFilePath);
        }
    }
    
    public static void registerTypeface(int fontWeight, String fontStyle, String fontFamily, Typeface tf) {

        if (tf == null) {
            BroadwayLog.error("FontUtils", "Cannot set null font"); //$NON-NLS-1$ //$NON-NLS-2$
        } else {
            String key = typefaceKey(fontWeight, fontStyle, fontFamily);
            // Stored straight into the cache, so it takes effect at once and overrides any
            // registered file for the same key.
            typefaces.put(key, tf);
        }
    }

    /**
     * Preloads the default fonts and the icon font into the typeface cache.
     */
    public static void preloadFonts(Context context) {

        if (FontUtils.defaultFontsEnabled) {
            // Warms only keys with a null style and family, so only lookups with that exact
            // combination reuse these entries.
            FontUtils.getTypeface(context, 100, null, null);
            FontUtils.getTypeface(context, 300, null, null);
            FontUtils.getTypeface(context, 400, null, null);
            FontUtils.getTypeface(context, 500, null, null);
            FontUtils.getTypeface(context, 700, null, null);
            FontUtils.getIconTypeface(context);
        }
    }

    public static Typeface getIconTypeface(Context context) {

        // Weight 0 and a null style make the key "fujicons:null:0".
        return FontUtils.getTypeface(context, 0, null, "fujicons"); //$NON-NLS-1$
    }
}
