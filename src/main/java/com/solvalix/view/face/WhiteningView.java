package com.solvalix.view.face;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.solvalix.view.draw.DrawView;

/**
 * Whitening brush: the strokes screen the chosen tone onto the photo, so the brushed skin only
 * grows lighter.
 */
public class WhiteningView extends DrawView {

	public WhiteningView(Context context) {
		super(context);
		layerPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		layerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
	}
}
