package com.solvalix.view.color;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.solvalix.service.FTColorFXService;
import com.solvalix.view.base.TapDetectingView;

/**
 * Shows the picture with the effect last tapped in the Effects strip; reset shows the original.
 */
public class ColorFXTapView extends TapDetectingView {

	FTColorFXService fxService;
	/** The picture with the chosen effect, or null while the original shows. */
	Bitmap effectBitmap = null;

	public ColorFXTapView(Context context) {
		super(context);
		fxService = new FTColorFXService(context);
	}

	/** Applies effect effectId to the original picture and shows the result. */
	public void dealWithImage(int effectId) {
		recycleEffect();
		effectBitmap = effected(effectId);
		invalidate();
	}

	/** The original picture with effect effectId applied. */
	protected Bitmap effected(int effectId) {
		return fxService.getEffectedImageByImage(effectId, getOrginPicture());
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
