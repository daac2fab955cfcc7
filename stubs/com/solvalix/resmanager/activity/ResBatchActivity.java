package com.solvalix.resmanager.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the resource download store, started with the resource type's name under
 * "RES_TYPE_KEY". The store's server is outside, so this screen offers nothing to download and
 * closes at once; the tools then list what is already in ResDownloadManager's folders.
 */
public class ResBatchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
