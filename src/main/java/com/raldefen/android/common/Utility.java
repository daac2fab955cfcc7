package com.raldefen.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;

import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.service.BaseFileService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Helpers the screens share.
 */
public class Utility {

	/**
	 * Shows the screen in the device's language.
	 */
	public static void setLanguage(Context _ctx) {
		Resources res = _ctx.getResources();
		Configuration config = res.getConfiguration();
		config.locale = Locale.getDefault();
		res.updateConfiguration(config, res.getDisplayMetrics());
	}

	public static String[] stringIdArrayToStringArray(Context _ctx, int[] _ids) {
		String[] result = new String[_ids.length];
		for (int i = 0; i < _ids.length; i++) {
			result[i] = _ctx.getString(_ids[i]);
		}
		return result;
	}

	/**
	 * A bitmap for the photo at _path when _bm, its first decoding, failed: decoded again at
	 * smaller sizes, or the default picture when the file cannot be decoded at all.
	 */
	public static Bitmap assureBitmapExist(Bitmap _bm, String _path, Resources _res, Context _ctx) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		for (int sample = 2; _bm == null && sample <= 16; sample *= 2) {
			options.inSampleSize = sample;
			try {
				_bm = BitmapFactory.decodeFile(_path, options);
			} catch (OutOfMemoryError e) {
				Log.d("Utility", "assureBitmapExist out of memory at sample " + sample);
			}
		}
		if (_bm == null) {
			_bm = BitmapFactory.decodeResource(_res, R.drawable.ma_dt_bg);
		}
		return _bm;
	}

	/**
	 * Opens the mail app with an HTML message.
	 */
	public static void sendMail(Activity _activity, String _subject, String _htmlContent) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/html");
		intent.putExtra(Intent.EXTRA_SUBJECT, _subject);
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(_htmlContent));
		_activity.startActivity(Intent.createChooser(intent, _subject));
	}

	/**
	 * Reads the text at _url on a thread of its own and hands it to _handler as the message's obj.
	 */
	public static void startReadHttpRequest(final String _url, final Handler _handler) {
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(_url).openConnection();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					BaseFileService.copyStream(conn.getInputStream(), out);
					conn.disconnect();
					Message msg = _handler.obtainMessage();
					msg.obj = out.toString("UTF-8");
					_handler.sendMessage(msg);
				} catch (IOException e) {
					Log.d("Utility", "startReadHttpRequest error: " + e);
				}
			}
		}.start();
	}

	// Analytics is an outside service that this build does not carry: these calls hand on to nothing.
	public static void flurryStartSession(Context _ctx) {
	}

	public static void flurryStopSession(Context _ctx) {
	}

	public static void flurryLogEvent(String _event, String _source) {
	}
}
