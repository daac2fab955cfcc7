/*
 * Shows an album's photos as list rows that can each be expanded to reveal per-photo actions, and
 * carries out those actions. Every list it reads and edits belongs to the AlbumView:
 * photoInfosForList, mListExpandedList and mCheckList are kept index-aligned, one entry per photo,
 * while mGridExpandedList holds one entry per grid row of three photos. Confirmed actions store
 * their position in a field, because the dialog callback runs later, then change the lists and
 * call notifyDataSetChanged. Other actions start activities with request codes or go through
 * AlbumLogicService. movePhoto opens an AlbumSelectView with this adapter as its delegate, and
 * albumSelected then imports the photo at movePosition into the chosen event.
 */
package com.raldefen.android.photoalbum.adapter.album;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.solvalix.lib.sharekitui.SKNewMainActivity;
import com.solvalix.resmanager.constant.AppFilePath;
import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.photoalbum.activity.album.PhotoInfoEditActivity;
import com.raldefen.android.photoalbum.activity.album.PhotoPreviewActivity;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.property.PropertySession;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;
import com.raldefen.android.photoalbum.views.album.AlbumSelectDelegate;
import com.raldefen.android.photoalbum.views.album.AlbumSelectView;
import com.raldefen.android.photoalbum.views.album.AlbumView;
import com.raldefen.android.photoalbum.views.album.EncryptPhotoDialog;
import com.raldefen.android.photoalbum.views.album.tablecell.PhotoStyleListView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PhotoListAdapter extends BaseAdapter implements AlbumSelectDelegate {
	
	
	private AlbumLogicService albumLogicService;
	private Context mContext;
	private AlbumEventBean albumEvent;
	/**
	 * Set only by outside code; -1 matches no row, so getView then never records lastView.
	 */
	public int lastPosition = -1;
	public View lastView;
	/**
	 * Positions remembered for dialog callbacks and the album picker, which run after the starting
	 * method has returned.
	 */
	private int delPosition;
	private int errPosition;
	private int movePosition;
	private int clonePosition;
	private EncryptPhotoDialog eDialog;
	private int encodePosition; //上一次的位置（加锁）
	private int decodePosition; //上一次的位置（解锁）
	public AlbumView albumView;
	
	/**
	 * Request codes passed to startActivityForResult so the host activity can tell the returning
	 * screens apart.
	 */
	static final int INFO_EDIT = 8001;
	static final int PHOTO_PREVIEW = 8002;
	static final int PHOTO_SHARE = 8003;
	public static final int FACTORY_EDIT = 8004;
	
	public PhotoListAdapter(Context context, AlbumLogicService albumLogicService, AlbumEventBean albumEvent, AlbumView albumView) {
        mContext = context;
        this.albumView=albumView;
        this.albumLogicService = albumLogicService;
        this.albumEvent = albumEvent;
    }
	
	
    public int getCount() {
    	// A null photo list is treated as empty, so the list shows no rows instead of failing.
    	return albumView.photoInfosForList!=null?albumView.photoInfosForList.size():0;
    }

    public Object getItem(int position) {
        return albumView.photoInfosForList.get(position);
    }

    public long getItemId(int position) {
        // The id is the position, so ids shift whenever a photo is removed from the list.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	PhotoStyleListView sv;
    	AlbumPhotoBean info=albumView.photoInfosForList.get(position);
    	// The expanded flag for this row comes from the shared mListExpandedList, which toggle and
    	// the actions below change.
    	Boolean mExpanded=new Boolean(albumView.mListExpandedList.get(position));
    	String ImageName=info.getIconImagePath();
        // A new row gets every value through its constructor, while a recycled row is updated with
        // setters. setPosition is needed in both cases so the row's buttons act on the photo now
        // shown.
        if (convertView == null) {
        	sv = new PhotoStyleListView(mContext, info.getpTitle(), mExpanded, ImageName
        			,info.getpCreateDate(),position,info.getpStar(),info.ispIsLock());
        	sv.setAdapter(this);
        	sv.setPosition(position);
        } else {
        	sv = (PhotoStyleListView) convertView;
        	sv.setLock(info.ispIsLock());
        	sv.setTitle(info.getpTitle());
        	sv.setExpanded(mExpanded);
        	sv.setmImg(ImageName);
        	sv.setDate(info.getpCreateDate());
        	sv.setAdapter(this);
        	sv.setmStarImg(info.getpStar());
        	sv.setPosition(position);
        	// lastView is only updated when a recycled row lands on lastPosition.
        	if (position ==lastPosition ) {
        		lastView=sv;
        	}
        }
        return sv;
    }
    
    
    public void toggle(int position) {
    	// Flips this row's expanded flag, and the redraw shows or hides its action panel.
    	albumView.mListExpandedList.set(position, new Boolean(!albumView.mListExpandedList.get(position)));
    	notifyDataSetChanged();
    }
    
	/* Remove photo Format List */
	public void removePhotoFromList(final int position) {
		// The index is read again when Confirm or Cancel is pressed.
		delPosition = position;
		AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
		ad.setIcon(R.drawable.warning_icon);
		ad.setTitle(com.solvalix.lib.sharekit.R.string.warning);
		ad.setMessage(R.string.confirm_delete_photo);
		ad.setPositiveButton(com.solvalix.lib.sharekit.R.string.confirm,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				try {
					// If deletePhoto throws, the entry stays in the lists.
					albumLogicService.deletePhoto(albumView.photoInfosForList.get(delPosition));
				} catch (IOException e) {
					
					e.printStackTrace();
					return;
				}
				// number of grid rows, three photos per row
				int startLineNum = ((albumView.photoInfosForList.size() - 1) / 3) + 1;
				// Each per-photo list drops the same index so all of them stay aligned.
				albumView.photoInfosForList.remove(delPosition);
				albumView.mListExpandedList.remove(delPosition);
				// With 7 photos there are (6/3)+1 = 3 rows, and after removal 6 photos give
				// (5/3)+1 = 2, so the last grid entry is dropped. Going from 6 to 5 leaves 2 rows.
				// An empty list still counts as one row, since -1/3 is 0 in Java.
				int endLineNum = ((albumView.photoInfosForList.size() - 1) / 3) + 1;
				if (startLineNum > endLineNum) {
					albumView.mGridExpandedList.remove(albumView.mGridExpandedList.size()-1);
				}
				albumView.mCheckList.remove(delPosition);
				notifyDataSetChanged();
			} 
		}); 
		ad.setNegativeButton(com.solvalix.lib.sharekit.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Cancel only collapses the row's action panel.
				albumView.mListExpandedList.set(delPosition, false);
				notifyDataSetChanged();
			}
		});
		ad.show();
	}
	
	public void editPhtoInfo(int position) {
		Intent intent = new Intent();
		// The row is collapsed before leaving, so it is closed when the list is shown again.
		albumView.mListExpandedList.set(position, false);
		notifyDataSetChanged();
		intent.setClass(mContext, PhotoInfoEditActivity.class);
		Bundle bd = new Bundle();
		bd.putSerializable("PHOTO_INFO", albumView.photoInfosForList.get(position));
		bd.putInt("POSITION", position);
		// Integer.parseInt throws NumberFormatException if the album's color style is not a
		// decimal number.
		bd.putInt("PHOTO_INFO_THEMEINDEX", Integer.parseInt(albumEvent.getAcColorStyle()));
		// The cast below requires mContext to be an Activity.
		intent.putExtras(bd);
		((Activity) mContext).startActivityForResult(intent, INFO_EDIT);
	}
	
	public void previewPhotoList(int position) {
		Intent intent = new Intent();
		albumView.mListExpandedList.set(position, false);
		notifyDataSetChanged();
		intent.setClass(mContext, PhotoPreviewActivity.class); 
		Bundle bd = new Bundle();
		// The whole list is passed with the tapped index, so the preview can start at POSITION.
		bd.putSerializable("PHOTO_LIST", (Serializable) albumView.photoInfosForList);
		bd.putInt("POSITION", position);
		intent.putExtras(bd);
		((Activity) mContext).startActivityForResult(intent, PHOTO_PREVIEW);
	}
	
	/* clone photo */
	public void clonePhotoToEnd(int position) {
		clonePosition = position;
		AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
		ad.setIcon(R.drawable.warning_icon);
		ad.setTitle(com.solvalix.lib.sharekit.R.string.warning);
		ad.setMessage(R.string.confirm_clone_photo);
		ad.setPositiveButton(com.solvalix.lib.sharekit.R.string.confirm,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				AlbumPhotoBean srcInfo = new AlbumPhotoBean();
				AlbumPhotoBean destInfo = new AlbumPhotoBean();
				srcInfo = albumView.photoInfosForList.get(clonePosition);
				// The clone is made from the photo's modified image file.
				File imgFile = new File(srcInfo.getModifyImagePath());
				try {
					// Imports the file into the current album and returns the new photo's data. If
					// this fails, none of the lists are changed.
					destInfo = albumLogicService.importPhotoIntoEvent(imgFile, false, albumEvent);
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				// For example, going from 6 to 7 photos moves from (5/3)+1 = 2 rows to (6/3)+1 =
				// 3, so one grid entry is added.
				int startLineNum = ((albumView.photoInfosForList.size() - 1) / 3) + 1;
				// The copy is appended at the end of the list with matching collapsed and
				// unchecked flags, and the source row is collapsed.
				albumView.photoInfosForList.add(destInfo);
				albumView.mListExpandedList.add(false);
				albumView.mListExpandedList.set(clonePosition, false);
				albumView.mCheckList.add(false);
				int endLineNum = ((albumView.photoInfosForList.size() - 1) / 3) + 1;
				if (startLineNum < endLineNum) {
					albumView.mGridExpandedList.add(false);
				}
				
				notifyDataSetChanged();
			} 
		}); 
		ad.setNegativeButton(com.solvalix.lib.sharekit.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				albumView.mListExpandedList.set(clonePosition, false);
				notifyDataSetChanged();
			}
		});
		ad.show();
	}
	
	/* share photo to web (not implemented) */
	public void exportPhotoToWeb(int position) {
	}
	
	/* add photo */
	public void addPhoto(AlbumPhotoBean info) {
		// Only the photo list is created here; the flag lists are expected to exist already.
		if (albumView.photoInfosForList == null) {
			albumView.photoInfosForList = new ArrayList<AlbumPhotoBean>();
		}
		int startLineNum = ((albumView.photoInfosForList.size() - 1) / 3) + 1;
		albumView.photoInfosForList.add(info);
		albumView.mListExpandedList.add(false);
		// For example, going from 3 to 4 photos moves from 1 row to 2, so one collapsed grid entry
		// is added.
		int endLineNum = ((albumView.photoInfosForList.size() - 1) / 3) + 1;
		if (startLineNum < endLineNum) {
			albumView.mGridExpandedList.add(false);
		}
		albumView.mCheckList.add(false);
		notifyDataSetChanged();
	}
	
	/* encrypt photo */
	public void encodePhoto(int position) {
		Log.d("listener", "encodePhoto");
		encodePosition = position;
		// The row is collapsed at once, whichever branch follows.
		albumView.mListExpandedList.set(encodePosition, false);
		AlbumPhotoBean srcInfo= new AlbumPhotoBean();
		srcInfo = albumView.photoInfosForList.get(encodePosition);
		// Without a password set, the user is told to turn on the password lock, and OK only
		// refreshes the list.
		boolean secretStatus = PropertySession.getSecretStatus(mContext);
		if (secretStatus) {
			String passStr = PropertySession.getSecret(mContext);
			// The dialog gets the stored password and the service so it can change the photo
			// itself.
			eDialog = new EncryptPhotoDialog(mContext, srcInfo, 
					passStr, albumLogicService);
			eDialog.show();
			notifyDataSetChanged();
		}else{
			AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
			ad.setIcon(R.drawable.warning_icon);
			ad.setTitle(com.solvalix.lib.sharekit.R.string.warning);
			ad.setMessage(R.string.confirm_open_password_lock);
			ad.setPositiveButton(com.solvalix.lib.sharekit.R.string.confirm,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					notifyDataSetChanged();
				} 
			}); 
			ad.show();
		}
		
	}
	
	/* decrypt photo */
	public void decodePhoto(int position) {
		Log.d("listener", "decodePhoto");
		// Same flow as encodePhoto, and the same dialog type is built with the same arguments.
		decodePosition = position;
		albumView.mListExpandedList.set(decodePosition, false);
		AlbumPhotoBean srcInfo= new AlbumPhotoBean();
		srcInfo = albumView.photoInfosForList.get(decodePosition);
		boolean secretStatus = PropertySession.getSecretStatus(mContext);
		if (secretStatus) {
			String passStr = PropertySession.getSecret(mContext);
			eDialog = new EncryptPhotoDialog(mContext, srcInfo, 
					passStr, albumLogicService);
			eDialog.show();
			notifyDataSetChanged();
		}else{
			AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
			ad.setIcon(R.drawable.warning_icon);
			ad.setTitle(com.solvalix.lib.sharekit.R.string.warning);
			ad.setMessage(R.string.confirm_open_password_lock);
			ad.setPositiveButton(com.solvalix.lib.sharekit.R.string.confirm,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					notifyDataSetChanged();
				} 
			}); 
			ad.show();
		}
		
	}
	
	/* move photo */
	public void movePhoto(int position){
		// albumSelected reads this later, after the user picks an album.
		movePosition = position;
		AlbumSelectView albumSelectView=new AlbumSelectView(mContext,this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		albumSelectView.setLayoutParams(layoutParams);
		// The picker fills the album view as an overlay and slides in from the bottom.
		albumView.addView(albumSelectView, layoutParams);
		Animation nextSlideIn = AnimationUtils.loadAnimation(mContext, R.anim.slide_bottom_to_top);  
		albumSelectView.startAnimation(nextSlideIn);
	}
	
	/* share photo */
	public void exportPhotoByMail( int position) {
		Intent intent = new Intent(mContext, SKNewMainActivity.class);
		// The modified image is what gets shared, and its path is also sent as origin_path.
		String originImagePath = albumView.photoInfosForList.get(position).getModifyImagePath();
		Uri uri = Uri.fromFile(new File(originImagePath));
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.putExtra("origin_path", originImagePath);
		// The save name is a timestamp down to milliseconds, so each export gets its own .png in
		// the app folder.
		DateFormat sf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		Date date = new Date();
		intent.putExtra("gallary_save_path" , AppFilePath.APP_PATH(mContext)+"/"+sf.format(date)+".png");
		intent.putExtra("pic_type", "image/png");
		intent.putExtra("insta_pic_tmp_path",AppFilePath.EXPORT_IMAGE_TMP_PATH_FORINSTAGRAM(mContext));
		 
		intent.putExtra("app_name",mContext.getString(com.meltanix.test.R.string.app_name));
		mContext.startActivity(intent);
	}
	
	/* show error tip */
	public void errShow(int position) {
		errPosition = position;
		// Shown when an action needs the photo decrypted first. The row is collapsed before the
		// warning appears.
		albumView.mListExpandedList.set(errPosition, false);
		AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
		ad.setIcon(R.drawable.warning_icon);
		ad.setTitle(com.solvalix.lib.sharekit.R.string.warning);
		ad.setMessage(R.string.confirm_decrypt_first);
		ad.setPositiveButton(com.solvalix.lib.sharekit.R.string.confirm,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				notifyDataSetChanged();
			} 
		}); 
		ad.show();
	}
	
	/* go to factory to edit photo */
	public void editPhoto(int position) {
		// Asks for a garbage collection before the editor is opened. The JVM may ignore this
		// request.
		System.gc();
		// The photo is handed to the main activity, which opens the editor.
		albumView.mainActivity.gotoFactoryWithPhotoBean(albumView.photoInfosForList.get(position));
	}
	@Override
	public void albumSelected(AlbumEventBean selectEvent) {
		// The position comes from movePhoto. A copy is imported into the selected event, and the
		// source photo and this adapter's lists are left as they are.
		AlbumPhotoBean srcInfo = albumView.photoInfosForList.get(movePosition); 
		File imgFile = new File(srcInfo.getModifyImagePath());
		try {
			albumLogicService.importPhotoIntoEvent(imgFile,false,selectEvent);
		} catch (IOException e) {
			// A failed import is only logged, and nothing is shown to the user.
			e.printStackTrace();
		}
	}
}
