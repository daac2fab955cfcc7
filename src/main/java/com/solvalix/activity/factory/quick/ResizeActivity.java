/*
 * Lets the user pick a new pixel size for the picture, either by dragging width and height seek
 * bars or by tapping one of four preset widths that keep the picture's aspect ratio. The two
 * bottom buttons swap a panel into subviewLayout; the panel slides up from below, and clicks are
 * ignored until the slide ends. The seek bars work in percent of the original size, and curWidth
 * and curHeight hold the chosen size in pixels. Each change is passed on to resizeView and turns
 * on the save button. A touch on the picture closes the open panel.
 */
package com.solvalix.activity.factory.quick;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solvalix.activity.factory.base.FactoryBaseActivity;
import com.solvalix.util.FTViewsID;
import com.solvalix.view.base.TapDetectingView;
import com.solvalix.view.custom.ImagesTextButton;
import com.solvalix.view.quick.ResizeView;
import com.raldefen.android.PSSolvalixPro.R;

import java.util.ArrayList;
import java.util.List;

public class ResizeActivity extends FactoryBaseActivity implements SeekBar.OnSeekBarChangeListener,Animation.AnimationListener,View.OnTouchListener{
	ResizeView resizeView = null;
	private RelativeLayout subviewLayout;

	private RelativeLayout seekLayout;
	private RelativeLayout constrainLayout;

	private SeekBar widthSeekBar;
	private SeekBar heightSeekBar;
	
	private TextView widthValueTextView ;
	private TextView heightValueTextView ;
	private ToggleButton  syncButton;
	
	private Button smallButton;
	private Button mediumButton;
	private Button bigButton;
	private Button largeButton;


	/**
	 * Size of the picture when the screen opens; resetCurrentImage restores curWidth and curHeight
	 * to these values.
	 */
	private float originWidth;
	private float originHeight;
	/**
	 * Width progress divided by height progress, taken when the sync toggle changes or on reset;
	 * starts at 1, so the two bars move by the same amount until it is recomputed.
	 */
	private float synRatio;
	

	/**
	 * Chosen output size in pixels, kept in step with the seek bars and the preset buttons.
	 */
	private float curWidth;
	private float curHeight;

	public float getCurWidth() {
		return curWidth;
	}

	public void setCurWidth(float curWidth) {
		this.curWidth = curWidth;
	}

	public float getCurHeight() {
		return curHeight;
	}

	public void setCurHeight(float curHeight) {
		this.curHeight = curHeight;
	}

	/**
	 * When true, moving one seek bar also moves the other to keep synRatio; it starts true and
	 * then follows the toggle's checked state.
	 */
	private boolean shouldBothChange = true;
	
	ImagesTextButton adjustButton = null;
	ImagesTextButton constrainButton = null;	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		
		// The starting size is taken from the tap view's original picture, and the seek-bar code
		// later divides by that same picture's width and height.
		synRatio = 1;
		curWidth = this.getTapView().getOrginPicture().getWidth();
		curHeight = this.getTapView().getOrginPicture().getHeight();
		originWidth = curWidth;
		originHeight = curHeight;
		
		// Moves only on Y, from one parent height below to its final place, so each panel slides
		// up from the bottom.
		showAnimation = new TranslateAnimation(
			    Animation.RELATIVE_TO_PARENT, 0.0f,
			    Animation.RELATIVE_TO_PARENT, 0.0f, 
			    Animation.RELATIVE_TO_PARENT, 1.0f,
			    Animation.RELATIVE_TO_PARENT, 0.0f);
			showAnimation.setDuration(300);
			showAnimation.setRepeatCount(0);
			showAnimation.setAnimationListener(this);
	}
	
	private void initViews() {
		subviewLayout = (RelativeLayout)findViewById(R.id.subviewLayout);
		adjustButton =new ImagesTextButton(this);
		adjustButton.setId(FTViewsID.resizeIDGroup.ADJUST_BUTTON);		
		adjustButton.setOnClickListener(this);
		adjustButton.setCoverText(getResources().getString(R.string.FacSizeBtn_Ajust));
		adjustButton.setFrontImage(getResources().getDrawable(R.drawable.fa_resize_dxjm_qhcc_btn));
	
		constrainButton =new ImagesTextButton(this);
		constrainButton.setId(FTViewsID.resizeIDGroup.CONSTRAIN_BUTTON);
		constrainButton.setOnClickListener(this);		
		constrainButton.setCoverText(getResources().getString(R.string.FacSizeBtn_Constrain));
		constrainButton.setFrontImage(getResources().getDrawable(R.drawable.fa_resize_dxjm_dbl_btn));
		
		List<ImagesTextButton> buttonList = new ArrayList<ImagesTextButton>();
		buttonList.add(adjustButton);
		buttonList.add(constrainButton);		
		getBottomButtonLayout().addView(makeBottomLinearLayoutWithButtons(buttonList));	

	}

	@Override
	public void onClick(View v) {
		// While a panel is sliding in, every click is dropped, including the preset and sync
		// buttons and those handled by super.
		if(animating)
		{
			return;
		}
		// Clicking the button that is already selected falls through to the later branches and
		// reaches super.onClick, so the panel is not rebuilt or animated again.
		if(v == adjustButton && !adjustButton.isSelected())
		{
			this.showAdjustView();			
			adjustButton.setSelected(true);
			constrainButton.setSelected(false);
		}
		else if(v == constrainButton && !constrainButton.isSelected())			
		{
			this.showConstrainView();
			
			constrainButton.setSelected(true);
			adjustButton.setSelected(false);
			
		}
		else if (v == syncButton) {
			
			changeSyncType();

		} else if (v == smallButton) {
			
			makeConstrainRect(100);
			this.enableSaveButton();
		} else if (v == mediumButton) {
			makeConstrainRect(200);
			this.enableSaveButton();
		} else if (v == bigButton) {
			makeConstrainRect(320);
			this.enableSaveButton();
		} else if (v == largeButton) {
			makeConstrainRect(640);
			this.enableSaveButton();
		} else {
			super.onClick(v);
		}
	}
	/**
	 * Keeps the aspect ratio by scaling the original height by width / original width; e.g. an
	 * 800x600 original with width 200 gives height 600*200/800 = 150.
	 */
	public void makeConstrainRect(float width) {
		
		float height = resizeView.getOrginPicture().getHeight() * width / resizeView.getOrginPicture().getWidth();
		
		resizeView.changeRect(width, height);
		
		curWidth = width;
		curHeight = height;		
		
	}
	public void changeSyncType() {
		shouldBothChange = syncButton.isChecked();
		// Freezes the current ratio of the bars for later linked moves; e.g. width at 80 and
		// height at 40 gives 2, so dragging width to 60 sets height to 30. Height progress is at
		// least 1 once the bars have been through onProgressChanged, which clamps both to 1.
		synRatio = (float) widthSeekBar.getProgress() / heightSeekBar.getProgress();
	}

	 @SuppressWarnings("deprecation")
	Animation showAnimation = null;
	 @SuppressWarnings("deprecation")
	public void showAdjustView() {
		
		// Emptying the container first means only one panel is attached at a time.
		subviewLayout.removeAllViews();
		

		// The first inflate attaches the layout to subviewLayout. Later calls re-add the cached
		// layout, because removeAllViews has detached it.
		if (seekLayout == null) {
			LayoutInflater in = getLayoutInflater();
			in.inflate(R.layout.factory_size_seekbar_layout, subviewLayout);

			seekLayout = (RelativeLayout) findViewById(R.id.sizeSeekbarLayout);

		} else {
			subviewLayout.addView(seekLayout);
		}

		
		// These lookups run on every show, so the fields always point at the views now on screen.
		widthValueTextView = (TextView) findViewById(R.id.widthValueView);
		widthValueTextView.setText(curWidth+"px");
		heightValueTextView = (TextView) findViewById(R.id.heightValueView); 
		heightValueTextView.setText(curHeight+"px");
		widthSeekBar = (SeekBar) findViewById(R.id.seekbarWidth);

		// Progress is a percentage of the original size; e.g. a curWidth of 400 on an 800-pixel
		// original gives 50. The int cast drops any fraction.
		widthSeekBar.setProgress((int)(100*curWidth/resizeView.getOrginPicture().getWidth()));
		widthSeekBar.setOnSeekBarChangeListener(this);

		heightSeekBar = (SeekBar) findViewById(R.id.seekbarHeight);

		heightSeekBar.setProgress((int)(100*curHeight/resizeView.getOrginPicture().getHeight()));
		heightSeekBar.setOnSeekBarChangeListener(this);

		syncButton = (ToggleButton) findViewById(R.id.onOffButton);
		syncButton.setOnClickListener(this);
		
		// animating stays true until onAnimationEnd, and onClick ignores clicks until then.
		seekLayout.startAnimation(showAnimation);
		animating = true;
		
		
		subviewLayout.bringToFront();
	}
	
	 @SuppressWarnings("deprecation")
		public void showConstrainView() {
			
			subviewLayout.removeAllViews();
			

			if (constrainLayout == null) {
				LayoutInflater in = getLayoutInflater();
				in.inflate(R.layout.factory_size_constrain_layout, subviewLayout);

				constrainLayout = (RelativeLayout) findViewById(R.id.constrainLayout);

			} else {
				subviewLayout.addView(constrainLayout);
			}

			smallButton = (Button) findViewById(R.id.smallButton);
			smallButton.setOnClickListener(this);			
			// Labels show the width and the height that makeConstrainRect gives for that width,
			// the same ratio-scaling formula.
			smallButton.setText("100 * " + 100* getTapView().getOrginPicture().getHeight() / getTapView().getOrginPicture().getWidth());
			
			mediumButton = (Button) findViewById(R.id.mediumButton);
			mediumButton.setOnClickListener(this);
			mediumButton.setText("200 * " + 200 *getTapView().getOrginPicture().getHeight() / getTapView().getOrginPicture().getWidth());
			
			bigButton = (Button) findViewById(R.id.bigButton);
			bigButton.setOnClickListener(this);
			bigButton.setText("320 * " + 320 *getTapView().getOrginPicture().getHeight() / getTapView().getOrginPicture().getWidth());

			largeButton = (Button) findViewById(R.id.largeButton);
			largeButton.setOnClickListener(this);
			largeButton.setText("640 * " + 640  *getTapView().getOrginPicture().getHeight() / getTapView().getOrginPicture().getWidth());
			
			constrainLayout.startAnimation(showAnimation);
			animating = true;
			subviewLayout.bringToFront();
		}
	

	@Override
	public TapDetectingView createTapView() {
		
		resizeView = new ResizeView(this);
		// The activity listens to touches on the picture so a tap can close the open panel.
		resizeView.setOnTouchListener(this);
		return resizeView;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if(seekBar == widthSeekBar)
		{
			// Progress is clamped to at least 1, so sizes never reach zero and synRatio's divisor
			// stays non-zero.
			if(progress < 1)
			{
				widthSeekBar.setProgress(1);
				progress = 1;
			}
			// setProgress calls made here reach this method again with fromUser false, which only
			// clamps, so a linked move cannot bounce back and forth.
			if(fromUser)
			{
				if (shouldBothChange) {
				
					// Height follows width at the saved ratio, and the int cast truncates; e.g.
					// progress 55 with synRatio 2 gives 27.
					heightSeekBar.setProgress((int) (progress/synRatio));
					
				
					resizeView.changeHeightProgress(heightSeekBar.getProgress());
					// Pixel size is worked out from the bar's clamped value, not from the float
					// that was asked for, so the label matches what the bar shows.
					curHeight = resizeView.getOrginPicture().getHeight() * heightSeekBar.getProgress() / 100;
					heightValueTextView.setText(curHeight+"px");
					
				}
				 curWidth = resizeView.getOrginPicture().getWidth() * progress / 100;
				 widthValueTextView.setText(curWidth+"px");
				
				resizeView.changeWidthProgress(progress);
				this.enableSaveButton();
				
			}
		}
		else
		{
			if(progress < 1)
			{
				heightSeekBar.setProgress(1);
				progress = 1;
			}
			if(fromUser)
			{
				if (shouldBothChange) {					
					// This mirrors the width branch: width is height progress times the ratio,
					// truncated.
					widthSeekBar.setProgress((int) (progress*synRatio));					
					resizeView.changeWidthProgress(widthSeekBar.getProgress());
					curWidth = resizeView.getOrginPicture().getWidth() * widthSeekBar.getProgress() / 100;
					widthValueTextView.setText(curWidth+"px");
				}
				curHeight = resizeView.getOrginPicture().getHeight() * progress / 100;
				heightValueTextView.setText(curHeight+"px");
				resizeView.changeHeightProgress(progress);
				this.enableSaveButton();

			}
			
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	@Override
	public void resetCurrentImage() {
		resizeView.reset();
		
		curWidth = originWidth;
		curHeight = originHeight;
		
		// The Adjust panel's views exist only once that panel was opened.
		if (seekLayout == null) return;
		widthValueTextView.setText(curWidth+"px");	
		heightValueTextView.setText(curHeight+"px");
		
		widthSeekBar.setProgress((int)(100*curWidth/resizeView.getOrginPicture().getWidth()));
		heightSeekBar.setProgress((int)(100*curHeight/resizeView.getOrginPicture().getHeight()));
		
		
		// After the reset both bars sit at the same percent, so the ratio used for linked moves is
		// recomputed from them.
		changeSyncType();
	}
	
	@Override
	public int getCurrentHintMsgId() {
		return R.string.FacSizeViewController;
	}

	/**
	 * Set when a panel's slide-in starts and cleared when it ends; onClick checks it.
	 */
	private boolean animating = false;
	@Override
	public void onAnimationEnd(Animation animation) {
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
		
		// Only a press on the picture itself closes the panel and clears both bottom buttons, so
		// the next click on either button opens its panel again.
		if( v == resizeView && event.getAction() == MotionEvent.ACTION_DOWN)
		{
			subviewLayout.removeAllViews();
			constrainButton.setSelected(false);
			adjustButton.setSelected(false);
		}	
		// Returning false leaves the event unconsumed, so the view still gets its own touch
		// handling.
		return false;
	}
	
	
	@Override
	public String getFactoryTitle() {
		return this.getResources().getString(R.string.SizeControllerTitle);
}
	@Override
	protected void onDestroy() {
		
		// References are cleared after the base class finishes its teardown.
		super.onDestroy();
		resizeView = null;
		
		subviewLayout = null;
		seekLayout = null;		
		constrainLayout = null;
		
		
		widthSeekBar = null;
		heightSeekBar = null;	
		
		widthValueTextView = null;
		heightValueTextView = null;
		syncButton = null;	
		
		smallButton = null;
		mediumButton = null;
		bigButton = null;
		largeButton = null;	
		
		

		adjustButton = null;
		constrainButton = null;
		showAnimation = null;
	}
}
