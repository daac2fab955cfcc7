/*
 * Feeds the album grid from a list of maps, one map per cell, read by the keys ItemText, ItemImage
 * and PhotoNum. Positions double as item ids.
 */
package com.raldefen.android.photoalbum.adapter.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raldefen.android.photoalbum.views.album.tablecell.AlbumGridView;

import java.util.HashMap;
import java.util.List;

/**
 * 相册首页的网格：每个相册一格（封面、名称、照片数），PhotoNum 为 -1 的是添加相册的格子。
 */
public class AlbumGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<HashMap<String, Object>> albumShowList;

	public AlbumGridAdapter(Context context, List<HashMap<String, Object>> albumShowList) {
		this.mContext = context;
		this.albumShowList = albumShowList;
	}

	@Override
	public int getCount() {
		return albumShowList.size();
	}

	@Override
	public Object getItem(int position) {
		return albumShowList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, Object> map = albumShowList.get(position);
		// The casts assume that ItemText holds a String and ItemImage holds a Bitmap; any other
		// type throws ClassCastException here.
		String title = (String) map.get("ItemText");
		Bitmap image = (Bitmap) map.get("ItemImage");
		// Without a recycled cell a new one is built. A recycled cell still shows another album,
		// so its title, image and count are all set again from this map.
		if (convertView == null) {
			return new AlbumGridView(mContext, title, image, map.get("PhotoNum"));
		}
		AlbumGridView gridView = (AlbumGridView) convertView;
		gridView.setTitle(title);
		gridView.setmImg(image);
		gridView.setmNumber(map.get("PhotoNum"));
		return gridView;
	}
}
