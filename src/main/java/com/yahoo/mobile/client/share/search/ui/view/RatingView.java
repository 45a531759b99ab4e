package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yahoo.mobile.client.share.search.util.ImageUtils;

/**
 * ImageView that draws one region of a sprite bitmap, scaled to fill the measured size.
 */
public class RatingView extends ImageView {

	// member variables
	private Bitmap mSprite;
	private Rect mSpriteRect;
	private Rect mDestRect;

	public RatingView(Context context) {
		this(context, null);
	}

	public RatingView(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public RatingView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
	}

	/*
	 * Setter methods for the sprite and the sprite rectangle. If the sprite is changed, update the resulting
     * measurements as well.
	 */
	public void setSprite(Drawable drawable) {
		setSprite(ImageUtils.getBitmapFromDrawable(drawable));
	}

	public void setSprite(Bitmap bitmap) {
		this.mSprite = bitmap;
        // calculate the dimensions again
        requestLayout();
	}

	public void setSpriteRect(Rect rect) {
		this.mSpriteRect = rect;
        // calculate the dimensions again
        requestLayout();
	}

	public Bitmap getSprite() {
		return this.mSprite;
	}

	public Rect getSpriteRect() {
		return this.mSpriteRect;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth, measuredHeight, desiredWidth, desiredHeight;
		if (mSprite == null || mSpriteRect == null) {
			// in case the sprite wasn't set, then use default width/height
			measuredWidth = getSuggestedMinimumWidth();
			measuredHeight = getSuggestedMinimumHeight();
			// Without sprite or region, falls back to the suggested minimum size.
			setSpriteDimension(measuredWidth, measuredHeight);
			return;
		}

		/*
             * Determine how much extra horizontal space we need to reserve for padding. Then determine
			 * what the desired width and height should be based on our content size.
			 */
		int desiredWidthOfContents = mSpriteRect.right - mSpriteRect.left;
		// Clamped so a region wider than the bitmap does not inflate the size.
		int contentWidth = Math.min(mSprite.getWidth(), desiredWidthOfContents);
		desiredWidth = contentWidth + getPaddingLeft() + getPaddingRight();

		// Properly measure dimensions based on contents and spec.
		measuredWidth = resolveSizeAndState(desiredWidth, widthMeasureSpec, 1);
		int desiredHeightOfContents = mSpriteRect.bottom - mSpriteRect.top;
		int contentHeight = Math.min(mSprite.getHeight(), desiredHeightOfContents);
		desiredHeight = 0;
		// get the new measured height based on the proportion of the height and the new height we
		// calculated from the width
		if (contentWidth != 0 && measuredWidth != 0) {
			// Keeps the region's aspect ratio at the resolved width. Example: region 100x20
			// measured at 200 wide gives height 40.
			desiredHeight = (int) (contentHeight * 1.0f / contentWidth * (measuredWidth & MEASURED_SIZE_MASK));
		}
		
		measuredHeight = resolveSizeAndState(desiredHeight, heightMeasureSpec, 0);

		// Subclasses can adjust the final size by overriding setSpriteDimension

		setSpriteDimension(measuredWidth, measuredHeight);
	}

	@Override
	public int getBaseline() {
		// Baseline at the bottom edge so the rating lines up with adjacent text baselines.
		return getMeasuredHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mSprite != null) {
			// Destination follows the current measured size on every draw.
			if (mDestRect == null) {
				mDestRect = new Rect();
			}
			mDestRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
			// A null mSpriteRect draws the whole bitmap.
			canvas.drawBitmap(mSprite, mSpriteRect, mDestRect, null);
		}
	}

	protected void setSpriteDimension(int width, int height) {
		setMeasuredDimension(width, height);
	}
}
