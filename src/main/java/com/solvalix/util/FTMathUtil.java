package com.solvalix.util;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Plane geometry for the touch views. Angles are in radians, measured from the x axis toward y.
 */
public class FTMathUtil {

	/**
	 * Maps (x, y) in rectangle _from to the same relative place in rectangle _to, e.g. a view
	 * point into picture pixels.
	 */
	public static float[] coverPointInRectToRect(float _x, float _y, RectF _from, RectF _to) {
		float[] pt = new float[2];
		pt[0] = _to.left + (_x - _from.left) * _to.width() / _from.width();
		pt[1] = _to.top + (_y - _from.top) * _to.height() / _from.height();
		return pt;
	}

	public static float distanceBetweenPoint(PointF _p1, PointF _p2) {
		return (float) Math.hypot(_p2.x - _p1.x, _p2.y - _p1.y);
	}

	public static float distanceBetweenPoint(float[] _p1, float[] _p2) {
		return (float) Math.hypot(_p2[0] - _p1[0], _p2[1] - _p1[1]);
	}

	/**
	 * The direction from _center to _point.
	 */
	public static float PolarPosition(PointF _center, PointF _point) {
		return (float) Math.atan2(_point.y - _center.y, _point.x - _center.x);
	}

	public static float PolarPosition(float[] _center, float[] _point) {
		return (float) Math.atan2(_point[1] - _center[1], _point[0] - _center[0]);
	}

	/** radians to degrees */
	public static float PolarToAngle(float _polar) {
		return (float) Math.toDegrees(_polar);
	}
}
