package com.solvalix.view.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.solvalix.view.draw.DrawView;

/**
 * Lip colour brush: the strokes overlay the chosen colour on the lips, which keeps their
 * highlights and shadows.
 */
public class LipstickView extends DrawView {

	private Paint layerPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public LipstickView(Context context) {
		super(context);
		layerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (currentRect != null) {
			canvas.setDrawFilter(flagsDrawFilter);
			canvas.drawBitmap(orginPicture, null, currentRect, null);
			canvas.drawBitmap(drawLayer, null, currentRect, layerPaint);
		}
	}

	@Override
	public Bitmap saveCurrentImage() {
		Bitmap result = orginPicture.copy(Bitmap.Config.ARGB_8888, true);
		new Canvas(result).drawBitmap(drawLayer, 0, 0, layerPaint);
		return result;
	}
}
