/*
 * Handles both creating a new album and editing an existing one, choosing between them by the
 * "EDITTYPE" extra read in onCreate. In edit mode, the serialized AlbumEventBean passed in the
 * intent fills in the name field and the theme. In add mode, save builds a new bean whose view and
 * sort styles come from PropertySession. One tag-routed listener handles cancel, save and theme
 * selection. The theme picker receives the current index and returns a new one through
 * onActivityResult, which repaints the header and the theme button. Save rejects a blank name,
 * stores the album through AlbumLogicService (createEvent or updateEvent) and finishes with
 * RESULT_OK.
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
import android.widget.TextView;

import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.SHInterfaceUtility;
import com.raldefen.android.common.Utility;
import com.raldefen.android.common.activity.FActivity;
import com.raldefen.android.photoalbum.common.define.AlbumDefine;
import com.raldefen.android.photoalbum.constant.AlbumConstant;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.property.PropertySession;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;

import java.io.IOException;

public class AddAndEditAlbumActivity extends FActivity
{
	private static final String TAG_ADDALBUM_CANCEL = "ADDALBUM_CANCEL";
	private static final String TAG_ADDALBUM_SAVE = "ADDALBUM_SAVE";
	private static final String TAG_THEME_SELECT = "THEME_SELECT";

	/**
	 * Request code for the theme picker, checked in onActivityResult.
	 */
	private static final int THEME_SELECT = 6001;

	EditText titleText;
	Context mContext;
	private int themeSelectedIndex;
	/**
	 * Either "ADD" or "EDIT"; it is read once in onCreate and checked again when the user saves.
	 */
	private String mType;
	/**
	 * Set only in edit mode; this bean is changed in place and written back with updateEvent.
	 */
	private AlbumEventBean mEvent;
	private AlbumLogicService albumLogicService;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Utility.setLanguage(this);
		
		setContentView(R.layout.add_album);
		
		// Repainted with the stored theme when an existing album is opened for editing.
		RelativeLayout upLayout = (RelativeLayout) findViewById(R.id.upLayout_addAlbum);
		
		MyToolButtonOnClickListener listener = new MyToolButtonOnClickListener();
				
		Button addAlbumCancel = (Button) findViewById(R.id.Button_addAlbumCancel);
		Button addAlbumSave = (Button) findViewById(R.id.Button_addAlbumSave);
		
		addAlbumCancel.setTag(TAG_ADDALBUM_CANCEL);
		addAlbumSave.setTag(TAG_ADDALBUM_SAVE);
		
		addAlbumCancel.setOnClickListener(listener);
		addAlbumSave.setOnClickListener(listener);
		
		titleText = (EditText) findViewById(R.id.EditText_albumName);
		
//		between editing album and adding 
		Bundle bundle = this.getIntent().getExtras();
		// The launching intent must carry extras containing EDITTYPE, because both the bundle and
		// mType are dereferenced without a check.
		mType = bundle.getString("EDITTYPE");
		
//		theme select
		this.themeSelectedIndex = 0;
		Button themeSelectBtn = (Button) findViewById(R.id.Button_themeSelect);
		themeSelectBtn.setTag(TAG_THEME_SELECT);
		
//		editing or inputting a new album
		TextView tTitle = (TextView) findViewById(R.id.TextView_addandeditAlbum);
		// Any value other than "EDIT" gets the add-album title.
		if ( mType.equals("EDIT") )
		{
			tTitle.setText(R.string.edit_album);
		}
		else
		{
			tTitle.setText(R.string.add_album);
		}
		
//		if editing, set album edit object and name and theme
		if ( mType.equals("EDIT") )
		{
			mEvent = (AlbumEventBean)bundle.getSerializable("ALBUM_EDIT_OBJECT");
			titleText.setText(mEvent.getAcName());
			// The colour style is stored as the theme index in decimal text, for example "2"
			// becomes 2, matching String.valueOf on save; text that is not a number throws
			// NumberFormatException here.
			themeSelectedIndex = Integer.parseInt(mEvent.getAcColorStyle());
			themeSelectBtn.setBackgroundResource(AlbumConstant.buttonShowThemeArr[themeSelectedIndex]);
			upLayout.setBackgroundResource(AlbumConstant.topShowThemeArr[themeSelectedIndex]);
		}
		
//		set cursor to edittext
		titleText.requestFocus();
		
		// The listener is attached only after the theme has been filled in for edit mode.
		themeSelectBtn.setOnClickListener(listener);
		
		mContext = this;
		
		// Used only when saving, to create or update the stored album.
		this.albumLogicService = new AlbumLogicService(this);
	}
	
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    { 
        if (resultCode == RESULT_OK) 
        { 
        	switch (requestCode) 
        	{
		        case AddAndEditAlbumActivity.THEME_SELECT:
		        {
		        	// Bundle.getInt returns 0 when the key is absent, which selects the first
		        	// theme.
		        	this.themeSelectedIndex = data.getExtras().getInt("THEME_SELECTED_INDEX");
		        	
		        	RelativeLayout topShowLayout = (RelativeLayout) findViewById(R.id.upLayout_addAlbum);
					Button themeSelectedBtn = (Button) findViewById(R.id.Button_themeSelect);
					topShowLayout.setBackgroundResource(AlbumConstant.topShowThemeArr[themeSelectedIndex]);
					themeSelectedBtn.setBackgroundResource(AlbumConstant.buttonShowThemeArr[themeSelectedIndex]);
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
				if ( mType.equals("ADD") )
				{
					// Trimming means a name of only spaces also counts as blank; the dialog and
					// the return keep the form open so the user can correct it.
					if (titleText.getText().toString().trim().equals(""))
					{
						SHInterfaceUtility.simpleDialog(AddAndEditAlbumActivity.this, getString(com.solvalix.lib.sharekit.R.string.warning), getString(R.string.pls_input_album_name));
						return;
					}
					
					AlbumEventBean albumEvent = new AlbumEventBean();
					albumEvent.setAcName(titleText.getText().toString());
					if(albumEvent.getAcName().toString().trim().equals("")) {
						albumEvent.setAcName(mContext.getString(R.string.Not_Named_Event));
					}
					albumEvent.setAcColorStyle(String.valueOf(themeSelectedIndex));
					// A style of 0 selects grid view; any other value selects list view.
					int style = PropertySession.getStyle(mContext);
					if(style == 0) {
						albumEvent.setAcViewStyle(AlbumDefine.AlbumViewStyle.AlbumViewStyleGrid);
					} else {
						albumEvent.setAcViewStyle(AlbumDefine.AlbumViewStyle.AlbumViewStyleList);
					}
					// Sort setting mapping: 0 is title, 1 is star, 2 is created date, and any
					// other value, for example 7, falls through to modified date.
					int sortStyle = PropertySession.getSortStyle(mContext);
					if(sortStyle == 0) {
						albumEvent.setAcSortType(AlbumDefine.AlbumSortType.AlbumSortTypeTitle);
					} else if (sortStyle == 1) {
						albumEvent.setAcSortType(AlbumDefine.AlbumSortType.AlbumSortTypeStar);
					} else if (sortStyle == 2) {
						albumEvent.setAcSortType(AlbumDefine.AlbumSortType.AlbumSortTypeCreatedDate);
					} else {
						albumEvent.setAcSortType(AlbumDefine.AlbumSortType.AlbumSortTypeModifiedDate);
					}
					// When createEvent fails, the exception is only printed and execution still
					// reaches setResult and finish below.
					try {
						albumLogicService.createEvent(albumEvent);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				else if( mType.equals("EDIT") )
				{
					if (titleText.getText().toString().trim().equals(""))
					{
						SHInterfaceUtility.simpleDialog(AddAndEditAlbumActivity.this, getString(com.solvalix.lib.sharekit.R.string.warning), getString(R.string.pls_input_album_name));
						return;
					}
					
					mEvent.setAcName(titleText.getText().toString());
					if( mEvent.getAcName().toString().trim().equals("")) {
						mEvent.setAcName(mContext.getString(R.string.Not_Named_Event));
					}
					mEvent.setAcColorStyle(String.valueOf(themeSelectedIndex));
					// When the update fails, the method returns before any result is set, so the
					// form stays open.
					try {
						albumLogicService.updateEvent(mEvent);
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
					
					// Gives the caller the edited title and theme so it can refresh without
					// reloading the album.
					Bundle bundle = new Bundle();
					bundle.putString("ALBUM_EDITED_TITLE", titleText.getText().toString());
					bundle.putInt("ALBUM_EDITED_THEME", themeSelectedIndex);
					
					// putExtras merges these keys into the launching intent, so its original
					// extras such as EDITTYPE and ALBUM_EDIT_OBJECT are returned as well.
					getIntent().putExtras(bundle);
					setResult(RESULT_OK, getIntent());
				}
				
				// Both branches end here, an edit only once stored. Any other EDITTYPE value
				// returns RESULT_OK without saving.
				setResult(RESULT_OK, getIntent());
				finish();
			}
			else if (v.getTag().equals(TAG_THEME_SELECT))
			{
				Intent intent = new Intent();
				
				// Sends the current index as "THEME_SELECTED" so the picker can start from the
				// theme already chosen.
				Bundle bundle = new Bundle();
				bundle.putInt("THEME_SELECTED", themeSelectedIndex);
				intent.putExtras(bundle);
				
				intent.setClass(mContext, AlbumThemeSelectActivity.class);
				startActivityForResult(intent, AddAndEditAlbumActivity.THEME_SELECT);
			}
		}
	}

}
