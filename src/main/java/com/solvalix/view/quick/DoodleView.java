package com.solvalix.view.quick;

import android.content.Context;

import com.solvalix.view.draw.DrawView;

/**
 * Doodle: pen strokes in the chosen colour and size over the photo, and the eraser.
 */
public class DoodleView extends DrawView {

	public DoodleView(Context context) {
		super(context);
	}
}
