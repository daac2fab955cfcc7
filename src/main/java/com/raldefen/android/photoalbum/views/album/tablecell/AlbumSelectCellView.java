/*
 * A list row for the album picker that shows a cover image, a title and an info line from the
 * album_selectitem layout. An empty image path shows a default drawable; otherwise showPhoto
 * decodes the file, unless the lock flag is set, in which case a fixed placeholder drawable is
 * shown and the file is not read. Because showPhoto reads isLock, setLock must be called before
 * setmImg for a new flag to affect the image.
 */
package com.raldefen.android.photoalbum.views.album.tablecell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldefen.android.PSSolvalixPro.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class AlbumSelectCellView extends RelativeLayout {
	private ImageView mImg;
	private boolean isLock; //是否加密
	private TextView mTitle;
	private TextView mInfo;

	public AlbumSelectCellView(Context context, String title, String info, String image, boolean isLock) {
		super(context);
		// item block布局
		addView(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.album_selectitem, null));//layout中的xml文件
		// Set before the image is loaded because showPhoto decides from this flag whether to read
		// the file.
		this.isLock = isLock;
		mImg = (ImageView) findViewById(R.id.AlbumItemImage);
		if(!image.equals(""))showPhoto(mImg, image);//此处显示照片
		else mImg.setImageResource(R.drawable.ma_dt_bg);
		
		mTitle = (TextView) findViewById(R.id.AlbumItemTitle);
		mTitle.setText(title);
		
		mInfo = (TextView) findViewById(R.id.AlbumItemDesc);
		mInfo.setText(info);
	}
	
	public ImageView getmImg() {
		return mImg;
	}

	public TextView getmTitle() {
		return mTitle;
	}

	public TextView getmInfo() {
		return mInfo;
	}
	
	/**
	 * img must not be null; the empty string selects the default cover.
	 */
	public void setmImg(String img) {
		if(!img.equals(""))showPhoto(mImg, img);//此处显示照片
		else mImg.setImageResource(R.drawable.ma_dt_bg);
	}
	
	public void setmTitle(String text) {
		mTitle.setText(text);
	}
	
	public void setmInfo(String text) {
		mInfo.setText(text);
	}
	
	/**
	 * Only stores the flag; the shown image changes on the next setmImg call.
	 */
	public void setLock(boolean isLock){
		this.isLock = isLock;
	}
	
	//显示照片
	private void showPhoto(ImageView iv, String path){
		Bitmap srcBm;
		if(!isLock){
			File pic = new File(path);
			FileInputStream is = null;
			try {
				is = new FileInputStream(pic);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// Decodes the whole file at full size with default options.
			srcBm = BitmapFactory.decodeStream(is, null, null);
		}else{
			srcBm = BitmapFactory.decodeResource(getResources(), R.drawable.ma_st_bg);
		}
		iv.setImageBitmap(srcBm);
	}
	
}
