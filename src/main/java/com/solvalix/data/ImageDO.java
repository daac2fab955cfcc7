package com.solvalix.data;

import android.graphics.Bitmap;

import com.raldefen.android.common.service.BaseImageService;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.service.pub.PubImageService;

import java.io.IOException;

/**
 * The image being edited: an album photo and the bitmap of its modify image. A tool's Save puts
 * its result in with setModifyBitmap and writes it back with saveImageToDoc.
 */
public class ImageDO {

	/**
	 * The longest side, in pixels, a picture is loaded at for editing: that of the modify image.
	 */
	public static final int max_image_size = PubImageService.MODIFY_IMAGE_MAX_SIZE;

	private AlbumPhotoBean photo = null;
	private Bitmap modifyBitmap = null;
	private boolean imageHaveChanged = false;

	public AlbumPhotoBean getPhoto() {
		return photo;
	}

	/**
	 * Takes the photo and loads its modify image; the bitmap stays null when it cannot be read.
	 */
	public void setPhoto(AlbumPhotoBean photo) {
		this.photo = photo;
		modifyBitmap = null;
		if (photo != null) {
			try {
				modifyBitmap = BaseImageService.loadBigImage(photo.getModifyImagePath(), max_image_size);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public Bitmap getModifyBitmap() {
		return modifyBitmap;
	}

	public void setModifyBitmap(Bitmap bitmap) {
		modifyBitmap = bitmap;
	}

	public boolean isImageHaveChanged() {
		return imageHaveChanged;
	}

	public void setImageHaveChanged(boolean changed) {
		imageHaveChanged = changed;
	}

	/**
	 * Writes the bitmap to the photo's modify image; with remakeThumbs also remakes the photo's
	 * preview and icon from it.
	 */
	public void saveImageToDoc(boolean remakeThumbs) {
		if (photo == null || modifyBitmap == null) return;
		try {
			PubImageService.saveJPEG(modifyBitmap, photo.getModifyImagePath());
			if (remakeThumbs) {
				PubImageService.saveJPEG(BaseImageService.scaleToFit(modifyBitmap, PubImageService.PREVIEW_IMAGE_MAX_SIZE), photo.getPreviewImagePath());
				PubImageService.saveJPEG(BaseImageService.scaleToFit(modifyBitmap, PubImageService.ICON_IMAGE_MAX_SIZE), photo.getIconImagePath());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
