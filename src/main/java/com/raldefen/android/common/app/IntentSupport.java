package com.raldefen.android.common.app;

import android.app.Activity;
import android.content.Intent;

/**
 * Starting screens.
 */
public class IntentSupport {

	/**
	 * Starts the screen of class _cls with the given intent flags (0 for none).
	 */
	public static void startActivityNormally(Activity _activity, Class<?> _cls, int _flags) {
		Intent intent = new Intent(_activity, _cls);
		intent.addFlags(_flags);
		_activity.startActivity(intent);
	}
}
