package com.solvalix.activity.factory.base;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solvalix.view.base.TapDetectingView;

/** One finger on a view. */
public class Finger {

	/** One event at a point in the view's pixels. */
	public static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * Down at the first point, a move to each point after it, up at the last (one point is a tap);
	 * points in the view's pixels.
	 */
	public static void drag(View v, float... xy) {
		for (int i = 0; i < xy.length; i += 2)
			touch(v, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
		touch(v, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
	}

	/** drag with points in the picture's pixels. */
	public static void strokePixels(TapDetectingView v, float... xy) {
		RectF r = v.getCurrentRect();
		float sx = r.width() / v.getOrginPicture().getWidth(), sy = r.height() / v.getOrginPicture().getHeight();
		float[] at = new float[xy.length];
		for (int i = 0; i < xy.length; i += 2) {
			at[i] = r.left + xy[i] * sx;
			at[i + 1] = r.top + xy[i + 1] * sy;
		}
		drag(v, at);
	}

	/**
	 * A second finger down, the two gaps[0] left and right of (cx, cy), then both moved to each
	 * further gap; points in the view's pixels.
	 */
	public static void pinch(View v, float cx, float cy, float... gaps) {
		long now = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		ids[1].id = 1;
		for (int i = 0; i < gaps.length; i++) {
			MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
			at[0].x = cx - gaps[i]; at[0].y = cy;
			at[1].x = cx + gaps[i]; at[1].y = cy;
			int action = i == 0 ? 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT | MotionEvent.ACTION_POINTER_DOWN : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(now, now, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** One event at a point given as fractions of the picture shown. */
	private static void touchAt(TapDetectingView v, int action, float fx, float fy) {
		RectF r = v.getCurrentRect();
		touch(v, action, r.left + fx * r.width(), r.top + fy * r.height());
	}

	/** Down, four moves along a straight line, up; points as fractions of the picture shown. */
	public static void stroke(TapDetectingView v, float fx0, float fy0, float fx1, float fy1) {
		touchAt(v, MotionEvent.ACTION_DOWN, fx0, fy0);
		for (int i = 1; i <= 4; i++)
			touchAt(v, MotionEvent.ACTION_MOVE, fx0 + (fx1 - fx0) * i / 4, fy0 + (fy1 - fy0) * i / 4);
		touchAt(v, MotionEvent.ACTION_UP, fx1, fy1);
	}
}
