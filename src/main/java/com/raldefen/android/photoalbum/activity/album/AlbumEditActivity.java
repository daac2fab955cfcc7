/*
 * Lets the user reorder albums by dragging, edit one album's title and theme, and delete albums,
 * all in one list. onCreate loads every album event through AlbumLogicService into aEventList,
 * which backs the adapter, so the adapter's remove and insert calls change that same list.
 * Dragging rewrites sort numbers in memory only. Editing hands one album to
 * AddAndEditAlbumActivity and copies the returned title and theme back, while deleting goes to the
 * service at once. Pressing back or the finish button writes every album through updateEvent and
 * updateAlbumCondition in one transaction, then finishes with RESULT_OK.
 */
package com.raldefen.android.photoalbum.activity.album;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.Utility;
import com.raldefen.android.common.activity.FActivity;
import com.raldefen.android.myutil.control.ListViewInterceptor;
import com.raldefen.android.photoalbum.constant.AlbumConstant;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.service.album.AlbumDBService;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;

import java.io.IOException;
import java.util.List;

public class AlbumEditActivity extends FActivity {
	
	/**
	 * Replaced by a fresh instance after every return from a started activity, so the handlers
	 * reach it through this field.
	 */
	private AlbumsListViewAdapter adapter = null;
	//删除相册的时候用来记录删除的位置
	private int deletePosition;
	//修改相册的时候用来记录修改的位置
	private int editPosition;
	private AlbumLogicService albumLogicService ;
	
	Context mContext;
	ListViewInterceptor tlv;
	EditText titleText;
	/**
	 * Backing list shared by the adapter, onDrop, the edit and delete handlers and both save
	 * paths.
	 */
	List<AlbumEventBean> aEventList;
	/**
	 * Request code that onActivityResult matches to apply an album edit.
	 */
	private static final int EDIT_ALBUM = 7002;
	
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        mContext = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Utility.setLanguage(this);
        setContentView(R.layout.albumsinfo_edit);
        
        albumLogicService  = new AlbumLogicService(this);
		
		try {
			// On IOException the stack trace is printed and aEventList stays null, which leaves
			// the list on screen empty.
			aEventList = albumLogicService.getAllEvents(false,true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		adapter = new AlbumsListViewAdapter();
		
		tlv = (ListViewInterceptor)this.findViewById(R.id.ListView_albumsInfoEdit);
		tlv.setAdapter(adapter);
		// Drops are routed to onDrop, which renumbers the albums before moving the row.
		tlv.setDropListener(onDrop);
		Drawable divider = this.getResources().getDrawable(R.drawable.black);
		tlv.setDivider(divider);
		
		Button previousBtn = (Button)this.findViewById(R.id.Button_albumsInfoEditFinish);
		PreviousBtnOnClickListener listener = new PreviousBtnOnClickListener();
		previousBtn.setOnClickListener(listener);
    }
    
	/**
	 * Adapter class to wrap our data into rows of the ListView.
	 */
	private class AlbumsListViewAdapter extends ArrayAdapter<AlbumEventBean> {
		public AlbumsListViewAdapter() {
			super(AlbumEditActivity.this, R.layout.albums_listview, aEventList);
		}

		@Override
		public int getCount(){
			// Guards the null left by a failed load, so the list shows zero rows instead of
			// throwing.
			return aEventList == null ? 0 : aEventList.size();
		}
		
		/**
		 * Make a view to hold each row.
		 */
		@Override 
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View row = getLayoutInflater().inflate(R.layout.albums_listview, parent, false);
			TextView label = (TextView)row.findViewById(R.id.label);
			AlbumEventBean event = aEventList.get(position);
			label.setText(event.getAcName());
			
			ImageView imageView =(ImageView)row.findViewById(R.id.ImageView_albums_theme);
			// The colour style is stored as a numeric string used as an index into the theme
			// thumbnails. A non-numeric value throws NumberFormatException, and an out-of-range
			// one throws ArrayIndexOutOfBoundsException.
			int index = Integer.parseInt(event.getAcColorStyle());
			imageView.setImageResource(AlbumConstant.buttonShowThemeArr[index]);
			
			Button editBtn = (Button)row.findViewById(R.id.Button_albumUnitEdit);
			Button deleteBtn = (Button)row.findViewById(R.id.Button_albumUnitDelete);
			TextView tPositon = (TextView)row.findViewById(R.id.TextView_AlbumsUnitEditposition);
			// The row's position is written into a text view in the row. The button handlers only
			// receive the clicked button, so they read the position back from the button's parent
			// layout.
			tPositon.setText(String.valueOf(position));
			deleteBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// At least one album must remain, so with a single album a warning is shown
					// instead of the confirmation.
					if(aEventList.size()>1){
						View layout = (View)v.getParent();
						TextView tPositon = (TextView)layout.findViewById(R.id.TextView_AlbumsUnitEditposition);
						// Kept in a field because the confirm handler runs later, once the dialog
						// is answered.
						deletePosition = Integer.parseInt(tPositon.getText().toString());
						
						AlertDialog.Builder ad2 = new AlertDialog.Builder(mContext);
						ad2.setIcon(R.drawable.warning_icon);
						ad2.setTitle(com.solvalix.lib.sharekit.R.string.warning);
						ad2.setMessage(R.string.confirm_delete_album);
						ad2.setPositiveButton(com.solvalix.lib.sharekit.R.string.confirm, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								try {
									AlbumEventBean event = aEventList.get(deletePosition);
									// The album is deleted through the service first; if that
									// throws, the handler returns and the row stays in the list.
									albumLogicService.deleteEventAndMovePhotoIntoOtherEvent(event,null);
								} catch (IOException e) {
									e.printStackTrace();
									return;
								}
								
								AlbumEventBean tempEvent = adapter.getItem(deletePosition);
								// Removing through the adapter also removes the bean from
								// aEventList, which backs it, and refreshes the rows.
								adapter.remove(tempEvent);
					
							}
						});
						ad2.setNegativeButton(com.solvalix.lib.sharekit.R.string.cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
						ad2.show();
					}else{
						//警告消息
						 AlertDialog.Builder ad2 = new AlertDialog.Builder(mContext);
						 ad2.setIcon(R.drawable.warning_icon);
						 ad2.setMessage(R.string.delete_to_one_album_error_msg);
						 ad2.setNegativeButton(com.solvalix.lib.sharekit.R.string.close, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss(); 
								}
						 });
						 ad2.show();
					}	
				}
			});
			
			editBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					View layout = (View)v.getParent();
					TextView tPositon = (TextView)layout.findViewById(R.id.TextView_AlbumsUnitEditposition);
					// Kept so that onActivityResult knows which list entry to update when the edit
					// comes back.
					editPosition = Integer.parseInt(tPositon.getText().toString());
					
					Intent intent = new Intent();
					intent.setClass(mContext, AddAndEditAlbumActivity.class);
					
					Bundle bundle = new Bundle();
					bundle.putString("EDITTYPE", "EDIT");
					// The bean travels as a Serializable extra, and changes come back only through
					// the result extras read in onActivityResult.
					bundle.putSerializable("ALBUM_EDIT_OBJECT", aEventList.get(editPosition));
					
					intent.putExtras(bundle);
					startActivityForResult(intent, EDIT_ALBUM);
				}
			});
			return row;
		}
	}
    
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case EDIT_ALBUM:
					// the edit is stored already; the list takes its title and theme and keeps
					// its unsaved order
					aEventList.get(editPosition).setAcName(data.getStringExtra("ALBUM_EDITED_TITLE"));
					// The theme comes back as an int and is stored in the string form that getView
					// parses; 0 is used if the extra is missing.
					aEventList.get(editPosition).setAcColorStyle(String.valueOf(data.getIntExtra("ALBUM_EDITED_THEME", 0)));
					break;
			}
		}
		
		// The adapter is rebuilt in every case, so the rows show the list as it is now.
		adapter = new AlbumsListViewAdapter();
		tlv.setAdapter(adapter);
	
		super.onActivityResult(requestCode, resultCode, data);
	}
    

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		// The incoming intent is returned as the result, and RESULT_OK is set before the save
    		// runs.
    		this.setResult(RESULT_OK, this.getIntent());
    		AlbumDBService dbService = null;
    		if (aEventList != null) {
				try {
					dbService = new AlbumDBService(this);
					dbService.open();
					//开启事务
					dbService.beginTransaction();
					for (int i = 0; i < aEventList.size(); i++) {
						AlbumEventBean aEvent = aEventList.get(i);
						try {
							// A failed update of one album is only printed, so the loop goes on
							// and the remaining albums are still committed.
							dbService.updateEvent(aEvent);
							dbService.updateAlbumCondition(aEvent);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// Every album is written, not only the dragged one, because a drop can change
					// the sort number of each album between its two ends.
					dbService.commit();
				} catch (IOException ioe) {
					// Checked because the exception may come before dbService is assigned;
					// otherwise the open transaction is rolled back.
					if(dbService != null){
						dbService.rollback();
					}
					Log.d("AlbumLogicService", "updateEvent error!");
				} finally {
					if(dbService != null){
						dbService.close();
					}
				}
    		}
    		finish();
    		// Returning true consumes the back key so the default handler does not also act on it.
    		return true;
    	} else {
    		return super.onKeyDown(keyCode, event);
    	}
    }
    
    
    
    /**
     * Renumbers the albums so sort numbers follow list order, then moves the dragged bean to its
     * new index.
     */
    private ListViewInterceptor.DropListener onDrop = new ListViewInterceptor.DropListener()
    {
        @Override
        public void drop(int from, int to)
        {    
    		AlbumEventBean item = adapter.getItem(from);
    		
    		// Moving down, e.g. sort numbers 1,2,3,4 with a drop from 0 to 2: the item at 2 takes
    		// 2, the item at 1 takes 1, and the dragged item takes 3. After the move the first
    		// three read 1,2,3 in order.
    		if(from < to){
    			int currentSortNumber = aEventList.get(to).getAcSortNumber();
    			for(int i=to; i > from; i--){
    				int num = aEventList.get(i-1).getAcSortNumber();
    				AlbumEventBean tempEvent = aEventList.get(i);
    				tempEvent.setAcSortNumber(num);
    				aEventList.set(i, tempEvent);
    			}
    			AlbumEventBean tempEvent = aEventList.get(from);
    			tempEvent.setAcSortNumber(currentSortNumber);
    			aEventList.set(from, tempEvent);
    		}else{
    			// Moving up, e.g. 1,2,3,4 with a drop from 3 to 1: the items at 1 and 2 take 3 and
    			// 4, and the dragged item takes 2, giving 1,2,3,4 after the move. When from equals
    			// to, the loop is skipped and the item keeps its own number.
    			int currentSortNumber = aEventList.get(to).getAcSortNumber();
    			for(int i=to; i < from; i++){
    				int num = aEventList.get(i+1).getAcSortNumber();
    				AlbumEventBean tempEvent = aEventList.get(i);
    				tempEvent.setAcSortNumber(num);
    				aEventList.set(i, tempEvent);
    			}
    			AlbumEventBean tempEvent = aEventList.get(from);
    			tempEvent.setAcSortNumber(currentSortNumber);
    			aEventList.set(from, tempEvent);
    		}
    		
			// The bean was fetched before renumbering, and removing and reinserting it reorders
			// aEventList as well.
			adapter.remove(item);
			adapter.insert(item, to);
    	
        }
    };
	
    
    /**
     * Finish button: runs the same transactional save as the back key, then returns RESULT_OK with
     * the incoming intent.
     */
    private class PreviousBtnOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
	    	AlbumDBService dbService = null;
    		if (aEventList != null) {
				try {
					dbService = new AlbumDBService(AlbumEditActivity.this);
					dbService.open();
					//开启事务
					dbService.beginTransaction();
					for (int i = 0; i < aEventList.size(); i++) {
						AlbumEventBean aEvent = aEventList.get(i);
						try {
							dbService.updateEvent(aEvent);
							dbService.updateAlbumCondition(aEvent);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					dbService.commit();
				} catch (IOException ioe) {
					if(dbService != null){
						dbService.rollback();
					}
					Log.d("AlbumLogicService", "updateEvent error!");
				} finally {
					if(dbService != null){
						dbService.close();
					}
				}
    		}
    		
			AlbumEditActivity.this.setResult(RESULT_OK, AlbumEditActivity.this.getIntent());
    		AlbumEditActivity.this.finish();
		}    	
    }
}
