package com.solvalix.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * An area on the image (a centre and a radius) that the user moves by dragging it and resizes by
 * dragging its handle. Points are in image pixels. vertexPoints holds two points, centre minus and
 * centre plus the radius across the area, the ends of its gradient.
 */
public abstract class ZoomAreaController {

	/** How near a touch must come to a handle to take it, in image pixels. */
	static final float HANDLE_TOUCH_RADIUS = 30f;
	static final float MIN_RADIUS = 10f;

	public float[] centerPoint = new float[2];
	public float currentRadius;
	public float[] vertexPoints = new float[4];
	public ZoomAreaControllerState currentControllerState = ZoomAreaControllerState.TOUCH_OUTSIDE;

	Bitmap moveBitmap = null;
	Bitmap zoomBitmap = null;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	float[] lastPoint = new float[2];

	public ZoomAreaController(float[] center, float radius) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(0xFFFFFFFF);
		reset(radius, center);
	}

	public void reset(float radius, float[] center) {
		centerPoint[0] = center[0];
		centerPoint[1] = center[1];
		currentRadius = radius;
		currentControllerState = ZoomAreaControllerState.TOUCH_OUTSIDE;
		updateVertexPoints();
	}

	/** Where the resize handle sits. */
	abstract float[] getHandlePoint();

	/** Whether pt lies in the area, which moves it. */
	abstract boolean isInside(float[] pt);

	/** The handle was dragged to pt. */
	abstract void handleMoved(float[] pt);

	abstract void updateVertexPoints();

	abstract void drawArea(Canvas canvas);

	public ZoomAreaControllerState touchBegan(float[] pt) {
		float[] h = getHandlePoint();
		if (FTMathUtil.distanceBetweenPoint(pt, h) <= handleRadius()) {
			currentControllerState = ZoomAreaControllerState.ZOOMING_ROTATING;
		} else if (isInside(pt)) {
			currentControllerState = ZoomAreaControllerState.MOVING;
		} else {
			currentControllerState = ZoomAreaControllerState.TOUCH_OUTSIDE;
		}
		lastPoint[0] = pt[0];
		lastPoint[1] = pt[1];
		return currentControllerState;
	}

	public void touchMoved(float[] pt) {
		if (currentControllerState == ZoomAreaControllerState.MOVING) {
			centerPoint[0] += pt[0] - lastPoint[0];
			centerPoint[1] += pt[1] - lastPoint[1];
		} else if (currentControllerState == ZoomAreaControllerState.ZOOMING_ROTATING) {
			handleMoved(pt);
			currentRadius = Math.max(currentRadius, MIN_RADIUS);
		}
		lastPoint[0] = pt[0];
		lastPoint[1] = pt[1];
		updateVertexPoints();
	}

	/**
	 * Draws the outline of the area and its handles over the image; rect is the image's rect.
	 */
	public void onDraw(Canvas canvas, RectF rect) {
		drawArea(canvas);
		drawHandle(canvas, moveBitmap, centerPoint);
		drawHandle(canvas, zoomBitmap, getHandlePoint());
	}

	private void drawHandle(Canvas canvas, Bitmap bitmap, float[] pt) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, pt[0] - bitmap.getWidth() / 2, pt[1] - bitmap.getHeight() / 2, null);
		} else {
			canvas.drawCircle(pt[0], pt[1], HANDLE_TOUCH_RADIUS / 2, paint);
		}
	}

	private float handleRadius() {
		return zoomBitmap == null ? HANDLE_TOUCH_RADIUS : Math.max(HANDLE_TOUCH_RADIUS, zoomBitmap.getWidth() / 2);
	}

	public void setMoveBitmap(Bitmap bitmap) {
		moveBitmap = bitmap;
	}

	public void setZoomBitmap(Bitmap bitmap) {
		zoomBitmap = bitmap;
	}

	public void release() {
		if (moveBitmap != null && !moveBitmap.isRecycled()) {
			moveBitmap.recycle();
		}
		if (zoomBitmap != null && !zoomBitmap.isRecycled()) {
			zoomBitmap.recycle();
		}
		moveBitmap = null;
		zoomBitmap = null;
	}
}
