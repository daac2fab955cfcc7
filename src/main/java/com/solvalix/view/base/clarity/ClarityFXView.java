package com.solvalix.view.base.clarity;

import android.content.Context;
import android.graphics.Bitmap;

import com.solvalix.service.FTClarityFXService;
import com.solvalix.view.color.ColorFXTapView;

/**
 * Shows the picture with the clarity effect last tapped; reset shows the original.
 */
public class ClarityFXView extends ColorFXTapView {

	FTClarityFXService cfxService = new FTClarityFXService();

	public ClarityFXView(Context context) {
		super(context);
		cfxService.srcImage = getOrginPicture();
	}

	/** The original picture with clarity effect effectId applied. */
	@Override
	protected Bitmap effected(int effectId) {
		return cfxService.getEffectedBitmap(effectId);
	}
}
