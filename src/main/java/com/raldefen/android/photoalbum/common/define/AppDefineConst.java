package com.raldefen.android.photoalbum.common.define;

import android.os.Environment;

/**
 * Where the app keeps its files on external storage.
 */
public class AppDefineConst {

	public static final String SDCARD_APP_FOLDER_NAME = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoAlbum";

	/** the database, under SDCARD_APP_FOLDER_NAME */
	public static final String SDCARD_DATABASE_FILEPATH = "database/album.sqlite";

	/** the empty database shipped in assets */
	public static final String ASSETS_DATABASE_FILEPATH = "database/album.sqlite";

	/** one folder per photo, named by its id */
	public static final String SDCARD_PHOTO_FOLDER_NAME = SDCARD_APP_FOLDER_NAME + "/photos";

	public static final String SDCARD_TEMP_FOLDER_NAME = SDCARD_APP_FOLDER_NAME + "/temp";

	public static final String SDCARD_UNDO_FOLDER_NAME = SDCARD_APP_FOLDER_NAME + "/undo";
}
