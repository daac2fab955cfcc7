package com.solvalix.view;

import android.graphics.Bitmap;

/**
 * What a FacCompareView asks of the screen that opened it.
 */
public interface FacCompareDelegate {

	public Bitmap getCurrentBitmapToCompare();

	public Bitmap getOriginBitmapToCompare();

	/**
	 * The OK button: the screen closes the compare view.
	 */
	public void okButtonAction(Bitmap current, Bitmap origin);
}
