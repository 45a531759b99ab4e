/*
 * Displays a bitmap and, when its source decodes into animated frames, plays those frames. The
 * source can be a file path, a raw resource or a static bitmap. Each source setter stores the
 * source, scales the placeholder bitmap to the measured size and calls resetState. resetState
 * starts a GifDecoder task on a shared thread pool. That task publishes state and then loadState
 * under the view's lock. drawFrame reads them to choose between the placeholder, timed decoder
 * frames and cached frames chosen by setProgress. Scaled bitmaps live in a static cache shared by
 * all instances, keyed by source and size.
 */
package com.yahoo.mobile.client.share.animatedview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.yahoo.mobile.client.share.util.StringUtils;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In this implementation, GIFs or animated views can be loaded from a file, or processed as an
 * image resource.
 */
public class AnimatedView extends View {
	/**
	 * Static and shared by every instance: maps "key-WxH" to frame-indexed scaled bitmaps;
	 * scaleToView stores a bitmap here only for a frame index of 0 or more.
	 */
	private static final Map<String, SparseArray<Bitmap>> bitmapCache = new HashMap<String, SparseArray<Bitmap>>();

	/**
	 * Per-view frame-index cache; play, pause, resetState and hiding this view clear it.
	 */
	private final SparseArray<Bitmap> frameCache = new SparseArray<Bitmap>();

	/**
	 * Replaced on every startDecoding; a loader task compares its own decoder with this field to
	 * learn whether it has been superseded.
	 */
	private GifDecoder decoder;

	/**
	 * Frame position counted from startFrame; advanceFrame wraps it modulo the frame count, and it
	 * also keys frameCache.
	 */
	private int frameIndex;

	/**
	 * Decoder frame index captured by play or pause; advanceFrame adds it to frameIndex to find
	 * the matching decoder frame.
	 */
	private int startFrame;

	/**
	 * elapsedRealtime in milliseconds; a frame advances once this plus the current frame's delay
	 * has passed.
	 */
	private long lastFrameTime;

	/**
	 * Placeholder or static image, already passed through scaleToView by setBitmap.
	 */
	private Bitmap bitmap;

	/**
	 * Set only by resetState; drawFrame uses locals of the same name instead.
	 */
	private int bitmapWidth;

	private int bitmapHeight;

	/**
	 * drawFrame's centering step translates it with postTranslate, so offsets from repeated size
	 * changes add up.
	 */
	private Matrix matrix = new Matrix();

	private Paint bitmapPaint = null;

	private Paint gradientPaint = null;

	private Paint fillPaint = null;

	private Rect dstRect = null;

	private Rect srcRect = null;

	/**
	 * 0 skips drawing entirely; values below 0xff are applied to bitmapPaint.
	 */
	private int alpha = 0xff;

	/**
	 * Fills the padding bands around the fitted rect when there is no bitmap to draw.
	 */
	private int backgroundColor = Color.argb(alpha, 0xff, 0x00, 0x00);

	private int foregroundColor = Color.WHITE;

	/**
	 * Read only by startDecoding, so set it before assigning a source.
	 */
	private boolean renderLuminance = false;

	/**
	 * Set on size change; the next drawFrame consumes it once.
	 */
	private boolean needsCentering = false;

	// Decode result: 1 = only a static bitmap, 2 = animated frames available
	public volatile int state = 0;
	
	// Decode progress: 0 = not started, 1 = decoding, 2 = done
	public volatile int loadState = 0;

	/**
	 * Highest priority in getInputStream; every source setter clears it.
	 */
	private InputStream sourceStream;

	/**
	 * Also the base of the cache key; getCacheKey may replace a null or empty value with a random
	 * UUID.
	 */
	private String sourcePath;

	/**
	 * Used by getInputStream only when it is above 0 and no stream or file was opened.
	 */
	private int resourceId;

	/**
	 * -1 until the first centering pass in drawFrame.
	 */
	private int imageWidth = -1;

	private int imageHeight = -1;

	/**
	 * Content size without padding, set in onSizeChanged; drawFrame reads it through this. because
	 * its locals shadow it.
	 */
	protected int viewWidth = -1;

	protected int viewHeight = -1;

	/**
	 * When true, drawFrame covers the content area with a translucent rect.
	 */
	private boolean showDebugBounds = false;

	/**
	 * True means time-driven playback; false means frames come from setProgress and frameCache.
	 */
	private boolean animating = false;

	/**
	 * Holds only the color filter from setStaticTint, which is copied into bitmapPaint on every
	 * draw.
	 */
	private Paint tintPaint = new Paint();

	private Paint debugPaint = new Paint();

	/**
	 * Shared cached pool, so decodes from many views run concurrently; each startDecoding submits
	 * one task.
	 */
	private static final ExecutorService loaderExecutor = Executors.newCachedThreadPool();

	private Point centerOffset = new Point();

	private float progress;

	/**
	 * A single instance, posted with the frame delay to schedule the next redraw while animating.
	 */
	private Runnable invalidateRunnable = new Runnable() {
		public void run() {
			invalidate();
		}
	};

	/**
	 * defStyle is not passed on; super receives only context and attrs.
	 */
	public AnimatedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	public AnimatedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatedView(Context context) {
		super(context);
	}

	void markNeedsCentering() {
		needsCentering = true;
	}

	/**
	 * Only requests a redraw through postInvalidate, which works from any thread; m is not stored.
	 */
	void setImageMatrix(Matrix m) {
		postInvalidate();
	}

	/**
	 * Runs on the loader thread. It tries the stream, then the file path, then the raw resource,
	 * and returns null when none works; a missing file is logged only when Log.logLevel is 3 or
	 * lower.
	 */
	private InputStream getInputStream() {
		InputStream is = null;

		if (sourceStream != null) {
			is = sourceStream;
		} else {
			if (sourcePath != null) {
				try {
					is = new FileInputStream(sourcePath);
				} catch (FileNotFoundException e) {				
					if (Log.logLevel <= 3) {
						e.printStackTrace();
						Log.e("AnimatedView", "Error while reading the stream");
					}
				}
			}

			// Fall back to the raw resource when no file could be opened
			if ((is == null) && (resourceId > 0)) {
				is = getContext().getResources().openRawResource(resourceId);
			}
		}

		return is;
	}

	/**
	 * The first call often comes before measurement, when scaleToView returns the bitmap unscaled;
	 * onMeasure calls this again to rescale.
	 */
	private void setBitmap(Bitmap b) {
		bitmap = b;
		bitmap = scaleToView(bitmap, -1);
	}

	/**
	 * Side effect: an empty path becomes a random UUID, so each view without a path gets its own
	 * key. Later getInputStream calls then try that string as a file path before falling back to
	 * the resource.
	 */
	private String getCacheKey(int width, int height) {
		if (StringUtils.isEmpty(sourcePath)) {
			sourcePath = UUID.randomUUID().toString();
		}

		return makeCacheKey(sourcePath, width, height);
	}

	/**
	 * For example, "anim.gif" at 320 by 240 gives "anim.gif-320x240"; an empty path gives null.
	 */
	private String makeCacheKey(String path, int width, int height) {
		String cacheKey = null;

		if (!StringUtils.isEmpty(path)) {
			cacheKey = path + "-" + width + "x" + height;
		}

		return cacheKey;
	}

	/**
	 * Scales only when the bitmap is at least as large as the view on both axes. It stretches to
	 * the exact measured size without keeping the aspect ratio. For example, a 640x480 source in a
	 * 320x240 view becomes 320x240, while a 100x100 source is returned unchanged.
	 */
	private Bitmap scaleToView(Bitmap source, int frame) {
		Bitmap result = source;

		if (result != null) {
			int viewWidth = getMeasuredWidth();
			int viewHeight = getMeasuredHeight();

			// Only bitmaps at least as large as the view are scaled down and cached
			if ((viewHeight <= source.getHeight()) && (viewWidth <= source.getWidth())) {
				final String cacheKey = getCacheKey(viewWidth, viewHeight);

				if (!bitmapCache.containsKey(cacheKey)) {
					bitmapCache.put(cacheKey, new SparseArray<Bitmap>());
				}

				SparseArray<Bitmap> frames = bitmapCache.get(cacheKey);
				Bitmap cachedBitmap = null;

				if (!StringUtils.isEmpty(frames)) {
					cachedBitmap = frames.get(frame);
				}

				if (cachedBitmap != null) {
					result = cachedBitmap;
				} else {
					// An unmeasured 0x0 view leaves the source unscaled, though an empty cache
					// entry for its key was already created.
					if ((viewWidth > 0) && (viewHeight > 0) && (source != null)) {
						Bitmap scaled = Bitmap.createScaledBitmap(source, viewWidth, viewHeight,
								true);
						result = scaled;

						if ((scaled != null) && (frame >= 0)) {
							frames.put(frame, scaled);
						}
					}
				}
			}
		}

		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Rescales the current bitmap now that the measured size is known.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (bitmap != null) {
			setBitmap(bitmap);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Only the entry for the current size and key is removed; entries for other sizes stay in
		// the static cache.
		removeCachedBitmaps();
	}

	private void removeCachedBitmaps() {
		// Remove the cached bitmaps for the current size
		bitmapCache.remove(getCacheKey(getMeasuredWidth(), getMeasuredHeight()));
	}

	/**
	 * Call this only after the source fields are set, because startDecoding's task reads them
	 * later. animating starts as true only when a placeholder bitmap exists.
	 */
	private void resetState() {
		state = 0;
		loadState = 0;
		frameCache.clear();

		if (bitmap == null) {
			bitmapWidth = 0;
			bitmapHeight = 0;
			animating = false;
		} else {
			bitmapWidth = bitmap.getWidth();
			bitmapHeight = bitmap.getHeight();
			animating = true;
		}

		startDecoding();
	}

	/**
	 * Ignores an empty path or the path already shown. The placeholder is decoded on the calling
	 * thread, and BitmapFactory yields null if it cannot decode.
	 */
	public void setGif(String path) {
		if ((sourcePath == null) || (!sourcePath.equals(path))) {
			if (!StringUtils.isEmpty(path)) {
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				setGifSource(path, bitmap);
			}
		}
	}

	public void setGifSource(String path, Bitmap bitmap) {
		resourceId = 0;
		sourcePath = path;
		sourceStream = null;
		setBitmap(bitmap);

		resetState();
	}

	/**
	 * animating is cleared after resetState to override the true that resetState sets for a
	 * non-null bitmap.
	 */
	public void setStaticBitmap(Bitmap bitmap) {
		pause();
		resourceId = 0;
		sourcePath = null;
		sourceStream = null;
		setBitmap(bitmap);

		resetState();

		animating = false;
	}

	/**
	 * Decodes the placeholder on the calling thread and, unlike setGif(String), always reloads.
	 */
	public void setGif(int id) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
		setGifResource(id, bitmap);
	}

	public void setGifResource(int id, Bitmap bitmap) {
		sourcePath = null;
		sourceStream = null;
		resourceId = id;
		setBitmap(bitmap);

		resetState();
	}

	/**
	 * The old decoder is dropped and a new one is configured from renderLuminance and
	 * foregroundColor. loadState moves to 1 before the task is queued. The task sets state before
	 * loadState 2 because drawFrame checks loadState first.
	 */
	private void startDecoding() {
		releaseDecoder();

		frameIndex = 0;
		startFrame = 0;

		decoder = new GifDecoder();
		if (renderLuminance)
		 {
			decoder.setColorMode(GifDecoder.ColorMode.LUMINANCE);
		}
		decoder.setForegroundColor(foregroundColor);
		// A final local lets the task detect, by identity, that a later startDecoding or
		// releaseDecoder replaced the field.
		final GifDecoder loadingDecoder = decoder;
		synchronized (this) {
			loadState = 1;
		}

		loaderExecutor.execute(new Runnable() {
			public void run() {
				loadingDecoder.read(getInputStream(), -1);
				loadingDecoder.advance();

				synchronized (AnimatedView.this) {
					// A newer decode has replaced this one
					if (loadingDecoder != decoder) {
						return;
					}

					// A decoder reporting zero width or height falls back to the static bitmap.
					if ((loadingDecoder.width == 0) || (loadingDecoder.height == 0)) {
						// only static bitmap
						state = 1;
					} else {
						state = 2;
					}

					// The task runs off the UI thread, so it must use postInvalidate.
					postInvalidate();
					// Restarting the clock here gives the first frame its full delay.
					lastFrameTime = SystemClock.elapsedRealtime();
					loadState = 2;
				}
			}
		});
	}

	/**
	 * Only drops the reference; a running task then sees the mismatch and discards its result.
	 */
	public void releaseDecoder() {
		if (decoder != null) {
			decoder = null;
		}
	}

	/**
	 * The gradient is rebuilt only when the size changes. It runs light to dark along the content
	 * diagonal, and a zero size removes the placeholder.
	 */
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();

		viewWidth = w - paddingLeft - paddingRight;
		viewHeight = h - paddingTop - paddingBottom;

		markNeedsCentering();

		if ((w != oldw) || (h != oldh)) {
			if ((w > 0) && (h > 0)) {
				if (gradientPaint == null) {
					gradientPaint = new Paint();
				} else {
					gradientPaint.reset();
				}

				gradientPaint.setStyle(Paint.Style.FILL);
				gradientPaint.setAntiAlias(true);

				int darkColor = Color.argb(0xff, 0x10, 0x10, 0x10);
				int lightColor = Color.argb(0xff, 0x40, 0x40, 0x40);

				LinearGradient gradient = new LinearGradient(paddingLeft, paddingTop, w
						- paddingRight, h - paddingBottom, lightColor, darkColor,
						Shader.TileMode.CLAMP);
				gradientPaint.setShader(gradient);
			} else {
				gradientPaint = null;
			}
		}
	}

	/**
	 * First chooses the bitmap from loadState and state, then fits a rect to the content width.
	 * Next it fills background bands around that rect, draws the bitmap or the gradient, and keeps
	 * redrawing while the decode is still loading.
	 */
	private void drawFrame(Canvas canvas) {
		if (alpha > 0) {
			// These locals hold the canvas size and shadow the padding-adjusted fields.
			int viewWidth = canvas.getWidth();
			int viewHeight = canvas.getHeight();
	
			if (dstRect == null) {
				dstRect = new Rect(0, 0, 0, 0);
			}
	
			if (srcRect == null) {
				srcRect = new Rect(0, 0, 0, 0);
			}
			
			if (fillPaint == null)
			{
			    fillPaint = new Paint();			    
			}
	
			int paddingTop = getPaddingTop();
			int paddingBottom = getPaddingBottom();
			int paddingLeft = getPaddingLeft();
			int paddingRight = getPaddingRight();
	
			int bitmapDisplayWidth = viewWidth - paddingLeft - paddingRight;
			int bitmapDisplayHeight = viewHeight - paddingTop - paddingBottom;
			
			if ((bitmapDisplayWidth <= 0) || (bitmapDisplayHeight <= 0)) {
				// No space to draw into
				return;
			}
	
			boolean shouldShowProgress = false;
			boolean shouldDrawBackground = false;
			Bitmap bitmapToDraw = null;
	
			if (loadState == 2) {
				if (state == 1) {
					shouldDrawBackground = (bitmap == null);
					bitmapToDraw = bitmap;

				} else if (state == 2) {
					if (animating) {
						long now = SystemClock.elapsedRealtime();

						bitmapToDraw = decoder.getCurrentFrame();

						// Compares against the delay of the decoder's own current frame; advancing
						// stops until the delay elapses.
						if (lastFrameTime + decoder.getDelay(decoder.getCurrentFrameIndex()) < now) {
							lastFrameTime = now;

							advanceFrame();
						}

						// Posted on every draw, so the loop continues until animating turns false.
						postDelayed(invalidateRunnable, decoder.getDelay(frameIndex));
					} else {
						// Paused path: the result of Bitmap.createBitmap on the decoder's current
						// frame is cached under frameIndex, so setProgress revisits reuse it.
						Bitmap webpFrame = frameCache.get(frameIndex);

						if (webpFrame != null) {
							bitmapToDraw = webpFrame;
						} else {
							webpFrame = decoder.getCurrentFrame();

							frameCache.put(frameIndex, Bitmap.createBitmap(webpFrame));

							bitmapToDraw = webpFrame;
						}
					}
				} else {
					bitmapToDraw = bitmap;
				}
			} else if (loadState == 1) {
				// Polls: the invalidate at the end redraws until the task sets loadState to 2.
				shouldShowProgress = true;
				bitmapToDraw = bitmap;
			} else if (loadState == 0) {
				shouldDrawBackground = (bitmap == null);
				bitmapToDraw = bitmap;

				// loadState 0 with animating set happens when play runs before any decode started.
				if (animating) {
					startDecoding();
				}
			}

			int bitmapWidth;
			int bitmapHeight;
	
			if (bitmapToDraw != null) {
				bitmapWidth = bitmapToDraw.getWidth();
				bitmapHeight = bitmapToDraw.getHeight();
			} else {
				bitmapWidth = bitmapDisplayWidth;
				bitmapHeight = bitmapDisplayHeight;
			}
	
			// Runs once per size change. For example, content 400x300 and image 200x100 give an
			// offset of (100, 100).
			if (needsCentering) {
				needsCentering = false;
	
				imageWidth = bitmapWidth;
				imageHeight = bitmapHeight;
	
				centerOffset.x = (this.viewWidth / 2) - (imageWidth / 2);
				centerOffset.y = (this.viewHeight / 2) - (imageHeight / 2);
	
				matrix.postTranslate(centerOffset.x, centerOffset.y);
			}
	
			// Fits by width, keeping the aspect ratio. For example, a 200x100 bitmap in a 400x400
			// area gives 400x200 at yOffset 100 plus top padding.
			int paintHeight = (bitmapHeight * bitmapDisplayWidth) / bitmapWidth;
			int paintWidth = bitmapDisplayWidth;
			int allocatedHeight = bitmapDisplayHeight;
			int allocatedWidth = bitmapDisplayWidth;
	
			int xOffset = ((allocatedWidth - paintWidth) / 2) + paddingLeft;
			int yOffset = ((allocatedHeight - paintHeight) / 2) + paddingTop;
	
			dstRect.set(xOffset, yOffset, xOffset + paintWidth, yOffset + paintHeight);
	
			if (bitmapToDraw != null) {
				srcRect.set(0, 0, bitmapWidth, bitmapHeight);
			}
	
			if (shouldDrawBackground) {
				fillPaint.setColor(backgroundColor);
	
				if (dstRect.top > paddingTop) {
					canvas.drawRect(paddingLeft, paddingTop, paddingLeft + bitmapDisplayWidth,
							dstRect.top, fillPaint);
				}
	
				if (dstRect.bottom < paddingTop + bitmapDisplayHeight) {
					canvas.drawRect(paddingLeft, dstRect.bottom, paddingLeft + bitmapDisplayWidth,
							paddingTop + bitmapDisplayHeight, fillPaint);
				}
	
				if (dstRect.left > paddingLeft) {
					canvas.drawRect(paddingLeft, dstRect.top, dstRect.left, dstRect.bottom, fillPaint);
				}
	
				if (dstRect.right < paddingLeft + bitmapDisplayWidth) {
					canvas.drawRect(dstRect.right, dstRect.top, paddingLeft + bitmapDisplayWidth,
							dstRect.bottom, fillPaint);
				}
			}
	
			if (bitmapToDraw != null) {
				if (bitmapPaint == null) {
					bitmapPaint = new Paint();
				}
	
				bitmapPaint.reset();
				bitmapPaint.setFilterBitmap(true);
				// bitmapPaint was just reset, so the tint must be reapplied on every draw.
				bitmapPaint.setColorFilter(tintPaint.getColorFilter());
	
				if (alpha < 0xff) {
					bitmapPaint.setAlpha(alpha);
				}
	
				// The bitmap is stretched into the full content size at the origin; the fitted
				// rect only shaped the background bands.
				dstRect.set(0, 0, this.viewWidth, this.viewHeight);
				canvas.drawBitmap(bitmapToDraw, srcRect, dstRect, bitmapPaint);
			} else if (gradientPaint != null) {
				// Draw a gradient placeholder.
				canvas.drawRect(dstRect, gradientPaint);
			}
	
			if (showDebugBounds) {
				if (debugPaint == null) {
					debugPaint = new Paint();
					debugPaint.setColor(Color.argb(0x80, 0x10, 0xc0, 0xff));
				}
	
				canvas.drawRect(paddingLeft, paddingTop, viewWidth - paddingRight, viewHeight
						- paddingBottom, debugPaint);
			}
	
			if (shouldShowProgress) {
				invalidate();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawFrame(canvas);
	}


	/**
	 * Moves the decoder on only when it sits at the frame that matches frameIndex, keeping the two
	 * in step. For example, with 5 frames, startFrame 3 and frameIndex 1, it advances if the
	 * decoder is at 4, and frameIndex becomes 2. With no frames it does nothing.
	 */
	private void advanceFrame() {
		if ((decoder == null) || (decoder.getFrameCount() == 0)) {
			return;
		}

		if (((frameIndex + startFrame) % decoder.getFrameCount()) == decoder.getCurrentFrameIndex()) {
			// The decoder is at this frame; move it on
			decoder.advance();
		}

		frameIndex = (frameIndex + 1) % decoder.getFrameCount();
	}

	/**
	 * Never moves the decoder back, so earlier frames must come from frameCache. From 0 it wraps
	 * to the last frame only if that frame is cached, and otherwise it stays at 0.
	 */
	private void rewindFrame() {
		if ((decoder == null) || (decoder.getFrameCount() == 0)) {
			return;
		}

		if (frameIndex == 0) {
			if (frameCache.get(decoder.getFrameCount() - 1) != null) {
				frameIndex = decoder.getFrameCount() - 1;
			}
		} else {
			frameIndex -= 1;
		}
	}

	/**
	 * A MULTIPLY filter, applied to the bitmap at each draw.
	 */
	public void setStaticTint(int tintColor) {
		tintPaint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.MULTIPLY));
		invalidate();
	}

	/**
	 * Restarts timing from the decoder's current frame. frameCache is cleared because its indexes
	 * were relative to the old startFrame.
	 */
	public void play() {
		lastFrameTime = SystemClock.elapsedRealtime();
		animating = true;
		frameIndex = 0;
		startFrame = (decoder != null) ? decoder.getCurrentFrameIndex() : 0;

		frameCache.clear();

		invalidate();
	}

	/**
	 * drawFrame then takes the paused, frameCache path.
	 */
	public void pause() {
		animating = false;
		frameIndex = 0;
		startFrame = (decoder != null) ? decoder.getCurrentFrameIndex() : 0;

		frameCache.clear();

		invalidate();
	}

	public void setPlaying(boolean playing) {
		if (playing) {
			play();
		} else {
			pause();
		}
	}

	public float getProgress() {
		return progress;
	}

	/**
	 * In this scenario, we use the progress to go through the frames.
	 */
	public void setProgress(float value) {
		if (!animating) {
			if (loadState == 2) {
				// For example, 10 frames at value 0.5 give (int) 4.5, which is 4. The call is
				// ignored while animating or loading, and progress is then left unchanged.
				int cappedFrame = Math.max(0, (int) ((decoder.getFrameCount() - 1) * value));

				// The rewind loop relies on rewindFrame lowering frameIndex. The target is kept at
				// 0 or above, since rewindFrame does not move below index 0.
				while (cappedFrame < frameIndex) {
					rewindFrame();
				}

				// Each forward step caches its frame so later backward steps can show it.
				while (cappedFrame > frameIndex) {
					advanceFrame();

					Bitmap webpFrame = frameCache.get(frameIndex);

					if (webpFrame == null) {
						webpFrame = decoder.getCurrentFrame();

						frameCache.put(frameIndex, Bitmap.createBitmap(webpFrame));
					}
				}

				progress = value;
				invalidate();
			}
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// Hiding the view stops playback; pause also clears the cache.
		if (visibility != VISIBLE) {
			pause();
			frameCache.clear();
		}

		super.setVisibility(visibility);
	}

	/**
	 * Takes effect at the next startDecoding.
	 */
	public void setRenderLuminance(boolean renderLuminance) {
		this.renderLuminance = renderLuminance;
	}

	/**
	 * Passed to the decoder only at the next startDecoding.
	 */
	public void setForegroundColor(int foregroundColor) {
		this.foregroundColor = foregroundColor;
	}
}
