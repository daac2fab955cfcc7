package com.raldefen.android.common.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Loading and saving pictures.
 */
public class BaseImageService {

	/**
	 * The picture at _path, scaled down so that its longer side is at most _maxSize.
	 */
	public static Bitmap loadBigImage(String _path, int _maxSize) throws IOException {
		if (!BaseFileService.isItemExisted(_path)) {
			throw new FileNotFoundException(_path);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(_path, options);
		int longSide = Math.max(options.outWidth, options.outHeight);
		// decode at the largest power-of-two reduction that is still at least _maxSize
		int sample = 1;
		while (longSide / (sample * 2) >= _maxSize) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bm = BitmapFactory.decodeFile(_path, options);
		if (bm == null) {
			throw new IOException("not a picture: " + _path);
		}
		return scaleToFit(bm, _maxSize);
	}

	/**
	 * _bm scaled down, keeping its shape, so that its longer side is at most _maxSize.
	 */
	public static Bitmap scaleToFit(Bitmap _bm, int _maxSize) {
		int longSide = Math.max(_bm.getWidth(), _bm.getHeight());
		if (longSide <= _maxSize) {
			return _bm;
		}
		float scale = (float) _maxSize / longSide;
		int w = Math.max(1, Math.round(_bm.getWidth() * scale));
		int h = Math.max(1, Math.round(_bm.getHeight() * scale));
		return Bitmap.createScaledBitmap(_bm, w, h, true);
	}
}
