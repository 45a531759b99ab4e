/*
 * Shows a looping GIF loading animation in an ImageView. Every constructor ends in createDrawable,
 * either directly or through applyAttributes, which reads the same three settings from XML. The
 * resulting GifDrawable is kept in gifDrawable and started or stopped as the view is attached,
 * detached, shown or hidden. If loading fails, gifDrawable stays null and those lifecycle hooks do
 * nothing.
 */
package com.yahoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.fuji.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class FujiLoader extends ImageView {

    private GifDrawable gifDrawable;

    public FujiLoader(Context context) {
        super(context);
        // Color 0 and size 2 combine to 2, which selects the blue animation.
        createDrawable(0, 2, 0);
    }

    public FujiLoader(Context context, int color, int size) {
        super(context);
        createDrawable(color, size, 0);
    }

    public FujiLoader(Context context, int drawableId) {
        super(context);
        createDrawable(0, 2, drawableId);
    }

    public FujiLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs, 0);
    }

    public FujiLoader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs, defStyleAttr);
    }

    private void applyAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = null;

        try {
            typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.FujiLoader,
                defStyleAttr, 0);
            // These defaults match the no-argument constructor, so a loader with no attributes in
            // XML looks the same as one built in code.
            int color = typedArray.getInt(R.styleable.FujiLoader_main_color, 0);
            int size = typedArray.getInt(R.styleable.FujiLoader_circle_size, 2);
            int drawable = typedArray.getResourceId(R.styleable.FujiLoader_external_drawable, 0);
            createDrawable(color, size, drawable);
        } finally {
            if (typedArray != null) {
                // Recycling in finally returns the TypedArray even when createDrawable throws a
                // LinkageError.
                typedArray.recycle();
            }
        }
    }

    /**
     * A non-zero drawableRes takes priority over color and size; any flag combination outside 2
     * to 5 falls back to blue.
     */
    private void createDrawable(int color, int size, int drawableRes) {
        int gifRes = R.drawable.blue;

        if (drawableRes == 0) {
            // Color and size are combined as flags to pick the built-in animation
            switch (color | size) {
                case 2 : gifRes = R.drawable.blue; break;
                // Examples: color 1 with size 2 gives 3 (white), color 0 with size 4 gives 4
                // (blue_small), and color 1 with size 4 gives 5 (white_small).
                case 3 : gifRes = R.drawable.white; break;
                case 4 : gifRes = R.drawable.blue_small; break;
                case 5 : gifRes = R.drawable.white_small; break;
                default: gifRes = R.drawable.blue; break;
            }
        } else {
            gifRes = drawableRes;
        }

        try {
            gifDrawable = new GifDrawable(getResources(), gifRes);
            setImageDrawable(gifDrawable);
        } catch (IOException e) {
            // On an IOException nothing is set on the view, and gifDrawable keeps its previous
            // value, which is null on first construction.
            e.printStackTrace();
        } catch (LinkageError e) {
            // The GIF library's native part did not load (as on a plain JVM): show the resource
            // as a still image instead.
            setImageResource(gifRes);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (gifDrawable != null) {
            // Playback begins only once the view is in a window, and it stops again on detach.
            gifDrawable.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (gifDrawable != null) {
            gifDrawable.stop();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (gifDrawable != null) {
            // This callback also fires when an ancestor's visibility changes, so the visibility
            // argument is checked rather than this view's own setting.
            if (visibility == GONE || visibility == INVISIBLE) {
                gifDrawable.stop();
            } else {
                gifDrawable.start();
            }
            // A redraw is requested so the view shows the new state right away.
            postInvalidate();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Only apply action if decision to hide/show has changed.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            // The animation is updated only when the visibility actually changed, and only if a
            // drawable was loaded.
            if (gifDrawable != null) {
                if (visibility == GONE || visibility == INVISIBLE) {
                    gifDrawable.stop();
                } else {
                    gifDrawable.start();
                }
                postInvalidate();
            }
        }
    }
}
