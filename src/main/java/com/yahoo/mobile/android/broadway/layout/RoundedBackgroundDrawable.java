/*
 * Paints a rounded-rectangle background in layers: a fill color, an optional stroke fill, a bitmap
 * that can fade in, a shader overlay, and a border band over the padding area. Setters only store
 * state and allocate paths. Each draw pass resolves the corner radii from the canvas size, scales
 * them down if they overflow a side, and paints the layers in that order. setPadding must run
 * before the first draw, because it allocates the radius array that draw writes into. While a
 * bitmap fade is in progress, draw skips the radius pass, background, shader and border, then
 * calls invalidateSelf so the next frame continues the fade.
 */
package com.yahoo.mobile.android.broadway.layout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.contracts.ViewBinder;
import com.yahoo.mobile.android.broadway.rounded.RoundedBitmapDrawable;
import com.yahoo.mobile.android.broadway.rounded.RoundedBitmapFactory;
import com.yahoo.mobile.android.broadway.model.BorderRadius;
import com.yahoo.squidi.DependencyInjector;

import java.lang.annotation.Annotation;

/**
 * {@link Drawable} class that support drawing rounder corners.
 *
 */
public class RoundedBackgroundDrawable extends Drawable {

    /**
     * Screen size is read once from the system display metrics when the class loads and is shared
     * by every instance.
     */
    public static final int screenWidth;
    public static final int screenHeight;
    /**
     * A canvas at least half the screen wide or 30% of the screen tall gets a fade-in for a new
     * bitmap. For example, on a 1080x1920 screen the thresholds are 540 and 576 pixels.
     */
    private static int widthThreshold;
    private static int heightThreshold;
    private final Context context;
    private final Paint backgroundPaint;
    private final Paint shaderPaint;
    private final Paint borderPaint;
    private final Paint strokePaint;
    private RoundedBitmapDrawable bitmapDrawable;
    private BorderRadius uniformRadius;
    private BorderRadius topLeftRadius;
    private BorderRadius topRightRadius;
    private BorderRadius bottomLeftRadius;
    private BorderRadius bottomRightRadius;
    private Shader shader;
    private boolean hasPadding;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int paddingLeft;
    private RectF bounds;
    private Path shaderPath;
    private Path backgroundPath;
    private Path strokePath;
    /**
     * Holds four (x, y) radius pairs in the order top-left, top-right, bottom-right, bottom-left,
     * which is the layout Path.addRoundRect expects. Even indexes are horizontal radii and odd
     * indexes are vertical radii.
     */
    private float[] cornerRadii;
    private Path innerPath;
    private RectF outerRect;
    private RectF innerRect;
    private float[] innerRadii;
    /**
     * False while a bitmap fade runs. It gates the radius pass, the background, the shader and the
     * border, and it keeps draw invalidating itself.
     */
    private boolean ready = true;
    /**
     * Set by setBitmap so the next draw decides whether to fade, since that choice depends on the
     * canvas size.
     */
    private boolean bitmapPending = false;
    private long animationStart;
    private int bitmapAlpha;
    private boolean skipAnimation = false;

    static {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        widthThreshold = (int) (screenWidth * 0.5);
        heightThreshold = (int) (screenHeight * 0.3);
    }

    public RoundedBackgroundDrawable(Context context) {
        this.context = context;
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.TRANSPARENT);
        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint();
        strokePaint.setColor(Color.TRANSPARENT);
        bounds = new RectF();
        // In debug mode the drawable hands itself to an injected ViewBinder, if one is registered.
        if(BroadwaySdk.isDebugMode()) {
            ViewBinder viewBinder = DependencyInjector.get(ViewBinder.class, new Annotation[0]);
            if(viewBinder != null) {
                viewBinder.bindData(this);
            }
        }
    }

    /**
     * Set a shared corner radius for all four corners. Any specific corner radius set via
     * {@link #setTopLeftCornerRadius(BorderRadius)} and such will override this parameter.
     */
    public void setUniformCornerRadius(BorderRadius value) {
        this.uniformRadius = value;
    }

    /**
     * Set the radius for the top-left corner of rectangle.
     */
    public void setTopLeftCornerRadius(BorderRadius value) {
        this.topLeftRadius = value;
    }

    /**
     * Set the radius for the top-right corner of rectangle.
     */
    public void setTopRightCornerRadius(BorderRadius value) {
        this.topRightRadius = value;
    }

    /**
     * Set the radius for the bottom-left corner of rectangle.
     */
    public void setBottomLeftCornerRadius(BorderRadius value) {
        this.bottomLeftRadius = value;
    }

    /**
     * Set the radius for the bottom-right corner of rectangle.
     */
    public void setBottomRightCornerRadius(BorderRadius value) {
        this.bottomRightRadius = value;
    }

    /**
     * Draw a solid shader on top of this {@link Drawable}.
     */
    public void setShader(Shader shader) {
        this.shader = shader;
        shaderPaint.setShader(this.shader);
        // Allocated here because draw uses this path only when a shader is set.
        shaderPath = new Path();
    }

    /**
     * Set the background color for this {@link Drawable}.
     */
    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        // The path is allocated only for an opaque or partly opaque color, and draw touches it
        // only when the paint color is not transparent.
        if (color != Color.TRANSPARENT && backgroundPath == null) {
            backgroundPath = new Path();
        }
    }

    /**
     * Set the dimensions of padding to use in this {@link Drawable}. If border is defined,
     * this padding area will be filled with current border color. If not, it will allow the
     * background color to show through here.
     */
    public void setPadding(Rect padding) {
        this.paddingTop = padding.top;
        this.paddingRight = padding.right;
        this.paddingBottom = padding.bottom;
        this.paddingLeft = padding.left;
        // The array is replaced on every call, which resets all radii to zero until the next draw
        // fills them.
        this.cornerRadii = new float[8];
        // Inner path and rectangles exist only when at least one padding side is non-zero, and
        // draw uses them only when hasPadding is true.
        if (paddingTop != 0 || paddingRight != 0 || paddingBottom != 0 || paddingLeft != 0) {
            innerPath = new Path();
            hasPadding = true;
            this.outerRect = new RectF();
            this.innerRect = new RectF();
            this.innerRadii = new float[8];
        } else {
            hasPadding = false;
        }
    }

    /**
     * Set the color of border area in this {@link Drawable}.
     */
    public void setBorderColor(int color) {
        borderPaint.setColor(color);
    }

    /**
     * Set a bitmap to draw on this {@link Drawable}, optionally with a fade-in animation.
     */
    public void setBitmap(Bitmap bitmap) {
        // Alpha starts at 0 and ready is cleared so nothing fades until draw has seen the canvas
        // size and chosen a mode.
        bitmapDrawable = RoundedBitmapFactory.create(context.getResources(), bitmap);
        bitmapAlpha = 0;
        ready = false;
        bitmapPending = true;
    }

    @Override
    public void draw(Canvas canvas) {
        final int w = canvas.getWidth();
        final int h = canvas.getHeight();

        // Runs once per setBitmap: bitmapPending is cleared at the end of the block, so later
        // frames only advance the fade.
        if (bitmapDrawable != null && bitmapPending) {
            // A large canvas starts a timed fade from now, while a small one shows the bitmap at
            // full alpha at once. skipAnimation overrides both and always shows it immediately.
            if (w >= widthThreshold || h >= heightThreshold) {
                animationStart = SystemClock.uptimeMillis();
                ready = false;
            } else {
                bitmapAlpha = 255;
                ready = true;
            }
            if (skipAnimation) {
                bitmapAlpha = 255;
                ready = true;
            }
            bitmapPending = false;
        }

        bounds.left = 0;
        bounds.top = 0;
        bounds.right = w;
        bounds.bottom = h;

        // While fading, the radii from the previous pass are reused and the background is not
        // repainted.
        if (ready) {
            // uniform radius first, if set
            if (uniformRadius != null) {
                Pair<Float, Float> r = BorderRadius.resolvePixels(uniformRadius, w, h);
                cornerRadii[0] = cornerRadii[2] = cornerRadii[4] = cornerRadii[6] = r.first;
                cornerRadii[1] = cornerRadii[3] = cornerRadii[5] = cornerRadii[7] = r.second;
            }

            // override with individual radius values, if set
            if (topLeftRadius != null) {
                Pair<Float, Float> r = BorderRadius.resolvePixels(topLeftRadius, w, h);
                cornerRadii[0] = r.first;
                cornerRadii[1] = r.second;
            }
            if (topRightRadius != null) {
                Pair<Float, Float> r = BorderRadius.resolvePixels(topRightRadius, w, h);
                cornerRadii[2] = r.first;
                cornerRadii[3] = r.second;
            }
            if (bottomRightRadius != null) {
                Pair<Float, Float> r = BorderRadius.resolvePixels(bottomRightRadius, w, h);
                cornerRadii[4] = r.first;
                cornerRadii[5] = r.second;
            }
            if (bottomLeftRadius != null) {
                Pair<Float, Float> r = BorderRadius.resolvePixels(bottomLeftRadius, w, h);
                cornerRadii[6] = r.first;
                cornerRadii[7] = r.second;
            }

            // normalize, if necessary.
            float f = 1.0f;
            // The scale factor is the smallest ratio of a side's length to the sum of the two
            // radii along it, with 0.001 guarding against division by zero when both radii are 0.
            // For example, w=100 with top radii 80 and 60 gives 100/140 ≈ 0.714.
            f = Math.min(f, w/Math.max(0.001f, cornerRadii[0]+cornerRadii[2]));
            f = Math.min(f, w/Math.max(0.001f, cornerRadii[6]+cornerRadii[4]));
            f = Math.min(f, h/Math.max(0.001f, cornerRadii[1]+cornerRadii[7]));
            f = Math.min(f, h/Math.max(0.001f, cornerRadii[3]+cornerRadii[5]));
            // Radii are only ever shrunk, never enlarged, and every radius uses the same factor so
            // the corners keep their proportions.
            if (f < 1) {
                // normalize
                for (int i=0; i<cornerRadii.length; i++) {
                    cornerRadii[i] *= f;
                }
            }

            if (backgroundPaint.getColor() != Color.TRANSPARENT) {
                backgroundPath.reset();
                backgroundPath.addRoundRect(bounds, cornerRadii, Path.Direction.CCW);
                backgroundPath.close();
                canvas.drawPath(backgroundPath, backgroundPaint);
            }

        }
        // The stroke paint fills the rounded rectangle only when there is neither a background
        // color nor a bitmap. It uses the paint's default fill style.
        if (strokePaint.getColor() != Color.TRANSPARENT
                && backgroundPaint.getColor() == Color.TRANSPARENT && bitmapDrawable == null) {
            strokePath.reset();
            strokePath.addRoundRect(bounds, cornerRadii, Path.Direction.CCW);
            strokePath.close();
            canvas.drawPath(strokePath, strokePaint);
        }
        if (bitmapDrawable != null) {
            // Fade progress is the elapsed time over 300 ms. For example, 150 ms gives 0.5 and
            // alpha 127, and ready turns true once 300 ms have passed.
            if (!ready && animationStart >= 0) {
                float fade = (SystemClock.uptimeMillis() - animationStart) / 300f;
                ready = fade >= 1.0f;
                bitmapAlpha = (int) (0 + (255 * Math.min(fade, 1.0f)));
            }
            // The bitmap is clipped to the same corner radii as the background.
            bitmapDrawable.setCornerRadii(cornerRadii);
            int bitmapW = bitmapDrawable.getMinimumWidth();
            int bitmapH = bitmapDrawable.getMinimumHeight();
            int centerCropLeft = 0;
            int centerCropTop = 0;
            int centerCropRight = w;
            int centerCropBottom = h;
            // When the bitmap height matches the canvas, it is centered horizontally. For w=100, a
            // 60-wide bitmap spans 20..80, while a 160-wide bitmap spans -30..130 and is clipped
            // to the canvas bounds.
            if (bitmapH == h) {
                // either center-crop it to fill us, or center-image it
                if (bitmapW < w) {
                    centerCropLeft = (w - bitmapW) / 2;
                    centerCropRight = centerCropLeft + bitmapW;
                } else {
                    centerCropLeft = -(bitmapW - w)/2;
                    centerCropRight = (bitmapW - w)/2 + w;
                    bitmapDrawable.setClipRect(bounds);
                }
            } else if (bitmapW == w) {
                // either center-crop it to fill us, or center-image it
                if (bitmapH < h) {
                    // Same as the horizontal case but vertical. For h=100, a 60-tall bitmap spans
                    // 20..80.
                    centerCropTop = (h - bitmapH) / 2;
                    centerCropBottom = centerCropTop + bitmapH;
                } else {
                    centerCropTop = -(bitmapH - h)/2;
                    centerCropBottom = (bitmapH - h)/2 + h;
                    bitmapDrawable.setClipRect(bounds);
                }
            }
            // If neither dimension matches the canvas, the bounds stay at 0,0,w,h and the bitmap
            // is stretched to fill.
            bitmapDrawable.setBounds(centerCropLeft, centerCropTop, centerCropRight,
                    centerCropBottom);
            bitmapDrawable.setAlpha(bitmapAlpha);
            bitmapDrawable.draw(canvas);
        }
        // The shader overlay appears only after the fade has finished.
        if (shader != null && ready) {
            shaderPath.reset();
            shaderPath.addRoundRect(bounds, cornerRadii, Path.Direction.CCW);
            shaderPath.close();
            canvas.drawPath(shaderPath, shaderPaint);
        }
        // The outer rounded rectangle is added clockwise and the inner one counter-clockwise.
        // Under the default nonzero fill rule this leaves the inner area unfilled, so borderPaint
        // covers only the padding band.
        if (hasPadding && ready) {
            innerPath.reset();

            outerRect.left = 0;
            outerRect.top = 0;
            outerRect.right = w;
            outerRect.bottom = h;

            innerPath.addRoundRect(outerRect, cornerRadii, Path.Direction.CW);

            // The inner rectangle is inset by the padding. Each inner radius is the outer radius
            // minus the padding on the matching side, clamped at 0. For example, a top-left radius
            // of 20 with left padding 8 becomes 12.
            innerRect.left = paddingLeft;
            innerRect.top = paddingTop;
            innerRect.right = w - paddingRight;
            innerRect.bottom = h - paddingBottom;

            // obtain inner radii
            innerRadii[0] = Math.max(0, cornerRadii[0] - paddingLeft);
            innerRadii[1] = Math.max(0, cornerRadii[1] - paddingTop);
            innerRadii[2] = Math.max(0, cornerRadii[2] - paddingRight);
            innerRadii[3] = Math.max(0, cornerRadii[3] - paddingTop);
            innerRadii[4] = Math.max(0, cornerRadii[4] - paddingRight);
            innerRadii[5] = Math.max(0, cornerRadii[5] - paddingBottom);
            innerRadii[6] = Math.max(0, cornerRadii[6] - paddingLeft);
            innerRadii[7] = Math.max(0, cornerRadii[7] - paddingBottom);

            innerPath.addRoundRect(innerRect, innerRadii, Path.Direction.CCW);
            innerPath.close();
            canvas.drawPath(innerPath, borderPaint);
        }
        // Schedules another frame so the fade keeps advancing until ready turns true.
        if (!ready) {
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        if (color != Color.TRANSPARENT && strokePath == null) {
            strokePath = new Path();
        }
    }

    /**
     * Only takes effect on the first draw after the next setBitmap, which is when the fade
     * decision is made.
     */
    public void setSkipAnimation(boolean skipAnimation) {
        this.skipAnimation = skipAnimation;
    }
}
