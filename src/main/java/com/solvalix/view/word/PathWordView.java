package com.solvalix.view.word;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.solvalix.view.base.TapDetectingView;

/**
 * Draws the text from the path-word editor along the path one finger draws, with the editor's
 * paint. The path is kept in screen pixels from the picture's corner, so the text looks on the
 * picture as it did in the editor's preview; when the finger lifts it is drawn into resultPicture.
 * Operation types follow the screen's buttons: 0 zoom (one finger pans), 1 draw, 2 eraser (the
 * finger paints the original picture back).
 */
public class PathWordView extends TapDetectingView {

	private static final int state_zoom = 0;
	private static final int state_draw = 1;
	private static final int state_eraser = 2;
	private static final float eraserSize = 30;
	int operationType = state_zoom;
	Paint eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint wordPaint = null;
	String textToDraw = null;
	Path wordPath = new Path();
	boolean drawing = false;
	float lastX, lastY;

	public PathWordView(Context context) {
		super(context);
		resultPicture = orginPicture.copy(Bitmap.Config.ARGB_8888, true);
		resultCanvas = new Canvas(resultPicture);
		eraserPaint.setShader(new BitmapShader(orginPicture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		eraserPaint.setStyle(Paint.Style.STROKE);
		eraserPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void changeOperationType(int type) {
		operationType = type;
	}

	/**
	 * Paints the original back along the finger's last step, eraserSize screen pixels wide.
	 */
	private void erase(float x, float y) {
		float times = resultPicture.getWidth() / currentRect.width();
		eraserPaint.setStrokeWidth(eraserSize * times);
		resultCanvas.drawLine(lastX * times, lastY * times, x * times, y * times, eraserPaint);
		lastX = x;
		lastY = y;
		invalidate();
	}

	public void setWordPaint(Paint paint) {
		wordPaint = paint;
	}

	public void setTextToDraw(String text) {
		textToDraw = text;
	}

	private boolean canDraw() {
		return wordPaint != null && textToDraw != null && textToDraw.length() > 0;
	}

	@Override
	public void oneFingerTouchBegan(MotionEvent event) {
		if (operationType == state_zoom) {
			super.oneFingerTouchBegan(event);
			return;
		}
		if (operationType == state_eraser) {
			lastX = event.getX() - currentRect.left;
			lastY = event.getY() - currentRect.top;
			erase(lastX, lastY);
			return;
		}
		drawing = canDraw();
		if (!drawing)
			return;
		lastX = event.getX() - currentRect.left;
		lastY = event.getY() - currentRect.top;
		wordPath.reset();
		wordPath.moveTo(lastX, lastY);
	}

	@Override
	public void oneFingerTouchMove(MotionEvent event) {
		if (operationType == state_zoom) {
			super.oneFingerTouchMove(event);
			return;
		}
		if (operationType == state_eraser) {
			erase(event.getX() - currentRect.left, event.getY() - currentRect.top);
			return;
		}
		if (!drawing)
			return;
		float x = event.getX() - currentRect.left;
		float y = event.getY() - currentRect.top;
		wordPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
		lastX = x;
		lastY = y;
		invalidate();
	}

	@Override
	public void oneFingerTouchEnd(MotionEvent event) {
		if (operationType == state_zoom) {
			super.oneFingerTouchEnd(event);
			return;
		}
		if (operationType == state_eraser) {
			if (viewDelegate != null)
				viewDelegate.setHasEdited();
			return;
		}
		if (!drawing)
			return;
		drawing = false;
		wordPath.lineTo(lastX, lastY);
		float times = resultPicture.getWidth() / currentRect.width();
		resultCanvas.save();
		resultCanvas.scale(times, times);
		resultCanvas.drawTextOnPath(textToDraw, wordPath, 0, 0, wordPaint);
		resultCanvas.restore();
		wordPath.reset();
		if (viewDelegate != null)
			viewDelegate.setHasEdited();
		invalidate();
	}

	@Override
	public void twoFingerTouchMove(MotionEvent event) {
		// A second finger ends the path and zooms instead.
		drawing = false;
		super.twoFingerTouchMove(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(resultPicture, null, currentRect, null);
		if (drawing) {
			canvas.save();
			canvas.translate(currentRect.left, currentRect.top);
			canvas.drawTextOnPath(textToDraw, wordPath, 0, 0, wordPaint);
			canvas.restore();
		}
	}

	@Override
	public Bitmap saveCurrentImage() {
		return resultPicture;
	}

	@Override
	public void reset() {
		super.reset();
		resultCanvas.drawBitmap(orginPicture, null,
				new RectF(0, 0, resultPicture.getWidth(), resultPicture.getHeight()), null);
		invalidate();
	}
}
