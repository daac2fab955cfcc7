/*
 * Shows album photos passed in the launching intent's extras as a full-screen gallery, with top
 * and bottom tool bars that a tap on the gallery hides or shows. The shared field position is the
 * index into photoInfoList of the photo on screen. The arrow buttons, the slideshow timer, share,
 * export and delete all read or change it, and each change that follows a button press is followed
 * by refreshing the page label and, for the arrows, chgButtonStatus. Deleting removes the photo
 * through AlbumLogicService and from the local lists, and originPositionList maps current indices
 * back to launch-time indices so deleteList records the launch-time ones. Previous and Back both
 * return deleteList in the intent as "DELETE_LIST" with RESULT_OK.
 */
package com.raldefen.android.photoalbum.activity.album;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvalix.lib.sharekitui.SKNewMainActivity;
import com.solvalix.resmanager.constant.AppFilePath;
import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.Utility;
import com.raldefen.android.common.activity.FActivity;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;
import com.raldefen.android.photoalbum.views.album.tablecell.DetailGallery;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class PhotoPreviewActivity extends FActivity{
		
	private Bundle bundle;				// the bundle pass into the activity
	public ArrayList<AlbumPhotoBean> photoInfoList;		// put all of the photo data
		
	private boolean isHidden; 			//if the tool bar is hidden
	/**
	 * True from when the Display button starts the slideshow until a gallery tap, made while the
	 * bars are hidden, cancels the timer.
	 */
	private boolean isTimerRunning;
	
	private DetailGallery photoPreviewGallery;
	private int screenWidth;
	private int screenHeight;
	public int position;			// the recently show photo's position in the data

	public TextView pageInfo;			// display page number at the top of the screen
	private Timer timer;				// a timer displaying photo in a loop
	private TimerTask task;				// the task run by the timer
	
	private Context mContext;

	private ArrayList<Integer> deleteList;	// origin positions of photos which are deleted
	private ArrayList<Integer> originPositionList;	// origin positions of the photos still shown
	private AlbumLogicService albumLogicService;
	
	/**
	 * Reads the extras and builds the gallery at the start index. It hides the tool bars first,
	 * wires every tool button to one listener that dispatches by tag, and fills originPositionList
	 * with 0..n-1 before chgButtonStatus sets the arrows for the start index.
	 */
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Screen size is read once; showPhoto scales bitmaps to it and getView sizes gallery items
		// from it.
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		Utility.setLanguage(this);
		setContentView(R.layout.photo_preview);
		albumLogicService = new AlbumLogicService(this);
		
		bundle = getIntent().getExtras();
		
		photoInfoList = new ArrayList<AlbumPhotoBean>();
		ArrayList<AlbumPhotoBean> checkList = (ArrayList<AlbumPhotoBean>)bundle.getSerializable("PHOTO_LIST");
		photoInfoList = checkList;
		// Must be a valid index into photoInfoList; pageInfo shows it one-based, so index 0 of 5
		// reads "1/5".
		position = bundle.getInt("POSITION");

		photoPreviewGallery = (DetailGallery)findViewById(R.id.Gallery_photoPreview);
		photoPreviewGallery.activity = this;
		photoPreviewGallery.setAdapter(new ImageAdapter(this, photoInfoList));
		// The false argument jumps to the start photo without animating.
		photoPreviewGallery.setSelection(position, false);
		photoPreviewGallery.setOnItemClickListener(new MyGalleryOnItemClickListener());
		photoPreviewGallery.setLongClickable(true);
		
		// Bars start hidden, so the first gallery tap shows them.
		isHidden = true;
		toolBarHiddenAndAppear();
		
		MyToolButtonOnClickListener myButtonOnClickListener = new MyToolButtonOnClickListener();
		Button photoPreviewPrevious = (Button)findViewById(R.id.Button_picPreviewPrevious);
		Button photoPreviewExport = (Button)findViewById(R.id.Button_picPreviewExport); 
		Button photoPreviewFront = (Button)findViewById(R.id.Button_picPreviewFront);
		Button photoPreviewDisplay = (Button)findViewById(R.id.Button_picPreviewDisplay);
		Button photoPreviewAfter = (Button)findViewById(R.id.Button_picPreviewAfter);
		Button photoPreviewDelete = (Button)findViewById(R.id.Button_picPreviewDel);
		
		// These tags are the keys MyToolButtonOnClickListener compares, so a tag changed here must
		// change there too.
		photoPreviewPrevious.setTag("BUTTON_PREVIEW_PREVIOUS");
		photoPreviewExport.setTag("BUTTON_PREVIEW_EXPORT");
		photoPreviewFront.setTag("BUTTON_PREVIEW_FRONT");
		photoPreviewDisplay.setTag("BUTTON_PREVIEW_DISPLAY");
		photoPreviewAfter.setTag("BUTTON_PREVIEW_AFTER");
		photoPreviewDelete.setTag("BUTTON_PREVIEW_DELETE");
		
		photoPreviewPrevious.setOnClickListener(myButtonOnClickListener);
		photoPreviewExport.setOnClickListener(myButtonOnClickListener);
		photoPreviewFront.setOnClickListener(myButtonOnClickListener);
		photoPreviewDisplay.setOnClickListener(myButtonOnClickListener);
		photoPreviewAfter.setOnClickListener(myButtonOnClickListener);
		photoPreviewDelete.setOnClickListener(myButtonOnClickListener);
		
		isTimerRunning = false;
		
		pageInfo = (TextView)findViewById(R.id.TextView_photoPreviewPageInfo);
		pageInfo.setText((position+1) + "/" + photoInfoList.size());
		
        mContext = this;
        deleteList = new ArrayList<Integer>();
        originPositionList = new ArrayList<Integer>();
        // Entry i holds the launch-time index of the photo now at index i; at first each entry
        // equals its index.
        for(int i=0; i<photoInfoList.size(); i++){
        	originPositionList.add(i);
        }
        
        Button shareBtn = (Button)findViewById(R.id.Button_picPreviewShare);
		shareBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the preview image of the current photo, whereas Export sends the modified
				// image path.
				String sendPath = photoInfoList.get(position).getPreviewImagePath();
				Intent intent = new Intent(PhotoPreviewActivity.this, SKNewMainActivity.class);
		    	Uri imageUri = Uri.fromFile(new File(sendPath));
		    	intent.putExtra(Intent.EXTRA_STREAM, imageUri);
		    	startActivity(intent);
			}
        });
		
        chgButtonStatus();
	}
	
	/**
	 * Decodes the file at full size, then scales it by the smaller of the screen-to-bitmap ratios,
	 * so it fits the screen with its aspect ratio kept. Example: a 1000x500 bitmap on a 480x800
	 * screen gives hsrc 1.6 and wsrc 0.48; since hsrc > wsrc the factor is 0.48 and the result is
	 * 480x240. Locked photos get a fixed drawable instead, and their file is never read.
	 */
	private void showPhoto(ImageView iv, String imagePath, boolean isLock){
		if(isLock==false){
			try {
				File picFile = new File(imagePath);
				FileInputStream picFileInputStream = null;
					picFileInputStream = new FileInputStream(picFile);
				Bitmap srcbm = BitmapFactory.decodeStream(picFileInputStream,null,null);
				srcbm = Utility.assureBitmapExist(srcbm, imagePath, getResources(), this);
			
				double hsrc = screenHeight*1.0/srcbm.getHeight();
				double wsrc = screenWidth*1.0/srcbm.getWidth();
				int w = srcbm.getWidth();
				int h = srcbm.getHeight();
				
				if(hsrc>wsrc){
					w = (int)(w*wsrc);
					h = (int)(h*wsrc);
				}
				else{
					w = (int)(w*hsrc);
					h = (int)(h*hsrc);
				}
				Bitmap bm = Bitmap.createScaledBitmap(srcbm, w, h, true);

				iv.setImageBitmap(bm);
				// at the same size createScaledBitmap returns srcbm itself, which is now shown
				if(bm != srcbm) srcbm.recycle();
		    	picFileInputStream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
	    		e.printStackTrace();
			}
	    }
	    else{
	    	Bitmap bm = BitmapFactory.decodeResource(this.getResources(), R.drawable.ma_st_bg3);
			iv.setImageBitmap(bm);
    }
}
	/**
	 * Applies isHidden to both bars at once; callers set isHidden first and then call this.
	 */
	private void toolBarHiddenAndAppear(){
		RelativeLayout preview_top = (RelativeLayout)findViewById(R.id.layout_photopreview_topbar);
		RelativeLayout preview_bottom = (RelativeLayout)findViewById(R.id.layout_photopreview_bottombar);
		if(isHidden){
			preview_top.setVisibility(View.INVISIBLE);
			preview_bottom.setVisibility(View.INVISIBLE);
		}
		else{
			preview_top.setVisibility(View.VISIBLE);
			preview_bottom.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Change button's status: if position == 0 the front button turns to be
	 * disabled, likewise, if position is the last photo in the photo list,
	 * the after button turns to be disabled. Otherwise they are enabled again.
	 */
	public void chgButtonStatus(){
		// Each arrow is changed only when its state differs from the wanted one. With a single
		// photo, position 0 is both first and last, so both arrows end up disabled.
		Button photoPreviewFront = (Button)findViewById(R.id.Button_picPreviewFront);
		Button photoPreviewAfter = (Button)findViewById(R.id.Button_picPreviewAfter);
	
		if(position==0&&photoPreviewFront.isEnabled()){
			photoPreviewFront.setEnabled(false);
		}
		if(position==photoInfoList.size()-1&&photoPreviewAfter.isEnabled()){
			photoPreviewAfter.setEnabled(false);
		}
		if(position>0&&!photoPreviewFront.isEnabled()){
			photoPreviewFront.setEnabled(true);
		}
		if(position<photoInfoList.size()-1&&!photoPreviewAfter.isEnabled()){
			photoPreviewAfter.setEnabled(true);
		}
	}
		
	/**
	 * Builds a new ImageView and decodes the photo on every request, without reusing convertView;
	 * getItem and getItemId both return the index itself.
	 */
	private class ImageAdapter extends BaseAdapter{
		int mGalleryItemBackground;
		ArrayList<AlbumPhotoBean> photoPreviewList;
		private Context mContext;
		
		public ImageAdapter(Context c, ArrayList<AlbumPhotoBean> pList) {
			mContext = c;
			photoPreviewList = pList;
			TypedArray attr = obtainStyledAttributes(R.styleable.Gallery1);
			// Background resource comes from the Gallery1 styleable, and is 0 when the attribute
			// is absent.
			mGalleryItemBackground = attr.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 0);
			attr.recycle();
		}
		public int getCount(){
			return photoPreviewList.size();
		}
		
		public Object getItem(int position){
			return position;
		}
		
		public long getItemId(int position){
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent){
			ImageView i = new ImageView(mContext);
			showPhoto(i, photoPreviewList.get(position).getPreviewImagePath(), photoPreviewList.get(position).ispIsLock());
			// The item frame is full width and four fifths of screen height, while showPhoto
			// scales the bitmap against the full screen.
			i.setLayoutParams(new Gallery.LayoutParams(screenWidth, 4*screenHeight/5));
		    i.setBackgroundResource(mGalleryItemBackground);
		    i.setTag(position);
			return i;
		}
	}

	/**
	 * Dispatches on the String tag set in onCreate; a tag not matched by any branch does nothing.
	 */
	private class MyToolButtonOnClickListener implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			if(v.getTag().equals("BUTTON_PREVIEW_PREVIOUS")){
				// Same result-returning steps as the Back key in onKeyDown, so both exits report
				// deletions to the caller.
				bundle.putSerializable("DELETE_LIST", deleteList);
				PhotoPreviewActivity.this.getIntent().putExtras(bundle);
				setResult(RESULT_OK,PhotoPreviewActivity.this.getIntent());
				finish();
			}
			else if(v.getTag().equals("BUTTON_PREVIEW_EDIT")){

			}
			else if(v.getTag().equals("BUTTON_PREVIEW_EXPORT")){
				Intent intent = new Intent(mContext, SKNewMainActivity.class);
		    	
		    	// Export sends the current photo's modified image, plus a save path named by the
		    	// current time under the app directory.
		    	String originImagePath = photoInfoList.get(position).getModifyImagePath();
		    	Uri imageUri = Uri.fromFile(new File(originImagePath));
		    	intent.putExtra(Intent.EXTRA_STREAM, imageUri);
		        intent.putExtra("origin_path", originImagePath);
		         
		        // The pattern gives a 17-digit name down to the millisecond, so exports at least a
		        // millisecond apart get different file names.
		        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		        Date date = new Date();

		    	intent.putExtra("gallary_save_path",  AppFilePath.APP_PATH(mContext) + "/"+ f.format(date) + ".png");
		    	intent.putExtra("pic_type", "image/png");
		    	intent.putExtra("insta_pic_tmp_path",  AppFilePath.EXPORT_IMAGE_TMP_PATH_FORINSTAGRAM(mContext));
		    	intent.putExtra("app_name",mContext.getString(com.meltanix.test.R.string.app_name));
		    	
		    	mContext.startActivity(intent);
			}
			else if(v.getTag().equals("BUTTON_PREVIEW_FRONT")){
				// Stops at 0; chgButtonStatus has disabled this arrow there anyway.
				if(position>0){
					position--;
				}
				
				pageInfo.setText((position+1) + "/" + photoInfoList.size());
				photoPreviewGallery.setSelection(position, true);

				chgButtonStatus();
			}
			else if(v.getTag().equals("BUTTON_PREVIEW_DISPLAY")){
				// Starts a slideshow that advances one photo after 1 s and then every 2 s. The
				// timer thread may not touch views, so each step runs through runOnUiThread.
				timer = new Timer();
				task = new TimerTask(){
					@Override
					public void run() {
						runOnUiThread(new Runnable(){
							public void run() {
								// Wraps around: with 3 photos, index 2 steps to 0.
								if(position<photoInfoList.size()-1){
									position++;
								}
								else{
									position = 0;
								}
								pageInfo.setText((position+1) + "/" + photoInfoList.size());
								photoPreviewGallery.setSelection(position, true);
							}
						});
					}	
				};
				timer.schedule(task, 1000, 2000);
				// Bars are hidden so that the next gallery tap, seeing isHidden true, cancels this
				// timer.
				isHidden = true;
				isTimerRunning = true;
				toolBarHiddenAndAppear();
			}
			else if(v.getTag().equals("BUTTON_PREVIEW_AFTER")){
				if(position<photoInfoList.size()-1){
					position++;
				}
				
				pageInfo.setText((position+1) + "/" + photoInfoList.size());
				photoPreviewGallery.setSelection(position, true);

				chgButtonStatus();
			}
			else if(v.getTag().equals("BUTTON_PREVIEW_DELETE")){
				// A locked photo cannot be deleted; the dialog only asks the user to decrypt it
				// first, and its button does nothing.
				if(photoInfoList.get(position).ispIsLock()){
					AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
					ad.setIcon(R.drawable.warning_icon);
					ad.setTitle(com.solvalix.lib.sharekit.R.string.warning);
					ad.setMessage(R.string.confirm_decrypt_first);
					ad.setPositiveButton(com.solvalix.lib.sharekit.R.string.confirm, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,int id){
						}
					});
					ad.show();
				}
				else{
					AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
					ad.setIcon(R.drawable.warning_icon);
					ad.setTitle(com.solvalix.lib.sharekit.R.string.warning);
					ad.setMessage(R.string.confirm_delete_photo);
					ad.setPositiveButton(com.solvalix.lib.sharekit.R.string.confirm, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,int id){
							// delete the photo through the album service
							try{
								// An IOException from the service is only logged, and the photo is
								// still removed from the local lists below.
								albumLogicService.deletePhoto(photoInfoList.get(position));
							}catch(IOException e){
								e.printStackTrace();
							}
							// then do the deletion of the photo out of the local photo list
							deleteList.add(originPositionList.get(position));
							// originPositionList and photoInfoList are shortened at the same index
							// to stay aligned. Example: with five photos, deleting index 1 records
							// 1 and leaves [0,2,3,4], so deleting the new index 1 next records
							// launch index 2.
							originPositionList.remove(position);
							photoInfoList.remove(position);
							((ImageAdapter)photoPreviewGallery.getAdapter()).notifyDataSetChanged();
							
							// Deleting the last photo leaves position equal to size, so position
							// steps back. Example: with 3 photos, deleting index 2 leaves size 2
							// and position 1. Deleting the only photo makes position -1, and the
							// empty check below then exits.
							if(position==photoInfoList.size()){
								position--;
							}
							pageInfo.setText((position+1) + "/" + photoInfoList.size());
							// with no photo left there is nothing to show: leave as Previous does
							if(photoInfoList.isEmpty()){
								findViewById(R.id.Button_picPreviewPrevious).performClick();
							}
						}
					});
					ad.setNegativeButton(com.solvalix.lib.sharekit.R.string.cancel, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,int id){
						}
					});
					ad.show();
				}
			}
		}		
	}
	
	/**
	 * A tap toggles the tool bars. During a slideshow the bars are hidden, so the tap cancels the
	 * timer before showing them.
	 */
	private class MyGalleryOnItemClickListener implements Gallery.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index,
				long id) {
			if(isTimerRunning == true){
				if(isHidden == true){
					timer.cancel();
					isTimerRunning = false;
				}
			}
				isHidden = !isHidden;
				toolBarHiddenAndAppear();
		}
	}
	
	/**
	 * Back returns deleteList exactly as the Previous button does; other keys go to the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK){
			bundle.putSerializable("DELETE_LIST", deleteList);
			PhotoPreviewActivity.this.getIntent().putExtras(bundle);
			setResult(RESULT_OK,PhotoPreviewActivity.this.getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected void onDestroy(){
		super.onDestroy();
		// a slideshow still running would go on advancing the closed gallery
		if(timer != null){
			timer.cancel();
		}
	}
	
}
