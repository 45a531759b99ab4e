/*
 * Draws two concentric stroked rings whose radii grow with an inflate value, as a level indicator
 * around a microphone. initializeValues converts the base radii and stroke width from dp to pixels
 * once and builds both paints. After that, setInflate changes only the extra pixel growth and
 * requests a redraw. The center is found lazily on the first draw from the parent RelativeLayout's
 * width and the microphone TextView's position, so the view must sit in a RelativeLayout that
 * holds a TextView with the microphone id.
 */
package com.yahoo.mobile.client.share.search.voice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.resources.ResourceIds;

public class AnimatedCircleView extends View {
    public static final String TAG = "AnimatedCircleView";

    private Paint mInnerCirclePaint;
    private Paint mOuterCirclePaint;
    /**
     * -1 marks the center as not yet computed; onDraw fills it in on the first draw, and it is
     * then kept until initCenter runs again.
     */
    private int mCenterX = -1;
    private int mCenterY = -1;
    private int mInnerRadius;
    private int mOuterRadius;
    /**
     * Extra growth in pixels, not dp; onDraw adds 0.8 times it to the inner radius and 1.2 times
     * it to the outer, so the rings spread apart as it rises.
     */
    private int mInflate;

    private int DEFAULT_INNER_RADIUS = 18;
    private int DEFAULT_OUTER_RADIUS = 22;
    private int DEFAULT_STARTING_INFLATE = 30;
    private int DEFAULT_STROKE_WIDTH = 1;
    private int DEFAULT_INNER_CIRCLE_ALPHA = 255;
    private int DEFAULT_OUTER_CIRCLE_ALPHA = 255;
    /**
     * Field initializers run after super() returns, so getResources() is usable here and these
     * colors are set before the constructor body passes them to initializeValues.
     */
    private int DEFAULT_INNER_CIRCLE_COLOR = getResources().getColor(ResourceIds.Color.voice_dialog_inner_circle_color);
    private int DEFAULT_OUTER_CIRCLE_COLOR = getResources().getColor(ResourceIds.Color.voice_dialog_outer_circle_color);

    private int mInnerCircleColor;
    private int mOuterCircleColor;
    private int mCurrentInnerCircleAlpha;
    private int mCurrentOuterCircleAlpha;
    private int mCurrentStrokeWidth;


    public AnimatedCircleView(Context context) {
        this(context, null);
    }

    public AnimatedCircleView(Context context, AttributeSet attributes) {
        super(context, attributes);


        initializeValues(
                DEFAULT_INNER_RADIUS,
                DEFAULT_OUTER_RADIUS,
                DEFAULT_STARTING_INFLATE,
                DEFAULT_STROKE_WIDTH,
                DEFAULT_INNER_CIRCLE_ALPHA,
                DEFAULT_OUTER_CIRCLE_ALPHA,
                DEFAULT_INNER_CIRCLE_COLOR,
                DEFAULT_OUTER_CIRCLE_COLOR);
    }

    public void setInflate(int mInflate) {
        this.mInflate = mInflate;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The check runs on every draw, but initCenter is called only while a coordinate is still
        // -1, by which time the parent and microphone have been laid out.
        if (mCenterX < 0 || mCenterY < 0) {
            initCenter();
        }

        // Example: with mInflate 30 the inner ring gets 24 extra pixels and the outer 36, so the
        // gap between the rings widens by 12 pixels beyond the difference of the two base radii.
        canvas.drawCircle(
                mCenterX,
                mCenterY,
                mInnerRadius + (float) mInflate * 0.8f,
                mInnerCirclePaint);
        canvas.drawCircle(
                mCenterX,
                mCenterY,
                mOuterRadius + (float) mInflate * 1.2f,
                mOuterCirclePaint);
    }


    public void initializeValues(int innerRadius, int outerRadius, int startingInflate,
                                 int strokeWidth, int innerCircleAlpha, int outerCircleAlpha,
                                 int innerCircleColor, int outerCircleColor) {

        // Converted with the current display density, so at a density of 2 the default inner
        // radius of 18 dp becomes 36 pixels; the cast drops any fraction.
        mInnerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, innerRadius,
                getResources().getDisplayMetrics());
        mOuterRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, outerRadius,
                getResources().getDisplayMetrics());
        mInflate = startingInflate;
        mCurrentStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth,
                getResources().getDisplayMetrics());
        mCurrentInnerCircleAlpha = innerCircleAlpha;
        mCurrentOuterCircleAlpha = outerCircleAlpha;
        mInnerCircleColor = innerCircleColor;
        mOuterCircleColor = outerCircleColor;

        mInnerCirclePaint = new Paint();
        mInnerCirclePaint.setAntiAlias(true);
        mInnerCirclePaint.setColor(mInnerCircleColor);
        mInnerCirclePaint.setStrokeWidth(mCurrentStrokeWidth);
        mInnerCirclePaint.setStyle(Paint.Style.STROKE);
        mInnerCirclePaint.setAlpha(mCurrentInnerCircleAlpha);

        mOuterCirclePaint = new Paint();
        mOuterCirclePaint.setAntiAlias(true);
        mOuterCirclePaint.setColor(mOuterCircleColor);
        mOuterCirclePaint.setStrokeWidth(mCurrentStrokeWidth);
        mOuterCirclePaint.setAlpha(mCurrentOuterCircleAlpha);
        mOuterCirclePaint.setStyle(Paint.Style.STROKE);
    }


    /* Set center based off of how large relativeLayout parent is */
    public void initCenter() {
        // Both casts assume the dialog's layout; another parent type or a missing microphone view
        // would throw here during the first draw.
        RelativeLayout parent = (RelativeLayout) this.getParent();
        int parentWidth = parent.getWidth();
        TextView microphone = (TextView) parent.findViewById(ResourceIds.Id.microphone);
        int microphoneTop = microphone.getTop();
        int MicroPhoneHeight = microphone.getHeight();

        // Example: a parent 720 pixels wide and a microphone with top 400 and height 120 give a
        // center of (360, 460). That point is horizontally centered in the parent and level with
        // the microphone's vertical middle.
        mCenterX = parentWidth / 2;
        mCenterY = (MicroPhoneHeight / 2) + microphoneTop;
    }
}
