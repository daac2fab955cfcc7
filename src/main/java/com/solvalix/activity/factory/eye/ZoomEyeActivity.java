/*
 * Runs the zoom-eye screen: createTapView supplies a ZoomEyeWithArrayView, and two bottom buttons
 * switch it between operation types 0 and 1. Type 1 slides in a panel whose seek bar, offset by
 * 10, sets the view's brush size. The animating flag is set when a slide starts and cleared in
 * onAnimationEnd, and it blocks taps until the panel is fully added or removed. When the view's
 * start zoom ends, type 1 and the panel are selected.
 */
package com.solvalix.activity.factory.eye;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvalix.activity.factory.base.FactoryBaseActivity;
import com.solvalix.util.FTViewsID;
import com.solvalix.view.base.TapDetectingView;
import com.solvalix.view.base.TapDetectingViewDelegate;
import com.solvalix.view.custom.ImagesTextButton;
import com.solvalix.view.eye.ZoomEyeWithArrayView;
import com.raldefen.android.PSSolvalixPro.R;

import java.util.ArrayList;
import java.util.List;

public class ZoomEyeActivity extends FactoryBaseActivity implements Animation.AnimationListener,  SeekBar.OnSeekBarChangeListener, TapDetectingViewDelegate{

	/**
	 * Built in createTapView, not onCreate, so the callbacks below check it for null before use.
	 */
	ZoomEyeWithArrayView zoomEyeView = null;
	ImagesTextButton zoomButton = null;
	ImagesTextButton zoomEyeButton = null;
	
	
	/**
	 * Built lazily and set back to null once the hide slide ends. Null means no panel is showing,
	 * which onClick uses to choose show or hide.
	 */
	RelativeLayout brushSizeLayout = null;
	SeekBar brushSizeSeekBar = null;
	TextView sizeTitleTextView = null;
	TextView sizeValueTextView = null;
	RelativeLayout optionsLayout = null; 
	
	TranslateAnimation hideAnimation = null;
	TranslateAnimation showAnimation = null;
	
	/**
	 * True from the start of either slide until onAnimationEnd; onClick ignores every tap while it
	 * is set.
	 */
	boolean animating = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initViews();		
		
		// Moves the panel down from its place by one parent height over 300 ms, taking it out of
		// sight.
		hideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 1f); 
		hideAnimation.setDuration(300);
		hideAnimation.setRepeatCount(0);
		hideAnimation.setAnimationListener(this);
		
		// Reverse of the hide slide: it starts one parent height below and ends in place.
		showAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 1.0f, TranslateAnimation.RELATIVE_TO_PARENT,
                0.0f); 
		showAnimation.setAnimationListener(this);
		showAnimation.setDuration(300);
		showAnimation.setRepeatCount(0);
	}

	@Override
	public TapDetectingView createTapView() {
		zoomEyeView = new ZoomEyeWithArrayView(this);
		zoomEyeView.setNeedStartZoom(true);
		zoomEyeView.setTapDetectingViewDelegate(this);		
		return zoomEyeView;
	}
	
	
	/**
	 * Only starts the slide; the panel is detached and dropped in onAnimationEnd.
	 */
	void hideBrushSizeOptionsView() {
		if (brushSizeLayout != null) {
			animating = true;
			brushSizeLayout.startAnimation(hideAnimation);
		}
	}
	
	/**
	 * Callers only call this while brushSizeLayout is null, so each show builds a fresh panel and
	 * adds it to optionsLayout once.
	 */
	void showBrushSizeOptionsView() {
		if (brushSizeLayout == null) {
			
			brushSizeLayout = new RelativeLayout(this);
			brushSizeLayout.setBackgroundColor(0x88000000);
			
			brushSizeSeekBar = new SeekBar(this);
			// Ids are set so the ALIGN_TOP and BELOW rules below can refer to these views.
			brushSizeSeekBar.setId(FTViewsID.faceLiftIDGroup.brushSizeSeekBarID);
			brushSizeSeekBar.setOnSeekBarChangeListener(this);
			// Progress 0 to 90 maps to sizes 10 to 100 in onProgressChanged. The starting progress
			// of 40 gives size 50, which matches the label set below.
			brushSizeSeekBar.setMax(90);
			brushSizeSeekBar.setProgress(40);
			brushSizeSeekBar.setPadding(10, 0, 10, 5);
			
			sizeTitleTextView = new TextView(this);
			sizeTitleTextView.setId(FTViewsID.faceLiftIDGroup.sizeTitleTextViewID);
			sizeTitleTextView.setTextSize(17);
			sizeTitleTextView.setText(getString(R.string.FacZoomEye_zoomEyeBtn));
			sizeTitleTextView.setTextColor(0xffffffff);
			sizeTitleTextView.setPadding(10, 3, 10, 0);
			
			sizeValueTextView = new TextView(this);
			sizeValueTextView.setId(FTViewsID.faceLiftIDGroup.sizeValueTextViewID);
			sizeValueTextView.setTextSize(17);
			sizeValueTextView.setText(Integer.toString(50));
			sizeValueTextView.setTextColor(0xffffffff);
			sizeValueTextView.setPadding(10, 3, 10, 0);
			
			RelativeLayout.LayoutParams params; 
			
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// RelativeLayout.TRUE switches this rule on.
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			brushSizeLayout.addView(sizeTitleTextView, params );
			
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_TOP, sizeTitleTextView.getId());
			brushSizeLayout.addView(sizeValueTextView, params );
			
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, sizeTitleTextView.getId());
			brushSizeLayout.addView(brushSizeSeekBar, params );
		}
		
		RelativeLayout.LayoutParams paramBrushSize = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramBrushSize.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		
		optionsLayout.addView(brushSizeLayout, paramBrushSize);
		animating = true;
		brushSizeLayout.startAnimation(showAnimation);
		
		// Raises the options layout above its siblings so the panel is drawn over the image.
		optionsLayout.bringToFront();
		
	}
	
	void initViews() {
		zoomButton = new ImagesTextButton(this); 
		zoomButton.setCoverText(getResources().getString(R.string.FacDrawBaseBtn_Zoom));
		zoomButton.setOnClickListener(this);
		zoomButton.setFrontImage(getResources().getDrawable(R.drawable.fa_base_zoom_bj_btn));
		
		zoomEyeButton = new ImagesTextButton(this); 
		zoomEyeButton.setCoverText(getResources().getString(R.string.FacZoomEye_zoomEyeBtn));
		zoomEyeButton.setOnClickListener(this);
		zoomEyeButton.setFrontImage(getResources().getDrawable(R.drawable.fa_zoomeye_yjfd_dx_btn));
	
		List<ImagesTextButton> buttonList = new ArrayList<ImagesTextButton>();
		buttonList.add(zoomButton);
		buttonList.add(zoomEyeButton);
	
		// Both buttons go into one row in list order, zoom first.
		getBottomButtonLayout().addView(makeBottomLinearLayoutWithButtons(buttonList));  
		
		if (optionsLayout == null) {
			optionsLayout = (RelativeLayout)this.findViewById(R.id.subviewLayout);
		}
		
		setSelectedButton(zoomButton);
	}
	
	public void onClick(View v)
	{
		// Keeps the panel from being shown or hidden again before the current slide ends.
		if (animating) 
			return;
		
		if(v == zoomButton) {
			// Switching back to type 0 also slides the panel out if it is showing.
			zoomEyeView.changeOperationType(0);
			setSelectedButton(zoomButton);
			if (brushSizeLayout != null) {
				hideBrushSizeOptionsView();
			}
			
		} else if (v == zoomEyeButton) { 
			// This button always sets type 1 but toggles the panel: it shows it when absent and
			// hides it, deselecting the button, when present.
			zoomEyeView.changeOperationType(1);
			if (brushSizeLayout == null) {
				showBrushSizeOptionsView();
				setSelectedButton(zoomEyeButton);
			} else {
				hideBrushSizeOptionsView();
				zoomEyeButton.setSelected(false);
			}
		} else {
			super.onClick(v);
		}
	}
	
	/**
	 * The hide slide keeps no end position, so the panel would jump back into place. Removing,
	 * emptying and dropping it here lets the next show rebuild it.
	 */
	public void onAnimationEnd(Animation animation) {
		if (animation == hideAnimation) {
			if (brushSizeLayout != null) {
				optionsLayout.removeView(brushSizeLayout);
				brushSizeLayout.removeAllViews();
				brushSizeLayout = null;
			}
		}
		animating = false;
	}

	public void onAnimationRepeat(Animation animation) {}

	public void onAnimationStart(Animation animation) {}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (sizeValueTextView != null) {
			// Example: progress 25 shows 35 and sets a brush size of 35.
			sizeValueTextView.setText(Integer.toString(progress+10));
		}
		
		if (zoomEyeView != null) {
			zoomEyeView.setBrushSize(progress + 10);
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		// While dragging, the labels turn opaque yellow and the view shows its size circle;
		// onStopTrackingTouch restores white and hides the circle.
		if (sizeTitleTextView != null) {
			sizeTitleTextView.setTextColor(0xffffff00);
		}
		
		if (sizeValueTextView != null) {
			sizeValueTextView.setTextColor(0xffffff00);
		}
		if (zoomEyeView != null) {
			zoomEyeView.setShowSizeCircle(true);
		}
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		if (sizeTitleTextView != null) {
			sizeTitleTextView.setTextColor(0xffffffff);
		}
		
		if (sizeValueTextView != null) {
			sizeValueTextView.setTextColor(0xffffffff);
		}
		
		if (zoomEyeView != null) {
			zoomEyeView.setShowSizeCircle(false);
		}
	}

	/**
	 * Only the view is reset; the panel and the selected button stay as they are.
	 */
	public void resetCurrentImage() {
		this.zoomEyeView.reset();
	}
	
	public int getCurrentHintMsgId()
	{
		return R.string.FacZoomEyeViewController;
	}
	public String getFactoryTitle()
	{
		return getResources().getString(R.string.ZoomEyeControllerTitle);
	}
	
	/**
	 * Any edit the view reports enables saving.
	 */
	@Override
	public void setHasEdited() {
		this.enableSaveButton();
	}

	/**
	 * Delegate callback for the end of the start zoom. It matches a zoom-eye tap but never hides a
	 * panel that is already showing.
	 */
	@Override
	public void startZoomDone() {
		zoomEyeView.changeOperationType(1);
		if (brushSizeLayout == null) {
			showBrushSizeOptionsView();
			setSelectedButton(zoomEyeButton);
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		
		zoomEyeView = null;
		zoomButton = null;
		zoomEyeButton = null;


		brushSizeLayout = null;
		brushSizeSeekBar = null;
		sizeTitleTextView = null;
		sizeValueTextView = null;
		optionsLayout = null; 

		hideAnimation = null;
		showAnimation = null; 

		System.gc();
	}
}
