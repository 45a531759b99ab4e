/*
 * ViewGroup that inflates a label and a ProgressBar as its children, stacks the label above the
 * bar and draws a round dot over the bar at the current progress. onMeasure stacks the visible
 * children vertically. onLayout slides the label horizontally so it centers over the progress
 * point and saves that point, and onDraw paints the dot there. setProgress updates the bar and
 * requests a new layout, so the label and dot move with it.
 */
package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yahoo.mobile.client.android.resources.ResourceIds;

public class YProgressBar extends ViewGroup {

    private TextView mTextView;
    private ProgressBar mProgressBar;
    private Context mContext;
    private AttributeSet mAttrs;
    private int indicatorCenterX;
    private int indicatorCenterY;


    /**
     * This two-argument constructor is the one used when the view is inflated from XML.
     */
    public YProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mAttrs = attrs;

        loadView(context);

        // A maximum of 100 makes progress values act as percentages in the position math of
        // onLayout.
        mProgressBar.setMax(100);

        // ViewGroups skip onDraw by default; this turns drawing on so the dot appears.
        setWillNotDraw(false);
    }

    private void loadView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With attachToRoot true, the returned view is this group, so the lookups below search the
        // inflated children.
        View view = inflater.inflate(ResourceIds.Layout.yssdk_progress_bar, this, true);
        if (view != null) {
            mProgressBar = (ProgressBar) view.findViewById(ResourceIds.Id.progressBar);
            mTextView = (TextView) view.findViewById(ResourceIds.Id.progress_label);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // MarginLayoutParams are needed, because onMeasure and onLayout cast each child's params
        // to that type. They are read from the child's own attributes.
        return new MarginLayoutParams(mContext, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        int y = getPaddingTop();

        MarginLayoutParams mLP = (MarginLayoutParams)mTextView.getLayoutParams();

        int textMarginLeft = mLP.leftMargin;
        int textMarginTop = mLP.topMargin;
        int textMarginBottom = mLP.bottomMargin;

        mLP = (MarginLayoutParams)mProgressBar.getLayoutParams();

        int progressMarginLeft = mLP.leftMargin;
        int progressMarginTop = mLP.topMargin;
        int progressMarginRight = mLP.rightMargin;

        int maxProgress = mProgressBar.getMax();
        // Progress is turned into a pixel offset along the bar: with max 100, progress 25 and a
        // bar 400 px wide, indicatorCenterX is 100.
        indicatorCenterX = (int)(((float)mProgressBar.getProgress() / maxProgress) * mProgressBar.getMeasuredWidth());

        // The label is centered on that offset but never starts left of its own margin plus
        // padding; with a 60 px label in the example above and no margins or padding, x is 70.
        x = Math.max(indicatorCenterX - (mTextView.getMeasuredWidth() / 2) + progressMarginLeft, textMarginLeft + getPaddingLeft());
        y = y + textMarginTop;

        mTextView.layout(x, y, mTextView.getMeasuredWidth() + x, y + mTextView.getMeasuredHeight());
        // The bar goes below the label, separated by the label's bottom margin and the bar's top
        // margin.
        y = y + mTextView.getMeasuredHeight() + textMarginBottom + progressMarginTop;
        x = getPaddingLeft() + progressMarginLeft;

        mProgressBar.layout(x, y, x + mProgressBar.getMeasuredWidth() - progressMarginRight, y + mProgressBar.getMeasuredHeight());
        // This is the vertical middle of the bar; a 20 px tall bar placed at y 50 gives 60.
        indicatorCenterY = (y + mProgressBar.getMeasuredHeight()) - ((mProgressBar.getMeasuredHeight()) / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = 0;
        int height = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (child.getVisibility() != View.GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
                // The height used by earlier children counts as taken space, so each later child
                // is measured against what remains.
                int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec,
                        height + getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);

                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                width = Math.max(width, child.getMeasuredWidth());
                lp = (MarginLayoutParams) child.getLayoutParams();
                height = height + lp.topMargin + lp.bottomMargin + child.getMeasuredHeight();
            }
        }

        // Width is the widest child, fitted to the parent's spec; height is the stacked sum of the
        // children and their vertical margins.
        width = resolveSizeAndState(width, widthMeasureSpec, 0);
        setMeasuredDimension(width, height);
    }

    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
        int maxProgress = mProgressBar.getMax();

        progress = (int)(((float)progress / maxProgress) * 100);
        // The indicator and label positions are computed in onLayout, so a new layout is needed.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(mContext.getResources().getColor(ResourceIds.Color.share_browser_progress_bar));
        paint.setStrokeWidth(20);
        // A round cap gives the zero-length line a dot; the default butt cap would draw nothing.
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The coordinates come from the last onLayout, so the dot moves only after the layout that
        // setProgress requests.
        canvas.drawLine(indicatorCenterX, indicatorCenterY, indicatorCenterX, indicatorCenterY, paint);
    }
}
