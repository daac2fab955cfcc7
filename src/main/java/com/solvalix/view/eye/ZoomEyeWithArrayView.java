/*
 * Lets the user apply a native pixel warp at a touched point on an image; in the other mode,
 * touches go to the base view instead. The constructor copies the base view's source picture into
 * two int arrays and a result bitmap of the same size. In warp mode, lifting a finger converts the
 * touch into image pixels, passes both arrays to the native routine, and refreshes the bitmap from
 * imagePixels. While a finger is down in warp mode, onDraw draws a pulsing brush circle at the
 * finger. reset reloads the arrays and bitmap from the picture, and releaseObjects drops them, so
 * no drawing or touch handling should run after it.
 */
package com.solvalix.view.eye;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.solvalix.util.FTColorFXJNI;
import com.solvalix.util.FTMathUtil;
import com.solvalix.view.base.TapDetectingView;

public class ZoomEyeWithArrayView extends TapDetectingView {

	/**
	 * These are the two operation types for changeOperationType: 0 passes one- and two-finger
	 * gestures to the base view, and 1 uses one-finger gestures for the warp brush and ignores
	 * two-finger ones. Any other value makes all these handlers do nothing.
	 */
	private static final int state_zoom = 0;
	private static final int state_zoomeye = 1;
	/**
	 * Controls whether the pulsing circle is drawn; touch down and move set it to moving, and a
	 * lift sets it back to none.
	 */
	private static final int paintstate_none = 0;

	private static final int paintstate_moving = 1;

	/**
	 * A single native helper is shared by all instances of this class.
	 */
	private static FTColorFXJNI fxJNI = new FTColorFXJNI();

	private int operationType = state_zoom;

	int[] imagePixels = null;
	int[] resultImagePixels = null;
	RectF srcImageRect = null;
	int srcImageWidth = 0;
	int srcImageHeight = 0;

	int imageArrayLength = 0;

	/**
	 * Strength value passed unchanged to the native warp; nothing in this class changes it.
	 */
	private float zoomPower = 0.2f;
 
	protected Canvas resCanvas = null;
	protected Bitmap resBitmap = null;
	protected RectF resRectF = null;

	/**
	 * Brush radius in view pixels; the on-screen circles use it as-is, and a lift scales it to
	 * image pixels.
	 */
	private float brushSize = 50f;
	boolean showSizeCircle = false;
	private Paint linePaint = new Paint();
	private Path mPath = new Path();

	// 点击的半透明效果
	private int paintState = paintstate_none;
	private float centerPoint[] = new float[2];
	private int alpha = 0xff;
	/**
	 * Added to alpha on every animated frame; its sign flips at 0 and at 255, so the circle fades
	 * out and back in.
	 */
	private int alphaAnimStep = -10;

	public ZoomEyeWithArrayView(Context context) {
		super(context);
		srcImageWidth = orginPicture.getWidth();
		srcImageHeight = orginPicture.getHeight();
		// Both pixel arrays hold one int per pixel in row order, so a 1200 by 800 picture needs
		// 960000 entries in each.
		imageArrayLength = srcImageWidth * srcImageHeight;

		srcImageRect = new RectF(0, 0, srcImageWidth, srcImageHeight);

		imagePixels = new int[imageArrayLength];
		resultImagePixels = new int[imageArrayLength];
		orginPicture.getPixels(imagePixels, 0, srcImageWidth, 0, 0,
				srcImageWidth, srcImageHeight);

		// 每次操作前要更新
		System.arraycopy(imagePixels, 0, resultImagePixels, 0,
				imagePixels.length);

		// 最终保存结果
		resBitmap = Bitmap.createBitmap(srcImageWidth, srcImageHeight,
				Config.ARGB_8888);

		resBitmap.setPixels(resultImagePixels, 0, srcImageWidth, 0, 0,
				srcImageWidth, srcImageHeight);
		resRectF = new RectF(0, 0, srcImageWidth, srcImageHeight);
	}

	@Override
	public Bitmap saveCurrentImage() {
		return resBitmap;
	}

	void paintSizeCircle(Canvas canvas) {
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(0x88000000);
		linePaint.setStrokeWidth(2);
		mPath.reset();
		// The preview circle sits at the view centre, not at a touch; this black copy, shifted one
		// pixel right and down, acts as a shadow under the green one.
		mPath.addCircle(getWidth() / 2f + 1, getHeight() / 2f + 1, brushSize,
				Direction.CCW);
		canvas.drawPath(mPath, linePaint);
		linePaint.setColor(0xff00ff00);
		linePaint.setStrokeWidth(2);
		mPath.reset();
		mPath.addCircle(getWidth() / 2f, getHeight() / 2f, brushSize,
				Direction.CCW);
		canvas.drawPath(mPath, linePaint);
	}

	void paintMovingCircle(Canvas canvas) {
		linePaint.setStyle(Paint.Style.STROKE);
		// After a touch, alpha starts at 255 and goes 245, 235 and on to 5; the next step gives
		// -5, which is clamped to 0 and turns the step to +10, and the same happens at the top.
		alpha += alphaAnimStep;
		if (alpha < 0) {
			alpha = 0;
			alphaAnimStep = 10;
		}
		if (alpha > 255) {
			alpha = 255;
			alphaAnimStep = -10;
		}
		// The shadow is black at half the ring's alpha: alpha 200 gives 100, which is 0x64000000.
		int bgcolor = (((alpha >> 1) & 0xff) << 24);
		linePaint.setColor(bgcolor);
		linePaint.setStrokeWidth(2);
		mPath.reset();
		mPath.addCircle(centerPoint[0] + 1, centerPoint[1] + 1, brushSize,
				Direction.CCW);
		canvas.drawPath(mPath, linePaint);
		// Green ring with the animated alpha, which is 0xff00ff00 at full opacity.
		int color = (((alpha) & 0xff) << 24) | 0xff00; 
		linePaint.setColor(color);
		linePaint.setStrokeWidth(2);
		mPath.reset();
		mPath.addCircle(centerPoint[0], centerPoint[1], brushSize,
				Direction.CCW);
		canvas.drawPath(mPath, linePaint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (needStartZoom) {
			super.onDraw(canvas);
		} else {
			canvas.setDrawFilter(flagsDrawFilter);
			canvas.drawBitmap(resBitmap, null, getCurrentRect(), null);
			if (paintState == paintstate_moving) {
				paintMovingCircle(canvas);
				// Invalidating from inside onDraw requests another frame, which keeps the alpha
				// animation running until a lift sets paintState back to none.
				invalidate();
			}
			if (showSizeCircle) {
				paintSizeCircle(canvas);
			}
		}
	}

	// /////////////////////////////////////////////////////////////////////////////
	// @Override touch
	// /////////////////////////////////////////////////////////////////////////////

	@Override
	public void oneFingerTouchBegan(MotionEvent event) {
		if (operationType == state_zoom) {
			super.oneFingerTouchBegan(event);
		} else if (operationType == state_zoomeye) {
			paintState = paintstate_moving;
			centerPoint[0] = event.getX();
			centerPoint[1] = event.getY();
			// Each new touch restarts the fade from fully opaque, fading out.
			alpha = 0xff;
			alphaAnimStep = -10;
			invalidate();
		}
	}

	@Override
	public void oneFingerTouchMove(MotionEvent event) {
		if (operationType == state_zoom) {
			super.oneFingerTouchMove(event);
		} else if (operationType == state_zoomeye) {
			paintState = paintstate_moving;
			centerPoint[0] = event.getX();
			centerPoint[1] = event.getY();
		}
	}

	@Override
	public void oneFingerTouchEnd(MotionEvent event) {
		if (operationType == state_zoom) {
			super.oneFingerTouchEnd(event);
		} else if (operationType == state_zoomeye) {
			paintState = paintstate_none;
			// The lift point and the brush circle's radius are converted from view coordinates to
			// image pixels. With an image 1200 wide shown 400 wide, a radius of 60 becomes 180.
			float pt[] = FTMathUtil.coverPointInRectToRect(event.getX(),
					event.getY(), currentRect, resRectF);

			float radiance = brushSize * resRectF.width()
					/ currentRect.width();

			// The warp runs only on lift, so a drag just moves the circle and the image changes
			// once per stroke.
			fxJNI.ZoomEyeWarp(imagePixels, resultImagePixels, pt,
					srcImageWidth, srcImageHeight, zoomPower, radiance); 
			resBitmap.setPixels(imagePixels, 0, srcImageWidth, 0, 0,
					srcImageWidth, srcImageHeight); 
			invalidate();			
			// The delegate may be null, in which case the edit is not reported.
			if (viewDelegate != null) {
				viewDelegate.setHasEdited();
			}
		}
	}

	@Override
	public void twoFingerTouchMove(MotionEvent event) {
		if (operationType == state_zoom) {
			super.twoFingerTouchMove(event);
		}
	}

	@Override
	public void twoFingerTouchEnd(MotionEvent event) {
		if (operationType == state_zoom) {
			super.twoFingerTouchEnd(event);
		}
	}

	public void changeOperationType(int type) {
		operationType = type;
	}

	public void undoAction() {

	}

	public void setBrushSize(int value) {
		brushSize = value;
		invalidate();
	}

	public void setShowSizeCircle(boolean show) {
		showSizeCircle = show;
		invalidate();
	}

	@Override
	public void reset() {
		super.reset();

		// After the base reset, both arrays and the bitmap are reloaded from the source picture,
		// so earlier warps are discarded and the two arrays match again.
		orginPicture.getPixels(imagePixels, 0, srcImageWidth, 0, 0,
				srcImageWidth, srcImageHeight);

		// 每次操作前要更新
		System.arraycopy(imagePixels, 0, resultImagePixels, 0,
				imagePixels.length);

		resBitmap.setPixels(imagePixels, 0, srcImageWidth, 0, 0, srcImageWidth,
				srcImageHeight);
		invalidate();
	}

	@Override
	public void releaseObjects() {
		super.releaseObjects();

		imagePixels = null;
		resultImagePixels = null;
		srcImageRect = null;
		// A result bitmap that is the same object as imageDO's modify bitmap is not recycled,
		// since imageDO still refers to it.
		if (resBitmap != null && resBitmap != imageDO.getModifyBitmap()
				&& !resBitmap.isRecycled()) {
			resBitmap.recycle();
		}

		resCanvas = null;
		resBitmap = null;
		resRectF = null;
		linePaint = null;
		mPath = null;

		System.gc();
	}
}
