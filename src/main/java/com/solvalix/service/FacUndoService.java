/*
 * Keeps an undo history of the edited image as numbered snapshot files in the undo folder, one
 * file per step. currentStep points at the snapshot on show, and maxStep at the newest one redo
 * can reach. addStep advances the pointer and copies the image's modify file into that slot, while
 * undo and redo move the pointer and reload that slot's file. clear deletes every slot ever
 * written and drops the shared instance, so getInstance then builds a fresh one.
 */
package com.solvalix.service;

import com.solvalix.data.ImageDO;
import com.raldefen.android.common.service.BaseFileService;
import com.raldefen.android.common.service.BaseImageService;
import com.raldefen.android.photoalbum.common.define.AppDefineConst;

import java.io.File;
import java.io.IOException;

/**
 * Undo、Redo管理类
 * 
 */
public class FacUndoService {

	public static FacUndoService undoService = null;
	private ImageDO image = null;

	int currentStep = -1;
	int maxStep = -1;
	// 已创建的撤销文件的最大序号，clear时据此删除所有撤销文件
	int maxFileIndex = -1;

	public FacUndoService() {
		String path = AppDefineConst.SDCARD_UNDO_FOLDER_NAME;
		if (!BaseFileService.isItemExisted(AppDefineConst.SDCARD_UNDO_FOLDER_NAME)) {
			BaseFileService.createDirectory(path);
		}
	}

	public static FacUndoService getInstance() {
		if (undoService == null) {
			undoService = new FacUndoService();
		}
		return undoService;
	}

	public void setImageDO(ImageDO img) {
		this.image = img;
	}

	public void addStep() {
		currentStep++;
		// Adding a step after undos discards the redo steps. For example, after steps 0 to 4, two
		// undos put currentStep at 2; addStep then makes both currentStep and maxStep 3 and
		// overwrites file 3.
		maxStep = currentStep;

		if (image != null) {
			String mImageName = "";
			if (currentStep >= 0) {
				mImageName = AppDefineConst.SDCARD_UNDO_FOLDER_NAME
						+ "/nameUndoModifyImage" + currentStep + ".jpg";
				try {
					BaseFileService.copyFileToPath(
							image.getPhoto().getModifyImagePath(),
							mImageName);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// maxFileIndex keeps the highest slot written, 4 in that example, so clear still
			// deletes file 4 after maxStep has shrunk.
			if (maxStep > maxFileIndex) {
				maxFileIndex = maxStep;
			}
		}
	}

	private void loadImageAtIndex(int index) 
	{
		// Requests a collection before decoding a full-size image; if loading throws,
		// setModifyBitmap is not called and the previous bitmap stays.
		System.gc();

		String mImageName = AppDefineConst.SDCARD_UNDO_FOLDER_NAME
				+ "/nameUndoModifyImage" + index + ".jpg";
		try {
			image.setModifyBitmap(BaseImageService.loadBigImage(mImageName,
					ImageDO.max_image_size));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean canUndo() {
		// Step 0 is the first snapshot, so undo stops there instead of going back to -1.
		return currentStep > 0;
	}

	public boolean canRedo() {
		return currentStep < maxStep;
	}

	public void undo() {
		if (image != null && currentStep > 0) {
			currentStep--;
			loadImageAtIndex(currentStep);
		}
	}
	
	public void redo() {
		if (image != null && currentStep < maxStep) {
			currentStep++;
			loadImageAtIndex(currentStep);
		}
	}
	
	public void clear() {
		for(int index = 0;index <= maxFileIndex;index++)
		{
			String mImageName = AppDefineConst.SDCARD_UNDO_FOLDER_NAME
			+ "/nameUndoModifyImage" + index + ".jpg";
	        File mFile=new File(mImageName);
	        if(mFile.exists())
	        	mFile.delete();
		}
		
		maxFileIndex = -1;
		currentStep = -1;
		maxStep = -1;
		undoService = null;
	}

	public String getFirstImagePath() {
		String mImageName = null;
		if(maxStep >= 0)
			mImageName = AppDefineConst.SDCARD_UNDO_FOLDER_NAME+ "/nameUndoModifyImage" + 0 + ".jpg";

		return mImageName;
	}
	
	public String getCurrentImagePath() {
		String mImageName = AppDefineConst.SDCARD_UNDO_FOLDER_NAME
		+ "/nameUndoModifyImage" + currentStep + ".jpg";
		
		return mImageName;
	}
}
