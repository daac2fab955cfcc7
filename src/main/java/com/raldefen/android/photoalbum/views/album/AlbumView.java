/*
 * Shows the photos of one album in a list view, a grid view and a checkable edit list, and
 * switches between them with ViewFlipper children. The constructor inflates the layout and starts
 * MyDBReadThread. That thread fills photoInfosForList and its parallel flag lists, builds the
 * three adapters and wires every button, then posts MSG_READ_STOP so that mMainHandler attaches
 * the adapters on the UI thread. Delete and move run on DeleteBatch and MoveBatch threads, which
 * remove entries from the shared lists and post back to deleteHandler or moveHandler; those
 * handlers refresh the adapters and dismiss the progress dialog. Search swaps photoInfosForList
 * for a filtered list, and the style and sort popups are coordinated through toggle counters,
 * animation-in-progress flags and two animation listeners.
 */
package com.raldefen.android.photoalbum.views.album;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.solvalix.service.AppVersionService;
import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.PubEntranceDailogActivity;
import com.raldefen.android.common.ad.AdMobMediationSupport;
import com.raldefen.android.photoalbum.AlbumHomeActivity;
import com.raldefen.android.photoalbum.activity.album.AddAndEditAlbumActivity;
import com.raldefen.android.photoalbum.adapter.album.PhotoEditAdapter;
import com.raldefen.android.photoalbum.adapter.album.PhotoGridAdapter;
import com.raldefen.android.photoalbum.adapter.album.PhotoListAdapter;
import com.raldefen.android.photoalbum.common.define.AlbumDefine;
import com.raldefen.android.photoalbum.constant.AlbumConstant;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 相册内的所有照片浏览界面
 */
public class AlbumView extends RelativeLayout implements AlbumSelectDelegate{

	/**
	 * Tags set on the three edit-mode buttons. MyPhotoEditlOnClickListener picks its action by
	 * comparing the clicked view's tag with these values.
	 */
	private static final String BUTTON_PHOTO_EDIT_CANCEL = "editCancel";
	private static final String BUTTON_PHOTO_EDIT_DELETE = "editDelete";
	private static final String BUTTON_PHOTO_EDIT_MOVE = "editMove";
	/**
	 * Created each time Move is tapped, with this view as its delegate, so the chosen destination
	 * comes back through albumSelected.
	 */
	public AlbumSelectView albumSelectView;
	/**
	 * Message codes. mMainHandler, deleteHandler and moveHandler each act only on their own code
	 * and ignore any other message.
	 */
	private static final int MSG_READ_STOP = 600001;
	private static final int MSG_DELETE_STOP = 600002;
	private static final int MSG_MOVE_STOP = 600003;	
	/**
	 * Same object as this. The back button animates it and removes it from its parent when the
	 * animation ends.
	 */
	public RelativeLayout frameLayout;
	AlbumView albumView;
	/**
	 * Display mode loaded from the album. It decides which adapter addPhoto feeds, which adapter
	 * deleteHandler refreshes and which child the styles flipper shows.
	 */
	private AlbumDefine.AlbumViewStyle style;
	/**
	 * Ordering read by PhotoCompator on every comparison, so it must be set before
	 * Collections.sort runs.
	 */
	private AlbumDefine.AlbumSortType sortStyle;
	public AlbumLogicService albumLogicService;
	private AlbumEventBean albumEvent;
	public ListView lEditListView;
	android.content.Context mContext;
	private PhotoEditAdapter editAdapter;
	private PhotoListAdapter listAdapter;
	private PhotoGridAdapter gridAdapter;
	/**
	 * True while the edit list is shown. The edit button does nothing while it is set, and
	 * deleteHandler and moveHandler clear it.
	 */
	boolean isEdit;
	/**
	 * Photos currently displayed. After loading it is the album bean's own photo list; during a
	 * search it is the list of hits.
	 */
	public List<AlbumPhotoBean> photoInfosForList;
	/**
	 * One flag per photo, index-aligned with photoInfosForList. Any removal there must remove the
	 * same index here and in mCheckList.
	 */
	public List<Boolean> mListExpandedList;
	/**
	 * One flag per grid row of three photos. For 7 photos there are 3 rows, matching ((7 - 1) / 3)
	 * + 1.
	 */
	public List<Boolean> mGridExpandedList;
	/**
	 * Selection flag per photo, index-aligned with photoInfosForList and cleared for every
	 * position that leaves the adapter's checked list.
	 */
	public List<Boolean> mCheckList;

	private RelativeLayout layoutSearch;
	/**
	 * Full photo list that every search filters, so a second search starts again from all photos
	 * rather than from the previous hits.
	 */
	private List<AlbumPhotoBean> originList;
	public boolean isSearching;
	/**
	 * For each search hit, its index in originList. Every search over a non-empty originList
	 * rebuilds it.
	 */
	private List<Integer> originIndexList;

	private Animation mScaleIn,mScaleOut;
	/**
	 * isStylePoping and isSortPoping are true while a popup animation runs, and the click handlers
	 * ignore taps until an animation listener clears them.
	 */
	private boolean isStylePoping = false;
	/**
	 * 1 for the style popup and 2 for the sort popup. It tells the animation listeners which popup
	 * just finished animating.
	 */
	private int expandButtonIndex;
	private boolean isSortPoping = false;
	/**
	 * Each counter is 0 while its popup is closed and 1 while it is open. It is flipped with ++
	 * followed by % 2.
	 */
	private int styleChange = 0,sortChange = 0;

	public ListView listView;
	public ListView lGridView;
	
	Button sortSwitchBtn;
	Button styleSwitchBtn;
	Button mySearchBtn;
	public Button photoEditDeleteBtn;
	public TextView photoEditDeleteText;
	public Button photoEditMoveButton;
	public TextView photoEditMoveText; 
	
	private RelativeLayout myMidAndLowLayout;
	private RelativeLayout stylePopup,sortPopup;
	Animation nextSlideIn;	
	/**
	 * Its viewId is set to 2 while this view is active, 3 while the album picker is overlaid, and
	 * 0 after going back.
	 */
	public AlbumHomeActivity mainActivity;
	public List<AlbumEventBean> aEventList; 
	private ViewFlipper vf;
	/**
	 * Destination set in albumSelected and read by MoveBatch.
	 */
	AlbumEventBean movDestEvent;
	MyDBReadThread myDBReadThread;
	
	/**
	 * Created on the thread that constructs this view. The worker threads only post messages to
	 * these handlers, and the handlers touch the widgets.
	 */
	Handler mMainHandler;
	Handler deleteHandler;
	Handler moveHandler;

	/**
	 * Shown when a delete or move starts and dismissed by deleteHandler or moveHandler.
	 */
	private ProgressDialog prDialog;
	private ProgressBar wDBProgressBar;
	

	/**
	 * 初始化界面和各个Handler，并启动读取照片数据的背景线程。
	 */
	public AlbumView(
			final android.content.Context context,final AlbumHomeActivity mainAct,AlbumLogicService service,AlbumEventBean event,List<AlbumEventBean> aeList) {
		super(context);
		this.setBackgroundResource(android.R.color.white);
		this.frameLayout = this;
		this.albumView = this;	
		this.mainActivity = mainAct;
		this.aEventList =aeList;
		this.mainActivity.viewId =2;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);	
		addView(mInflater.inflate(R.layout.albumpic_manage, null));	
	    mContext = context;
	    RelativeLayout upLayout = (RelativeLayout)findViewById(R.id.upLayout);	
		// Albums whose name starts with the Not_Named_Event text get theme 0. Other albums use
		// their colour style, parsed as an integer index into topShowThemeArr, so that value must
		// be numeric and within the array.
		if(!(event.getAcName().startsWith((mContext.getText( R.string.Not_Named_Event)).toString())))
		{
			int themeIndex = Integer.parseInt(event.getAcColorStyle());
			upLayout.setBackgroundResource(AlbumConstant.topShowThemeArr[themeIndex]);
		}
		else
		{
			upLayout.setBackgroundResource(AlbumConstant.topShowThemeArr[0]);
		}
		TextView albumTitle = (TextView) this.findViewById(R.id.TextView_AlbumTitle);
		albumTitle.setText(event.getAcName());	
		this.style = event.getAcViewStyle();
		this.sortStyle = event.getAcSortType();
		this.wDBProgressBar = (ProgressBar) this.findViewById(R.id.ProgressBar_photoReadFromDB);
		wDBProgressBar.setIndeterminate(false);
		wDBProgressBar.setVisibility(android.view.View.VISIBLE);		
		this.albumLogicService = service;
		this.albumEvent = event;	
		// The reader thread uses mMainHandler only in its last step, after a 1200 ms sleep; the
		// handler is assigned just below.
		MyDBReadThread myDBReadThread = new MyDBReadThread();
		myDBReadThread.start();
		
		mMainHandler = new Handler()
		{
			// Runs on the UI thread once loading ends. It attaches the adapters built by the
			// reader thread and hides the progress bar.
			public void handleMessage(Message msg){
				if(msg.what==MSG_READ_STOP)
				{			
					listView.setAdapter(listAdapter);	
					lGridView.setAdapter(gridAdapter);
					lEditListView.setAdapter(editAdapter);
					wDBProgressBar.setVisibility(android.view.View.GONE);
					// The styles flipper starts on its first child. A stored grid style advances
					// it one child, using the keep animation.
					if(style == AlbumDefine.AlbumViewStyle.AlbumViewStyleGrid)
					{
						vf = (ViewFlipper) findViewById(R.id.styles);
						vf.setAnimation(AnimationUtils.loadAnimation(vf.getContext(), R.anim.keep));
						vf.showNext();
					}
				}
			}			
		};
		// Ads are added unless the app version value equals "pspro", and only on displays wider
		// than 240 pixels. The ad container is hidden only for that version, so narrow screens
		// keep it as laid out.
		String version = AppVersionService.getAppVersionValue(mContext);
		boolean showAD = true;
		if (version != null && version.contentEquals("pspro")){
			showAD = false;
		}
		// The Context is cast to Activity here to read the display size, so this view must be
		// built with an Activity.
		if(showAD) {
			DisplayMetrics metrics = new DisplayMetrics();
	        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        if(metrics.widthPixels>240){
	        	RelativeLayout adsLayout = (RelativeLayout)findViewById(R.id.ps_albumpicmng_layout_ads);
	        	if(adsLayout != null) {
	        		AdMobMediationSupport.addAdMobOnView(mainActivity, adsLayout);
	        	}
	        }
		} else {
			RelativeLayout adsLayout = (RelativeLayout)findViewById(R.id.ps_albumpicmng_layout_ads);
			if(adsLayout != null) {
				adsLayout.setVisibility(View.GONE);
			}
		}
		
		// Refreshes the edit adapter and only the adapter of the current style, leaves edit mode,
		// re-enables Add and dismisses the dialog shown when the delete started.
		deleteHandler = new Handler(){
			public void handleMessage(Message msg){
				if(msg.what == MSG_DELETE_STOP){
					PhotoEditAdapter adapter = (PhotoEditAdapter) lEditListView.getAdapter();
					adapter.notifyDataSetChanged();
					if(style == AlbumDefine.AlbumViewStyle.AlbumViewStyleList)
					{
						PhotoListAdapter ad1 = (PhotoListAdapter) listView.getAdapter();
						ad1.notifyDataSetChanged();
					}
					else
					{
						PhotoGridAdapter ad2 = (PhotoGridAdapter)lGridView.getAdapter();
						ad2.notifyDataSetChanged();
					}								
					isEdit = false;				
					 Button btnMainAdd =(Button) findViewById(R.id.Button_pic_add);
					 btnMainAdd.setEnabled(true);
					 prDialog.dismiss();
				}
			}			
		};
		
		// Unlike delete, the edit list is flipped back here, after the move finishes. All three
		// adapters are refreshed because a move may or may not change the list.
		moveHandler = new Handler(){
			public void handleMessage(Message msg){
				if(msg.what == MSG_MOVE_STOP){
					PhotoListAdapter ad1 = (PhotoListAdapter) albumView.listView.getAdapter();
					ad1.notifyDataSetChanged();
					PhotoGridAdapter ad2 = (PhotoGridAdapter)albumView.lGridView.getAdapter();
					ad2.notifyDataSetChanged();
					PhotoEditAdapter ad3 = (PhotoEditAdapter) albumView.lEditListView.getAdapter();
					ad3.notifyDataSetChanged();
					ViewFlipper vf = (ViewFlipper) findViewById(R.id.edit_switch);
					vf.setAnimation(AnimationUtils.loadAnimation(vf.getContext(), R.anim.keep));
					vf.showPrevious();
					Button btnMainAdd =(Button) findViewById(R.id.Button_pic_add);
					btnMainAdd.setEnabled(true);
					isEdit = false;
					prDialog.dismiss();
				}
			}
		};
	}

	/**
	 * 将照片追加到当前显示方式对应的列表中。
	 */
	public void addPhoto(File file) throws IOException
	{
		// Imports the file into this album through the service and hands the stored photo to the
		// adapter of the current style only.
		AlbumPhotoBean info = new AlbumPhotoBean();
		info = albumLogicService.importPhotoIntoEvent(file, false, albumEvent);
		if (AlbumDefine.AlbumViewStyle.AlbumViewStyleList == style) {
			PhotoListAdapter adapter = (PhotoListAdapter) listView.getAdapter();
			adapter.addPhoto(info);
		} else {
			PhotoGridAdapter adapter = (PhotoGridAdapter)lGridView.getAdapter();
			adapter.addPhoto(info);
		}
	}
	/**
	 * Reads column 1 of the first row as the file path. The result of moveToFirst is not checked,
	 * so the uri must match at least one row.
	 */
	public void addPhoto(Uri uri) throws IOException
	{
		ContentResolver cr = mainActivity.getContentResolver();
		Cursor cursor = cr.query(uri, null, null, null, null);
		cursor.moveToFirst();
		AlbumPhotoBean info = new AlbumPhotoBean();
		info = albumLogicService.importPhotoIntoEvent(new File(cursor.getString(1)), false, albumEvent);
		if (AlbumDefine.AlbumViewStyle.AlbumViewStyleList == style) {
			PhotoListAdapter adapter = (PhotoListAdapter) listView.getAdapter();
			adapter.addPhoto(info);
		} else {
			PhotoGridAdapter adapter = (PhotoGridAdapter)lGridView.getAdapter();
			adapter.addPhoto(info);
		}
	}
	
	/**
	 * For a photo that is already imported. Only the adapter of the current style is told, and the
	 * service is not called.
	 */
	public void addPhoto(AlbumPhotoBean info)
	{
		if (AlbumDefine.AlbumViewStyle.AlbumViewStyleList == style) {
			PhotoListAdapter adapter = (PhotoListAdapter) listView.getAdapter();
			adapter.addPhoto(info);
		} else {
			PhotoGridAdapter adapter = (PhotoGridAdapter)lGridView.getAdapter();
			adapter.addPhoto(info);
		}
	}

	/**
	 * position indexes photoInfosForList. The list is updated and both views refreshed before
	 * saving, and a failed save is only printed, so the screen keeps the edit either way.
	 */
	public void updateAfterInfoEdit(AlbumPhotoBean photoInfo,int position)
	{
		this.photoInfosForList.set(position, photoInfo);
		PhotoListAdapter ad1 = (PhotoListAdapter) listView.getAdapter();
		ad1.notifyDataSetChanged();
		PhotoGridAdapter ad2 = (PhotoGridAdapter)lGridView.getAdapter();
		ad2.notifyDataSetChanged();
		    try {
				this.albumLogicService.updatePhoto(photoInfo);
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	

	private Integer moveDestLoc;
	public Integer getDestMoveLoc() {
		return moveDestLoc;
	}

	public void setDestMoveLoc(Integer moveLoc) {
		moveDestLoc = moveLoc;
	}

	/**
	 * 从预览返回时调用，删除指定位置的照片并刷新各列表。
	 */
	public void updateAfterPreview(List<Integer> deleteList)
	{
		// delete data...
		int startLineNum = ((photoInfosForList.size()-1)/3) + 1;
		// Sorting ascending and removing from the end keeps the remaining indices valid: [5, 2]
		// sorts to [2, 5], so index 5 is removed first, then 2. A failed delete is printed, and
		// the entry is still removed from the lists.
		Collections.sort(deleteList);
		for (int i = deleteList.size()-1; i >= 0; i--) {
			int pos =  deleteList.get(i);
			try {
				albumLogicService.deletePhoto(photoInfosForList.get(pos));
			} catch (IOException e) {
				e.printStackTrace();
			}
			photoInfosForList.remove(pos);
			mCheckList.remove(pos);
			mListExpandedList.remove(pos);
		}

		// Rows lost from the grid are taken off the front of mGridExpandedList. With 7 photos
		// there are 3 rows; deleting 2 leaves 5, and ((5 - 1) / 3) + 1 = 2 rows, so one flag goes.
		// An empty list still counts as 1 row, since -1 / 3 is 0 in Java.
		int endLineNum = ((photoInfosForList.size()-1)/3) + 1;
		int line = startLineNum - endLineNum;
		for (int i = 0; i < line; i++) {
			this.mGridExpandedList.remove(0);
		}

		this.listAdapter.notifyDataSetChanged();
		this.gridAdapter.notifyDataSetChanged();
		editAdapter.notifyDataSetChanged();
	}

	/**
	 * 在照片列表里根据关键字查找，返回符合条件的照片列表.
	 *
	 * @param keyWord String
	 * @return List<AlbumPhotoBean>
	 */
	private List<AlbumPhotoBean> searchPhoto(String keyWord) {
		// Case-insensitive substring match on title or description, keeping the order of
		// originList. An empty keyword matches every photo. With an empty or null originList, an
		// empty list is returned and originIndexList keeps its old contents.
		List<AlbumPhotoBean> resList = new ArrayList<AlbumPhotoBean>();
		if (originList == null || originList.size() == 0) {
			return resList;
		}
		originIndexList = new ArrayList<Integer>();
		for (int i = 0; i < originList.size(); i++) {
			AlbumPhotoBean photo = originList.get(i);
			if (photo.getpTitle().toLowerCase().contains(keyWord.toLowerCase())
					|| photo.getpDescription().toLowerCase().contains(
							keyWord.toLowerCase())) {
				resList.add(photo);
				originIndexList.add(i);
			}
		}
		return resList;
	}

	
	/**
	 * Ends a search by clearing the album bean's cached photos and reloading them from the
	 * service, then rebuilding all three flag lists for the new size. If loading throws,
	 * photoInfosForList stays null and the flag lists stay empty.
	 */
	private void updateUIAfterSearch() {

		this.photoInfosForList = null;
		try {
			if (albumEvent.getPhotos() != null) {
				albumEvent.getPhotos().clear();
			}
			photoInfosForList = albumLogicService.getAllPhotosOfEvent(albumEvent,true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.mListExpandedList = new ArrayList<Boolean>();
		this.mGridExpandedList = new ArrayList<Boolean>();
		this.mCheckList = new ArrayList<Boolean>();
		// 初始化是否被选中的状态数组
		if (this.photoInfosForList != null) {
			for (int i = 0; i < this.photoInfosForList.size(); i++) {
				this.mCheckList.add(false);
				this.mListExpandedList.add(false);
				if (i % 3 == 0) {
					this.mGridExpandedList.add(false);
				}
			}
		}
		// Restores the search button's normal icon, which MySearchBtnOnClickListener switched when
		// the search bar opened.
		mySearchBtn.setBackgroundResource(R.drawable.al_ss_btn);
		this.listAdapter.notifyDataSetChanged();
		this.gridAdapter.notifyDataSetChanged();
		this.editAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 更新相册主题
	 */
	public void updateAlbumTheme(int themeIndex, String title)
	{
		// The unnamed-album check uses the name held before this call, because setAcName runs
		// afterwards. The new values are only set on the bean; updateEvent is not called here.
		RelativeLayout upLayout = (RelativeLayout) findViewById(R.id.upLayout);	
		if (!(albumEvent.getAcName().startsWith(mContext.getString(R.string.Not_Named_Event)))) {
			upLayout.setBackgroundResource(AlbumConstant.topShowThemeArr[themeIndex]);
		} 
		else {
			upLayout.setBackgroundResource(AlbumConstant.topShowThemeArr[0]);
		}
		
		TextView albumTitle = (TextView) findViewById(R.id.TextView_AlbumTitle);
		albumTitle.setText(title);
		albumEvent.setAcName(title);
		albumEvent.setAcColorStyle(String.valueOf(themeIndex));
	}
	

	/**
	 * Returns from the edit list to browsing without resetting isEdit or the check flags.
	 */
	public void editToView() {
		ViewFlipper vf = (ViewFlipper) findViewById(R.id.edit_switch);
		vf.setAnimation(AnimationUtils.loadAnimation(vf.getContext(), R.anim.keep));
		vf.showPrevious();
	}

	/**
	 * 移动处理界面回调逻辑，根据改编后的面面体系。这里将不做DB操作，DB
	 * 的处理由子线程集中处理，子线程操作完毕后会发出消息，从而返回Album
	 * 的主界面。
	 */
	@Override	
	public void albumSelected(AlbumEventBean destEvent) {
		// Called by AlbumSelectView with the chosen album. The move runs on MoveBatch while an
		// indeterminate, non-cancelable progress dialog is shown, and moveHandler closes it.
		movDestEvent = destEvent;
		mainActivity.viewId = 2;
		MoveBatch moveBatch = new MoveBatch();
		moveBatch.start();
		prDialog = ProgressDialog.show(mContext, mContext.getString(R.string.processing), mContext.getString(R.string.please_wait), true, false);
	}
	public AlbumEventBean getAlbumEvent()
	{
		return albumEvent;
	}

	/**
	 * Refreshes only the list and grid adapters; the edit list is left as it is.
	 */
	public void refreshListView()
	{
		listAdapter.notifyDataSetChanged();
		listAdapter.notifyDataSetInvalidated();
		listView.invalidate();
		gridAdapter.notifyDataSetChanged();
		gridAdapter.notifyDataSetInvalidated();
		lGridView.invalidate();
	}
	/**
	 * 清理不再被使用的对象，释放多出的内存空间
	 */
	public void removeAllObjects(){		
		// Drops every reference so the view can be collected. Call it only once the view is no
		// longer shown, since the listeners and handlers would then find null fields.
		this.frameLayout = null;
		nextSlideIn = null;
		listView = null;
		lGridView = null;
		lEditListView = null;
		// photoInfosForList may be the album bean's own photo list, so clearing it also empties
		// that bean's photos.
		if(photoInfosForList!=null)photoInfosForList.clear();photoInfosForList = null;
		if(mCheckList!=null)mCheckList.clear();mCheckList = null;
		if(mListExpandedList!=null)mListExpandedList.clear();mListExpandedList=null;
		if(mGridExpandedList!=null)mGridExpandedList.clear();mGridExpandedList=null;
		albumLogicService = null;
		albumView = null;
		albumSelectView = null;
		myMidAndLowLayout = null;
		mScaleIn = null;
		mScaleOut = null;
		stylePopup = null;
		sortPopup = null;	
		mainActivity = null;
		albumEvent = null;
		// aEventList is the list passed to the constructor, so the caller's list is emptied too.
		if(aEventList!=null)aEventList.clear();aEventList =null;
		wDBProgressBar = null;
		myDBReadThread = null;
		mMainHandler = null;
		deleteHandler = null;
		moveHandler = null;
		mContext = null;
		listAdapter = null;
		gridAdapter = null;
		editAdapter = null;
		layoutSearch = null;
		if(originList!=null)originList.clear();originList = null;
		if(originIndexList!=null)originIndexList.clear();originIndexList = null;
		styleSwitchBtn = null;
		sortSwitchBtn = null;
		mySearchBtn = null;
		photoEditDeleteBtn = null;
		photoEditDeleteText = null;
		photoEditMoveButton = null;
		photoEditMoveText = null; 
		prDialog = null;
		movDestEvent = null;
		AdMobMediationSupport.destroyAdMob();
		System.gc();
	}

	/**
	 *  读取相册照片数据并初始化界面控件的背景线程。
	 */
	private class MyDBReadThread extends Thread {
		/**
		 * Reads the photos, builds the flag lists, finds every widget, creates the adapters and
		 * sets all listeners. Only after all of that does it message the UI thread to attach the
		 * adapters.
		 */
		public void run() {
			photoInfosForList = new ArrayList<AlbumPhotoBean>();
			// Takes the album bean's own list, not a copy, so later removals from
			// photoInfosForList also change albumEvent.getPhotos(). A null list leaves all flag
			// lists empty.
			photoInfosForList = albumEvent.getPhotos();	
		    mCheckList = new ArrayList<Boolean>();
			mListExpandedList  = new ArrayList<Boolean>();
			mGridExpandedList  = new ArrayList<Boolean>();
			//初始化是否被选中的状态数组和列表是否展开的状态数组
				if(photoInfosForList!=null)
				{
					for (int i = 0; i < photoInfosForList.size(); i++) {
						mCheckList.add(false);	
						mListExpandedList.add(false);
						// One grid flag per started row of three: for 7 photos, i = 0, 3 and 6
						// give 3 flags.
						if(i%3 ==0)
						{
							mGridExpandedList.add(false);
						}
					}
				}				

			// 添加返回按钮响应的监听器
			Button buttonPrevious = (Button) findViewById(R.id.Button_previous);
			buttonPrevious.setOnClickListener(new MyPreviousOnClickListener());	
			
			//添加编辑按钮响应的监听器
			Button buttonPhotoEdit = (Button) findViewById(R.id.Button_pic_edit);
			buttonPhotoEdit.setOnClickListener(new MyPhotoOnClickListener());		
			
			listView = (ListView) findViewById(R.id.ListView_list_display);
			listView.setCacheColorHint(0);
			// The adapters are created here, but mMainHandler is what sets them on their
			// ListViews.
			listAdapter = new PhotoListAdapter(getContext(),albumLogicService,albumEvent,albumView);	
			listView.setOnItemClickListener(new MyListOnItemClickListener());		
			
			lGridView = (ListView) findViewById(R.id.ListView_grid_display);
			gridAdapter = new PhotoGridAdapter(getContext(),albumLogicService,albumEvent,albumView);
			lGridView.setCacheColorHint(0);
			
			lEditListView = (ListView) findViewById(R.id.ListView_edit_display);
			editAdapter = new PhotoEditAdapter(getContext(),albumLogicService,albumEvent,albumView);
			lEditListView.setCacheColorHint(0);

			layoutSearch = (RelativeLayout) findViewById(R.id.layout_Search);
			MySearchBtnOnClickListener searchListener = new MySearchBtnOnClickListener();
			mySearchBtn = (Button) findViewById(R.id.Button_photoSearch);
			mySearchBtn.setOnClickListener(searchListener);
			isSearching = false;
			// Set only on the first load, and to the same list object, so searches filter the
			// photos as loaded.
			if (originList == null) {
				originList = new ArrayList<AlbumPhotoBean>();
				originList = photoInfosForList;
			}
			MySearchBtnGroupOnClickListener searchBtnGrpListener = new MySearchBtnGroupOnClickListener();
			Button startSearchBtn = (Button) findViewById(R.id.Button_search);
			Button searchCancelBtn = (Button) findViewById(R.id.Button_search_cancel);
			// The shared search listener tells these two buttons apart by their tags.
			startSearchBtn.setTag("START_SEARCH");
			searchCancelBtn.setTag("SEARCH_CANCEL");
			startSearchBtn
					.setOnClickListener(searchBtnGrpListener);
			searchCancelBtn
					.setOnClickListener(searchBtnGrpListener);

			//按钮点击监听机制和弹出动画
			myMidAndLowLayout = (RelativeLayout)findViewById(R.id.midandlowLayout);
			// mScaleOut plays when a popup opens, and its listener only clears the in-progress
			// flag. mScaleIn plays when a popup closes, and its listener also hides the popup.
			mScaleIn = AnimationUtils.loadAnimation(mContext,R.anim.scale_in);
			mScaleOut = AnimationUtils.loadAnimation(mContext,R.anim.scale_out);
			mScaleOut.setAnimationListener(new MyPopUpAnimationListener());
			mScaleIn.setAnimationListener(new MyPopOverAnimationListener());
			styleSwitchBtn = (Button)findViewById(R.id.Button_styleSwitch);
		    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	        // Inflated without a parent. The style and sort handlers add these popups to
	        // myMidAndLowLayout each time they open.
	        stylePopup =(RelativeLayout)inflater.inflate(R.layout.expand_styleswitch, null);         		
			styleSwitchBtn.setOnClickListener(new MyStyleButtonOnClickListener());	
			sortSwitchBtn = (Button)findViewById(R.id.Button_photoSort);
	        sortPopup = (RelativeLayout)inflater.inflate(R.layout.expand_sortswitch, null);          	
			sortSwitchBtn.setOnClickListener(new MySortButtonOnClickListener());			

            //增加照片
			Button addPhotoBtn = (Button) findViewById(R.id.Button_pic_add);
			addPhotoBtn.setOnClickListener(new MyPicAddButtonOnClickListener());
			
			//编辑删除等操作的按钮响应
			MyPhotoEditlOnClickListener listener = new MyPhotoEditlOnClickListener();
			Button photoEditCancelBtn= (Button) findViewById(R.id.Button_photoEdit_cancel);
			photoEditCancelBtn.setTag(BUTTON_PHOTO_EDIT_CANCEL);
			photoEditCancelBtn.setOnClickListener(listener);
			photoEditDeleteBtn= (Button) findViewById(R.id.Button_photoEdit_delete);
			photoEditDeleteBtn.setTag(BUTTON_PHOTO_EDIT_DELETE);
			photoEditDeleteBtn.setOnClickListener(listener);
			photoEditDeleteText = (TextView) findViewById(R.id.TextView_photoEdit_delete);
			photoEditMoveButton= (Button) findViewById(R.id.Button_photoEdit_move);
			photoEditMoveButton.setTag(BUTTON_PHOTO_EDIT_MOVE);
			photoEditMoveButton.setOnClickListener(listener);
			photoEditMoveText = (TextView) findViewById(R.id.TextView_photoEdit_move);
			

			// The message is built first. The thread then sleeps 1200 ms, wires the album edit
			// button and finally sends the message. An interrupt is only printed and ends the
			// pause early.
			Message msg = new Message();
			msg.what = MSG_READ_STOP;
			try {
				Thread.sleep(1200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}	

			Button albumEditBtn= (Button) findViewById(R.id.Button_albumEdit);
			MyAlbumEditOnClickListener aEListener = new MyAlbumEditOnClickListener();
			albumEditBtn.setOnClickListener(aEListener);
			mMainHandler.sendMessage(msg); 	
		}		
	}
	
	/**
	 * 编辑模式下批量删除照片的背景线程
	 */
	private class DeleteBatch extends Thread {
		/**
		 * Clears the check flags, deletes the checked photos from the highest index down, fixes
		 * the grid row flags and messages deleteHandler.
		 */
		public void run() {	
			PhotoEditAdapter adapter = (PhotoEditAdapter) lEditListView.getAdapter();
			// Grid row count before deleting. It is compared with the count afterwards to know how
			// many row flags to drop from the front.
			int startLineNum = ((photoInfosForList.size()-1)/3) + 1;
			//状态修改，也可以移到List去处理
			for (int i = 0, size = adapter.mCheckedList.size(); i < size; i++) {
				Integer position = adapter.mCheckedList.get(i);	
				mCheckList.set(position, false);			
			}

			// delete data...
			Collections.sort(adapter.mCheckedList);
			for (int i = adapter.mCheckedList.size() - 1; i >= 0; i--) {
				int pos =  adapter.mCheckedList.get(i);	
				// 锁定的照片不删除
				if(photoInfosForList.get(pos).ispIsLock()) {
					continue;
				}
				try {
					albumLogicService.deletePhoto(photoInfosForList.get(pos));
				} catch (IOException e) {
					e.printStackTrace();
					continue;
				}
				photoInfosForList.remove(pos);
				mCheckList.remove(pos);
				mListExpandedList.remove(pos);
			}
			
			int endLineNum = ((photoInfosForList.size()-1)/3) + 1;
			int line = startLineNum - endLineNum;
			for (int i = 0; i < line; i++) {
				mGridExpandedList.remove(0);
			}

			// Cleared so that the edit adapter holds no selection once deleting ends.
			adapter.mCheckedList.clear();
			Message msg = new Message();
			msg.what = MSG_DELETE_STOP;
			deleteHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 增加照片按钮的响应，打开照片选择界面
	 */
	private class MyPicAddButtonOnClickListener implements OnClickListener {
		/**
		 * Opens the picture entrance screen with the "mutil_select" extra set to true. The request
		 * code marks the result for mainActivity as coming from this album view.
		 */
		public void onClick(View v) {			
			Intent entranceIntent = new Intent(mainActivity, PubEntranceDailogActivity.class);
			entranceIntent.putExtra("mutil_select", true);
			mainActivity.startActivityForResult(entranceIntent, AlbumHomeActivity.REQUEST_BITMAP_FROM_ENTRANCE_FROM_ALBUM);
		}

	}
	
	/**
	 * 移动到指定的日志背景线程逻辑
	 */
	private class MoveBatch extends Thread {
		/**
		 * Clears the check flags, moves the checked photos from the highest index down, fixes the
		 * grid row flags and messages moveHandler.
		 */
		public void run() {
			PhotoEditAdapter adapter = (PhotoEditAdapter) albumView.lEditListView.getAdapter();
			//状态修改，也可以移到List去处理
			for (int i = 0, size = adapter.mCheckedList.size(); i < size; i++) {
				Integer position = adapter.mCheckedList.get(i);
				mCheckList.set(position, false);
			}

			List<AlbumEventBean> albumEventList = new ArrayList<AlbumEventBean>();
			for (int i = 0; i < albumView.aEventList.size(); i++) {
				AlbumEventBean tEvent = new AlbumEventBean();
				tEvent = albumView.aEventList.get(i);
				albumEventList.add(tEvent);
			}
			// Same list object as adapter.mCheckedList, so sorting it here orders the positions
			// used below.
			List<Integer> checkedList = ((PhotoEditAdapter) albumView.lEditListView
					.getAdapter()).mCheckedList;

			Collections.sort(checkedList);
			int startLineNum = ((photoInfosForList.size()-1)/3) + 1;
			for (int i = checkedList.size() - 1; i >= 0; i--) {
				int pos = checkedList.get(i);
				// A failed move is only printed, and the entry is still taken out of the lists
				// when the destination is another album.
				try {
					albumLogicService.movePhotoIntoEvent(photoInfosForList.get(pos), movDestEvent);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A move into the album being shown keeps the photo in this list. Only a move to
				// another album removes it and its check and expand flags.
				if (movDestEvent.geteId() != albumEvent.geteId()) {
					photoInfosForList.remove(pos);
					mCheckList.remove(pos);	
					albumView.mListExpandedList.remove(pos);
				}
			}

			adapter.mCheckedList.clear();	
			// A move into the same album removes nothing, so the start and end row counts match
			// and no grid flag is dropped.
			int endLineNum = (( albumView.photoInfosForList.size()-1)/3) + 1;
			int line = startLineNum - endLineNum;	
			for (int i = 0; i < line; i++) {
				albumView.mGridExpandedList.remove(0);
			}
					
			Message msg = new Message();
			msg.what = MSG_MOVE_STOP;
			checkedList.clear();
			moveHandler.sendMessage(msg);			
		}		
	}
	
	/**
	 * Orders by sortStyle: title ascending, then stars and both dates descending. Any other value
	 * returns 0, and since Collections.sort is stable the order stays as it was.
	 */
	private class PhotoCompator implements Comparator<AlbumPhotoBean> {
		@Override
		public int compare(AlbumPhotoBean object1, AlbumPhotoBean object2) {
			int bResult = 0;

			if (sortStyle == AlbumDefine.AlbumSortType.AlbumSortTypeTitle) {
				bResult = object1.getpTitle().compareTo(object2.getpTitle());
			} else if (sortStyle == AlbumDefine.AlbumSortType.AlbumSortTypeStar) {

				// The negated difference puts more stars first. Comparing 5 stars with 3 gives -(5
				// - 3) = -2, so the 5-star photo sorts ahead.
				bResult = -(object1.getpStar() - object2.getpStar());
			} else if (sortStyle == AlbumDefine.AlbumSortType.AlbumSortTypeCreatedDate) {
				bResult = -(object1.getpCreateDate().compareTo(object2
						.getpCreateDate()));
			} else if (sortStyle == AlbumDefine.AlbumSortType.AlbumSortTypeModifiedDate) {
				bResult = -(object1.getpModifyDate().compareTo(object2
						.getpModifyDate()));
			}
			return bResult;
		}
	}	
	
	/**
	 * 编辑按钮的listener，切换到照片编辑列表
	 */
	private class MyPhotoOnClickListener implements OnClickListener 	{
		/**
		 * A new PhotoEditAdapter replaces the one built by the reader thread every time edit mode
		 * opens. Add stays disabled until edit mode ends.
		 */
		public void onClick(View view) {
			if (!isEdit) {
				lEditListView.setAdapter(new PhotoEditAdapter(getContext(),albumLogicService,albumEvent,albumView));			
				ViewFlipper vf = (ViewFlipper) findViewById(R.id.edit_switch);
				vf.setAnimation(AnimationUtils.loadAnimation(vf.getContext(), R.anim.keep));
				vf.showNext();
				isEdit = true;				
				Button btnMainAdd =(Button) findViewById(R.id.Button_pic_add);
				btnMainAdd.setEnabled(false);
				PhotoEditAdapter adapter = (PhotoEditAdapter) lEditListView.getAdapter();
				adapter.notifyDataSetChanged();
				photoEditDeleteText.setText(mContext.getString(R.string.__delete));
				photoEditMoveText.setText(mContext.getString(R.string.__move));
				
			}
		}
	}
	
	private class MyPhotoEditlOnClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			// Cancel does nothing unless isEdit is set. It clears the check flag of every selected
			// position and empties the adapter's selection after flipping back.
			if(v.getTag().toString().equals(BUTTON_PHOTO_EDIT_CANCEL)){// 取消按钮	
				if(isEdit) {
				ViewFlipper vf = (ViewFlipper) findViewById(R.id.edit_switch);
				vf.setAnimation(AnimationUtils.loadAnimation(vf.getContext(), R.anim.keep));
				vf.showPrevious();	
			    isEdit = false;
				PhotoEditAdapter adapter = (PhotoEditAdapter) lEditListView.getAdapter();
				int size = adapter.mCheckedList.size();
				for (int i = 0; i < size; i++) {
					Integer position = adapter.mCheckedList.get(i);
					mCheckList.set(position, false);
				}
				adapter.mCheckedList.clear();
				adapter.notifyDataSetChanged();
				Button btnMainAdd =(Button) findViewById(R.id.Button_pic_add);
				btnMainAdd.setEnabled(true);			
				}
			}
			else if(v.getTag().toString().equals(BUTTON_PHOTO_EDIT_DELETE)) {
				// The view flips back to browsing at once, while isEdit stays true until
				// deleteHandler runs after the thread finishes. The non-cancelable dialog stays up
				// for that time.
				DeleteBatch deleteBatch = new DeleteBatch();
				deleteBatch.start();
				ViewFlipper vf = (ViewFlipper) findViewById(R.id.edit_switch);
				vf.setAnimation(AnimationUtils.loadAnimation(vf.getContext(), R.anim.keep));
				vf.showPrevious();
				prDialog = ProgressDialog.show(mContext, mContext.getString(R.string.processing), mContext.getString(R.string.please_wait), true, false);
			}
		    else if(v.getTag().toString().equals(BUTTON_PHOTO_EDIT_MOVE)){
				// Overlays the album picker full size on albumViewLayout and slides it in. The
				// move itself starts only when albumSelected is called.
				albumSelectView = new AlbumSelectView(v.getContext(),albumView);	
				mainActivity.viewId=3;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT); 
				albumSelectView.setLayoutParams(params);
				RelativeLayout currentView = (RelativeLayout)findViewById(R.id.albumViewLayout);
				currentView.addView(albumSelectView, params);
				
				if(nextSlideIn ==null){
				nextSlideIn = AnimationUtils.loadAnimation(v.getContext(),R.anim.slide_bottom_to_top);
				}
				albumSelectView.startAnimation(nextSlideIn);	
			}
		}		
	}//按扭的不同点击事件
	
	
	private class MyListOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {	
			    
			// Works as an accordion. If row 2 is expanded and row 5 is clicked, row 5 is toggled
			// open and then row 2 is toggled closed. The previous row is toggled only if it is
			// still below the adapter's count.
			int lastPostion = ((PhotoListAdapter)listView.getAdapter()).lastPosition;	

			((PhotoListAdapter)listView.getAdapter()).toggle(position);
			
			if (lastPostion<((PhotoListAdapter)listView.getAdapter()).getCount() && lastPostion>=0 && lastPostion != position && mListExpandedList.get(lastPostion)) {			
				((PhotoListAdapter)listView.getAdapter()).toggle(lastPostion);
			}
			
			((PhotoListAdapter)listView.getAdapter()).lastPosition = position;
			// 使最后点击的Item可见
			mh.sendMessageDelayed(new Message(), 0);
			
		}
		

	}//end of MyListOnItemClickListener

	/**
	 * Posted with zero delay from the click handler, so it runs after the click is processed. It
	 * asks the list to scroll a strip as tall as the last clicked item onto the screen.
	 */
	private Handler mh = new Handler() {
		public void handleMessage(Message msg) {			
			listView.requestChildRectangleOnScreen(listAdapter.lastView,
					new Rect(0, 0, 1, listAdapter.lastView
							.getHeight()), false);
		}
	};
	

	private class MyPreviousOnClickListener implements OnClickListener{

		@Override
		public void onClick(View view) 
		{			
			// The slide-out removes this view from its parent only when the animation ends, but
			// the activity refresh, the controller change and viewId 0 take effect right away. The
			// parent must be a RelativeLayout for the cast.
			nextSlideIn = AnimationUtils.loadAnimation(view.getContext(),R.anim.slide_top_to_bottom);
			frameLayout.startAnimation(nextSlideIn);		
			nextSlideIn.setAnimationListener(new Animation.AnimationListener(){

				@Override
				public void onAnimationEnd(Animation animation) {	
					 RelativeLayout  parentLayout = (RelativeLayout) frameLayout.getParent();                            
                     parentLayout.removeView(frameLayout);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}		
			});
			mainActivity.gridViewUpdate();	
			mainActivity.changeController(2);	
			mainActivity.viewId = 0;
		}
	} // end of MyPreviousOnClickListener


	private class MySearchBtnOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// While neither popup is animating, a tap does one of three things. If the search bar
			// is open, it closes the bar and reloads all photos; if the bar is closed and no popup
			// is open, it opens the bar; otherwise it only closes the open popup.
			expandButtonIndex = 2;
			if (!isStylePoping && !isSortPoping) {
				if (isSearching || (sortChange != 1 && styleChange != 1)) {
					if (isSearching) {
						layoutSearch.setVisibility(View.GONE);
						isSearching = (isSearching) ? false : true;
						updateUIAfterSearch();
					} else {
						layoutSearch.setVisibility(View.VISIBLE);
						EditText searchText = (EditText) findViewById(R.id.EditText_searchKeyWords);
						searchText.requestFocus();
						mySearchBtn
								.setBackgroundResource(R.drawable.al_ss_btn1);
						isSearching = (isSearching) ? false : true;
						// Collapses the last expanded list row and grid row, and resets the
						// adapters' positions to -1, so that no row is still expanded when the
						// search begins.
						int listLastPosition = listAdapter.lastPosition;
						if (listLastPosition >= 0) {
							if (mListExpandedList.get(listLastPosition)) {
								mListExpandedList.set(listLastPosition, false);
							}
						}
						listAdapter.lastPosition = -1;
						
						int gridLastRow = gridAdapter.lastRow;
						if (gridLastRow >= 0) {
							if (mGridExpandedList.get(gridLastRow)) {
								mGridExpandedList.set(gridLastRow, false);
							}
						}
						gridAdapter.lastRow = -1;
						gridAdapter.lastCol = -1;
						
						listAdapter.notifyDataSetChanged();
						gridAdapter.notifyDataSetChanged();
					}
				} else {
					// expandButtonIndex is set to 2 or 1 here so that the listener of the closing
					// animation hides the right popup.
					if (sortChange == 1) {
						isSortPoping = true;
						expandButtonIndex = 2;					
						sortPopup.startAnimation(mScaleIn);
						sortChange++;
						sortChange = sortChange % 2;
						sortSwitchBtn.setBackgroundResource(R.drawable.al_zk_btn);
					} else if (styleChange == 1) {
						isStylePoping = true;
						expandButtonIndex = 1;					
						stylePopup.startAnimation(mScaleIn);
						styleChange++;
						styleChange = styleChange % 2;
						styleSwitchBtn.setBackgroundResource(R.drawable.al_pl_btn);
					}
				}
			}
		}
	}

	private class MySearchBtnGroupOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			EditText searchText = (EditText) findViewById(R.id.EditText_searchKeyWords);

			// Every search filters the full originList, replaces photoInfosForList with the hits
			// and gives it fresh flag lists of matching size. Only the list and grid adapters are
			// refreshed.
			if (v.getTag().equals("START_SEARCH")) {
				photoInfosForList = searchPhoto(searchText.getText().toString());
				List<Boolean> lList = new ArrayList<Boolean>();
				List<Boolean> tList = new ArrayList<Boolean>();
				List<Boolean> cList = new ArrayList<Boolean>();

				for (int i = 0; i < photoInfosForList.size(); i++) {
					lList.add(false);
					cList.add(false);
					if (i % 3 == 0) {
						tList.add(false);
					}
				}

				mListExpandedList = lList;
				mGridExpandedList = tList;
				mCheckList = cList;

				listAdapter.notifyDataSetChanged();
				gridAdapter.notifyDataSetChanged();
			} else if (v.getTag().equals("SEARCH_CANCEL")) {
				// Cancel clears the keyword, hides the bar and reloads all photos from the
				// service.
				searchText.setText("");
				layoutSearch.setVisibility(View.GONE);
				isSearching = (isSearching) ? false : true;
				
				updateUIAfterSearch();
			}
		}
	}

	private class MySortButtonOnClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			// expandButtonIndex is set first so that the animation listeners act on the sort
			// popup. It becomes 1 when the tap only closes an open style popup.
			expandButtonIndex = 2;
			if (!isStylePoping && !isSortPoping) {
				if (styleChange == 1) {
					isStylePoping = true;
					expandButtonIndex = 1;					
					stylePopup.startAnimation(mScaleIn);
					styleChange++;
					styleChange = styleChange % 2;
					styleSwitchBtn.setBackgroundResource(R.drawable.al_pl_btn);
				} else {
					if (sortChange == 0) {
						isSortPoping = true;	
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			            params.addRule(RelativeLayout.ABOVE, R.id.lowLayout1_expandAppear);
			            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			            sortPopup.setLayoutParams(params);
			            // Placed above lowLayout1_expandAppear and centred. It is removed first
			            // because addView rejects a child that already has a parent.
			            myMidAndLowLayout.removeView(sortPopup);
			            myMidAndLowLayout.addView(sortPopup,1);
					  	sortPopup.setVisibility(View.VISIBLE);
						
						TextView textSort = (TextView) findViewById(R.id.TextView_sort);
						TextPaint tp = textSort.getPaint(); 
			            tp.setFakeBoldText(true);
			            
						Button sortTitleBtn= (Button) findViewById(R.id.Button_sortTitle);
						Button sortStarBtn= (Button) findViewById(R.id.Button_sortStar);
						Button sortCreateDateBtn= (Button) findViewById(R.id.Button_sortCreateDate);
						Button sortModiDateBtn= (Button) findViewById(R.id.Button_sortModiDate);
						sortTitleBtn.setTag("SORT_TITLE");
						sortStarBtn.setTag("SORT_STAR");
						sortCreateDateBtn.setTag("SORT_CREATEDATE");
						sortModiDateBtn.setTag("SORT_MODIDATE");
					    
						// The button for the current sortStyle gets its highlighted drawable, the
						// name ending in 1, and the others get the normal one.
						if(sortStyle == AlbumDefine.AlbumSortType.AlbumSortTypeTitle)  {
							sortTitleBtn.setBackgroundResource(R.drawable.al_amz_btn1);
							sortStarBtn.setBackgroundResource(R.drawable.al_xj_btn);
							sortCreateDateBtn.setBackgroundResource(R.drawable.al_cjrq_btn);
							sortModiDateBtn.setBackgroundResource(R.drawable.al_xgrq_btn);
						}
						else if(sortStyle == AlbumDefine.AlbumSortType.AlbumSortTypeStar) {
							sortTitleBtn.setBackgroundResource(R.drawable.al_amz_btn);
							sortStarBtn.setBackgroundResource(R.drawable.al_xj_btn1);
							sortCreateDateBtn.setBackgroundResource(R.drawable.al_cjrq_btn);
							sortModiDateBtn.setBackgroundResource(R.drawable.al_xgrq_btn);
						}
						else if(sortStyle == AlbumDefine.AlbumSortType.AlbumSortTypeCreatedDate)  {
							sortTitleBtn.setBackgroundResource(R.drawable.al_amz_btn);
							sortStarBtn.setBackgroundResource(R.drawable.al_xj_btn);
							sortCreateDateBtn.setBackgroundResource(R.drawable.al_cjrq_btn1);
							sortModiDateBtn.setBackgroundResource(R.drawable.al_xgrq_btn);
						}
						else  if(sortStyle == AlbumDefine.AlbumSortType.AlbumSortTypeModifiedDate) {
							sortTitleBtn.setBackgroundResource(R.drawable.al_amz_btn);
							sortStarBtn.setBackgroundResource(R.drawable.al_xj_btn);
							sortCreateDateBtn.setBackgroundResource(R.drawable.al_cjrq_btn);
							sortModiDateBtn.setBackgroundResource(R.drawable.al_xgrq_btn1);
						}
						sortSwitchBtn.setBackgroundResource(R.drawable.al_zk_btn1);
						
						MySortGroupButtonOnClickListener sortListener = new MySortGroupButtonOnClickListener();
						sortTitleBtn.setOnClickListener(sortListener);
						sortStarBtn.setOnClickListener(sortListener);
						sortCreateDateBtn.setOnClickListener(sortListener);
						sortModiDateBtn.setOnClickListener(sortListener);
						sortPopup.startAnimation(mScaleOut);	
					} 				
					else{
						isSortPoping = true;					
						sortSwitchBtn.setBackgroundResource(R.drawable.al_zk_btn);
						sortPopup.startAnimation(mScaleIn);						
					}			
					// Whether opening or closing, the counter flips: 0 becomes 1 and 1 becomes 0.
					sortChange++;
					sortChange = sortChange % 2;	
				}
			}
		}
	} // end of MySortButtonOnClickListener
	
	
	private class MySortGroupButtonOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// expandButtonIndex is not set here. It still holds 2 from the tap that opened the
			// sort popup, so the closing animation hides the sort popup.
			if (!isStylePoping && !isSortPoping) {
				PhotoCompator compator = new PhotoCompator();
				if (v.getTag().equals("SORT_TITLE")) {
					sortStyle = AlbumDefine.AlbumSortType.AlbumSortTypeTitle;
				} else if (v.getTag().equals("SORT_STAR")) {
					sortStyle = AlbumDefine.AlbumSortType.AlbumSortTypeStar;
				} else if (v.getTag().equals("SORT_CREATEDATE")) {
					sortStyle = AlbumDefine.AlbumSortType.AlbumSortTypeCreatedDate;
				} else if (v.getTag().equals("SORT_MODIDATE")) {
					sortStyle = AlbumDefine.AlbumSortType.AlbumSortTypeModifiedDate;
				}

				// Sorts photoInfosForList in place, which during a search is the hit list. Only
				// the adapter of the current style is refreshed, and the new sort type is saved on
				// the album.
				Collections.sort(photoInfosForList, compator);		
				
				sortPopup.startAnimation(mScaleIn);
				sortChange++;
				sortChange = sortChange % 2;
				if (style == AlbumDefine.AlbumViewStyle.AlbumViewStyleList)
					listAdapter.notifyDataSetChanged();
				else if (style == AlbumDefine.AlbumViewStyle.AlbumViewStyleGrid)
					gridAdapter.notifyDataSetChanged();
				sortSwitchBtn.setBackgroundResource(R.drawable.al_zk_btn);
				albumEvent.setAcSortType(sortStyle);
				try {
					albumLogicService.updateEvent(albumEvent);
				} catch (IOException e) {
					e.printStackTrace();
				}		
			} 
		}
	} // end of MySortGroupButtonOnClickListener
	
	private class MyStyleButtonOnClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			// Mirrors the sort button. If a sort popup is open it closes that; otherwise it opens
			// or closes the style popup.
			expandButtonIndex = 1;		
			if (!isStylePoping && !isSortPoping) {
				if (sortChange == 1) {
					isSortPoping = true;
					expandButtonIndex = 2;
					sortPopup.startAnimation(mScaleIn);
					sortChange++;
					sortChange = sortChange % 2;
					sortSwitchBtn.setBackgroundResource(R.drawable.al_zk_btn);
				} else {
					if (styleChange == 0) {
						isStylePoping = true;
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						        LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			            params.addRule(RelativeLayout.ABOVE, R.id.lowLayout1_expandAppear);
			            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			            stylePopup.setLayoutParams(params); 
			            myMidAndLowLayout.removeView(stylePopup);
			            myMidAndLowLayout.addView(stylePopup,1);
					  	stylePopup.setVisibility(View.VISIBLE);
						
						TextView textStyle = (TextView) findViewById(R.id.TextView_style);
						TextPaint tp = textStyle.getPaint(); 
				        tp.setFakeBoldText(true);
			            
				        Button styleListBtn= (Button) findViewById(R.id.Button_liststyle);
				        styleListBtn.setOnClickListener(new MyStyleListButtonOnClickListener());
			            Button styleGridBtn= (Button) findViewById(R.id.Button_gridstyle);
			            styleGridBtn.setOnClickListener(new MyStyleGridButtonOnClickListener());
			            styleSwitchBtn.setBackgroundResource(R.drawable.al_pl_btn1);
						// The button for the current style gets its highlighted drawable, and the
						// other gets its selector.
						if (style == AlbumDefine.AlbumViewStyle.AlbumViewStyleList) {
							styleListBtn.setBackgroundResource(R.drawable.al_lb_btn1);
							styleGridBtn.setBackgroundResource(R.drawable.gird_style_button_selector);
						} else {
							styleListBtn.setBackgroundResource(R.drawable.list_style_button_selector);
							styleGridBtn.setBackgroundResource(R.drawable.al_wg_btn1);
						}					
					    stylePopup.startAnimation(mScaleOut);	
					}
					else{
						isStylePoping = true;	
						stylePopup.startAnimation(mScaleIn);	
						styleSwitchBtn.setBackgroundResource(R.drawable.al_pl_btn);
					}		
					styleChange++;
					styleChange = styleChange % 2;
				}	
			}
		}
	}//MyStyleButtonOnClickListener
	
	
	private class MyStyleListButtonOnClickListener implements OnClickListener{
		@Override
		public void onClick(View v) 
		{		
			if (!isStylePoping && !isSortPoping) {
				// Flips the styles view only when the style changes. It then saves the style on
				// the album and closes the popup.
				if (style != AlbumDefine.AlbumViewStyle.AlbumViewStyleList) {
					PhotoListAdapter ad1 = (PhotoListAdapter)listView.getAdapter();
					ad1.notifyDataSetChanged();
					vf = (ViewFlipper) findViewById(R.id.styles);
					vf.setAnimation(AnimationUtils.loadAnimation(vf.getContext(), R.anim.keep));
					vf.showNext();
				}
				style = AlbumDefine.AlbumViewStyle.AlbumViewStyleList;
				albumEvent.setAcViewStyle(style);
				try {
					albumLogicService.updateEvent(albumEvent);
				} catch (IOException e) {
					e.printStackTrace();
				}
				stylePopup.startAnimation(mScaleIn);
				styleChange++;
				styleChange = styleChange % 2;
				styleSwitchBtn.setBackgroundResource(R.drawable.al_pl_btn);
			} 
		}		
	}// end of MyStyleListButtonOnClickListener

	
	private class MyStyleGridButtonOnClickListener implements OnClickListener{
		@Override
		public void onClick(View v) 
		{
			if (!isStylePoping && !isSortPoping) {
				// Grid is reached with showPrevious, while list uses showNext.
				if (style != AlbumDefine.AlbumViewStyle.AlbumViewStyleGrid) {
					PhotoGridAdapter ad1 = (PhotoGridAdapter)lGridView.getAdapter();
					ad1.notifyDataSetChanged();
					vf = (ViewFlipper)findViewById(R.id.styles);
					vf.setAnimation(AnimationUtils.loadAnimation(vf.getContext(), R.anim.keep));
					vf.showPrevious();
				}
				style = AlbumDefine.AlbumViewStyle.AlbumViewStyleGrid;
				albumEvent.setAcViewStyle(style);
				try {
					albumLogicService.updateEvent(albumEvent);
				} catch (IOException e) {
					e.printStackTrace();
				}
				stylePopup.startAnimation(mScaleIn);
				styleChange++;
				styleChange = styleChange % 2;
				styleSwitchBtn.setBackgroundResource(R.drawable.al_pl_btn);
		     }
		}		
	}// end of MyStyleGridButtonOnClickListener

	
	private class MyPopUpAnimationListener implements Animation.AnimationListener{

		@Override
		public void onAnimationEnd(Animation animation) {	
			// End of an opening animation. The popup stays shown, and taps are accepted again.
			if (expandButtonIndex == 1) {
				isStylePoping = false;
			} else if(expandButtonIndex == 2){
				isSortPoping = false;
			}	
			
		}
		@Override
		public void onAnimationRepeat(Animation animation) {		
		}
		
		@Override
		public void onAnimationStart(Animation animation) {
		}
		
	}
	
	
	private class MyPopOverAnimationListener implements Animation.AnimationListener{

		@Override
		public void onAnimationEnd(Animation animation) {
			// End of a closing animation. It hides the popup, requests a new layout and accepts
			// taps again.
			if (expandButtonIndex == 1) {
				stylePopup.setVisibility(View.GONE);	
				myMidAndLowLayout.requestLayout();
				isStylePoping = false;
			} else if(expandButtonIndex == 2){
				sortPopup.setVisibility(View.GONE);
				myMidAndLowLayout.requestLayout();
				isSortPoping = false;
			}	
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		@Override
		public void onAnimationStart(Animation animation) {
		}
	}
	
	
	/**
	 * Request code for the album edit screen. mContext must be the AlbumHomeActivity, since it is
	 * cast to start the activity. The album is passed serialized under "ALBUM_EDIT_OBJECT", with
	 * "EDITTYPE" set to "EDIT".
	 */
	private static final int EDIT_ALBUM = 7012;
	
	private class MyAlbumEditOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mContext, AddAndEditAlbumActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("EDITTYPE", "EDIT");
			bundle.putSerializable("ALBUM_EDIT_OBJECT", albumEvent);
			intent.putExtras(bundle);	
			((AlbumHomeActivity) mContext).startActivityForResult(intent, EDIT_ALBUM);
		
		}

	}
}
