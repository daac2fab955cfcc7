/*
 * Shows a form for naming a new album and picking its theme, then hands the typed name and the
 * chosen theme index back to the screen that launched it. onCreate wires the cancel, save and
 * theme buttons to one shared listener, which tells them apart by their string tags. The theme
 * button opens AlbumThemeSelectActivity for a result, and onActivityResult stores the returned
 * index and repaints the header and the button to match it. Save adds the name and index to the
 * launching intent and returns it with RESULT_OK, while cancel just finishes.
 */
package com.raldefen.android.photoalbum.activity.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.Utility;
import com.raldefen.android.common.activity.FActivity;
import com.raldefen.android.photoalbum.constant.AlbumConstant;

public class AddAlbumActivity extends FActivity
{
	private static final String TAG_ADDALBUM_CANCEL = "ADDALBUM_CANCEL";
	private static final String TAG_ADDALBUM_SAVE = "ADDALBUM_SAVE";
	private static final String TAG_THEME_SELECT = "THEME_SELECT";

	/**
	 * Request code for the theme picker; onActivityResult acts only when this code comes back with
	 * RESULT_OK.
	 */
	private static final int THEME_SELECT = 6001;

	EditText titleText;
	Context mContext;
	/**
	 * Index into both theme arrays; it starts at 0 and changes only when the picker returns a
	 * result.
	 */
	private int themeSelectedIndex;

	
	/**
	 * Button backgrounds indexed by theme index, used alongside AlbumConstant.topShowThemeArr;
	 * valid indexes here are 0 to 4.
	 */
	private static final Integer[] buttonShowThemeArr = new Integer[]{
		R.drawable.al_sl_ys1_bg_s,		//0
		R.drawable.al_sl_ys2_bg_s,		//1
		R.drawable.al_sl_ys3_bg_s,		//2
		R.drawable.al_sl_ys4_bg_s,		//3
		R.drawable.al_sl_ys6_bg_s		//4
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView inflates the
		// layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Utility.setLanguage(this);
		
		setContentView(R.layout.add_album);
		
		MyToolButtonOnClickListener listener = new MyToolButtonOnClickListener();
				
		Button addAlbumCancel = (Button) findViewById(R.id.Button_addAlbumCancel);
		Button addAlbumSave = (Button) findViewById(R.id.Button_addAlbumSave);
		
		// onClick compares these tags to decide what each button does.
		addAlbumCancel.setTag(TAG_ADDALBUM_CANCEL);
		addAlbumSave.setTag(TAG_ADDALBUM_SAVE);
		
		addAlbumCancel.setOnClickListener(listener);
		addAlbumSave.setOnClickListener(listener);
		
		titleText = (EditText) findViewById(R.id.EditText_albumName);
		Button themeSelectBtn = (Button) findViewById(R.id.Button_themeSelect);
		themeSelectBtn.setTag(TAG_THEME_SELECT);
		themeSelectBtn.setOnClickListener(listener);
		
		this.themeSelectedIndex = 0;
		
		// Kept so the inner listener has a Context for building the picker intent.
		mContext = this;
	}
	
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    { 
        if (resultCode == RESULT_OK) 
        { 
        	switch (requestCode) 
        	{
		        case AddAlbumActivity.THEME_SELECT:
		        {
		        	// Bundle.getInt returns 0 when the key is absent, which selects the first
		        	// theme.
		        	this.themeSelectedIndex = data.getExtras().getInt("THEME_SELECTED_INDEX");
		        	
		        	RelativeLayout topShowLayout = (RelativeLayout) findViewById(R.id.upLayout_addAlbum);
					Button themeSelectedBtn = (Button) findViewById(R.id.Button_themeSelect);
					topShowLayout.setBackgroundResource(AlbumConstant.topShowThemeArr[themeSelectedIndex]);
					themeSelectedBtn.setBackgroundResource(buttonShowThemeArr[themeSelectedIndex]);
		        	break;
		        }
        	} 
        } 
    }

	private class MyToolButtonOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if (v.getTag().equals(TAG_ADDALBUM_CANCEL))
			{
				finish();
			}
			else if (v.getTag().equals(TAG_ADDALBUM_SAVE))
			{
				Bundle bundle = new Bundle();
				bundle.putString("ALBUM_NAME", titleText.getText().toString());
				bundle.putInt("THEME_SELETED_INDEX2", themeSelectedIndex);
				// The extras are merged into the intent that started this screen, and that same
				// intent is returned as the result.
				getIntent().putExtras(bundle);
				setResult(RESULT_OK, getIntent());
				finish();
			}
			else if (v.getTag().equals(TAG_THEME_SELECT))
			{
				Intent intent = new Intent();
				intent.setClass(mContext, AlbumThemeSelectActivity.class);
				startActivityForResult(intent, AddAlbumActivity.THEME_SELECT);
			}
		}
	}

}
