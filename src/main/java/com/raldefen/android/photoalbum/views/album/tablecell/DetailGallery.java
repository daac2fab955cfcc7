/*
 * A Gallery whose selection listener writes each newly selected position into its
 * PhotoPreviewActivity, then refreshes that screen's counter and buttons.
 */
package com.raldefen.android.photoalbum.views.album.tablecell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.raldefen.android.photoalbum.activity.album.PhotoPreviewActivity;

/**
 * 预览画面的 Gallery：滑动到另一张照片时，预览画面的位置、页码和前后按钮随之更新。
 */
public class DetailGallery extends Gallery {
	/**
	 * Must be set before the first selection event, because the listener dereferences it without a
	 * null check.
	 */
	public PhotoPreviewActivity activity;

	public DetailGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				activity.position = position;
				// The counter is one-based: position 0 of 12 photos shows 1/12.
				activity.pageInfo.setText((position + 1) + "/" + activity.photoInfoList.size());
				activity.chgButtonStatus();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
}
