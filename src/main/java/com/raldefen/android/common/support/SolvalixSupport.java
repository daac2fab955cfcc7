package com.raldefen.android.common.support;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.raldefen.android.common.R;

/**
 * Hands work over to the company's Pro app: checks that it is installed at a version, offers its
 * store page when it is not, and opens it.
 */
public class SolvalixSupport {

	public static final String PSPRO_PACKAGE = "com.raldefen.android.PSSolvalixPro";

	/**
	 * True when the Pro app is installed with a version code of at least version. Otherwise a
	 * dialog offers its store page, and the answer is false.
	 */
	public static boolean checkSolvalixPSProVersion(Context context, int version) {
		int msgId;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(PSPRO_PACKAGE, 0);
			if (info.versionCode >= version) {
				return true;
			}
			msgId = R.string.fotolrps_version_not_uptodate;
		} catch (PackageManager.NameNotFoundException e) {
			msgId = R.string.fotolrps_not_installed_msg;
		}
		final Context ctx = context;
		new AlertDialog.Builder(context)
				.setMessage(msgId)
				.setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ctx.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + PSPRO_PACKAGE)));
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
		return false;
	}

	/**
	 * Opens the Pro app at its launcher screen.
	 */
	public static void callSolvalixPSPro(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(PSPRO_PACKAGE);
		if (intent != null) {
			context.startActivity(intent);
		}
	}
}
