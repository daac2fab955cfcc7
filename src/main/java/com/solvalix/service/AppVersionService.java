package com.solvalix.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The build's channel ("pspro", "hiapk", ...), read from the manifest's application meta-data.
 */
public class AppVersionService {

	private static final String META_DATA_KEY = "APP_VERSION";

	/**
	 * The channel value, or null when the manifest names none.
	 */
	public static String getAppVersionValue(Context _ctx) {
		try {
			ApplicationInfo info = _ctx.getPackageManager().getApplicationInfo(_ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				return info.metaData.getString(META_DATA_KEY);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
