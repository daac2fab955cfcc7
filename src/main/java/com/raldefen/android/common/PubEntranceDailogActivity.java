/*
 * Offers a choice of image source and returns the chosen picture to whichever activity started it
 * for a result. The resume button appears only when the show_last_image_button extra is true, and
 * it returns RESULT_OK with no data. The album button picks either through the in-app folder
 * screen or through the system content picker, depending on the "mutil_select" extra. The camera
 * button captures to a fixed file. onActivityResult turns each sub-result into a reply on the
 * launching intent, either a "file" extra or an image ID list, and then finishes.
 */
package com.raldefen.android.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.activity.FActivity;
import com.raldefen.android.photoalbum.activity.album.SysPhotoFolderActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PubEntranceDailogActivity extends FActivity {
	
	/**
	 * The request codes tell onActivityResult which of the three sub-activities replied.
	 */
	private static final int REQUEST_CAMERA = 9010;
    private static final int REQUEST_SELECT_PHOTO = 9011;
    private static final int REQUEST_MUTIL_SELECT_PHOTO = 9012;
	public static final String show_last_image_button = "show_last_image_button";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pub_entrance_dailog);
		
		TextView titleTextView = (TextView) findViewById(R.id.pub_entrance_dailog_titleTextView);
		titleTextView.setText(R.string.pub_entrance_title);

		Intent intent = getIntent();
		// Reads the flag from the extras bundle, so a caller must supply extras even when the flag
		// is false.
		boolean show_last_image_button_flag = intent.getExtras()
				.getBoolean(show_last_image_button);
		
		if (show_last_image_button_flag) {
			Button resumeBtn = (Button) findViewById(R.id.pub_entrance_resumeBtn);
			resumeBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setResult(Activity.RESULT_OK, null);
					finish();
				}
			});
		} else {
			// Without the flag the whole resume row is hidden, not just the button.
			findViewById(R.id.pub_entrance_resume_layout).setVisibility(
					View.GONE);
		}

		Button albumBtn = (Button) findViewById(R.id.pub_entrance_albumBtn);
		albumBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "mutil_select" extra, false by default, chooses between the in-app folder
				// picker, which replies with image IDs, and the system picker, which replies with
				// a content URI.
				if (getIntent().getBooleanExtra("mutil_select", false)) {
					Intent getAlbum = new Intent(PubEntranceDailogActivity.this,
							SysPhotoFolderActivity.class);
					startActivityForResult(getAlbum, REQUEST_MUTIL_SELECT_PHOTO);
				} else {
					Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
					getAlbum.setType("image/*");
					startActivityForResult(getAlbum, REQUEST_SELECT_PHOTO);
				}
			}
		});

		Button camBtn = (Button) findViewById(R.id.pub_entrance_camBtn);
		camBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					File out = new File("/sdcard/tmp.jpg");
					// Any earlier capture is removed first, so the exists() check in
					// onActivityResult only passes once the camera has written a new picture.
					out.delete();
					Uri uri = Uri.fromFile(out);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					intent.putExtra(
							MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
					startActivityForResult(intent, REQUEST_CAMERA);
				} catch (Exception e) {
					//no camera or other essential problem
				}
			}
		});
		
	}
	
	/**
	 * Turns a picked image URI into a filesystem path, or "" when none can be found. Non-file URIs
	 * are resolved by querying the media DATA column and reading the first row; a null cursor, a
	 * missing column or an empty result gives null.
	 */
	public String getPath(Uri uri) {
		String imagePath;
		if (!uri.toString().startsWith("file:///")) {
			String[] projection = { MediaStore.Images.Media.DATA };
			@SuppressWarnings("deprecation")
			Cursor cursor = managedQuery(uri, projection, null, null, null);
			if (cursor != null)
				startManagingCursor(cursor);
			int column_index = cursor == null ? -1 : cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			imagePath = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
		} else {
			imagePath =  uri.toString().substring(8);
		}
		try {
			// Only file URIs are URL-decoded, so "%20" becomes a space; a null path becomes "" so
			// that callers can compare with equals.
			imagePath = imagePath == null ? "" : uri.toString().startsWith("file:///") ? URLDecoder.decode(imagePath ,"UTF-8") : imagePath;
		} catch (UnsupportedEncodingException e) {
			imagePath = "";
		}
		return imagePath;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any result other than cancel is handled; the reply reuses the launching intent, so its
		// original extras go back along with the new ones.
		if (resultCode != RESULT_CANCELED) {
			if (requestCode == REQUEST_CAMERA) {
				File file = new File ("/sdcard/tmp.jpg");
				// If the file is missing, the dialog stays open for another choice.
				if (null != file && file.exists()) {
					Intent intent = getIntent();
					intent.putExtra("file", file);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			} else if (requestCode == REQUEST_SELECT_PHOTO) {
				Uri selectedImageUri = data.getData();
				String imagePath = getPath(selectedImageUri);
				Log.d("imagePath =", imagePath);
				if (!imagePath.equals("")) {
					File file = new File (imagePath);
					if (null != file && file.exists()) {
						Intent intent = getIntent();
						intent.putExtra("file", file);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			} else if (requestCode == REQUEST_MUTIL_SELECT_PHOTO) {
				Intent intent = getIntent();
				// The ID list is forwarded unchanged under the same key.
				intent.putIntegerArrayListExtra("PHOTO_SELECT_IMPORT_IMAGE_ID_LIST_KEY", data.getIntegerArrayListExtra("PHOTO_SELECT_IMPORT_IMAGE_ID_LIST_KEY"));
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	}
}
