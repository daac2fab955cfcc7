/*
 * A grid cell for one album that inflates album_item and shows a cover bitmap, a title and a count
 * badge. The constructor and setmNumber apply the same badge rule: -1 hides the badge, null shows
 * 0, values under 100 show as they are and 100 or more show 99+.
 */
package com.raldefen.android.photoalbum.views.album.tablecell;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldefen.android.PSSolvalixPro.R;

public class AlbumGridView extends LinearLayout {
	private ImageView mImg;
	private TextView mTitle;
	private Button mNumber;

	public AlbumGridView(Context context, String title, Bitmap imgBm, Object num) {
		super(context);
		// item block布局
		addView(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.album_item, null));
		// 相册图片
		mImg = (ImageView) findViewById(R.id.ItemImage);
		mImg.setImageBitmap(imgBm);
		// 相册名称
		mTitle = (TextView) findViewById(R.id.ItemText);
		mTitle.setText(title);
		// 相册中图片数量
		mNumber = (Button) findViewById(R.id.Button_photoNumber);
		// 数量为-1时隐藏
		if(num != null && (Integer)num == -1){
			mNumber.setVisibility(View.GONE);
		}else{
			mNumber.setVisibility(View.VISIBLE);
			if (num != null) {
				// Counts of 100 or more are capped in the text, e.g. 150 shows as 99+ while 99
				// shows as 99.
				if (((Integer) num).intValue() < 100) {
					mNumber.setText(String.valueOf(num));
				} else {
					mNumber.setText("99+");
				}
			} else
				mNumber.setText("0");
		}
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setmImg(Bitmap imgBm) {
		mImg.setImageBitmap(imgBm);
	}
	
	public void setmNumber(Object num) {
		// num must be null or an Integer, as any other type fails the cast; GONE removes the badge
		// from the layout rather than only hiding it.
		if(num != null && (Integer)num == -1){
			mNumber.setVisibility(View.GONE);
		}else{
			mNumber.setVisibility(View.VISIBLE);
			if (num != null) {
				if (((Integer) num).intValue() < 100) {
					mNumber.setText(String.valueOf(num));
				} else {
					mNumber.setText("99+");
				}
			} else
				mNumber.setText("0");
		}
	}

}
