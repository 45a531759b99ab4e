// Stand-in for the emoji-icon library that the app calls under its shrunk name (com.a.a.a_2), which
// is not served: a() gives the shared instance, a(text, colorRes) a drawable that draws the text
// (an emoji) in a system colour.
package com.a.a;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public Drawable a(final String text, int colorRes) {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Resources.getSystem().getColor(colorRes));
        paint.setTextAlign(Paint.Align.CENTER);
        return new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                Rect bounds = getBounds();
                paint.setTextSize(bounds.height() * 0.8f);
                canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
            }

            @Override
            public void setAlpha(int alpha) {
                paint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter filter) {
                paint.setColorFilter(filter);
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        };
    }
}
