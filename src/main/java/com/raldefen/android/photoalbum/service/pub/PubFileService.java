package com.raldefen.android.photoalbum.service.pub;

import android.content.Context;

import com.raldefen.android.common.service.BaseFileService;
import com.raldefen.android.photoalbum.common.define.AppDefineConst;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;

import java.io.IOException;

/**
 * The album's files: the shipped assets and each photo's folders.
 */
public class PubFileService extends BaseFileService {

	private Context ctx = null;

	public PubFileService(Context _ctx) {
		ctx = _ctx;
	}

	public void copyAssetFileToPath(String _assetPath, String _toPath) throws IOException {
		copyStreamToPath(ctx.getAssets().open(_assetPath), _toPath);
	}

	/**
	 * Makes the folder that holds the photo's images, named by its id, and sets it as the photo's
	 * file path.
	 */
	public void createPhotoFolder(AlbumPhotoBean _photo) {
		String folder = AppDefineConst.SDCARD_PHOTO_FOLDER_NAME + "/" + _photo.getpID();
		createDirectory(folder);
		_photo.setpFilepath(folder);
	}

	/**
	 * Makes the photo's working folder for images in progress.
	 */
	public void createTmpPhotoFolder(AlbumPhotoBean _photo) {
		createDirectory(AppDefineConst.SDCARD_TEMP_FOLDER_NAME + "/" + _photo.getpID());
	}
}
