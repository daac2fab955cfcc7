/*
 * Shows one scene cover at a time in a SceneView, lets the user switch between three scene styles
 * and page through each style's scenes, and stores the composed image in the shared image object
 * on save. Within a style, downloaded resources come first and three bundled assets follow;
 * getSceneImage, getDefaultImageRect and getStyleResCount each re-read the download list to map a
 * position to its source. showSceneSytleView joins them by loading cover and rect into the
 * SceneView and updating the index label and arrows. Style buttons go through onClick and arrows
 * through onTouch, and currentStyle and currentPosition carry the selection between them and
 * onResume.
 */
package com.solvalix.activity.factory.scene;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvalix.activity.factory.base.FactoryBaseActivity;
import com.solvalix.data.GlobalShareDO;
import com.solvalix.resmanager.activity.ResBatchActivity;
import com.solvalix.resmanager.bean.ResImageBean;
import com.solvalix.resmanager.constant.Define;
import com.solvalix.resmanager.http.ResDownloadManager;
import com.solvalix.util.FTViewsID;
import com.solvalix.util.ProjectUtil;
import com.solvalix.view.base.TapDetectingView;
import com.solvalix.view.custom.ImagesTextButton;
import com.solvalix.view.scene.SceneView;
import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.SHInterfaceUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Acts as its own click, touch and animation listener; the animating flag links onClick to
 * onAnimationEnd.
 */
public class SceneActivity extends FactoryBaseActivity implements Animation.AnimationListener,View.OnTouchListener{
	
	SceneView sceneView = null;
	LinearLayout arrowIndexLayout = null;
	ImageButton leftArrowButton = null;
	ImageButton rightArrowButton = null;
	Button selectButton = null;
	LinearLayout stylesButtonsLayout = null;
	ImagesTextButton cardButton = null;
	ImagesTextButton holidayButton = null;
	ImagesTextButton classicButton = null;
	ImagesTextButton downloadButton = null;
	/**
	 * Holds one of the style_ constants and also indexes sceneStyles and sceneName, so it must
	 * stay within 0..2.
	 */
	int currentStyle = 0;
	/**
	 * Mirrors currentStyle and is what the download screen receives, so onClick updates both
	 * together.
	 */
	Define.ResType curResType = Define.ResType.CardScene;
	TranslateAnimation moveInAnimation = null;
	TranslateAnimation moveOutAnimation = null;
	/**
	 * True from a style switch until the slide-in animation ends; onClick ignores every click
	 * meanwhile.
	 */
	boolean animating = false;
	/**
	 * Zero-based index into the current style's combined list of downloaded and bundled scenes;
	 * reset to 0 on each style change.
	 */
	int currentPosition = 0;
	private static final int style_card = 0;
	private static final int style_holidy = 1;
	private static final int style_classic = 2;
	/**
	 * Entries are the tag names searched for in R.xml.scenerect, in the same order as the style
	 * constants.
	 */
	private static String[] sceneName = {"Card","Holiday","Classic"};

	private final int state_selecting = 0;
	int currentState = state_selecting;
	boolean touchMovedInViewFlow = false;
	float[] touchDownP = new float[2];
	float[] touchCurP = new float[2];
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentStyle = style_card;
		currentPosition = 0;
		// Must run here because onResume calls showSceneSytleView, which uses the arrow buttons
		// without null checks.
		initViews();
		initAnimation();
		compareButton.setVisibility(View.INVISIBLE);
		refreshButton.setVisibility(View.INVISIBLE);
		// initViews disables saving, so this later call leaves the save button enabled.
		enableSaveButton();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reloads cover and rect on each resume, so scenes fetched on the download screen show up
		// in the list and count; no animation here.
		showSceneSytleView(currentStyle,currentPosition,false);
	}
	
	/**
	 * Asset path prefixes indexed by style; a one-based number and ".png" are appended, so the
	 * bundled scenes of a style are files 1 to 3.
	 */
	private final String[] sceneStyles = 
		{
			"scene/card/598/card_scene",
			"scene/holiday/598/holiday_scene",
			"scene/classic/598/classic_scene"
		};
		/**
		 * Positions below the downloaded count decode scene.png from that resource's folder; later
		 * ones load a bundled asset. Example with two downloads in the holiday style: position 3
		 * gives asset number 3 - 2 + 1 = 2, i.e. "scene/holiday/598/holiday_scene2.png". If
		 * reading the download list throws, the count is 0 and only assets are used.
		 */
		public Bitmap getSceneImage(int style, int position)
		{
			Define.ResType sceneRes = Define.ResType.CardScene;
			if(style == style_holidy)
				sceneRes = Define.ResType.HolidayScene;
			else if(style == style_classic)
				sceneRes = Define.ResType.ClassicScene;
			List<ResImageBean> downloadedResList = null;
			try {
				downloadedResList = ResDownloadManager.getInstance().getDownloadedResList(sceneRes, this);
			} catch (IOException e) {
				
				e.printStackTrace();
			}
			int downL = 0;
			if(downloadedResList != null)
				downL = downloadedResList .size();
			// Requests a collection before decoding a full-size bitmap.
			System.gc();
			Bitmap bitmap;
			if(position < downL ){
				String elementName = downloadedResList.get(position).resPath();
				bitmap = BitmapFactory.decodeFile(elementName + "/scene.png");
			}
			else{
				String picName = sceneStyles[style]+ (position - downL+1) + ".png";
				bitmap = ProjectUtil.getBitmapFromAssetsByName(picName,this);
			}
			return bitmap;
		}
	/**
	 * Both animations move vertically by one parent height over 300 ms and report to this
	 * activity, whose onAnimationEnd clears animating.
	 */
	private void initAnimation(){
		// Runs from the resting place down to one parent height below it.
		moveOutAnimation = new TranslateAnimation(
			     Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
			     Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f
			    
			    );
		moveOutAnimation.setDuration(300);//设置动画持续时间  
		moveOutAnimation.setRepeatCount(0);//设置重复次数  
		moveOutAnimation.setAnimationListener(this);
		// Starts one parent height above its final place and ends there, so the new cover drops in
		// from the top.
		moveInAnimation = new TranslateAnimation(
			    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
			    Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f
			   
			   );
		moveInAnimation.setAnimationListener(this);
		moveInAnimation.setDuration(300);//设置动画持续时间  
		moveInAnimation.setRepeatCount(0);//设置重复次数  

	}
	

	@Override
	public void onClick(View v) {
		// Blocks style changes and downloads while a slide-in runs; only onAnimationEnd clears the
		// flag.
		if(animating == true)
			return;
		if (v.getId() == FTViewsID.sceneIDGroup.CARD_BUTTON) {
			// Picking the active style does nothing, so animating is never set without an
			// animation to clear it.
			if (currentStyle != style_card) {
				animating = true;
				currentStyle = style_card;
				curResType = Define.ResType.CardScene;
				currentPosition = 0;
				showSceneSytleView(currentStyle,currentPosition,true);
				setSelectedButton(cardButton);
			}
		} else if (v.getId() == FTViewsID.sceneIDGroup.HOLIDAY_BUTTON) {
			if (currentStyle != style_holidy) {
				animating = true;
				currentStyle = style_holidy;
				curResType = Define.ResType.HolidayScene;
				currentPosition = 0;
				showSceneSytleView(currentStyle,currentPosition,true);
				setSelectedButton(holidayButton);
			}
		} else if (v.getId() == FTViewsID.sceneIDGroup.CLASSIC_BUTTON) {
			if (currentStyle != style_classic) {
				animating = true;
				currentStyle = style_classic;
				curResType = Define.ResType.ClassicScene;
				currentPosition = 0;
				showSceneSytleView(currentStyle,currentPosition,true);
				setSelectedButton(classicButton);
			}
		} else if (v.getId() == FTViewsID.sceneIDGroup.DOWN_BUTTON) {
			// Opens the batch download screen for the current style, passing the string form of
			// curResType.
			Intent intent = new Intent(this,ResBatchActivity.class);
			intent.putExtra("RES_TYPE_KEY", curResType.toString());
			startActivity(intent);
		} else if(v == leftArrowButton || v == rightArrowButton || v == selectButton) {}
		else
			super.onClick(v);
	}
	
	/**
	 * Reads x, y, width and height in dip from the current tag's attributes; missing ones stay 0
	 * and a non-integer value throws NumberFormatException. The rect spans (x, y) to (x + width, y
	 * + height) after conversion, e.g. converted values 20, 40, 200, 100 give (20, 40, 220, 140).
	 */
	RectF getRectByParser(XmlPullParser parser){
		int size = parser.getAttributeCount();
		int x = 0;
		int y = 0;
		int width = 0;
		int height = 0;
		for(int i =0 ;i <size;i++)
		{
			String attrName = parser.getAttributeName(i);
			String attrValue = parser.getAttributeValue(i);
			if(attrName != null && attrName.equals("x"))
				x = Integer.parseInt(attrValue);
			else if(attrName != null && attrName.equals("y"))
				y = Integer.parseInt(attrValue);
			else if(attrName != null && attrName.equals("width"))
				width = Integer.parseInt(attrValue);
			else if(attrName != null && attrName.equals("height"))
				height = Integer.parseInt(attrValue);

		}
		x = com.solvalix.util.DisplaySupport.dipToPx(this, x);
		y = com.solvalix.util.DisplaySupport.dipToPx(this,y);
		width = com.solvalix.util.DisplaySupport.dipToPx(this, width);
		height = com.solvalix.util.DisplaySupport.dipToPx(this, height);
		RectF rect = new RectF(x, y, x + width, y + height);
		return rect;
	}
	
	/**
	 * Returns where the cover's image area sits for a scene, or null if it cannot be read;
	 * downloaded scenes take it from their rect.json, bundled ones from R.xml.scenerect.
	 */
	private RectF getDefaultImageRect(int style, int position){
		Define.ResType sceneRes = Define.ResType.CardScene;
		if(style == style_holidy)
			sceneRes = Define.ResType.HolidayScene;
		else if(style == style_classic)
			sceneRes = Define.ResType.ClassicScene;
		List<ResImageBean> downloadedResList = null;
		try {
			downloadedResList = ResDownloadManager.getInstance().getDownloadedResList(sceneRes, this);
		} catch (IOException e1) {
		
			e1.printStackTrace();
		}
		int downL = 0;
		if(downloadedResList != null)
			downL = downloadedResList .size();
		RectF defaultImageRect = null;
		if(position < downL){
			String elementName = downloadedResList.get(position).resPath();
			elementName += "/rect.json";
			try {
				JSONObject json = new JSONObject(ProjectUtil.readStringFromFile(elementName));
				// The file must hold a "scene_rect" object with integer x, y, width and height in
				// dip; bad JSON or a missing key is caught and the result stays null.
				JSONObject rect = (JSONObject)json.get("scene_rect");
				int left = com.solvalix.util.DisplaySupport.dipToPx(this, rect.getInt("x"));
				int top = com.solvalix.util.DisplaySupport.dipToPx(this, rect.getInt("y"));
				int right = left + com.solvalix.util.DisplaySupport.dipToPx(this, rect.getInt("width"));
				int bottom = top + com.solvalix.util.DisplaySupport.dipToPx(this, rect.getInt("height"));
				defaultImageRect = new RectF(left,top,right,bottom);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else{
			//parser xml
			XmlResourceParser parser= getResources().getXml(R.xml.scenerect);
			int index = 0;
			try {
				// Bundled scene n (zero-based, position - downL) uses the n-th start tag named
				// after the style. Example: holiday style, two downloads, position 4 picks the
				// third "Holiday" tag. With fewer matching tags the loop reaches the end and null
				// is returned.
				while(parser.next() != XmlPullParser.END_DOCUMENT){
					if (parser.getEventType() == XmlPullParser.START_TAG)
					{
						String eName = parser.getName();
						if(eName != null && eName.equals(sceneName[style])){
							if(index == (position - downL)){
								defaultImageRect = getRectByParser(parser);
								break;
							}
							index++;
						}
							
					}
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached after a match, the end of the document or a caught error, so the parser is
			// closed on each of those paths.
			parser.close();
		}
		return defaultImageRect;
	}
	/**
	 * Needs sceneView and both arrow buttons to exist; loads the cover for the position, then
	 * refreshes the index label and arrows.
	 */
	private void showSceneSytleView(int style,int position,boolean withAnim) {
		Bitmap curSenenCover = getSceneImage(style,position);
		RectF defaultImageRect = getDefaultImageRect(style, position);
		sceneView.setSceneCoverView(curSenenCover,defaultImageRect);
		sceneView.invalidate();
		if(withAnim)
			sceneView.startAnimation(moveInAnimation);
		// Counts with currentStyle rather than the style argument; every caller passes
		// currentStyle.
		int count = getStyleResCount(currentStyle);
		if(selectButton != null)
		selectButton.setText(getResources().getString(R.string.FacSceneBtn_Scene) + (position+1) + "/" + count);
		// With count 5, position 0 hides the left arrow and position 4 hides the right one; a
		// count of 1 would hide both.
		if (position == 0) {
			leftArrowButton.setVisibility(View.INVISIBLE);
		} else {
			leftArrowButton.setVisibility(View.VISIBLE);
		}
		if (position + 1 == count) {
			rightArrowButton.setVisibility(View.INVISIBLE);
		} else {
			rightArrowButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Builds a bottom bar of three equal-weight cells; the left arrow sits at its cell's right
	 * edge and the right arrow at its cell's left edge, so both hug the centered index button.
	 */
	private void initArrowIndexLayout(RelativeLayout viewRootLayout){
		arrowIndexLayout = new LinearLayout(this);
		arrowIndexLayout.setId(FTViewsID.sceneIDGroup.arrow_index_layout_id);
		RelativeLayout leftRelativeLayout = new RelativeLayout(this);
		leftArrowButton = new ImageButton(this);
		// Arrows use touch listeners so onTouch can tint them while pressed and step only when
		// released inside.
		leftArrowButton.setOnTouchListener(this);
		leftArrowButton.setImageResource(R.drawable.fa_scene_left);
		leftArrowButton.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams leftArrowParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		leftArrowParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		leftRelativeLayout.addView(leftArrowButton,leftArrowParam);
		RelativeLayout selectRelativeLayout = new RelativeLayout(this);
		selectButton = new Button(this);
		selectButton.setOnClickListener(this);
		selectButton.setBackgroundResource(R.drawable.fa_scene_index_btn_selector);
		// Placeholder text; showSceneSytleView replaces it on the first resume.
		int count = 1;
		selectButton.setText("Selected:" + 1 + "/" + count);
		selectButton.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams selectArrowParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		selectArrowParam.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		selectRelativeLayout.addView(selectButton,selectArrowParam);
		RelativeLayout rightRelativeLayout = new RelativeLayout(this);
		rightArrowButton = new ImageButton(this);
		rightArrowButton.setOnTouchListener(this);
		rightArrowButton.setImageResource(R.drawable.fa_scene_right);
		rightArrowButton.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams rightArrowParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rightArrowParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		rightRelativeLayout.addView(rightArrowButton,rightArrowParam);
		LinearLayout.LayoutParams lineparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		lineparam.weight = 1;
		arrowIndexLayout.addView(leftRelativeLayout,lineparam);
		arrowIndexLayout.addView(selectRelativeLayout, lineparam);
		arrowIndexLayout.addView(rightRelativeLayout, lineparam);
		
		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		
		arrowIndexLayout.setLayoutParams(param1);

		viewRootLayout.addView(arrowIndexLayout,param1);
		
	}
	
	/**
	 * Rebuilds the base activity's bottom area with the three style buttons and the download
	 * button, then highlights the one matching currentStyle.
	 */
	private void initSytleButtonsView()
	{
		//ReSet
		getBottomButtonLayout().removeAllViews();
		stylesButtonsLayout = new LinearLayout(this);
		cardButton = new ImagesTextButton(this);
		cardButton.setId(FTViewsID.sceneIDGroup.CARD_BUTTON);
		cardButton.setOnClickListener(this);
		cardButton.setCoverText(getResources().getString(R.string.fac_scene_btn_card));
		cardButton.setFrontImage(getResources().getDrawable(R.drawable.fa_scene_cjjm_kp_btn));
		holidayButton = new ImagesTextButton(this);
		holidayButton.setId(FTViewsID.sceneIDGroup.HOLIDAY_BUTTON);
		holidayButton.setOnClickListener(this);
		holidayButton.setCoverText(getResources().getString(R.string.fac_scene_btn_holiday));
		holidayButton.setFrontImage(getResources().getDrawable(R.drawable.fa_scene_cjjm_jr_btn));
		classicButton = new ImagesTextButton(this);
		classicButton.setId(FTViewsID.sceneIDGroup.CLASSIC_BUTTON);
		classicButton.setOnClickListener(this);
		classicButton.setCoverText(getResources().getString(R.string.fac_scene_btn_classic));
		classicButton.setFrontImage(getResources().getDrawable(R.drawable.fa_scene_cjjm_jd_btn));
		downloadButton = new ImagesTextButton(this);
		downloadButton.setId(FTViewsID.sceneIDGroup.DOWN_BUTTON);
		downloadButton.setOnClickListener(this);
		downloadButton.setCoverText(getResources().getString(R.string.fac_scene_btn_download));
		downloadButton.setFrontImage(getResources().getDrawable(R.drawable.fa_scene_download_btn));
		List<ImagesTextButton> buttonList = new ArrayList<ImagesTextButton>();
		buttonList.add(cardButton);
		buttonList.add(holidayButton);
		buttonList.add(classicButton);
		buttonList.add(downloadButton);
		// Replaces the layout created above with the one the base helper builds from the button
		// list.
		stylesButtonsLayout = makeBottomLinearLayoutWithButtons(buttonList);
		getBottomButtonLayout().addView(stylesButtonsLayout);
		if(currentStyle == style_card)
			setSelectedButton(cardButton);
		else if(currentStyle == style_classic)
			setSelectedButton(classicButton);
		else if(currentStyle == style_holidy)
			setSelectedButton(holidayButton);
	}
	
	
	/**
	 * Adds the style buttons first, then the arrow bar on layout01; saving starts disabled until
	 * onCreate re-enables it.
	 */
	private void initViews() {
		RelativeLayout viewRootLayout = (RelativeLayout) findViewById(R.id.layout01);
		initSytleButtonsView();
	
		initArrowIndexLayout(viewRootLayout);
		currentState = state_selecting;
		disableSaveButton();
	}
	

	@Override
	public void saveCurrentImage() {
		// The application object is cast to GlobalShareDO to reach the shared image; the rendered
		// scene becomes its modified bitmap.
		GlobalShareDO globalDO = ((GlobalShareDO)getApplicationContext());
		currentImageDO = globalDO.getImageDO();
		if (sceneView != null) {
			currentImageDO.setModifyBitmap(sceneView.saveCurrentImage());
		}
	}

	@Override
	public TapDetectingView createTapView() {
		// Created once and reused, so showSceneSytleView, saveCurrentImage and the base class all
		// work on the same view.
		if (sceneView == null)
			sceneView = new SceneView(this);
		return sceneView;
	}
	
	@Override
	public void resetCurrentImage()
	{
		
	}

	
	@Override
	public int getCurrentHintMsgId() {
		return R.string.FacSceneViewController;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Ends the lock set in onClick; both animations share this listener.
		animating = false;
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	/**
	 * Each style offers its downloaded scenes plus three bundled ones, e.g. two downloads give 5;
	 * a failed list read counts as no downloads, giving 3.
	 */
	private int getStyleResCount(int style){
		Define.ResType sceneRes = Define.ResType.CardScene;
		if(style == style_holidy)
			sceneRes = Define.ResType.HolidayScene;
		else if(style == style_classic)
			sceneRes = Define.ResType.ClassicScene;
		List<ResImageBean> downloadedResList = null;
		try {
			downloadedResList = ResDownloadManager.getInstance( ).getDownloadedResList(sceneRes, this);
		} catch (IOException e) {
			e.printStackTrace();
		}
		int downL = 0;
		if(downloadedResList != null)
			downL = downloadedResList .size();
		return downL + 3;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		// Only the two arrows are handled; other views fall through to return false.
		if(v == rightArrowButton || v == leftArrowButton)
		{
			float x = event.getX();
			float y = event.getY();
			// Press tints the arrow; release inside steps once and resets the filter; a drag tints
			// only while the finger stays inside, so a release outside does not step.
			if(action == MotionEvent.ACTION_DOWN){
				((ImageButton)v).setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
			}
			else if(action == MotionEvent.ACTION_UP && SHInterfaceUtility.isPointInView(x, y, v))
			{
				//do update ui
				if(v == leftArrowButton){
					//update positon
					if(currentPosition > 0){
						// The bound keeps the index at 0 or above; showSceneSytleView then hides
						// the left arrow at 0.
						currentPosition--;
						showSceneSytleView(currentStyle, currentPosition,false);
					}
				}
				else if(v == rightArrowButton){
					//update position
					if(currentPosition < getStyleResCount(currentStyle) - 1){
						// Allowed only below count - 1, the last index, so the position never
						// passes the final scene.
						currentPosition++;
						showSceneSytleView(currentStyle,currentPosition,false);
					}
				}
				((ImageButton)v).setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
			}
			else if(action == MotionEvent.ACTION_MOVE){
				if(SHInterfaceUtility.isPointInView(x, y, v)){
					((ImageButton)v).setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
				}
				else
					((ImageButton)v).setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
			}
		}
		// Returning false lets the button's own touch handling run as well.
		return false;
	}
	@Override
	public String getFactoryTitle() {
		return getResources().getString(R.string.SceneControllerTitle);
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Runs after the base teardown and relies on createTapView having set sceneView.
		sceneView.releaseObjects();
		System.gc();
	}
}
