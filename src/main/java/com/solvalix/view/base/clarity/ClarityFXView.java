package com.solvalix.view.base.clarity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.solvalix.service.FTClarityFXService;
import com.solvalix.view.base.TapDetectingView;

/**
 * Shows the picture with the clarity effect last tapped; reset shows the original.
 */
public class ClarityFXView extends TapDetectingView {

	FTClarityFXService cfxService = new FTClarityFXService();
	/** The picture with the chosen effect, or null while the original shows. */
	Bitmap effectBitmap = null;

	public ClarityFXView(Context context) {
		super(context);
		cfxService.srcImage = getOrginPicture();
	}

	/** Applies clarity effect effectId to the original picture and shows the result. */
	public void dealWithImage(int effectId) {
		recycleEffect();
		effectBitmap = cfxService.getEffectedBitmap(effectId);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (effectBitmap == null) {
			super.onDraw(canvas);
		} else {
			canvas.drawBitmap(effectBitmap, null, getCurrentRect(), null);
		}
	}

	@Override
	public Bitmap saveCurrentImage() {
		return effectBitmap == null ? getOrginPicture() : effectBitmap;
	}

	@Override
	public void reset() {
		super.reset();
		recycleEffect();
		invalidate();
	}

	private void recycleEffect() {
		if (effectBitmap != null && !effectBitmap.isRecycled()) {
			effectBitmap.recycle();
		}
		effectBitmap = null;
	}

	@Override
	public void releaseObjects() {
		super.releaseObjects();
		// Not recycled: a save may have handed it to the ImageDO.
		effectBitmap = null;
	}
}
