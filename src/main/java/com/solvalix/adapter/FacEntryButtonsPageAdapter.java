/*
 * Adapter that serves a fixed list of prebuilt page Views by position; it never inflates or
 * recycles anything.
 */
package com.solvalix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Hands the factory entry's pages of module buttons to its ViewFlow, one page a position.
 */
public class FacEntryButtonsPageAdapter extends BaseAdapter {

	Context mContext;
	private List<View> mPageList = null;

	public FacEntryButtonsPageAdapter(Context context, List<View> pageList) {
		mContext = context;
		mPageList = pageList;
	}

	@Override
	public int getCount() {
		return mPageList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and each position returns its own stored View, so pages keep
		// their state but all of them stay in memory.
		return mPageList.get(position);
	}
}
