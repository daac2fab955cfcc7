package com.solvalix.view.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * Hair dye brush: where the strokes go, the hair's grey tones are overlaid with the chosen colour,
 * so it takes the colour and keeps its light and shade.
 */
public class HairDyeView extends DrawView {

	private Paint greyPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Paint dyePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public HairDyeView(Context context) {
		super(context);
		ColorMatrix grey = new ColorMatrix();
		grey.setSaturation(0);
		greyPaint.setColorFilter(new ColorMatrixColorFilter(grey));
		dyePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	/**
	 * The photo, and over it, on a layer cut to the strokes, its grey overlaid with their colour.
	 */
	@Override
	protected void drawResult(Canvas canvas, RectF rect) {
		canvas.drawBitmap(orginPicture, null, rect, null);
		int count = canvas.saveLayer(rect, null);
		canvas.drawBitmap(orginPicture, null, rect, greyPaint);
		canvas.drawBitmap(drawLayer, null, rect, dyePaint);
		canvas.drawBitmap(drawLayer, null, rect, maskPaint);
		canvas.restoreToCount(count);
	}
}
