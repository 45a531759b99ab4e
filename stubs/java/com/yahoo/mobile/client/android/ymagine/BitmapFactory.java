// Stand-in for the maker's native image library (ymagine), which is not served: a plain Java box
// blur in place of its native blur.
package com.yahoo.mobile.client.android.ymagine;

import android.graphics.Bitmap;

public class BitmapFactory {

    /** Like blur(source, radius), first shrinking source to fit maxWidth x maxHeight (never enlarging when shrinkOnly). */
    public static Bitmap blur(Bitmap source, int radius, int maxWidth, int maxHeight, boolean shrinkOnly) {
        if (source == null) {
            return null;
        }
        float scale = Math.min((float) maxWidth / source.getWidth(), (float) maxHeight / source.getHeight());
        if (scale > 0 && (scale < 1 || !shrinkOnly)) {
            source = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                    Math.max(1, Math.round(source.getHeight() * scale)), true);
        }
        return blur(source, radius);
    }

    /** Returns a blurred copy of source (box blur of the given radius, horizontal then vertical), or null. */
    public static Bitmap blur(Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        pass(pixels, tmp, w, h, 1, w, radius);
        pass(tmp, pixels, h, w, w, 1, radius);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    // Averages each line of `len` pixels (step `step`) over `lines` lines (stride `stride`).
    private static void pass(int[] in, int[] out, int len, int lines, int step, int stride, int r) {
        for (int line = 0; line < lines; line++) {
            int base = line * stride;
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = in[base + k * step];
                    a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
