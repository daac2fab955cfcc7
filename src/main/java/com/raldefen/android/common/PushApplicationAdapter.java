/*
 * Lists one randomly chosen promoted app that is neither this app nor already installed. The
 * constructor filters the server's app list and picks the entry. setTexts binds the entry's name
 * and description, wires a download button that calls the activity's downFile, and wires a store
 * button that opens the app's store URL.
 */
package com.raldefen.android.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldefen.android.PSSolvalixPro.R;

import java.util.Calendar;
import java.util.Dictionary;
import java.util.Random;
import java.util.Vector;

public class PushApplicationAdapter extends BaseAdapter {

	PushApplicationActivity activity;
	Object[] list = {};

	public PushApplicationAdapter(PushApplicationActivity activity,
			Vector<Object> apps) {
		this.activity = activity;
		// Seeded with the current time in milliseconds.
		Random rand = new Random(Calendar.getInstance().getTimeInMillis());
		// if app can't launch, show it
		for (int i = apps.size() - 1; i >= 0; i--) {
			// Walking backward keeps remove(i) from shifting entries not yet visited; the caller's
			// Vector itself loses the removed entries.
			Dictionary dict = (Dictionary) apps.elementAt(i);
			if (this.activity.getApplication().getPackageName()
					.equals(dict.get("app_launch_type"))
					|| checkAppExist(activity,
							(String) dict.get("app_launch_type"))) {
				apps.remove(i);
			}
		}
		// With two survivors, nextInt(2) picks index 0 or 1 and the list holds only that one
		// entry; with none, the activity is finished and the list stays empty.
		if (apps.size() > 0) {
			int r = rand.nextInt(apps.size());
			list = new Object[] { apps.elementAt(r) };
		} else {
			this.activity.finish();
		}
	}

	// checks whether the package is installed
	public boolean checkAppExist(Context context, String pakagename) {
		// A null or empty package name counts as not installed, and a NameNotFoundException also
		// leaves info null.
		if (pakagename == null || "".equals(pakagename))
			return false;
		ApplicationInfo info = null;
		try {
			info = context.getPackageManager().getApplicationInfo(pakagename,
					PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (info == null)
			return false;
		else
			return true;
	}

	public int getCount() {
		return list.length;
	}

	public Object getItem(int position) {
		return list[position];
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new row on every call.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup view = null;
		view = (ViewGroup) inflater.inflate(R.layout.push_application_item,
				null);
		final Dictionary item = (Dictionary) getItem(position);
		setTexts(view, position, item);
		return view;
	}

	public void setTexts(ViewGroup view, final int position, Dictionary dict) {
		final String app_name = UpdateApplicationActivity.toString(dict.get("app_name"));
		final String app_description = UpdateApplicationActivity.toString(dict.get("app_description"));
		final String app_store_url = UpdateApplicationActivity.toString(dict.get("app_store_url"));
		final String app_download_url = UpdateApplicationActivity.toString(dict.get("app_download_url"));
		final ProgressBar progressbar = (ProgressBar) view
				.findViewById(R.id.progressbar);
		TextView tv = (TextView) view.findViewById(R.id.app_name);
		tv.setText(app_name);
		tv = (TextView) view.findViewById(R.id.app_update_description);
		tv.setText(app_description);
		Button button = (Button) view.findViewById(R.id.button_update_now);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Disabling the button keeps a second tap from starting a second download into the
				// same file.
				v.setEnabled(false);
				// Position 0 gives "temp0.apk"; since the list holds at most one item, this is the
				// only name used.
				activity.downFile(progressbar, app_download_url, "temp"
						+ position + ".apk");
			}
		});
		button = (Button) view.findViewById(R.id.button_goto_store);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				(PushApplicationAdapter.this.activity)
						.startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(app_store_url)));
			}
		});
	}
}
