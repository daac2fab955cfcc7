package com.solvalix.view.base;

/**
 * Callbacks from a TapDetectingView to the screen that holds it.
 */
public interface TapDetectingViewDelegate {

	/**
	 * The user changed the picture, so there is something to save.
	 */
	public void setHasEdited();

	/**
	 * The zoom started by setNeedStartZoom has ended.
	 */
	public void startZoomDone();
}
