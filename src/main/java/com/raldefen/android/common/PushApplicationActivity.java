/*
 * Shows a server-pushed app promotion and downloads and installs the promoted package.
 * checkForPush requests the push reply, and when its status is true it either starts this activity
 * with the raw reply text or opens the reply's URL. onCreate re-parses that text and hands its
 * "apps" list to PushApplicationAdapter, whose download button calls downFile. downFile streams
 * the package into the download folder on a worker thread and posts progress through handler. down
 * and update then launch the installer on the main thread. Cancelling interrupts every worker and
 * finishes.
 */
package com.raldefen.android.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.activity.FActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Dictionary;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class PushApplicationActivity extends FActivity {
	PushApplicationAdapter adapter;
	ListView list;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.setLanguage(this);
		setContentView(R.layout.push_application);
		list = (ListView) findViewById(R.id.list);

		try {
			// A missing or unparsable "text" extra is only printed, which leaves the list without
			// an adapter.
			setTexts(UpdateApplicationActivity.parseText(getIntent().getStringExtra("text")));
		} catch (Exception e) {
			e.printStackTrace();
		}

		Button cancelBtn = (Button) findViewById(R.id.button_download_later);
		cancelBtn.setOnClickListener(cancelListener);
	}

	View.OnClickListener cancelListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_download_later:
				cancel(v);
				break;
			}
		}
	};

	/**
	 * Holds every download thread started, so that cancel can reach each of them.
	 */
	Vector<Thread> threads = new Vector<Thread>();

	public void cancel(View v) {
		for (Thread th : threads) {
			// Interrupting only sets a flag; the copy loop in downFile checks it after each chunk.
			th.interrupt();
		}
		finish();
	}

	public static void checkForPush(final Activity activity) {
		Log.d("push", "check for push");
		File f = new File(getDownloadFolder(activity), "temp");
		String url = UpdateApplicationActivity.getUpdateUrl("push", activity);
		// The Handler is created on the calling thread and receives the reply text as msg.obj. Any
		// parse or lookup error, such as a missing "status", is caught and printed, so nothing is
		// shown.
		Utility.startReadHttpRequest(url, new Handler() {
			public void handleMessage(Message msg) {
				try {
					Dictionary dict = UpdateApplicationActivity.parseText(msg.obj.toString());
					// Boolean.parseBoolean accepts "true" in any letter case; every other value
					// shows nothing.
					if (Boolean.parseBoolean(dict.get("status").toString())) {
						String show_type = UpdateApplicationActivity.toString(dict.get("show_type"));
						String show_url = UpdateApplicationActivity.toString(dict.get("show_url"));
						// Type "0" shows the in-app list; any other type opens show_url in a
						// viewer.
						if (show_type.equals("0")) {
							Intent i = new Intent(activity,
									PushApplicationActivity.class);
							i.putExtra("text", msg.obj.toString());
							Log.d("push", "before start pushActivity");
							activity.startActivity(i);
						} else {
							activity.startActivity(new Intent(
									Intent.ACTION_VIEW, Uri.parse(show_url)));
						}
						Log.d("push", "after start pushActivity");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		});
	}

	/**
	 * Requires onCreate to have set list first. The adapter may drop entries, and it finishes this
	 * activity when none is left.
	 */
	public void setTexts(Dictionary dict) {
		setTitle(R.string.push_application_dialog_title);
		adapter = new PushApplicationAdapter(this, (Vector) dict.get("apps"));
		list.setAdapter(adapter);
	}

	void downFile(final ProgressBar progressbar, final String url,
			final String tempfilename) {
		progressbar.setVisibility(View.VISIBLE);
		Thread th = new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet getRequest = new HttpGet(url);
				try {
					HttpResponse getResponse = client.execute(getRequest);
					final HttpEntity getResponseEntity = getResponse
							.getEntity();
					// getContentLength is negative when the server sends no length.
					final long length = getResponseEntity.getContentLength();
					handler.post(new Runnable() {
						public void run() {
							progressbar.setMax((int) length);
							progressbar.setProgress(0);
						}
					});

					InputStream instream = getResponseEntity.getContent();
					FileOutputStream fos = null;
					if (instream != null) {
						File file = new File(
								getDownloadFolder(PushApplicationActivity.this),
								tempfilename);
						fos = new FileOutputStream(file);
						file.deleteOnExit();
						// Copies in 1024-byte chunks and posts the running total each time; for a
						// 3000-byte body read in full chunks, the bar shows 1024, then 2048, then
						// 3000.
						byte[] buffer = new byte[1024];
						int count = 0;
						int progress = 0;
						while ((count = instream.read(buffer)) != -1) {
							fos.write(buffer, 0, count);
							progress += count;
							final int progress1 = progress;
							handler.post(new Runnable() {
								public void run() {
									progressbar.setProgress(progress1);
								}
							});
							// a cancelled download leaves no partial file
							if (isInterrupted()) {
								fos.close();
								file.delete();
								return;
							}
						}
						fos.flush();
						fos.close();
						// Installation starts only after the file is flushed and closed.
						down(tempfilename);
					}
				} catch (ClientProtocolException exception) {
					exception.printStackTrace();
				} catch (IOException ioexception) {
					ioexception.printStackTrace();
				}
			}

		};
		th.start();
		threads.add(th);
	}

	/**
	 * Hops to the main thread, since update starts an activity and is reached from a worker.
	 */
	void down(final String tempfilename) {
		handler.post(new Runnable() {
			public void run() {
				update(tempfilename);
			}
		});
	}

	/**
	 * Created with the activity on the main thread, so every post in this class runs there.
	 */
	private Handler handler = new Handler();

	void update(String tempfilename) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type lets the system installer open the downloaded file.
		i.setDataAndType(Uri.fromFile(new File(getDownloadFolder(this),
				tempfilename)), "application/vnd.android.package-archive");
		startActivity(i);
	}

	/**
	 * Always returns the fixed folder path, creating the folder first if it does not exist.
	 */
	public static String getDownloadFolder(Activity activity) {
		String path = "/sdcard/download";
		File out = new File(path);
		if (!out.exists()) {
			out.mkdirs();
		}
		return path;
	}

}
