package com.solvalix.view.face;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.solvalix.view.draw.DrawView;

/**
 * Lip colour brush: the strokes overlay the chosen colour on the lips, which keeps their
 * highlights and shadows.
 */
public class LipstickView extends DrawView {

	public LipstickView(Context context) {
		super(context);
		layerPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		layerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
	}
}
