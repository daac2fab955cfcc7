package com.solvalix.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal strip that builds only the items on screen: each item has a cell of the adapter's
 * width, and items scrolled out of sight give their views back for the adapter to reuse.
 */
public class RecyclableHorizontalScrollView extends HorizontalScrollView {

	private LinearLayout itemsLayout;
	private RecyclableHorizontalScrollViewAdapter adapter;
	private View[] shownViews = new View[0];
	private final List<View> recycledViews = new ArrayList<View>();

	public RecyclableHorizontalScrollView(Context context) {
		super(context);
		init();
	}

	public RecyclableHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		itemsLayout = new LinearLayout(getContext());
		itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(itemsLayout, new HorizontalScrollView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(RecyclableHorizontalScrollViewAdapter adapter) {
		this.adapter = adapter;
		itemsLayout.removeAllViews();
		recycledViews.clear();
		int count = adapter == null ? 0 : adapter.getCount();
		shownViews = new View[count];
		for (int i = 0; i < count; i++) {
			FrameLayout cell = new FrameLayout(getContext());
			itemsLayout.addView(cell, new LinearLayout.LayoutParams(adapter.getItemWidth(i),
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		fillVisibleItems();
	}

	private void fillVisibleItems() {
		if (adapter == null) return;
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int left = getScrollX();
		int right = left + width;
		int x = 0;
		for (int i = 0; i < shownViews.length; i++) {
			int w = adapter.getItemWidth(i);
			FrameLayout cell = (FrameLayout) itemsLayout.getChildAt(i);
			if (x + w > left && x < right) {
				if (shownViews[i] == null) {
					View convert = recycledViews.isEmpty() ? null : recycledViews.remove(recycledViews.size() - 1);
					View v = adapter.getView(i, convert, cell);
					if (v.getParent() != null) {
						((ViewGroup) v.getParent()).removeView(v);
					}
					cell.addView(v);
					shownViews[i] = v;
				}
			} else if (shownViews[i] != null) {
				cell.removeView(shownViews[i]);
				recycledViews.add(shownViews[i]);
				shownViews[i] = null;
			}
			x += w;
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		fillVisibleItems();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		post(new Runnable() {
			@Override
			public void run() {
				fillVisibleItems();
			}
		});
	}
}
