/*
 * List adapter that shows each FacSubFunctionDO as a row with its name, a shared button
 * background, its own icon, an optional highlight and a star that toggles its favorite flag. Rows
 * are recycled through a ViewHolder stored in each row's tag. The star's own tag holds the current
 * row position, set on every bind, so the single click listener made with the row edits the right
 * item after recycling.
 */
package com.solvalix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvalix.activity.factory.FacSubFunctionDO;
import com.raldefen.android.PSSolvalixPro.R;

import java.util.List;

public class FuncListArrayAdapter extends BaseAdapter {

	Context mContext;

	private LayoutInflater mInflater;
	/**
	 * Same image resource drawn as the button background of every row.
	 */
	private int buttonBitmapID;

	/**
	 * Kept by reference as given; it must be non-null, since getCount reads its size.
	 */
	private List<FacSubFunctionDO> mFunctionsArray = null;

	public FuncListArrayAdapter(Context context, int iconBGID,
			List<FacSubFunctionDO> functionsArray) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		buttonBitmapID = iconBGID;
		mFunctionsArray = functionsArray;
	}

	@Override
	public int getCount() {
		return mFunctionsArray.size();
	}

	/**
	 * Returns the position itself, not the FacSubFunctionDO; callers must look the item up in the
	 * list.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_icon_text_item, null);

			holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.listTextView);
			holder.buttonView = (ImageView) convertView
					.findViewById(R.id.listSubFuncButtonImageView);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.listSubFuncIconImageView);
			holder.highLightIconView = (ImageView) convertView
					.findViewById(R.id.listHighLightIconImageView);
			holder.highLightIconCoverView = (ImageView) convertView
					.findViewById(R.id.listHighLightIconCoverImageView);
			holder.favoriteBtn = (ImageView) convertView
					.findViewById(R.id.favoriteStarBtn);
			
			// Attached once per inflated row; it reads the position from the star's tag at click
			// time, so a recycled row now bound to position 5 toggles item 5, not the row it was
			// first made for.
			holder.favoriteBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = Integer.valueOf(v.getTag().toString());
					
					FacSubFunctionDO subFuncDO = mFunctionsArray.get(position);
					subFuncDO.favorite = !subFuncDO.favorite;
					// The flipped flag is passed on through resetFavorite, and the star icon is
					// swapped here at once because no redraw of the list is requested.
					subFuncDO.resetFavorite();

					// set favorite icon
					if (subFuncDO.favorite) {
						((ImageView) v)
								.setImageResource(R.drawable.wx_ic1);
					} else {
						((ImageView) v)
								.setImageResource(R.drawable.wx_ic);
					}
				}
				
			});

			// set holder to view
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// the star button looks up its item by this position
		holder.favoriteBtn.setTag(position);

		// bind data
		final FacSubFunctionDO subFuncDO = mFunctionsArray.get(position);
		// text
		holder.textView.setText(subFuncDO.funcName);
		holder.textView.setTextColor(Color.BLACK);

		// button
		holder.buttonView.setImageResource(buttonBitmapID);

		// icon
		holder.iconView.setImageResource(subFuncDO.iconBitmapID);

		// highlight
		boolean showHighlight = subFuncDO.highlight;
		// INVISIBLE rather than GONE keeps the space of the highlight views, so the row layout is
		// the same either way.
		if (showHighlight) {
			holder.highLightIconView.setVisibility(View.VISIBLE);
			holder.highLightIconCoverView.setVisibility(View.VISIBLE);
		} else {
			holder.highLightIconView.setVisibility(View.INVISIBLE);
			holder.highLightIconCoverView.setVisibility(View.INVISIBLE);
		}
		
		// favorite
		boolean favoriate = subFuncDO.favorite;
		// The star icon is set on every bind because a recycled row may still show the previous
		// item's state.
		if (favoriate) {
			holder.favoriteBtn.setImageResource(R.drawable.wx_ic1);
		} else {
			holder.favoriteBtn.setImageResource(R.drawable.wx_ic);
		}

		return convertView;
	}

	static class ViewHolder {
		TextView textView;
		ImageView buttonView;
		ImageView iconView;
		ImageView highLightIconView;
		ImageView highLightIconCoverView;

		ImageView favoriteBtn;
	}
}
