/*
 * A circular area that is hit-tested by its distance from centerPoint and resized by a handle at
 * its rightmost point; dragging the handle sets currentRadius to the handle's distance from the
 * centre.
 */
package com.solvalix.util;

import android.graphics.Canvas;

/**
 * A round area: dragged inside to move it, resized by the handle on its right edge.
 */
public class CircularZoomAreaController extends ZoomAreaController {

	public CircularZoomAreaController(float[] center, float radius) {
		super(center, radius);
	}

	@Override
	float[] getHandlePoint() {
		return new float[] { centerPoint[0] + currentRadius, centerPoint[1] };
	}

	@Override
	boolean isInside(float[] pt) {
		return FTMathUtil.distanceBetweenPoint(pt, centerPoint) <= currentRadius;
	}

	@Override
	void handleMoved(float[] pt) {
		currentRadius = FTMathUtil.distanceBetweenPoint(pt, centerPoint);
	}

	@Override
	void updateVertexPoints() {
		// The vertex points are the circle's left and right extremes: with centre (100, 50) and
		// radius 20 they become (80, 50) and (120, 50).
		vertexPoints[0] = centerPoint[0] - currentRadius;
		vertexPoints[1] = centerPoint[1];
		vertexPoints[2] = centerPoint[0] + currentRadius;
		vertexPoints[3] = centerPoint[1];
	}

	@Override
	void drawArea(Canvas canvas) {
		canvas.drawCircle(centerPoint[0], centerPoint[1], currentRadius, paint);
	}
}
