package com.raldefen.android.photoalbum.common.define;

/**
 * SQL pieces that placeholders cannot bind.
 */
public class AlbumSQLConst {

	/** photo column to order by, one per AlbumDefine.AlbumSortType in its order */
	public static final String[] AlbumSortTypeDBAttributes = { "p_title", "p_star", "p_create_date", "p_modify_date" };

	/** index 0 ascending, 1 descending */
	public static final String[] AlbumSortTypeAD = { "ASC", "DESC" };
}
