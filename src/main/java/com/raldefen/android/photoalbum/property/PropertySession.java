package com.raldefen.android.photoalbum.property;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The album's settings, in preferences of its own (the settings screen keeps its list values as
 * Strings in the default preferences).
 */
public class PropertySession {

	private static final String PREFERENCES_NAME = "album_property";
	private static final String KEY_STYLE = "style";
	private static final String KEY_SORT_STYLE = "sort_style";
	private static final String KEY_SECRET = "secret";
	private static final String KEY_SECRET_STATUS = "secret_status";

	private static SharedPreferences getPreferences(Context _ctx) {
		return _ctx.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/** display style: 0 thumbnail, 1 list */
	public static int getStyle(Context _ctx) {
		return getPreferences(_ctx).getInt(KEY_STYLE, 0);
	}

	public static void saveStyle(int _style, Context _ctx) {
		getPreferences(_ctx).edit().putInt(KEY_STYLE, _style).commit();
	}

	/** sort style: 0 name, 1 stars, 2 create date, 3 modify date */
	public static int getSortStyle(Context _ctx) {
		return getPreferences(_ctx).getInt(KEY_SORT_STYLE, 0);
	}

	public static void saveSortStyle(int _sortStyle, Context _ctx) {
		getPreferences(_ctx).edit().putInt(KEY_SORT_STYLE, _sortStyle).commit();
	}

	public static String getSecret(Context _ctx) {
		return getPreferences(_ctx).getString(KEY_SECRET, "");
	}

	public static void saveSecret(String _secret, Context _ctx) {
		getPreferences(_ctx).edit().putString(KEY_SECRET, _secret).commit();
	}

	/** whether locked photos ask for the secret */
	public static boolean getSecretStatus(Context _ctx) {
		return getPreferences(_ctx).getBoolean(KEY_SECRET_STATUS, false);
	}

	public static void saveSecretStatus(boolean _status, Context _ctx) {
		getPreferences(_ctx).edit().putBoolean(KEY_SECRET_STATUS, _status).commit();
	}
}
