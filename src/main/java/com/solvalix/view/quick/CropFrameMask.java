package com.solvalix.view.quick;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * The crop frame over the picture, in view pixels. It darkens what lies outside the frame, and
 * the finger drags the frame, one of its corners (keeping the chosen proportion), or, outside
 * the frame, the picture behind it. ClipImage cuts the part of the picture under the frame, as a
 * rectangle or as an ellipse on transparency.
 */
public class CropFrameMask {

	public enum ProportionType {
		kType_proportion1to1, kType_proportion2to3, kType_proportion3to2, kType_proportion3to4,
		kType_proportion4to3, kType_proportion9to16, kType_proportion16to9, kType_proportionNow,
		kType_proportionAll
	}

	public enum ClipFrameType {
		kClipFrameType_Rect, kClipFrameType_Arc
	}

	private static final float corner_size = 40;
	private static final float min_size = 30;

	/**
	 * Where the picture is shown; the view's own rect, so panning the picture moves it.
	 */
	public RectF backGroundRect;
	public int[] backGroundImageSize;
	public float[] viewBounds;
	public boolean showGrid = false;
	public CropFingerStation currentState = CropFingerStation.NONE;

	RectF clipRect = new RectF();
	ProportionType proportionType = ProportionType.kType_proportionAll;
	ClipFrameType clipFrameType = ClipFrameType.kClipFrameType_Rect;

	private int movingCorner;
	private PointF lastTouch = new PointF();
	private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CropFrameMask(RectF backGroundRect, int[] imageSize, float[] bounds) {
		this.backGroundRect = backGroundRect;
		this.backGroundImageSize = imageSize;
		this.viewBounds = bounds;
		maskPaint.setColor(Color.argb(150, 0, 0, 0));
		linePaint.setColor(Color.WHITE);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2);
		initialize();
	}

	/**
	 * The frame covers the whole picture again, with the chosen proportion.
	 */
	public void initialize() {
		currentState = CropFingerStation.NONE;
		resetClipPointsWithProportion(proportionType);
	}

	/**
	 * Centres a frame of the given size (width, height) on the point.
	 */
	public void initClipPoints(PointF center, float[] size) {
		clipRect.set(center.x - size[0] / 2, center.y - size[1] / 2, center.x + size[0] / 2, center.y + size[1] / 2);
	}

	/**
	 * The frame's size on screen: width and height.
	 */
	public float[] getCurrentBounds(Bitmap image) {
		return new float[] { clipRect.width(), clipRect.height() };
	}

	/**
	 * Width divided by height of a proportion, or 0 when it is free.
	 */
	private float getRatio(ProportionType type) {
		switch (type) {
		case kType_proportion1to1: return 1f;
		case kType_proportion2to3: return 2f / 3f;
		case kType_proportion3to2: return 3f / 2f;
		case kType_proportion3to4: return 3f / 4f;
		case kType_proportion4to3: return 4f / 3f;
		case kType_proportion9to16: return 9f / 16f;
		case kType_proportion16to9: return 16f / 9f;
		case kType_proportionNow: return (float) backGroundImageSize[0] / backGroundImageSize[1];
		default: return 0;
		}
	}

	/**
	 * The largest frame of the proportion that fits the picture, centred on it.
	 */
	public void resetClipPointsWithProportion(ProportionType type) {
		proportionType = type;
		float ratio = getRatio(type);
		float w = backGroundRect.width();
		float h = backGroundRect.height();
		if (ratio > 0) {
			if (w / h > ratio) {
				w = h * ratio;
			} else {
				h = w / ratio;
			}
		}
		initClipPoints(new PointF(backGroundRect.centerX(), backGroundRect.centerY()), new float[] { w, h });
	}

	public void setClipFrameType(ClipFrameType type) {
		clipFrameType = type;
	}

	private float[] cornerPoint(int corner) {
		return new float[] {
				(corner == 0 || corner == 3) ? clipRect.left : clipRect.right,
				(corner == 0 || corner == 1) ? clipRect.top : clipRect.bottom
		};
	}

	public void touchBegan(PointF touch) {
		currentState = CropFingerStation.MOVING_BACKGROUND;
		for (int i = 0; i < 4; i++) {
			float[] p = cornerPoint(i);
			if (Math.abs(touch.x - p[0]) <= corner_size && Math.abs(touch.y - p[1]) <= corner_size) {
				currentState = CropFingerStation.MOVING_CORNER;
				movingCorner = i;
				break;
			}
		}
		if (currentState == CropFingerStation.MOVING_BACKGROUND && clipRect.contains(touch.x, touch.y)) {
			currentState = CropFingerStation.MOVING_FRAME;
		}
		lastTouch.set(touch);
	}

	public void touchMoved(PointF touch) {
		float dx = touch.x - lastTouch.x;
		float dy = touch.y - lastTouch.y;
		if (currentState == CropFingerStation.MOVING_FRAME) {
			// The frame stays on the picture.
			dx = Math.max(backGroundRect.left - clipRect.left, Math.min(dx, backGroundRect.right - clipRect.right));
			dy = Math.max(backGroundRect.top - clipRect.top, Math.min(dy, backGroundRect.bottom - clipRect.bottom));
			clipRect.offset(dx, dy);
		} else if (currentState == CropFingerStation.MOVING_CORNER) {
			moveCorner(touch);
		}
		lastTouch.set(touch);
	}

	/**
	 * The corner follows the finger while the opposite corner stays; with a fixed proportion the
	 * height follows the width.
	 */
	private void moveCorner(PointF touch) {
		float[] fixed = cornerPoint((movingCorner + 2) % 4);
		float x = Math.max(backGroundRect.left, Math.min(touch.x, backGroundRect.right));
		float y = Math.max(backGroundRect.top, Math.min(touch.y, backGroundRect.bottom));
		float w = Math.max(min_size, Math.abs(x - fixed[0]));
		float h = Math.max(min_size, Math.abs(y - fixed[1]));
		float ratio = getRatio(proportionType);
		if (ratio > 0) {
			h = w / ratio;
			float maxH = (movingCorner >= 2) ? backGroundRect.bottom - fixed[1] : fixed[1] - backGroundRect.top;
			if (h > maxH) {
				h = maxH;
				w = h * ratio;
			}
		}
		float left = (movingCorner == 0 || movingCorner == 3) ? fixed[0] - w : fixed[0];
		float top = (movingCorner == 0 || movingCorner == 1) ? fixed[1] - h : fixed[1];
		clipRect.set(left, top, left + w, top + h);
	}

	/**
	 * The state stays as it was, so the view can tell what the finger was doing.
	 */
	public void touchEnded(PointF touch) {
		touchMoved(touch);
	}

	/**
	 * Cuts the part of the picture under the frame, in picture pixels.
	 */
	public Bitmap ClipImage(Bitmap image, DrawFilter filter) {
		float sx = image.getWidth() / backGroundRect.width();
		float sy = image.getHeight() / backGroundRect.height();
		RectF visible = new RectF(clipRect);
		if (!visible.intersect(backGroundRect)) {
			visible.set(backGroundRect);
		}
		Rect src = new Rect(Math.round((visible.left - backGroundRect.left) * sx),
				Math.round((visible.top - backGroundRect.top) * sy),
				Math.round((visible.right - backGroundRect.left) * sx),
				Math.round((visible.bottom - backGroundRect.top) * sy));
		src.intersect(0, 0, image.getWidth(), image.getHeight());
		int w = Math.max(1, src.width());
		int h = Math.max(1, src.height());
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.setDrawFilter(filter);
		if (clipFrameType == ClipFrameType.kClipFrameType_Arc) {
			Bitmap part = Bitmap.createBitmap(image, src.left, src.top, w, h);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setShader(new BitmapShader(part, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			canvas.drawOval(new RectF(0, 0, w, h), paint);
		} else {
			canvas.drawBitmap(image, src, new Rect(0, 0, w, h), null);
		}
		return result;
	}

	public void onDraw(Canvas canvas) {
		Path mask = new Path();
		mask.setFillType(Path.FillType.EVEN_ODD);
		mask.addRect(0, 0, viewBounds[0], viewBounds[1], Path.Direction.CW);
		if (clipFrameType == ClipFrameType.kClipFrameType_Arc) {
			mask.addOval(clipRect, Path.Direction.CW);
		} else {
			mask.addRect(clipRect, Path.Direction.CW);
		}
		canvas.drawPath(mask, maskPaint);
		canvas.drawRect(clipRect, linePaint);
		if (clipFrameType == ClipFrameType.kClipFrameType_Arc) {
			canvas.drawOval(clipRect, linePaint);
		}
		if (showGrid) {
			for (int i = 1; i < 3; i++) {
				float x = clipRect.left + clipRect.width() * i / 3;
				float y = clipRect.top + clipRect.height() * i / 3;
				canvas.drawLine(x, clipRect.top, x, clipRect.bottom, linePaint);
				canvas.drawLine(clipRect.left, y, clipRect.right, y, linePaint);
			}
		}
		for (int i = 0; i < 4; i++) {
			float[] p = cornerPoint(i);
			canvas.drawCircle(p[0], p[1], 8, linePaint);
		}
	}

	public void releaseObjects() {
		backGroundRect = null;
		backGroundImageSize = null;
		maskPaint = null;
		linePaint = null;
	}
}
