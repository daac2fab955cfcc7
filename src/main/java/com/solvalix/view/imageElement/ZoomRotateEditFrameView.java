package com.solvalix.view.imageElement;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The frame drawn round the selected element, with its handles. The view frame is the element's
 * frame padded by one handle (54) on each side. Handles: delete at the top left corner, rotate at
 * the bottom right, stretch at the other two corners and the middle of each edge; inside the
 * element moves it.
 */
public class ZoomRotateEditFrameView {

	private static final float handle_size = 54;
	private RectF viewFrame;
	private boolean deletePressed = false;
	private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ZoomRotateEditFrameView(RectF frame) {
		viewFrame = new RectF(frame);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(3);
		linePaint.setColor(Color.WHITE);
		handlePaint.setStyle(Paint.Style.FILL);
	}

	public void resetFrame(RectF frame) {
		viewFrame.set(frame);
	}

	/**
	 * The element's own frame, inside the handles.
	 */
	public RectF getClipBounds() {
		return new RectF(viewFrame.left + handle_size, viewFrame.top + handle_size,
				viewFrame.right - handle_size, viewFrame.bottom - handle_size);
	}

	private static boolean near(float x, float y, float cx, float cy) {
		return Math.abs(x - cx) <= handle_size / 2 && Math.abs(y - cy) <= handle_size / 2;
	}

	/**
	 * The point is in the coordinates of the canvas before it was moved by the origin.
	 */
	public ZoomRotateEditType getZoomRotateEditTypeWithCurPoint(float[] point, float originX, float originY) {
		float x = point[0] - originX;
		float y = point[1] - originY;
		RectF f = getClipBounds();
		if (near(x, y, f.left, f.top)) return ZoomRotateEditType.Delete;
		if (near(x, y, f.right, f.bottom)) return ZoomRotateEditType.Rotate;
		if (near(x, y, f.right, f.top)) return ZoomRotateEditType.UpRight;
		if (near(x, y, f.left, f.bottom)) return ZoomRotateEditType.DownLeft;
		if (near(x, y, f.centerX(), f.top)) return ZoomRotateEditType.Up;
		if (near(x, y, f.centerX(), f.bottom)) return ZoomRotateEditType.Down;
		if (near(x, y, f.left, f.centerY())) return ZoomRotateEditType.Left;
		if (near(x, y, f.right, f.centerY())) return ZoomRotateEditType.Right;
		if (f.contains(x, y)) return ZoomRotateEditType.Move;
		return ZoomRotateEditType.Non;
	}

	/**
	 * While a finger that went down on delete moves, the delete handle shows pressed as long as
	 * the finger stays on it.
	 */
	public ZoomRotateEditType getDeletingZoomRotateEditTypeWithCurPoint(float[] point, float originX, float originY) {
		ZoomRotateEditType type = getZoomRotateEditTypeWithCurPoint(point, originX, originY);
		deletePressed = type == ZoomRotateEditType.Delete;
		return type;
	}

	public void touchEnd() {
		deletePressed = false;
	}

	public void onDraw(Canvas canvas) {
		RectF f = getClipBounds();
		canvas.drawRect(f, linePaint);
		float r = handle_size / 4;
		handlePaint.setColor(Color.WHITE);
		float[][] stretch = new float[][] {
				{ f.right, f.top }, { f.left, f.bottom }, { f.centerX(), f.top }, { f.centerX(), f.bottom },
				{ f.left, f.centerY() }, { f.right, f.centerY() }
		};
		for (float[] p : stretch) {
			canvas.drawRect(p[0] - r / 2, p[1] - r / 2, p[0] + r / 2, p[1] + r / 2, handlePaint);
		}
		handlePaint.setColor(deletePressed ? Color.rgb(128, 0, 0) : Color.RED);
		canvas.drawCircle(f.left, f.top, r, handlePaint);
		canvas.drawLine(f.left - r / 2, f.top - r / 2, f.left + r / 2, f.top + r / 2, linePaint);
		canvas.drawLine(f.left + r / 2, f.top - r / 2, f.left - r / 2, f.top + r / 2, linePaint);
		handlePaint.setColor(Color.rgb(0, 120, 255));
		canvas.drawCircle(f.right, f.bottom, r, handlePaint);
	}

	public void releaseObject() {
		viewFrame = null;
		linePaint = null;
		handlePaint = null;
	}
}
