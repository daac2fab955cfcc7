/*
 * Runs a face lift editing screen with two bottom buttons, zoom and face lift, over a
 * FaceLiftWithThreadView. Choosing face lift switches the view's operation and slides up a brush
 * size panel that is built on demand. Choosing it again, or choosing zoom, slides the panel down,
 * and onAnimationEnd then discards it. The animating flag drops clicks while either slide runs,
 * and the seek bar drives both the size label and the view's brush size, with a size circle shown
 * during a drag. Each resume flags the view to zoom at start in face lift mode, and startZoomDone
 * opens the panel if none is there.
 */
package com.solvalix.activity.factory.face;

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
import com.solvalix.view.face.FaceLiftWithThreadView;
import com.raldefen.android.PSSolvalixPro.R;

import java.util.ArrayList;
import java.util.List;

public class FaceLiftActivity extends FactoryBaseActivity implements SeekBar.OnSeekBarChangeListener, Animation.AnimationListener, TapDetectingViewDelegate {

	ImagesTextButton zoomButton = null;
	ImagesTextButton faceLiftButton = null;
	
	FaceLiftWithThreadView faceLiftView = null;

	RelativeLayout brushSizeLayout = null;
	
	SeekBar brushSizeSeekBar = null;

	TextView sizeTitleTextView = null;
	TextView sizeValueTextView = null;

	RelativeLayout optionsLayout = null;
	
	TranslateAnimation hideAnimation = null;
	TranslateAnimation showAnimation = null;
	
	/**
	 * True from the start of a show or hide slide until onAnimationEnd; onClick drops every click
	 * in between.
	 */
	boolean animating = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        initViews();

        // Moves the panel from its place down by one parent height (y goes from 0 to 1 relative to
        // the parent), over 300 ms, played once.
        hideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f);
        hideAnimation.setDuration(300);
        hideAnimation.setRepeatCount(0);
        hideAnimation.setAnimationListener(this);

        // The reverse slide, starting one parent height below and ending at the panel's laid-out
        // place.
        showAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f);
        showAnimation.setAnimationListener(this);
        showAnimation.setDuration(300);
        showAnimation.setRepeatCount(0);
	}
	
	@Override
	public TapDetectingView createTapView() {
		faceLiftView = new FaceLiftWithThreadView(this);
		faceLiftView.setTapDetectingViewDelegate(this);
		
		return faceLiftView;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Face lift mode is set again on every resume, not only at creation; this dereferences
		// faceLiftView, so createTapView must have run first.
		faceLiftView.setNeedStartZoom(true);
		// 1 = face lift operation
		faceLiftView.changeOperationType(1);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		zoomButton = null;
		faceLiftButton = null;
		
		faceLiftView = null;

		brushSizeLayout = null;
		
		brushSizeSeekBar = null;

		sizeTitleTextView = null;
		sizeValueTextView = null;

		optionsLayout = null;
		
		hideAnimation = null;
		showAnimation = null;
		
		System.gc();
	}

	/**
	 * This only starts the slide, and brushSizeLayout stays non-null until onAnimationEnd removes
	 * and clears it. With no panel, animating is left as it was.
	 */
	void hideBrushSizeOptionsView() {
		if (brushSizeLayout != null) {
			animating = true;
			
			brushSizeLayout.startAnimation(hideAnimation);
		}
	}

	void showBrushSizeOptionsView() {
		// The panel is built again on each show because onAnimationEnd throws it away after
		// hiding, so the seek bar starts back at 90 every time.
		if (brushSizeLayout == null) {
			brushSizeLayout = new RelativeLayout(this);
			brushSizeLayout.setBackgroundColor(0x88000000);

			brushSizeSeekBar = new SeekBar(this);
			brushSizeSeekBar.setId(FTViewsID.faceLiftIDGroup.brushSizeSeekBarID);
			brushSizeSeekBar.setOnSeekBarChangeListener(this);
			// Progress 0 to 190 becomes brush size 10 to 200 through the +10 in onProgressChanged;
			// progress 90 gives 100, the value the label starts with.
			brushSizeSeekBar.setMax(190);
			brushSizeSeekBar.setProgress(90);
			brushSizeSeekBar.setPadding(10, 0, 10, 5);

			sizeTitleTextView = new TextView(this);
			sizeTitleTextView.setId(FTViewsID.faceLiftIDGroup.sizeTitleTextViewID);
			sizeTitleTextView.setTextSize(17);
			sizeTitleTextView.setText(getString(R.string.FacDrawBaseBtn_Size));
			sizeTitleTextView.setTextColor(0xffffffff);
			sizeTitleTextView.setPadding(10, 3, 10, 0);
			
			sizeValueTextView = new TextView(this);
			sizeValueTextView.setId(FTViewsID.faceLiftIDGroup.sizeValueTextViewID);
			sizeValueTextView.setTextSize(17);
			sizeValueTextView.setText(Integer.toString(100));
			sizeValueTextView.setTextColor(0xffffffff);
			sizeValueTextView.setPadding(10, 3, 10, 0);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			brushSizeLayout.addView(sizeTitleTextView, params);
			
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            // Aligning tops with the title puts the value on the same row at the right edge, and
            // the seek bar goes below that row.
            params.addRule(RelativeLayout.ALIGN_TOP, sizeTitleTextView.getId());
			brushSizeLayout.addView(sizeValueTextView, params);
			
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, sizeTitleTextView.getId());
			brushSizeLayout.addView(brushSizeSeekBar, params);
		}
		
		// optionsLayout comes from initViews and is not null-checked here, so the layout must
		// contain subviewLayout for the panel to be added.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		
		optionsLayout.addView(brushSizeLayout, params);

		animating = true;
		
		brushSizeLayout.startAnimation(showAnimation);
		// Raises the options layer above its sibling views so the panel is not hidden behind them.
		optionsLayout.bringToFront();
	}
	
	private void initViews() {
		zoomButton = new ImagesTextButton(this);
		zoomButton.setCoverText(getResources().getString(R.string.FacDrawBaseBtn_Zoom));
		zoomButton.setOnClickListener(this);
		zoomButton.setFrontImage(getResources().getDrawable(R.drawable.fa_base_zoom_bj_btn));
		
		faceLiftButton = new ImagesTextButton(this);
		faceLiftButton.setCoverText(getResources().getString(R.string.FacFaceLift_faceLiftBtn));
		faceLiftButton.setOnClickListener(this);
		faceLiftButton.setFrontImage(getResources().getDrawable(R.drawable.fa_facelift_zr_btn));
		
		List<ImagesTextButton> buttonList = new ArrayList<ImagesTextButton>();
		buttonList.add(zoomButton);
		buttonList.add(faceLiftButton);
		
		getBottomButtonLayout().addView(makeBottomLinearLayoutWithButtons(buttonList));

		// The panel is added to and removed from this layout, found once in the activity's own
		// layout.
		if (optionsLayout == null) {
			optionsLayout = (RelativeLayout)findViewById(R.id.subviewLayout);
		}
	}

	@Override
	public void onClick(View v) {
		// While a slide runs, every click is dropped, including ones that would otherwise reach
		// super.onClick.
		if (!animating)
		{
			// operation types: 0 = zoom, 1 = face lift
			if (v == zoomButton) {
				faceLiftView.changeOperationType(0);
				hideBrushSizeOptionsView();
				setSelectedButton(zoomButton);
			}
			else if (v == faceLiftButton) {
				faceLiftView.changeOperationType(1);
				// A null panel means none is showing, so the button opens it. Otherwise it is
				// hidden and the highlight cleared, while face lift mode stays on.
				if (brushSizeLayout == null) {
					showBrushSizeOptionsView();
					setSelectedButton(faceLiftButton);
				}
				else {
					hideBrushSizeOptionsView();
					faceLiftButton.setSelected(false);
				}
			}
			else {
				// Only clicks on other views reach the base handler here, unlike the acne screen,
				// which calls it for every click.
				super.onClick(v);
			}
		}
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (sizeValueTextView != null) {
			// The same +10 as the brush size, so progress 0 shows 10 and progress 190 shows 200.
			sizeValueTextView.setText(Integer.toString(progress + 10));
		}
		
		if (faceLiftView != null) {
			faceLiftView.setBrushSize(progress+10);
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		if (sizeTitleTextView != null) {
			// Title and value turn yellow while dragging and go back to white in
			// onStopTrackingTouch; the view shows the brush size circle meanwhile.
			sizeTitleTextView.setTextColor(0xffffff00);
		}
		
		if (sizeValueTextView != null) {
			sizeValueTextView.setTextColor(0xffffff00);
		}
		
		if (faceLiftView != null) {
			faceLiftView.setShowSizeCircle(true);
		}
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		if (sizeTitleTextView != null) {
			sizeTitleTextView.setTextColor(0xffffffff);
		}
		
		if (sizeValueTextView != null) {
			sizeValueTextView.setTextColor(0xffffffff);
		}
		
		if (faceLiftView != null) {
			faceLiftView.setShowSizeCircle(false);
		}
	}

	public void onAnimationEnd(Animation animation) {
		// Only the hide slide removes the panel; after a show slide, just the flag is cleared.
		// Emptying and nulling the panel makes the next show build a new one.
		if (animation == hideAnimation) {
			if (brushSizeLayout != null) {
				optionsLayout.removeView(brushSizeLayout);
				brushSizeLayout.removeAllViews();
				brushSizeLayout = null;
			}
		}
		
		// Cleared after either slide, which lets clicks through again.
		animating = false;
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
	
	public void resetCurrentImage() {
		faceLiftView.reset();
	}
	
	@Override
	public int getCurrentHintMsgId() {
		return R.string.FacFaceLiftViewController;
	}

	@Override
	public String getFactoryTitle() {
		return getResources().getString(R.string.FaceLiftControllerTitle);
	}
	
	@Override
	public void setHasEdited() {
		enableSaveButton();
	}
	
	@Override
	public void startZoomDone() {
		// Once the start zoom is done, the panel opens with face lift highlighted, unless a panel
		// is already present.
		if (brushSizeLayout == null) {
			showBrushSizeOptionsView();
			setSelectedButton(faceLiftButton);
		}
	}
	
}
