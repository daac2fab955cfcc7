package com.raldefen.android.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

/**
 * Small dialogs and touch tests the screens share.
 */
public class SHInterfaceUtility {

	/**
	 * Whether a touch at (x, y), in the view's own coordinates, lies inside the view.
	 */
	public static boolean isPointInView(float _x, float _y, View _view) {
		return _x >= 0 && _y >= 0 && _x <= _view.getWidth() && _y <= _view.getHeight();
	}

	/**
	 * Shows and returns a spinning progress dialog that the user cannot cancel.
	 */
	public static ProgressDialog showProgressDialog(Context _ctx, String _title, String _message) {
		ProgressDialog dialog = new ProgressDialog(_ctx);
		dialog.setTitle(_title);
		dialog.setMessage(_message);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	/**
	 * Shows a message with an OK button.
	 */
	public static void simpleDialog(Context _ctx, String _title, String _message) {
		new AlertDialog.Builder(_ctx).setTitle(_title).setMessage(_message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
