/*
 * Builds one row of the photo list: a thumbnail, title, date and star badge, plus an expandable
 * bar of eight action buttons. The constructor fills the row and wires one shared listener; the
 * setters let an existing row be filled again. setPosition and setAdapter must be called before a
 * button is pressed, because the listener reads both from the enclosing row to route each action
 * to the adapter. A locked row shows a placeholder image instead of its file, and its actions end
 * in errShow. Edit always runs, and encryption decodes a locked row instead of encoding it.
 */
package com.raldefen.android.photoalbum.views.album.tablecell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.Utility;
import com.raldefen.android.photoalbum.adapter.album.PhotoListAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PhotoStyleListView extends RelativeLayout {

	private static final String TAG_CLONE = "CLONE";
	private static final String TAG_DELETE = "DELETE";
	private static final String TAG_MOVE = "MOVE";
	private static final String TAG_EXPORT = "EXPORT";
	private static final String TAG_INFO = "INFO";
	private static final String TAG_EDIT = "edit";
	private static final String TAG_PREVIEW = "PREVIEW";
	/**
	 * Tags let the shared listener tell the eight buttons apart.
	 */
	private static final String TAG_ENCRYPTION = "ENCRYPTION";

	private ImageView mImg;
	private TextView mTitle;
	private TextView mDate;
	private ImageView mStarImg;
	private RelativeLayout mExpandLayout;
	/**
	 * Flat index of this photo in the adapter's list; it stays 0 until setPosition is called.
	 */
	private int position;
	private boolean isLock;
	private PhotoListAdapter adapter;
	public RelativeLayout upLayout;

	public PhotoStyleListView(Context context, String title, boolean expanded,
			String img, String date, int position, int stars, boolean isLock) {
		super(context);
		setBackgroundResource(R.drawable.al_tmlb_bg);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// isLock is assigned before the showPhoto call below, which reads the field.
		this.isLock = isLock;
		RelativeLayout mView = (RelativeLayout) inflater.inflate(
				R.layout.photo_listcell, null);
		this.addView(mView);
		upLayout = (RelativeLayout) findViewById(R.id.upLayout_photoListCell);

		// set image
		mImg = (ImageView) findViewById(R.id.ImageView_listCell_Image);

		showPhoto(mImg, img);

		// set Title
		mTitle = (TextView) findViewById(R.id.TextView_listCell_Title);
		mTitle.setText(title);
		// set date
		mDate = (TextView) findViewById(R.id.TextView_listCell_Date);
		mDate.setText(date);
		// set stars
		mStarImg = (ImageView) findViewById(R.id.ImageView_listCell_Star);

		// Stars 0 to 3 map to badge drawables; any other value keeps the layout's default image.
		if (stars == 0)
			mStarImg.setImageResource(R.drawable.al_xx0);
		else if (stars == 1) {
			mStarImg.setImageResource(R.drawable.al_xpsz_xx1);
		} else if (stars == 2)
			mStarImg.setImageResource(R.drawable.al_xpsz_xx2);
		else if (stars == 3) {
			mStarImg.setImageResource(R.drawable.al_xpsz_xx3);
		}

		// set Expand layout
		mExpandLayout = (RelativeLayout) findViewById(R.id.downLayout_photoListCell);
		mExpandLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);

		// set Button
		Button editBtn = (Button) findViewById(R.id.Button_photo_edit);
		Button pinfoBtn = (Button) findViewById(R.id.Button_photo_info);
		Button expostBtn = (Button) findViewById(R.id.Button_photo_export);
		Button cloneBtn = (Button) findViewById(R.id.Button_photo_clone);
		Button deleteBtn = (Button) findViewById(R.id.Button_photo_delete);
		Button moveBtn = (Button) findViewById(R.id.Button_photo_move);
		Button previewBtn = (Button) findViewById(R.id.Button_photo_preview);
		Button encryptBtn = (Button) findViewById(R.id.Button_photo_encryption);
		editBtn.setTag(TAG_EDIT);
		pinfoBtn.setTag(TAG_INFO);
		expostBtn.setTag(TAG_EXPORT);
		cloneBtn.setTag(TAG_CLONE);
		deleteBtn.setTag(TAG_DELETE);
		moveBtn.setTag(TAG_MOVE);
		previewBtn.setTag(TAG_PREVIEW);
		encryptBtn.setTag(TAG_ENCRYPTION);

		// One listener serves all eight buttons and tells them apart by tag.
		MyExpandButtonOnClickListener ebtnlistener = new MyExpandButtonOnClickListener();
		editBtn.setOnClickListener(ebtnlistener);
		pinfoBtn.setOnClickListener(ebtnlistener);
		expostBtn.setOnClickListener(ebtnlistener);
		cloneBtn.setOnClickListener(ebtnlistener);
		deleteBtn.setOnClickListener(ebtnlistener);
		moveBtn.setOnClickListener(ebtnlistener);
		previewBtn.setOnClickListener(ebtnlistener);
		encryptBtn.setOnClickListener(ebtnlistener);

	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setDate(String date) {
		mDate.setText(date);
	}

	public void setmImg(String path) {
		showPhoto(mImg, path);
	}

	/**
	 * A value outside 0..3 leaves the previous badge in place, so a row filled again keeps its
	 * earlier rating image.
	 */
	public void setmStarImg(int stars) {
		if (stars == 0)
			mStarImg.setImageResource(R.drawable.al_xx0);
		else if (stars == 1) {
			mStarImg.setImageResource(R.drawable.al_xpsz_xx1);
		} else if (stars == 2)
			mStarImg.setImageResource(R.drawable.al_xpsz_xx2);
		else if (stars == 3) {
			mStarImg.setImageResource(R.drawable.al_xpsz_xx3);
		}
	}

	/**
	 * The upper part's background changes with the expanded state.
	 */
	public void setExpanded(boolean isExpanded) {
		mExpandLayout.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
		if (isExpanded)
			upLayout.setBackgroundResource(R.drawable.al_tmlb_bg1);
		else
			upLayout.setBackgroundResource(R.drawable.al_tmlb_bg);
	}

	/**
	 * Affects only later drawing and button handling; the image already shown stays until setmImg
	 * runs again.
	 */
	public void setLock(boolean isLock) {
		this.isLock = isLock;
	}

	public void setUpLayoutBackRound() {

	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setAdapter(PhotoListAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView getmImg() {
		return mImg;
	}

	public int getPosition() {
		return this.position;
	}

	public PhotoListAdapter getAdapter() {
		return this.adapter;
	}

	/**
	 * An unlocked row streams the file with default decode options and then closes the stream. If
	 * the file is missing, the exception is printed, is stays null, and decodeStream is called
	 * with null and returns no bitmap. A locked row decodes ma_st_bg instead.
	 */
	private void showPhoto(ImageView iv, String path) {
		Bitmap srcBm;
		if (!isLock) {
			File pic = new File(path);
			FileInputStream is = null;
			try {
				is = new FileInputStream(pic);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			srcBm = BitmapFactory.decodeStream(is, null, null);
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			srcBm = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.ma_st_bg);
		}

		iv.setImageBitmap(srcBm);
	}

	private class MyExpandButtonOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			// Position and adapter come from the button's fourth ancestor. That ancestor is this
			// row only while the button is nested three levels inside the inflated photo_listcell
			// root; any other nesting makes this cast fail. If setAdapter was never called, the
			// adapter calls below throw NullPointerException.
			int position = ((PhotoStyleListView) v.getParent().getParent()
					.getParent().getParent()).getPosition();

			PhotoListAdapter adapter = ((PhotoStyleListView) v.getParent()
					.getParent().getParent().getParent()).getAdapter();
			Log.d("listener", "tag:" + v.getTag());
			// The lock state comes from this row's own isLock field, not from the ancestor.
			if (v.getTag().equals(TAG_INFO)) {
				if (!isLock)
					adapter.editPhtoInfo(position);
				else
					adapter.errShow(position);
			} else if (v.getTag().equals(TAG_EXPORT)) {
				if (!isLock)
					adapter.exportPhotoByMail(position);
				else
					adapter.errShow(position);
			} else if (v.getTag().equals(TAG_CLONE)) {

				if (!isLock)
					adapter.clonePhotoToEnd(position);
				else
					adapter.errShow(position);
			} else if (v.getTag().equals(TAG_DELETE)) {
				if (!isLock)
					adapter.removePhotoFromList(position);
				else
					adapter.errShow(position);
			} else if (v.getTag().equals(TAG_MOVE)) {
				Utility.flurryLogEvent("share", "PhotoStyleListView");
				if (!isLock)
					adapter.movePhoto(position);
				else
					adapter.errShow(position);
			} else if (v.getTag().equals(TAG_ENCRYPTION)) {
				// Encryption is the one action that works on a locked row: an unlocked row is
				// encoded and a locked one decoded.
				Utility.flurryLogEvent("encrypt", "PhotoStyleListView");
				if (!isLock)
					adapter.encodePhoto(position);
				else
					adapter.decodePhoto(position);
			} else if (v.getTag().equals(TAG_PREVIEW)) {
				Utility.flurryLogEvent("preview", "PhotoStyleListView");
				if (!isLock)
					adapter.previewPhotoList(position);
				else
					adapter.errShow(position);
			} else if (v.getTag().equals(TAG_EDIT)) {
				// Edit runs whether or not the row is locked.
				Utility.flurryLogEvent("eidt", "PhotoStyleListView");
				adapter.editPhoto(position);
			}
		}
	}
}
