package com.solvalix.activity.factory.color;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.solvalix.view.base.TapDetectingView;

/** One finger on a tool's view, at points given as fractions of the picture shown. */
public class Finger {

	public static void touch(TapDetectingView v, int action, float fx, float fy) {
		RectF r = v.getCurrentRect();
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, r.left + fx * r.width(), r.top + fy * r.height(), 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Down, four moves along a straight line, up. */
	public static void stroke(TapDetectingView v, float fx0, float fy0, float fx1, float fy1) {
		touch(v, MotionEvent.ACTION_DOWN, fx0, fy0);
		for (int i = 1; i <= 4; i++)
			touch(v, MotionEvent.ACTION_MOVE, fx0 + (fx1 - fx0) * i / 4, fy0 + (fy1 - fy0) * i / 4);
		touch(v, MotionEvent.ACTION_UP, fx1, fy1);
	}
}
