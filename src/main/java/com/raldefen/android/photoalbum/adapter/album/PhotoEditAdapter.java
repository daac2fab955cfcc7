/*
 * Serves editing rows straight from the AlbumView it is given: photos come from its
 * photoInfosForList and checked states from its mCheckList, both read by the same position. Rows
 * are handed this adapter and their position, and checkPosition writes their state back into
 * mCheckList, so the view and this adapter share one record.
 */
package com.raldefen.android.photoalbum.adapter.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;
import com.raldefen.android.photoalbum.views.album.AlbumView;
import com.raldefen.android.photoalbum.views.album.tablecell.PhotoEditListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑模式的照片列表：每行一个可勾选的照片，勾选的位置记在 mCheckedList 中，
 * 供批量删除和移动使用。
 */
public class PhotoEditAdapter extends BaseAdapter {
	public AlbumView albumView;
	public List<Integer> mCheckedList = new ArrayList<Integer>();
	private Context mContext;

	public PhotoEditAdapter(Context context, AlbumLogicService albumLogicService, AlbumEventBean albumEvent, AlbumView albumView) {
		this.mContext = context;
		this.albumView = albumView;
	}

	@Override
	public int getCount() {
		// An unset photo list counts as empty, so the list shows no rows instead of failing.
		return albumView.photoInfosForList != null ? albumView.photoInfosForList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return albumView.photoInfosForList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumPhotoBean info = albumView.photoInfosForList.get(position);
		// mCheckList needs a non-null entry for every photo position, because the Boolean is
		// unboxed here.
		boolean checked = albumView.mCheckList.get(position);
		PhotoEditListView ev;
		if (convertView == null) {
			ev = new PhotoEditListView(mContext, info.getpTitle(), checked, info.getIconImagePath(), position, this,
					info.getpCreateDate(), info.getpStar(), info.ispIsLock());
		} else {
			// 复用的行还显示着别的照片，逐项重设
			ev = (PhotoEditListView) convertView;
			ev.setLock(info.ispIsLock());
			ev.setTitle(info.getpTitle());
			ev.setmImg(info.getIconImagePath());
			ev.setDate(info.getpCreateDate());
			ev.setmStarImg(info.getpStar());
			ev.setmCheck(checked);
		}
		// 勾选的监听按行的位置和 adapter 更新列表
		ev.setPosition(position);
		ev.setAdapter(this);
		return ev;
	}

	/** 记录该位置照片的勾选状态 */
	public void checkPosition(int position, boolean isChecked) {
		// set only replaces an existing entry, so the position must already lie inside mCheckList;
		// this never grows the list.
		albumView.mCheckList.set(position, isChecked);
	}
}
