package com.raldefen.android.photoalbum.common.define;

/**
 * Album kinds and display choices. Their ordinals are stored in the database and follow the
 * values the screens use (view style 0 thumbnail, 1 list; sort 0 name, 1 stars, 2 create date,
 * 3 modify date), so new constants go at the end.
 */
public class AlbumDefine {

	/** stored coordinates that mean "no location" */
	public static final double LocationCoordinate2DInValidLatitude = -180.0;
	public static final double LocationCoordinate2DInValidLongitude = -180.0;

	public enum AlbumConditionType {
		AlbumConditionTypeEvent, AlbumConditionTypeTag, AlbumConditionTypeCustomUnSaved
	}

	public enum AlbumViewStyle {
		AlbumViewStyleGrid, AlbumViewStyleList
	}

	public enum AlbumSortType {
		AlbumSortTypeTitle, AlbumSortTypeStar, AlbumSortTypeCreatedDate, AlbumSortTypeModifiedDate
	}

	public enum AlbumCalendarDisplayType {
		AlbumCalendarDisplayTypeYear, AlbumCalendarDisplayTypeMonth, AlbumCalendarDisplayTypeDay
	}
}
