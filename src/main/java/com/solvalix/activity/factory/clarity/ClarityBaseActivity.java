/*
 * Builds a horizontal strip of effect buttons for a clarity filter screen. onCreate pairs each
 * entry of getResID with the icon at the same index of getIconDrawbleID, then initViews collapses
 * the bottom bar and places a scroll view in the subview layout. The adapter draws one button per
 * pair. A tap marks that button, records it in curSelected and curSelectedView, and passes its
 * effect id to the ClarityFXView made by createTapView. resetCurrentImage clears the mark and
 * resets that view.
 */
package com.solvalix.activity.factory.clarity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvalix.activity.factory.base.FactoryBaseActivity;
import com.solvalix.util.DisplaySupport;
import com.solvalix.view.base.RecyclableHorizontalScrollView;
import com.solvalix.view.base.RecyclableHorizontalScrollViewAdapter;
import com.solvalix.view.base.TapDetectingView;
import com.solvalix.view.base.clarity.ClarityFXView;
import com.raldefen.android.PSSolvalixPro.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ClarityBaseActivity extends FactoryBaseActivity {

	/**
	 * Holds one effect id together with the drawable id of the icon that shows it.
	 */
	public class ClarityResBean {
		int effect_id;
		int icon_bitmap_id;
	}

	private List<ClarityResBean> normalResList;
	private ClarityFXView clarityFXTapView = null;
	private RecyclableHorizontalScrollView normalScrollView;
	private RelativeLayout subviewLayout;
	private View curSelectedView = null;
	/**
	 * Position of the marked item, or -1 when nothing is marked; curSelectedView is the button
	 * currently showing it.
	 */
	private int curSelected = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is filled only once per instance, and before initViews, so the adapter count is
		// ready when the strip is bound.
		if (normalResList == null) {
			int[] resid = this.getResID();
			int[] iconid = this.getIconDrawbleID();
			normalResList = new ArrayList<ClarityResBean>();
			// iconid needs at least resid.length entries or this loop throws; any extra icons are
			// ignored.
			for (int i = 0; i < resid.length ; i++) {
				ClarityResBean clarityRes = new ClarityResBean();
				clarityRes.effect_id = resid[i];
				clarityRes.icon_bitmap_id=iconid[i];
				normalResList.add(clarityRes);
			}
		}
		initViews();
	}

	public abstract int[] getResID();
	public abstract int[] getIconDrawbleID();

	private void initViews() {
		LinearLayout bottomBar = (LinearLayout) findViewById(R.id.fac_bottomBarLayout);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		bottomBar.setLayoutParams(params);
		
		subviewLayout = (RelativeLayout) findViewById(R.id.subviewLayout);
		subviewLayout.setBackgroundResource(R.drawable.fa_xltbg);
		// The first time, the scroll view is inflated straight into subviewLayout and bound to the
		// adapter; after that the kept instance is added again.
		if (normalScrollView == null) {
			LayoutInflater in = this.getLayoutInflater();
			in.inflate(R.layout.factory_element_scrollview, subviewLayout, true);
			normalScrollView = (RecyclableHorizontalScrollView) this
					.findViewById(R.id.elementScrollView);
			normalScrollView.setAdapter(normalScrollViewAdapter);
		} else {
			subviewLayout.addView(normalScrollView);
		}
		// Moves subviewLayout to the top of its parent's drawing order so the strip is not hidden.
		subviewLayout.bringToFront();
	}

	@Override
	public TapDetectingView createTapView() {
		clarityFXTapView = new ClarityFXView(this);
		return clarityFXTapView;
	}

	@Override
	public void resetCurrentImage() {
		if (this.curSelectedView != null) {
			curSelectedView.setSelected(false);
			curSelectedView = null;
			curSelected = -1;
		}
		// clarityFXTapView is assigned only in createTapView, so this relies on that call having
		// been made first.
		clarityFXTapView.reset();
	}

	@Override
	public int getCurrentHintMsgId() {
		return R.string.FacColorTemplateViewController;
	}

	@Override
	public String getFactoryTitle() {
		return this.getResources().getString(R.string.factory_clarity_portrait);
	}

	RecyclableHorizontalScrollViewAdapter normalScrollViewAdapter = new RecyclableHorizontalScrollViewAdapter() {

		@Override
		public int getCount() {
			return normalResList == null ? 0 : normalResList.size();
		}

		@Override
		public Object getItem(int position) {
			// Items carry no data of their own; the position indexes normalResList.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemWidth(int position) {
			// 100dp matches the square buttons built in getView.
			return DisplaySupport.dipToPx(ClarityBaseActivity.this, 100);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new button is built only when no view is recycled: 100dp square, 7dp side padding
			// and 10dp top and bottom.
			if (convertView == null) {
				int size = DisplaySupport.dipToPx(ClarityBaseActivity.this, 100);
				LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(
						size, size);
				convertView = new ImageButton(ClarityBaseActivity.this);
				int offsetx = DisplaySupport.dipToPx(ClarityBaseActivity.this, 7);
				int offsety = DisplaySupport.dipToPx(ClarityBaseActivity.this, 10);
				convertView.setPadding(offsetx, offsety, offsetx, offsety);
				convertView.setLayoutParams(pa);
				convertView.setOnClickListener(normalScrollViewItemClick);
				((ImageButton) convertView).setBackgroundResource(R.drawable.fa_element_bg_selector);
			}
			convertView.setTag(position);
			// The id is set to the position so the click listener can find the bean with
			// v.getId().
			convertView.setId(position);
			((ImageButton) convertView).setAdjustViewBounds(true);
			ClarityResBean res = normalResList.get(position);
			// A recycled button keeps its old state, so selection is set from curSelected every
			// time, and the button now showing the selected item is the one to unmark later.
			if (curSelected == position) {
				((ImageButton) convertView).setSelected(true);
				curSelectedView = convertView;
			} else {
				((ImageButton) convertView).setSelected(false);
			}
			((ImageButton) convertView).setImageResource(res.icon_bitmap_id);			
			return convertView;
		}
	};

	View.OnClickListener normalScrollViewItemClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Unmark the old button first so only one stays selected.
			if (curSelectedView != null) {
				curSelectedView.setSelected(false);
			}
			curSelected = v.getId();
			curSelectedView = v;
			curSelectedView.setSelected(true);
			ClarityResBean resBean = normalResList.get(v.getId());
			clarityFXTapView.dealWithImage(resBean.effect_id);
			// Saving is offered only once an effect has been applied.
			enableSaveButton();
		}
	};
}
