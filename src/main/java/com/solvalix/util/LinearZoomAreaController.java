package com.solvalix.util;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * A band along a line through the centre, currentRadius wide on each side. Dragged inside it
 * moves; its handle, on the band's edge square to the line, sets the width and turns the line.
 */
public class LinearZoomAreaController extends ZoomAreaController {

	/** Unit vector square to the line; the line starts level. */
	private float normalX = 0, normalY = 1;

	public LinearZoomAreaController(float[] center, float radius) {
		super(center, radius);
		// The base constructor placed the vertices before the line's direction was set.
		updateVertexPoints();
	}

	@Override
	float[] getHandlePoint() {
		return new float[] { vertexPoints[2], vertexPoints[3] };
	}

	@Override
	boolean isInside(float[] pt) {
		float d = (pt[0] - centerPoint[0]) * normalX + (pt[1] - centerPoint[1]) * normalY;
		return Math.abs(d) <= currentRadius;
	}

	@Override
	void handleMoved(float[] pt) {
		float d = FTMathUtil.distanceBetweenPoint(pt, centerPoint);
		if (d > 0) {
			normalX = (pt[0] - centerPoint[0]) / d;
			normalY = (pt[1] - centerPoint[1]) / d;
			currentRadius = d;
		}
	}

	@Override
	void updateVertexPoints() {
		vertexPoints[0] = centerPoint[0] - normalX * currentRadius;
		vertexPoints[1] = centerPoint[1] - normalY * currentRadius;
		vertexPoints[2] = centerPoint[0] + normalX * currentRadius;
		vertexPoints[3] = centerPoint[1] + normalY * currentRadius;
	}

	/**
	 * The line through the centre, long enough to cross the whole of rect: {x0, y0, x1, y1}.
	 */
	public float[] getCurrentLine(RectF rect) {
		float len = (float) Math.hypot(rect.width(), rect.height());
		return lineAt(centerPoint[0], centerPoint[1], len);
	}

	private float[] lineAt(float x, float y, float len) {
		return new float[] { x + normalY * len, y - normalX * len, x - normalY * len, y + normalX * len };
	}

	@Override
	void drawArea(Canvas canvas) {
		float len = (float) Math.hypot(canvas.getWidth(), canvas.getHeight());
		float[] a = lineAt(vertexPoints[0], vertexPoints[1], len);
		float[] b = lineAt(vertexPoints[2], vertexPoints[3], len);
		canvas.drawLine(a[0], a[1], a[2], a[3], paint);
		canvas.drawLine(b[0], b[1], b[2], b[3], paint);
	}
}
