package com.solvalix.view.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.solvalix.view.base.TapDetectingView;

/**
 * Strokes over the photo. Operation type 0 pans and zooms, 1 paints with the paint colour and
 * size, 2 erases strokes back to the photo. Strokes live on their own layer (drawLayer) in picture
 * pixels; the saved image is the photo with the layer on top.
 */
public class DrawView extends TapDetectingView {

	protected static final int state_zoom = 0;
	protected static final int state_paint = 1;
	protected static final int state_eraser = 2;
	protected int operationType = state_zoom;

	protected Bitmap drawLayer;
	protected Canvas drawCanvas;
	protected Paint paint;
	protected Paint eraserPaint;
	protected Path path;
	/** How the strokes are laid on the photo; null lays them as they are. */
	protected Paint layerPaint = null;
	protected float paintSize = 30;
	protected float eraserSize = 30;
	private float lastX, lastY;
	private boolean stroking = false;

	public DrawView(Context context) {
		super(context);
		drawLayer = Bitmap.createBitmap(orginPicture.getWidth(), orginPicture.getHeight(), Bitmap.Config.ARGB_8888);
		drawCanvas = new Canvas(drawLayer);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(Color.RED);

		eraserPaint = new Paint(paint);
		eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		path = new Path();
	}

	public void changeOperationType(int type) {
		operationType = type;
	}

	public void setPaintColor(int color) {
		paint.setColor(color);
	}

	/**
	 * Sizes are in view pixels; strokes are scaled to the picture when drawn.
	 */
	public void setPaintSize(int size) {
		paintSize = size;
	}

	public void setEraserSize(int size) {
		eraserSize = size;
	}

	/**
	 * View point to picture pixels.
	 */
	protected float[] toPicture(float x, float y) {
		return new float[] {
				(x - currentRect.left) * orginPicture.getWidth() / currentRect.width(),
				(y - currentRect.top) * orginPicture.getHeight() / currentRect.height()
		};
	}

	protected Paint currentPaint() {
		Paint p = operationType == state_eraser ? eraserPaint : paint;
		float size = operationType == state_eraser ? eraserSize : paintSize;
		p.setStrokeWidth(size * orginPicture.getWidth() / currentRect.width());
		return p;
	}

	@Override
	public void oneFingerTouchBegan(MotionEvent event) {
		if (operationType == state_zoom) {
			super.oneFingerTouchBegan(event);
			return;
		}
		float[] pt = toPicture(event.getX(), event.getY());
		path.reset();
		path.moveTo(pt[0], pt[1]);
		// A tap leaves a dot, laid when the finger lifts without moving.
		path.lineTo(pt[0] + 0.1f, pt[1]);
		lastX = pt[0];
		lastY = pt[1];
		stroking = true;
	}

	@Override
	public void oneFingerTouchMove(MotionEvent event) {
		if (operationType == state_zoom) {
			super.oneFingerTouchMove(event);
			return;
		}
		if (!stroking) return;
		float[] pt = toPicture(event.getX(), event.getY());
		path.reset();
		path.moveTo(lastX, lastY);
		path.lineTo(pt[0], pt[1]);
		drawCanvas.drawPath(path, currentPaint());
		path.reset();
		lastX = pt[0];
		lastY = pt[1];
		invalidate();
	}

	@Override
	public void oneFingerTouchEnd(MotionEvent event) {
		if (operationType == state_zoom) {
			super.oneFingerTouchEnd(event);
			return;
		}
		if (stroking) {
			stroking = false;
			// The path is empty unless no move came: then it holds the tap's dot.
			drawCanvas.drawPath(path, currentPaint());
			path.reset();
			invalidate();
			if (viewDelegate != null) {
				viewDelegate.setHasEdited();
			}
		}
	}

	@Override
	public void twoFingerTouchMove(MotionEvent event) {
		// A second finger ends the stroke and zooms instead.
		stroking = false;
		super.twoFingerTouchMove(event);
	}

	/** The photo with the strokes laid on it, drawn into rect of canvas. */
	protected void drawResult(Canvas canvas, RectF rect) {
		canvas.drawBitmap(orginPicture, null, rect, null);
		canvas.drawBitmap(drawLayer, null, rect, layerPaint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (currentRect != null && orginPicture != null) {
			canvas.setDrawFilter(flagsDrawFilter);
			drawResult(canvas, currentRect);
		}
	}

	@Override
	public Bitmap saveCurrentImage() {
		Bitmap result = Bitmap.createBitmap(orginPicture.getWidth(), orginPicture.getHeight(), Bitmap.Config.ARGB_8888);
		drawResult(new Canvas(result), new RectF(0, 0, result.getWidth(), result.getHeight()));
		return result;
	}

	@Override
	public void reset() {
		drawLayer.eraseColor(Color.TRANSPARENT);
		super.reset();
	}

	@Override
	public void releaseObjects() {
		super.releaseObjects();
		drawCanvas = null;
		drawLayer = null;
		path = null;
	}
}
