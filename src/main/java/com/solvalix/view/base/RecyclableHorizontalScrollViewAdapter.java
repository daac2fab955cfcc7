package com.solvalix.view.base;

import android.widget.BaseAdapter;

/**
 * Adapter of a RecyclableHorizontalScrollView: a list adapter that also tells each item's width,
 * so the strip can lay out the items it has not built yet.
 */
public abstract class RecyclableHorizontalScrollViewAdapter extends BaseAdapter {

	public abstract int getItemWidth(int position);
}
