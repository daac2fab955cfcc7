package com.solvalix.view.word;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.solvalix.view.base.TapDetectingView;

/**
 * Draws the text from the path-word editor along the path one finger draws, with the editor's
 * paint. The path is kept in screen pixels from the picture's corner, so the text looks on the
 * picture as it did in the editor's preview; when the finger lifts it is drawn into resultPicture.
 */
public class PathWordView extends TapDetectingView {

	Paint wordPaint = null;
	String textToDraw = null;
	Path wordPath = new Path();
	boolean drawing = false;
	float lastX, lastY;

	public PathWordView(Context context) {
		super(context);
		resultPicture = orginPicture.copy(Bitmap.Config.ARGB_8888, true);
		resultCanvas = new Canvas(resultPicture);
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
