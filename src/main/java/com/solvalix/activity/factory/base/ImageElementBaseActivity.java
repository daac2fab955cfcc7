/*
 * Declares an abstract editing screen where the user picks image elements from a horizontal strip
 * and places them on an ImageElementView. Each onResume rebuilds the element list, with downloaded
 * resources first and bundled asset images after them. The list view drops any earlier strip so
 * the next show inflates one bound to the new data. The strip slides in and out with two translate
 * animations, and while one runs the animating flag blocks clicks and touches. Subclasses supply
 * the resource type, asset folder, button title and icon, and whether a start zoom comes before
 * the strip.
 */
package com.solvalix.activity.factory.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvalix.resmanager.activity.ResBatchActivity;
import com.solvalix.resmanager.bean.ResImageBean;
import com.solvalix.resmanager.constant.Define;
import com.solvalix.resmanager.http.ResDownloadManager;
import com.solvalix.util.DisplaySupport;
import com.solvalix.util.FTViewsID;
import com.solvalix.util.ProjectUtil;
import com.solvalix.view.base.RecyclableHorizontalScrollView;
import com.solvalix.view.base.RecyclableHorizontalScrollViewAdapter;
import com.solvalix.view.base.TapDetectingView;
import com.solvalix.view.base.TapDetectingViewDelegate;
import com.solvalix.view.custom.ImagesTextButton;
import com.solvalix.view.imageElement.ImageElementView;
import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.service.BaseFileService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class ImageElementBaseActivity extends FactoryBaseActivity
		implements Animation.AnimationListener, View.OnTouchListener, TapDetectingViewDelegate {
	
	ImagesTextButton zoomButton = null;
	ImagesTextButton elementsButton = null;

	/**
	 * Asset file names from getElementFolderName(), refreshed by each loadElementsResource call.
	 */
	String []elementsFiles = null;
	
	/**
	 * Filled from the download manager only during loadElementsResource and cleared again before
	 * it returns.
	 */
	List<ResImageBean> downloadedResList = null;

	ImageButton downloadButton = null;
	protected ImageElementView elementsView = null;
	
	RecyclableHorizontalScrollView elementListScrollView = null;
	RelativeLayout optionsLayout = null;

	TranslateAnimation hideAnimation = null;
	TranslateAnimation showAnimation = null;
	/**
	 * Set when an animation starts and reset only in onAnimationEnd.
	 */
	boolean animating = false;
	/**
	 * Changes only when an animation ends, so it stays false while the show animation is still
	 * running.
	 */
	boolean elementListShowing = false;

	/**
	 * Beans in strip order. A zip download adds two entries, one for 1.png and one for 2.png.
	 */
	List<ResImageBean> elementsArray = null;

	/**
	 * Strip cell 0 is the download button, and cell n shows elementsArray entry n-1.
	 */
	RecyclableHorizontalScrollViewAdapter elementScrollViewAdapter = new RecyclableHorizontalScrollViewAdapter() {
		@Override
		public Object getItem(int position) {
			// Returns the position plus one as a boxed Integer, not the bean.
			int rPos = position + 1;
			return rPos;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemWidth(int position) {
			return DisplaySupport.dipToPx(ImageElementBaseActivity.this, 100);
		}

		@Override
		public int getCount() {
			// One more than the element count, for the download cell. It is zero before the first
			// load, so not even the download cell appears.
			return elementsArray == null ? 0 : elementsArray.size() + 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New cells are 100dp square ImageButtons with 7dp and 10dp padding, and their clicks
			// go to this activity's onClick.
			if (convertView == null) {
				int width = DisplaySupport
						.dipToPx(ImageElementBaseActivity.this, 100);
				LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(
						width, width);
				convertView = new ImageButton(ImageElementBaseActivity.this);
				int l = DisplaySupport.dipToPx(ImageElementBaseActivity.this,
						7);
				int t = DisplaySupport.dipToPx(ImageElementBaseActivity.this,
						10);
				convertView.setPadding(l, t, l, t);
				convertView.setLayoutParams(pa);
				convertView.setOnClickListener(ImageElementBaseActivity.this);
				((ImageButton) convertView)
						.setBackgroundResource(R.drawable.fa_element_bg_selector);
			}

			// Cell 0 then replaces this tag with "download_button". A reused cell can keep an old
			// element id, but onClick checks the tag before the id, so the download branch still
			// wins.
			convertView.setTag(position);

			if (position == 0) {
				// the first cell for download button
				((ImageButton) convertView)
						.setImageResource(R.drawable.fa_element_down_btn);
				convertView.setTag("download_button");
			} else {
				// The id encodes the list index for onClick: position 3 gives index 2 and id
				// elements_start_id + 2.
				convertView.setId(getElementViewIdByIndex(position - 1));
				((ImageButton) convertView).setAdjustViewBounds(true);

				ResImageBean res = elementsArray.get(position - 1);

				Bitmap element = getResBitmap(res);
				((ImageButton) convertView).setImageBitmap(element);
			}
			return convertView;
		}
	};
	
	abstract public String getElementsButtonTitle();
	abstract public Drawable getElementBtnDrawable();
	abstract public Define.ResType getElementResType();
	abstract public String getElementFolderName();
	abstract public boolean isNeedZoomOnStart();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		
		// Slides from its place down by one parent height over 300 ms. showAnimation below does
		// the reverse.
		hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
		hideAnimation.setDuration(300);
		hideAnimation.setRepeatCount(0);
		hideAnimation.setAnimationListener(this);

		showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);
		showAnimation.setAnimationListener(this);
		showAnimation.setDuration(300);
		showAnimation.setRepeatCount(0);
	}
	
	@Override
	public TapDetectingView createTapView() {
		// Touches on the canvas go to this activity's onTouch, and start-zoom completion comes
		// back through startZoomDone.
		elementsView = new ImageElementView(this);
		elementsView.setOnTouchListener(this);
		elementsView.setNeedStartZoom(isNeedZoomOnStart());
		elementsView.setTapDetectingViewDelegate(this);
		return elementsView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloading on each resume picks up resources downloaded in ResBatchActivity.
		loadElementsResource();

		// Dropping the old strip makes showElementListView inflate a new one bound to the reloaded
		// data.
		if (elementListScrollView != null){
			elementListScrollView.removeAllViews();
			elementListScrollView = null;
		}
		
		downloadButton = null;
		
		// A strip that was open before the pause is shown again. Without a start zoom, the view
		// goes straight to element mode (type 1) with the strip open. Otherwise startZoomDone
		// opens it later.
		if (elementListShowing){
			showElementListView();
			setSelectedButton(elementsButton);
		}
		else if (!isNeedZoomOnStart()){
			elementsView.changeOperationType(1);
			showElementListView();
			setSelectedButton(elementsButton);
		}
	}

	
	void loadElementsResource(){
		if (elementsArray == null){
			elementsArray = new ArrayList<ResImageBean>();
		}else{
			elementsArray.clear();
		}

		if (downloadedResList != null){
			downloadedResList.clear();
		}
		
		/*
			Load downloaded elements
		 */
		try {
			// If this throws, the list keeps its earlier, already cleared contents or stays null,
			// so downL is 0 and only assets load.
			downloadedResList = ResDownloadManager.getInstance()
					.getDownloadedResList(getElementResType(), this);
		} catch (IOException e) {
			e.printStackTrace();
		}

		int downL = 0;
		
		if (downloadedResList != null){
			downL = downloadedResList.size();
		}
		
		elementsFiles = ProjectUtil.getAssetFileNamesInFolder(this,getElementFolderName());
		
		// Example: one zip download, one png download and three assets give resCount 5 and up to 6
		// list entries.
		int resCount = downL + elementsFiles.length;

		for (int i = 0; i < resCount; i++) {
			
			ResImageBean imageBean = null;
			
			if (i < downL){
				imageBean = downloadedResList.get(i);
			
				// The file type is compared in lowercase. Types other than zip and png are skipped
				// without being deleted.
				if (imageBean.getFiletype().toLowerCase().equals("zip")){					
					//load the two pic of one element
					ResImageBean otherRes = new ResImageBean();
					// Both paths derive from the resource folder. The first bean's path is
					// rewritten in place to 1.png.
					otherRes.set_path(imageBean.resPath() + "/2.png");
					otherRes.setFiletype(imageBean.getFiletype());
					
					//check the bitmap exits
					imageBean.set_path(imageBean.resPath() + "/1.png");
					
					boolean needRemove = false;
					
					if (!BaseFileService.isItemExisted(imageBean.get_path()))
						needRemove = true;
					if (!BaseFileService.isItemExisted(otherRes.get_path()))
						needRemove = true;

					// If either image is missing, the download is deleted through the manager and
					// neither bean is listed.
					if (needRemove){
						ResDownloadManager.getInstance().deleteRes(downloadedResList.get(i), this); //delete the zip or the download
					}
					else{
						elementsArray.add(imageBean);
						elementsArray.add(otherRes); 
					}
					
				}else if (imageBean.getFiletype().toLowerCase().equals("png")){
					
					if (BaseFileService.isItemExisted(imageBean.get_path())){
						elementsArray.add(imageBean);
					}
					else{
						ResDownloadManager.getInstance().deleteRes(downloadedResList.get(i), this); //delete the zip or the download
					}
				}
			}
			else{
				// Assets follow downloads, so index i maps to file i - downL.
				String elementName = getElementFolderName() + "/" + elementsFiles[i - downL];
				ResImageBean res = new ResImageBean();
				res.setFiletype("assets");
				res.set_path(elementName);
				
				if (ProjectUtil.isBitmapFromAssetsExits(elementName, this))
					elementsArray.add(res);
			}
		}
		
		// elementsArray still holds the bean references after this clear.
		if (downloadedResList != null){
			downloadedResList.clear();
		}
	}
	
	void initViews(){
		//init the bottom layout
		zoomButton = new ImagesTextButton(this);
		zoomButton.setCoverText(getResources()
				.getString(R.string.FacDrawBaseBtn_Zoom));
		zoomButton.setOnClickListener(this);
		zoomButton.setFrontImage(getResources().getDrawable(
				R.drawable.fa_base_zoom_bj_btn));

		elementsButton = new ImagesTextButton(this);
		elementsButton.setCoverText(this.getElementsButtonTitle());
		elementsButton.setOnClickListener(this);
		elementsButton.setFrontImage(getElementBtnDrawable());

		List<ImagesTextButton> buttonList = new ArrayList<ImagesTextButton>();
		buttonList.add(zoomButton);
		buttonList.add(elementsButton);

		// The zoom and elements buttons share one row in the bottom layout from the base activity.
		getBottomButtonLayout().addView(makeBottomLinearLayoutWithButtons(buttonList));
		
		if (optionsLayout == null){
			// This layout hosts the strip, and its children are removed whenever the strip hides.
			optionsLayout = (RelativeLayout) findViewById(R.id.subviewLayout);
		}
	}
	

	@Override
	public void onClick(View v) {
		// Clicks are ignored until the running animation ends.
		if (animating) return;	//animation can't do anything
		
		if (v == zoomButton) {
			// Type 0 is zoom mode and type 1 is element placing. The elements button switches to
			// type 1 even when it closes the strip.
			elementsView.changeOperationType(0);
			hideElementListView();

			setSelectedButton(zoomButton);
		} else if (v == elementsButton) {
			elementsView.changeOperationType(1);
			if (elementListShowing) {
				hideElementListView();
				elementsButton.setSelected(false);
			} else {
				showElementListView();			
				setSelectedButton(elementsButton);
			}
		} else if ("download_button".equals(v.getTag())) {
			Define.ResType resType = getElementResType();

			Intent intent = new Intent(this, ResBatchActivity.class);
			// The resource type is passed as its enum string under RES_TYPE_KEY.
			intent.putExtra("RES_TYPE_KEY", resType.toString());
			this.startActivity(intent);
		} else if (v.getId() >= FTViewsID.ImageElementsIDGroup.elements_start_id
				&& v.getId() < FTViewsID.ImageElementsIDGroup.elements_end_id) {
			// Reverses getElementViewIdByIndex: id elements_start_id + 4 selects
			// elementsArray.get(4).
			int number = v.getId() - FTViewsID.ImageElementsIDGroup.elements_start_id;

			ResImageBean res = elementsArray.get(number);
			Bitmap element = getResBitmap(res);
			elementsView.addNewElement(element);

			hideElementListView();
			// Placing an element enables saving and closes the strip.
			enableSaveButton();
		}else{
			super.onClick(v);
		}
	}


	int getElementViewIdByIndex(int index) {
		return FTViewsID.ImageElementsIDGroup.elements_start_id + index;
	}

	void hideElementListView(){
		// Does nothing while animating or when the strip is not fully shown. The views are removed
		// only when the animation ends.
		if (!animating && elementListShowing) {
			animating = true;
			elementListScrollView.startAnimation(hideAnimation);
		}
	}
	
	void showElementListView() {
		// Does not check animating itself, so callers must.
		optionsLayout.removeAllViews();
		
		if (elementListScrollView == null) {
			LayoutInflater in = getLayoutInflater();
			// On first use, the inflated layout attaches to optionsLayout and the strip is found
			// by its id. Later calls re-add the kept strip, which was removed from optionsLayout
			// on hide.
			in.inflate(R.layout.factory_element_scrollview, optionsLayout, true);
			elementListScrollView = (RecyclableHorizontalScrollView) findViewById(R.id.elementScrollView);
			elementListScrollView.setAdapter(elementScrollViewAdapter);
		}else{
			optionsLayout.addView(elementListScrollView);
		}
		
		elementListScrollView.startAnimation(showAnimation);
		animating = true;
		
		//bring layout to front
		optionsLayout.bringToFront();
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Each animation is told apart by identity, so both fields must stay set while animations
		// can run.
		if (animation == hideAnimation) {
			optionsLayout.removeAllViews();
			elementListShowing = false;
			elementsButton.setSelected(false);
		} else if (animation == showAnimation) {
			elementListShowing = true;
		}

		animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch is consumed. During an animation, touches are dropped entirely.
		if (animating) return true; // animation can't do anything
		
		//All actions comes from imageElementView
		
		if (v == elementsView){
			// Touching the canvas closes an open strip, and the event still reaches the view.
			if (elementListShowing)
				hideElementListView();
			v.onTouchEvent(event);
		}
		return true;
	}

	@Override
	public void resetCurrentImage() {
		elementsView.reset();
	}
	

	@Override
	public void setHasEdited() {
		
	}
	
	@Override
	public void startZoomDone() {
		// show elements automatically
		elementsView.changeOperationType(1);
		this.showElementListView();
		
		setSelectedButton(elementsButton);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// References are released and lists emptied before asking for a collection.
		zoomButton = null;
		elementsButton = null;

		elementsFiles = null;
		
		if (downloadedResList != null) {
			downloadedResList.clear();
		}
		
		downloadedResList = null;

		downloadButton = null;

		elementsView = null;
		elementListScrollView = null;
		optionsLayout = null;

		hideAnimation = null;
		showAnimation = null;

		if (elementsArray != null) {
			elementsArray.clear();
		}
		elementsArray = null;
		
		System.gc();
	}
	
	private Bitmap getResBitmap(ResImageBean res){
		
		Bitmap bitmap = null;
		
		// Asset beans load from the asset path. Zip beans decode the full 1.png or 2.png path, and
		// png beans decode resPath(). Any other type returns null.
		if (res.getFiletype().toLowerCase().equals("assets"))
			bitmap = ProjectUtil.getBitmapFromAssetsByName(res.get_path(), this);
		else if (res.getFiletype().toLowerCase().equals("zip"))
			bitmap = BitmapFactory.decodeFile(res.get_path());
		else if (res.getFiletype().toLowerCase().equals("png"))
			bitmap = BitmapFactory.decodeFile(res.resPath());
			
		return bitmap;
	}
}
