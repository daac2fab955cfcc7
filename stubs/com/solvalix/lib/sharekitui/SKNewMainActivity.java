package com.solvalix.lib.sharekitui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stands in for the share hub of the outside sharing kit. It does the local part of what it is
 * handed: the picture in EXTRA_STREAM is written to "gallary_save_path" (as "pic_type" says),
 * and EXTRA_STREAM goes on to the system's send chooser. The kit's network services are not here.
 */
public class SKNewMainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
		String savePath = getIntent().getStringExtra("gallary_save_path");
		String picType = getIntent().getStringExtra("pic_type");
		if (uri != null && savePath != null) {
			Bitmap picture = BitmapFactory.decodeFile(uri.getPath());
			if (picture != null) {
				try {
					new File(savePath).getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(savePath);
					picture.compress("image/png".equals(picType) ? Bitmap.CompressFormat.PNG
							: Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				picture.recycle();
			}
		}
		if (uri != null) {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType(picType != null ? picType : "image/*");
			send.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(send, null));
		}
		finish();
	}
}
