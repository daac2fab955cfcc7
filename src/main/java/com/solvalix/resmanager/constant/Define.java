package com.solvalix.resmanager.constant;

/**
 * Constants of the resource manager.
 */
public class Define {

	/**
	 * The kinds of downloadable resources; the name is what the download store is told.
	 */
	public enum ResType {
		NormalFrame, TextureFrame, AlbumFrame, CardScene, HolidayScene, ClassicScene, StickWord,
		Blush, Eyebrow, Eyelash, Eyeshadow, Pupil, Wig
	}
}
