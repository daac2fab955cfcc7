package com.solvalix.resmanager.http;

import android.content.Context;

import com.solvalix.resmanager.bean.ResImageBean;
import com.solvalix.resmanager.constant.AppFilePath;
import com.solvalix.resmanager.constant.Define;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the resources that the download store (ResBatchActivity) saved: one folder of the app per
 * resource type, holding a PNG file or an unpacked zip folder for each resource.
 */
public class ResDownloadManager {

	private static ResDownloadManager instance = null;

	public static ResDownloadManager getInstance() {
		if (instance == null) {
			instance = new ResDownloadManager();
		}
		return instance;
	}

	public static String getResFolder(Define.ResType type, Context context) {
		return AppFilePath.APP_PATH(context) + "/download/" + type.toString();
	}

	/**
	 * The resources of a type downloaded so far, in name order.
	 */
	public List<ResImageBean> getDownloadedResList(Define.ResType type, Context context) throws IOException {
		List<ResImageBean> list = new ArrayList<ResImageBean>();
		File[] files = new File(getResFolder(type, context)).listFiles();
		if (files == null) {
			return list;
		}
		Arrays.sort(files);
		for (File file : files) {
			ResImageBean bean = new ResImageBean();
			if (file.isDirectory()) {
				bean.setFiletype("zip");
			} else if (file.getName().toLowerCase().endsWith(".png")) {
				bean.setFiletype("png");
			} else {
				continue;
			}
			bean.setResPath(file.getAbsolutePath());
			bean.set_path(file.getAbsolutePath());
			list.add(bean);
		}
		return list;
	}

	public void deleteRes(ResImageBean res, Context context) {
		delete(new File(res.resPath()));
	}

	private void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
