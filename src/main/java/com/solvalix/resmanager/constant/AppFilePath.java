/*
 * Builds the app's storage paths under a base folder named after the app_name string. The base is
 * on external storage when that is mounted writable, and in the app's internal files directory
 * otherwise. The thumbnail and export paths all extend that base. Only path strings are built; no
 * folder is created here.
 */
package com.solvalix.resmanager.constant;

import android.content.Context;
import android.os.Environment;

import com.meltanix.test.R;

/**
 * 应用的文件存放路径，全局静态常量类，所有和文件存放路径相关的，改字段如名称等都写在这里
 *
 */
public class AppFilePath {
	
	//导出图片的格式是PNG
	public static final String EXPORT_IMAGE_TYPE="image/png";
	public static final String EXPORT_IMAGE_EXT=".png";
	/**
	 * 应用文件夹路径，可以使手机内存或者SD卡
	 * @param context 上下文
	 * @return 应用文件夹路径
	 */
	public static String APP_PATH(Context context)
	{
		// The root is chosen again on every call, so paths computed at different times can point
		// to different roots if the storage state changes in between.
		if(isExternalStorageAvailable())
		{
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getString(R.string.app_name);
		}
		else
		{
			return context.getFilesDir().getAbsolutePath() + "/" + context.getString(R.string.app_name);
		}
	}
	
	/**
	 * 是否外部存储（sd卡）可写
	 * @return
	 * 如果可写，则返回true, 不可写返回false
	 */
	public static boolean isExternalStorageAvailable() 
	{
		// Only MEDIA_MOUNTED counts; a read-only mount returns false.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 边框缩略图缓存文件夹
	 * @return 边框缩略图缓存文件夹
	 */
	public static String FRAME_THUMB_FOLDER(Context context)
	{
		return APP_PATH(context) + "/.framethumb";
	}
	
	//大图导出的目标路径
		public static final String EXPORT_IMAGE_TMP_PATH(Context context) {
			return APP_PATH(context) + "/.export/export.png";
		}
		
		//图标导出的临时路径
		public static final String ICON_IMAGE_TMP_PATH(Context context) {
			return APP_PATH(context) + "/.export/icon.png";
		}
		
		//专为Instagram分享添加的
		public static final String EXPORT_IMAGE_TMP_PATH_FORINSTAGRAM(Context context) {
			return APP_PATH(context) + "/.export/export_instagram.png";
		}
}
