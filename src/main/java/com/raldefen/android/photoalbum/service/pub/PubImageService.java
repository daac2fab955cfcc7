package com.raldefen.android.photoalbum.service.pub;

import android.content.Context;
import android.graphics.Bitmap;

import com.raldefen.android.common.service.BaseImageService;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Makes a photo's images from a picture file: the modify image the editor works on, a preview
 * and an icon, each scaled down from the picture.
 */
public class PubImageService extends BaseImageService {

	public static final int MODIFY_IMAGE_MAX_SIZE = 640;
	public static final int PREVIEW_IMAGE_MAX_SIZE = 480;
	public static final int ICON_IMAGE_MAX_SIZE = 100;

	private AlbumPhotoBean photo = null;

	public PubImageService(Context _ctx) {
	}

	public PubImageService(Context _ctx, AlbumPhotoBean _photo) {
		photo = _photo;
	}

	/**
	 * Writes the images of the photo given to the constructor, in its folder.
	 */
	public void resizeAndSaveOriginImage(File _imageFile) throws IOException {
		resizeAndSaveOriginImage(_imageFile, photo.getModifyImagePath(),
				photo.getPreviewImagePath(), photo.getIconImagePath());
	}

	public void resizeAndSaveOriginImage(File _imageFile, String _modifyPath,
			String _previewPath, String _iconPath) throws IOException {
		Bitmap modify = loadBigImage(_imageFile.getAbsolutePath(), MODIFY_IMAGE_MAX_SIZE);
		saveJPEG(modify, _modifyPath);
		saveJPEG(scaleToFit(modify, PREVIEW_IMAGE_MAX_SIZE), _previewPath);
		saveJPEG(scaleToFit(modify, ICON_IMAGE_MAX_SIZE), _iconPath);
	}

	public static void saveJPEG(Bitmap _bm, String _path) throws IOException {
		OutputStream out = new FileOutputStream(_path);
		try {
			_bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}
}
