package com.solvalix.view.imageElement;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * An element that is a picture, drawn stretched over its frame.
 */
public class ZoomRotateEditImageView extends ZoomRotateEditView {

	Bitmap elementImage;
	Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public ZoomRotateEditImageView(Bitmap image, RectF frame, float originx, float originy) {
		super(frame, originx, originy);
		elementImage = image;
	}

	@Override
	public void drawElementInRect(Canvas canvas, RectF frame) {
		if (elementImage != null) {
			canvas.drawBitmap(elementImage, null, frame, imagePaint);
		}
	}

	@Override
	public void resizeElement(RectF frame) {
		// The picture is stretched to the frame when drawn.
	}

	@Override
	public void releaseObject() {
		super.releaseObject();
		elementImage = null;
	}
}
