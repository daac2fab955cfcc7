/*
 * Keeps a target size in picture pixels and, once the first layout has fixed fitScale, passes that
 * size times fitScale with the view's bounds to ProjectUtil.calcuateRectOfRect to get a new
 * currentRect, so the preview grows or shrinks on screen. Before that layout, refreshRect returns
 * at once, so size changes are stored but not shown. Saving scales orginPicture to the rounded
 * target.
 */
package com.solvalix.view.quick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.solvalix.util.ProjectUtil;
import com.solvalix.view.base.TapDetectingView;

/**
 * Shows the picture at the new size, on the scale the picture was fitted with, and saves it
 * scaled to that size. The new size is in picture pixels; the original stays in orginPicture.
 */
public class ResizeView extends TapDetectingView {

	private float newWidth;
	private float newHeight;
	/**
	 * 0 means not yet measured. It is set once, from currentRect's width over the picture's, e.g.
	 * 540 / 1080 = 0.5.
	 */
	private float fitScale = 0;

	public ResizeView(Context context) {
		super(context);
		newWidth = orginPicture.getWidth();
		newHeight = orginPicture.getHeight();
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (fitScale == 0 && currentRect != null) {
			fitScale = currentRect.width() / orginPicture.getWidth();
			refreshRect();
		}
	}

	private void refreshRect() {
		if (fitScale == 0) return;
		currentRect = ProjectUtil.calcuateRectOfRect(newWidth * fitScale, newHeight * fitScale,
				new RectF(0, 0, getWidth(), getHeight()), 0, 0);
		invalidate();
	}

	public void changeRect(float width, float height) {
		newWidth = width;
		newHeight = height;
		refreshRect();
	}

	public void changeWidthProgress(int progress) {
		// A percent of the original, e.g. 50 on a 1080-wide picture gives 540.
		newWidth = orginPicture.getWidth() * progress / 100f;
		refreshRect();
	}

	public void changeHeightProgress(int progress) {
		newHeight = orginPicture.getHeight() * progress / 100f;
		refreshRect();
	}

	@Override
	public Bitmap saveCurrentImage() {
		// At least 1 pixel, so a progress of 0 never asks createScaledBitmap for a zero size.
		int w = Math.max(1, Math.round(newWidth));
		int h = Math.max(1, Math.round(newHeight));
		return Bitmap.createScaledBitmap(orginPicture, w, h, true);
	}

	@Override
	public void reset() {
		newWidth = orginPicture.getWidth();
		newHeight = orginPicture.getHeight();
		refreshRect();
	}
}
