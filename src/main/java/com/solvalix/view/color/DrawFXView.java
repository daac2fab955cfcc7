package com.solvalix.view.color;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;

import com.solvalix.service.FTColorFXService;
import com.solvalix.view.draw.DrawView;

/**
 * Draw FX: operation type 1 brushes the selected effect onto the photo, 2 erases it back to the
 * photo, 0 pans and zooms.
 */
public class DrawFXView extends DrawView {

	/** The first effect of res/xml/drawfxeffects.xml, the one selected when the screen opens. */
	private static final int FIRST_EFFECT = 2;

	/** The FTColorFXService effect id that the brush lays on; initBackgroundImage applies it. */
	public int selectedeffect = FIRST_EFFECT;

	FTColorFXService fxService;

	public DrawFXView(Context context) {
		super(context);
		fxService = new FTColorFXService(context);
		initBackgroundImage();
	}

	/**
	 * Makes the photo with the selected effect the brush's paint. Strokes already made keep their
	 * effect.
	 */
	public void initBackgroundImage() {
		Bitmap effect = fxService.getEffectedImageByImage(selectedeffect, orginPicture);
		paint.setShader(new BitmapShader(effect, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
	}

	/**
	 * Clears the strokes and selects the first effect again, as the screen's strip does.
	 */
	@Override
	public void reset() {
		super.reset();
		selectedeffect = FIRST_EFFECT;
		initBackgroundImage();
	}
}
