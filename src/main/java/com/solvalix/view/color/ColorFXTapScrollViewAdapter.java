/*
 * Supplies the items of a recyclable horizontal strip of color-effect thumbnails. Position 0 is a
 * fixed "Normal" entry, and positions 1 to n show the effects in the list at index position - 1.
 * Each item is an ImagesTextButton 100 dp square. It is styled once when first created and
 * refilled on every getView with an asset thumbnail and a label. Every item reports to the one
 * click listener, which can tell items apart by tag and id.
 */
package com.solvalix.view.color;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solvalix.data.ColorFXDO;
import com.solvalix.util.DisplaySupport;
import com.solvalix.util.ProjectUtil;
import com.solvalix.view.base.RecyclableHorizontalScrollViewAdapter;
import com.solvalix.view.custom.ImagesTextButton;
import com.raldefen.android.PSSolvalixPro.R;

import java.util.List;

public class ColorFXTapScrollViewAdapter extends RecyclableHorizontalScrollViewAdapter {

	Context mContext = null;
	View.OnClickListener viewItemClickListener = null;
	List< ColorFXDO > mPages = null;
	
	/**
	 * Keeps the caller's list and listener.
	 */
	public ColorFXTapScrollViewAdapter( Context context , List< ColorFXDO > pages , View.OnClickListener listener ) {
		
		mContext = context;
		mPages = pages;
		viewItemClickListener = listener;
	}
	
	@Override
	public int getCount() {

		// A null list gives no items; otherwise "Normal" comes before the effects.
		return mPages == null ? 0 : mPages.size() + 1;
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself, not the ColorFXDO.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public int getItemWidth(int position) {

		// Matches the 100 dp square that getView gives each item.
		return DisplaySupport.dipToPx(mContext, 100);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only new views get their size, margins and style here; a reused view keeps them and gets
		// only new content below.
		if ( convertView == null ) {
			
            int size = DisplaySupport.dipToPx(mContext, 100);
            LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(size,size);
            int offsetx = DisplaySupport.dipToPx(mContext, 7);
            // Sets 7 dp on the left and right; the same 7 dp is also used as the image's top
            // offset.
            pa.setMargins(offsetx, 0, offsetx, 0);
            convertView = new ImagesTextButton( mContext );
            convertView.setLayoutParams(pa);
            convertView.setOnClickListener(viewItemClickListener);
            ((ImagesTextButton)convertView).setBackgroundResource(R.drawable.fa_element_bg_selector);
            ((ImagesTextButton)convertView).setCoverTextcolor(Color.BLACK);
	        ((ImagesTextButton)convertView).setTextPosition( 4 );
	        ((ImagesTextButton)convertView).setCoverTextSize(  DisplaySupport.dipToPx(mContext, 14));
	        ((ImagesTextButton)convertView).setImageTopOffset(offsetx);
            
	        // Image rect from (20,10) to (80,70) dp: a 60 dp square, centred across the 100 dp
	        // button.
	        int l = DisplaySupport.dipToPx(mContext, 20);
	    	int t = DisplaySupport.dipToPx(mContext, 10);
	    	int r = DisplaySupport.dipToPx(mContext, 80);
	    	int b = DisplaySupport.dipToPx(mContext, 70);
	    	((ImagesTextButton)convertView).setFrontImageRect( new Rect(l, t, r, b) );
		}
		
		// Every item is tagged with its Integer position; the Normal item's tag is then replaced
		// by the string "normal_button".
		convertView.setTag( position );
		if ( position == 0 ) {
			
			// The Normal thumbnail is a fixed asset, not taken from the list.
			Bitmap element = ProjectUtil.getBitmapFromAssetsByName("ei/Normal.jpg", mContext);
			convertView.setTag( "normal_button");
			BitmapDrawable elementD = new BitmapDrawable( element );
			int top = DisplaySupport.dipToPx(mContext, 10);
			elementD.setBounds(0, top , 0, 0);
	        ((ImagesTextButton)convertView).setFrontImage(elementD);
	        ((ImagesTextButton)convertView).setCoverText("Normal");
		} else {
			
			// The view id is the list index, e.g. position 3 gives id 2 and mPages.get(2). The
			// Normal item sets no id.
			convertView.setId( position - 1 );
			ColorFXDO res = mPages.get( position - 1 );
			// Loads the thumbnail from "ei/<effectName>.jpg" and uses the same name as the label.
			Bitmap element = ProjectUtil.getBitmapFromAssetsByName("ei/"+res.getEffectName()+".jpg", mContext);
			BitmapDrawable elementD = new BitmapDrawable( element );
			int top = DisplaySupport.dipToPx(mContext, 10);
			elementD.setBounds(0, top , 0, 0);
	        ((ImagesTextButton)convertView).setFrontImage(elementD);
	        ((ImagesTextButton)convertView).setCoverText(res.getEffectName());
		}
		
		return convertView;
	}

}
