/*
 * Draws a bitmap scaled into the drawable's bounds, optionally with rounded corners, through a
 * shared Paint. The constructor fixes the density-scaled size and builds a clamping BitmapShader.
 * setCornerRadii decides whether drawing goes through the shader, and onBoundsChange only marks
 * the layout dirty. draw then calls updateDstRect, which places the destination rect through the
 * subclass's applyGravity and maps the shader onto that rect. After that it either blits the
 * bitmap directly or fills a rounded path with the shader paint. The base applyGravity throws, so
 * only subclasses that override it, such as those built by RoundedBitmapFactory, can draw.
 */
package com.yahoo.mobile.android.broadway.rounded;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;

import java.util.Arrays;

public class RoundedBitmapDrawable extends Drawable {

    final Bitmap bitmap;

    /**
     * Stays at the default density when no Resources are given; otherwise replaced by the
     * display's densityDpi and used to scale the bitmap size.
     */
    private int targetDensity = DisplayMetrics.DENSITY_DEFAULT;

    private int gravity = Gravity.FILL;

    private final BitmapShader shader;

    private final Paint paint;
    private final Matrix shaderMatrix;

    private int scaledWidth;
    private int scaledHeight;

    private boolean circular;
    /**
     * Expected to hold eight values, an x/y pair for each of the four corners, as
     * Path.addRoundRect requires; null until setCornerRadii is called.
     */
    private float[] cornerRadii;
    private Path clipPath;

    /**
     * Dirty flag that lets updateDstRect skip the gravity and shader-matrix work until the bounds
     * change again; it starts true so the first draw lays out.
     */
    private boolean boundsChanged;
    private RectF clipRect;

    /**
     * Package-visible so the API 21 subclass can build its outline from the same rectangle that
     * draw uses.
     */
    final Rect destRect = new Rect();

    private final RectF destRectF = new RectF();

    public RoundedBitmapDrawable(Resources res, Bitmap bitmap) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        shaderMatrix = new Matrix();
        clipPath = new Path();

        boundsChanged = true;

        // Read before computeScaledSize so the intrinsic size reflects the screen density; for
        // example, a 100px-wide bitmap at density 160 reports 200 on a 320 dpi display.
        if (res != null) targetDensity = res.getDisplayMetrics().densityDpi;
        this.bitmap = bitmap;
        if (this.bitmap != null) {
            computeScaledSize();
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        } else {
            // A missing bitmap reports -1 for both intrinsic dimensions, which Drawable treats as
            // having no intrinsic size; draw then does nothing.
            scaledHeight = -1;
            scaledWidth = -1;
            shader = null;
        }
    }

    private void computeScaledSize() {
        scaledWidth = bitmap.getScaledWidth(targetDensity);
        scaledHeight = bitmap.getScaledHeight(targetDensity);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        paint.setFilterBitmap(filter);
        invalidateSelf();
    }

    @Override
    public void setDither(boolean dither) {
        paint.setDither(dither);
        invalidateSelf();
    }

    /**
     * Subclasses must override this; the base version throws UnsupportedOperationException, so
     * draw and getOutline fail on a bare instance.
     */
    void applyGravity(int gravity, int scaledWidth, int scaledHeight, Rect bounds, Rect outRect) {
        throw new UnsupportedOperationException();
    }

    void updateDstRect() {
        if (boundsChanged) {
            if (circular) {
                int outerWidth = Math.min(scaledWidth, scaledHeight);
                applyGravity(gravity, outerWidth, outerWidth, getBounds(), destRect);
                int destWidth = Math.min(destRect.width(), destRect.height());
                int padW = Math.max(0, (destRect.width() - destWidth) / 2);
                int padH = Math.max(0, (destRect.height() - destWidth) / 2);

                destRect.inset(padW, padH);
                for (int i = 0; i < cornerRadii.length; i++) {
                    cornerRadii[i] = 0.5f * destWidth;
                }
            } else {
                applyGravity(gravity, scaledWidth, scaledHeight, getBounds(), destRect);
            }

            // The float copy feeds both the shader mapping and the rounded path in draw.
            destRectF.set(destRect);

            if (shader != null) {
                // Maps the whole bitmap onto destRect: for a 100x50 bitmap and destRect
                // (10,20)-(210,120), it translates by (10,20) and scales by 2 and 2.
                shaderMatrix.setTranslate(destRectF.left, destRectF.top);
                shaderMatrix.preScale(destRectF.width() / bitmap.getWidth(), destRectF.height() / bitmap.getHeight());
                shader.setLocalMatrix(shaderMatrix);
                // Re-chooses the drawing mode after the layout step, keeping the shader only when
                // rounding is needed.
                paint.setShader(circular || hasVisibleCorners(cornerRadii) ? shader : null);
            }

            boundsChanged = false;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        final Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            updateDstRect();

            // With no shader the bitmap is copied straight into destRect, so the corner radii, and
            // any clip rect, are ignored.
            if (paint.getShader() == null) {
                canvas.drawBitmap(bitmap, null, destRect, paint);
            } else {
                clipPath.reset();
                if (clipRect != null) {
                    // A caller-set clip rect replaces destRectF as the outline of the rounded
                    // fill, while the shader stays mapped to destRect.
                    clipPath.addRoundRect(clipRect, cornerRadii, Path.Direction.CCW);
                } else {
                    clipPath.addRoundRect(destRectF, cornerRadii, Path.Direction.CCW);
                }

                clipPath.close();
                canvas.drawPath(clipPath, paint);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (alpha != paint.getAlpha()) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public int getAlpha() {
        return paint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public ColorFilter getColorFilter() {
        return paint.getColorFilter();
    }

    private void setCircularRadii() {
        final int minDimen = Math.min(scaledHeight, scaledWidth);
        for (int i = 0; i < cornerRadii.length; i++) {
            cornerRadii[i] = 0.5f * minDimen;
        }
    }

    public void setCornerRadii(float[] radii) {
        // Stores the caller's array itself, not a copy, so later edits to that array change the
        // corners without passing through this check.
        if (cornerRadii == null || !Arrays.equals(radii, cornerRadii)) {
            circular = false;
            // Rounding is used only when some radius is visible; all-zero radii fall back to the
            // faster plain bitmap draw.
            if (hasVisibleCorners(radii)) {
                paint.setShader(shader);
            } else {
                paint.setShader(null);
            }
            cornerRadii = radii;
            invalidateSelf();
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (circular) {
            setCircularRadii();
        }

        // Defers the real layout to the next draw or getOutline call, both of which go through
        // updateDstRect.
        boundsChanged = true;
    }

    /**
     * Reports only the first stored value, so mixed per-corner radii collapse to that single
     * number.
     */
    public float getCornerRadius() {
        return cornerRadii != null && cornerRadii.length > 0 ? cornerRadii[0] : 0;
    }

    /**
     * Does not invalidate; the new clip takes effect on the next draw, and only when the shader
     * path is active.
     */
    public void setClipRect(RectF clipRect) {
        this.clipRect = clipRect;
    }

    @Override
    public int getIntrinsicWidth() {
        return scaledWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return scaledHeight;
    }

    @Override
    public int getOpacity() {
        // Opaque only when every condition holds: fill gravity, not circular, a bitmap with no
        // alpha channel, full paint alpha and no visible corners; otherwise translucent.
        return gravity == Gravity.FILL && !circular && bitmap != null
                && !bitmap.hasAlpha() && paint.getAlpha() >= 255 && !hasVisibleCorners(cornerRadii)
                ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }

    private static boolean hasVisibleCorners(float[] radii) {
        if (radii != null) {
            // Radii at or below this threshold count as square; for example, {0.04, 0.04, ...}
            // returns false, while any value of 0.1 returns true.
            final float VISIBLE_MIN = 0.05f;
            for (int i = 0; i < radii.length; i++) {
                if (radii[i] > VISIBLE_MIN) {
                    return true;
                }
            }
        }

        return false;
    }


}
