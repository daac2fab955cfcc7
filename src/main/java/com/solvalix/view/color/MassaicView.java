package com.solvalix.view.color;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;

import com.solvalix.view.draw.DrawView;

/**
 * Mosaic: operation type 1 brushes square tiles over the photo, 2 erases them back to the photo,
 * 0 pans and zooms.
 */
public class MassaicView extends DrawView {

	/** Tiles across the longer side of the photo. */
	private static final int TILES = 40;

	public MassaicView(Context context) {
		super(context);
		int w = orginPicture.getWidth();
		int h = orginPicture.getHeight();
		int tile = Math.max(2, Math.max(w, h) / TILES);
		Bitmap small = Bitmap.createScaledBitmap(orginPicture, Math.max(1, w / tile), Math.max(1, h / tile), false);
		Bitmap mosaic = Bitmap.createScaledBitmap(small, w, h, false);
		paint.setShader(new BitmapShader(mosaic, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
	}
}
