package com.solvalix.data;

import android.app.Application;

/**
 * The application object. It holds the image being edited, which the home screen, the album, the
 * editor and every tool reach through getApplicationContext().
 */
public class GlobalShareDO extends Application {

	private ImageDO imageDO = null;

	public ImageDO getImageDO() {
		return imageDO;
	}

	public void setImageDO(ImageDO imageDO) {
		this.imageDO = imageDO;
	}
}
