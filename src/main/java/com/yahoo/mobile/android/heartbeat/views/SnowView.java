/*
 * Animates snowflakes while running. start makes the view visible, fills an array of
 * SNOWFLAKES_MAX Snowflake objects for the view's size and invalidates. Each onDraw then draws
 * every flake and posts redrawRunnable, whose invalidate causes the next onDraw, so frames
 * continue until stop clears running, hides the view and drops the array. A size change rebuilds
 * the flakes for the new width and height.
 */
package com.yahoo.mobile.android.heartbeat.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * View that draws a snow fall inside of the bounds.
 */
public class SnowView extends View {

    /**
     * Gates both the draw loop and initSnowflakes; the flake array is only created while this is
     * true and is set to null by stop.
     */
    boolean running = false;

    private static final int SNOWFLAKES_MAX = 40;

    private Snowflake[] snowflakes;

    public SnowView(Context context) {
        super(context);
    }

    public SnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        if (!running) {
            setVisibility(VISIBLE);
            running = true;
            // If the view has not been measured yet these sizes are zero; onSizeChanged rebuilds
            // the flakes once a real size arrives while running.
            initSnowflakes(getMeasuredWidth(), getMeasuredHeight());
            invalidate();
        }
    }

    public void stop() {
        if (running) {
            setVisibility(GONE);
            running = false;
            snowflakes = null;
            invalidate();
        }
    }

    public void toggle() {
        if (running) {
            stop();
        } else {
            start();
        }
    }

    private void initSnowflakes(final int width, final int height) {
        if (running) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.WHITE);
            p.setStyle(Paint.Style.FILL);

            // Every slot receives a new flake, and all flakes share this one white fill Paint.
            snowflakes = new Snowflake[SNOWFLAKES_MAX];
            for (int i = 0; i < snowflakes.length; ++i) {
                if (snowflakes[i] == null) {
                    snowflakes[i] = Snowflake.create(width, height, p);
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            // initSnowflakes does nothing while stopped, so resizing a stopped view creates no
            // flakes.
            initSnowflakes(w, h);
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if (running) {
            // Draw each snowflake
            for (Snowflake s : snowflakes) {
                s.draw(canvas);
            }

            // Schedule the next frame
            postDelayed(redrawRunnable, 5);
        }
    }

    private Runnable redrawRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };
}
