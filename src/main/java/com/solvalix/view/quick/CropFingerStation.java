package com.solvalix.view.quick;

/**
 * What the finger on a crop frame is doing: nothing, dragging the picture behind the frame,
 * dragging the whole frame, or dragging one of its corners.
 */
public enum CropFingerStation {
	NONE, MOVING_BACKGROUND, MOVING_FRAME, MOVING_CORNER
}
