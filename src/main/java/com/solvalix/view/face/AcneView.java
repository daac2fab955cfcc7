package com.solvalix.view.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;

import com.solvalix.util.FTColorFXJNI;
import com.solvalix.view.draw.DrawView;

/**
 * Acne remover. Operation type 1 (remove) brushes a smoothed copy of the photo over the spots, 2
 * (eraser) paints the original back, 0 pans and zooms.
 */
public class AcneView extends DrawView {

	private static FTColorFXJNI fxJNI = new FTColorFXJNI();

	public AcneView(Context context) {
		super(context);
		int width = orginPicture.getWidth(), height = orginPicture.getHeight();
		int[] pixels = new int[width * height];
		orginPicture.getPixels(pixels, 0, width, 0, 0, width, height);
		// 1002 is the box blur; its radius grows with the picture, 1 pixel in every 100.
		fxJNI.getEffectedImage(pixels, width, 1002, Math.max(2, Math.max(width, height) / 100));
		Bitmap smoothPicture = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		paint.setShader(new BitmapShader(smoothPicture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
	}
}
