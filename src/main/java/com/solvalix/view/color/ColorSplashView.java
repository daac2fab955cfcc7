package com.solvalix.view.color;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Shader;

import com.solvalix.view.draw.DrawView;

/**
 * Colour splash: the photo starts grey. Operation type 1 brushes grey on, 2 brushes the colour
 * back (it erases the grey layer), 0 pans and zooms.
 */
public class ColorSplashView extends DrawView {

	Bitmap grayPicture;

	public ColorSplashView(Context context) {
		super(context);
		grayPicture = Bitmap.createBitmap(orginPicture.getWidth(), orginPicture.getHeight(),
				Bitmap.Config.ARGB_8888);
		ColorMatrix gray = new ColorMatrix();
		gray.setSaturation(0);
		Paint grayPaint = new Paint();
		grayPaint.setColorFilter(new ColorMatrixColorFilter(gray));
		new Canvas(grayPicture).drawBitmap(orginPicture, 0, 0, grayPaint);
		paint.setShader(new BitmapShader(grayPicture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		drawCanvas.drawBitmap(grayPicture, 0, 0, null);
	}

	/**
	 * Grey all over again, with the colour brush in hand as the screen shows after a reset.
	 */
	@Override
	public void reset() {
		super.reset();
		drawCanvas.drawBitmap(grayPicture, 0, 0, null);
		changeOperationType(state_eraser);
	}

	@Override
	public void releaseObjects() {
		super.releaseObjects();
		grayPicture = null;
	}
}
