package com.solvalix.view.word;

/**
 * Taps on the word view that its screen answers: a double tap on a word opens the text editor, and
 * any touch on the picture closes the open option panels.
 */
public interface WordViewTapActions {
	public void handleDoubleTap();
	public void handleTapingIn();
}
