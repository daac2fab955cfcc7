package com.solvalix.util;

/**
 * What a touch on a ZoomAreaController does: nothing (outside it), move it, or resize and turn it
 * by its handle.
 */
public enum ZoomAreaControllerState {
	TOUCH_OUTSIDE,
	MOVING,
	ZOOMING_ROTATING
}
