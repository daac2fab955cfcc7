package com.solvalix.view.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.solvalix.util.FTColorFXJNI;
import com.solvalix.view.draw.DrawView;

/**
 * Acne remover. Operation type 1 (remove) brushes a smoothed copy of the photo over the spots, 2
 * (eraser) paints the original back, 0 pans and zooms. The strokes only mark where the smoothed
 * copy shows.
 */
public class AcneView extends DrawView {

	private static FTColorFXJNI fxJNI = new FTColorFXJNI();

	private Bitmap smoothPicture;
	private Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public AcneView(Context context) {
		super(context);
		int width = orginPicture.getWidth(), height = orginPicture.getHeight();
		int[] pixels = new int[width * height];
		orginPicture.getPixels(pixels, 0, width, 0, 0, width, height);
		// 1002 is the box blur; its radius grows with the picture, 1 pixel in every 100.
		fxJNI.getEffectedImage(pixels, width, 1002, Math.max(2, Math.max(width, height) / 100));
		smoothPicture = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	@Override
	protected void drawResult(Canvas canvas, RectF rect) {
		canvas.drawBitmap(orginPicture, null, rect, null);
		int count = canvas.saveLayer(rect, null);
		canvas.drawBitmap(smoothPicture, null, rect, null);
		canvas.drawBitmap(drawLayer, null, rect, maskPaint);
		canvas.restoreToCount(count);
	}
}
