/*
 * Builds a tilt-shift screen on top of the factory base: a row of four buttons at the bottom
 * switches the TiltShiftView between zoom, linear and circular modes, or toggles a blur-size
 * panel. The panel is a translucent layout holding a seek bar. It is built on demand, added to the
 * shared options layout and slid up by showAnimation; hideAnimation slides it down, and
 * onAnimationEnd then detaches and discards it. The animating flag is set when either slide starts
 * and cleared in its end callback, and onClick ignores every click while it is set, so a toggle
 * cannot start over a running slide.
 */
package com.solvalix.activity.factory.scene;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.solvalix.activity.factory.base.FactoryBaseActivity;
import com.solvalix.util.FTViewsID;
import com.solvalix.view.base.TapDetectingView;
import com.solvalix.view.scene.TiltShiftView;
import com.raldefen.android.PSSolvalixPro.R;

public class TiltShiftActivity extends FactoryBaseActivity implements SeekBar.OnSeekBarChangeListener, Animation.AnimationListener {
	Button zoomButton = null;
	Button linearTypeButton = null;
	Button circularEffectButton = null;
	Button blurPowerButton = null;
	RelativeLayout optionsLayout = null;
	/**
	 * Non-null from the moment the blur panel is shown until its hide slide ends; onClick uses
	 * null to decide whether to show or hide it.
	 */
	RelativeLayout blurSizeLayout = null;
	SeekBar blurSizeSeekBar = null;
	TranslateAnimation hideAnimation = null;
	TranslateAnimation showAnimation = null;
	TiltShiftView tiltShiftView = null;
	private boolean animating = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initAnimations();
	}

	private void initAnimations() {
		// Both slides measure in parent heights: hide moves the panel's y offset from 0 to 1
		// parent height, off downward, and show moves it from 1 back to 0, each over 300 ms with
		// no repeat.
		hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 1);
		hideAnimation.setDuration(300);
		hideAnimation.setRepeatCount(0);
		// Both animations report to this activity so onAnimationEnd can clear animating, and can
		// detach the panel after a hide.
		hideAnimation.setAnimationListener(this);
		showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1,
				Animation.RELATIVE_TO_PARENT, 0);
		showAnimation.setAnimationListener(this);
		showAnimation.setDuration(300);
		showAnimation.setRepeatCount(0);
	}

	private void initViews() {
		LinearLayout buttonLayout = new LinearLayout(this);
		zoomButton = new Button(this);
		zoomButton.setOnClickListener(this);
		zoomButton.setText(getString(R.string.FacDrawBaseBtn_Zoom));
		linearTypeButton = new Button(this);
		linearTypeButton.setOnClickListener(this);
		linearTypeButton.setText(getString(R.string.factory_Linear));
		circularEffectButton = new Button(this);
		circularEffectButton.setOnClickListener(this);
		circularEffectButton.setText(getString(R.string.factory_Circular));
		blurPowerButton = new Button(this);
		blurPowerButton.setOnClickListener(this);
		blurPowerButton.setText(getString(R.string.factory_Blur));

		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// All four buttons share these params with weight 1, so the row's width is split equally
		// among them.
		param1.weight = 1.0f;
		buttonLayout.addView(zoomButton, param1);
		buttonLayout.addView(linearTypeButton, param1);
		buttonLayout.addView(circularEffectButton, param1);
		buttonLayout.addView(blurPowerButton, param1);
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		param2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		getBottomButtonLayout().addView(buttonLayout, param2);

		// optionsLayout is looked up once here, and later blur panels are added to it.
		if (optionsLayout == null) {
			optionsLayout = (RelativeLayout) findViewById(R.id.subviewLayout);
			param2.addRule(RelativeLayout.ABOVE, getBottomButtonLayout()
					.getId());
		}
	}

	@Override
	public TapDetectingView createTapView() {
		tiltShiftView = new TiltShiftView(this);
		return tiltShiftView;
	}

	@Override
	public void onClick(View v) {
		if (!animating) {
			super.onClick(v);
			// Zoom only switches the view's mode, while linear and circular also enable the save
			// button.
			if (v == zoomButton) {
				tiltShiftView
						.changeOperationType(TiltShiftView.TiltShiftOperationType.zoom);
				return;
			} else if (v == linearTypeButton) {
				tiltShiftView
						.changeOperationType(TiltShiftView.TiltShiftOperationType.linear);
				enableSaveButton();
				return;
			} else if (v == circularEffectButton) {
				tiltShiftView
						.changeOperationType(TiltShiftView.TiltShiftOperationType.circular);
				enableSaveButton();
				return;
			} else if (v == blurPowerButton) {
				// A null blurSizeLayout means the panel is not on screen, so the same button
				// toggles it open and closed.
				if (blurSizeLayout == null) {
					showBlurSizeOptionsView();
				} else {
					hideBlurSizeOptionsView();
				}
				return;
			}
		}
	}

	private void hideBlurSizeOptionsView() {
		if (blurSizeLayout != null) {
			// The panel stays attached for the whole slide; onAnimationEnd removes it once the
			// slide finishes.
			animating = true;
			blurSizeLayout.startAnimation(hideAnimation);
		}
	}

	private void showBlurSizeOptionsView() {
		// This is reached only while blurSizeLayout is null, so a new panel and seek bar are built
		// each time it opens, and the bar starts again at 90.
		if (blurSizeLayout == null) {
			blurSizeLayout = new RelativeLayout(this);

			// ARGB value: alpha 0x88 over black gives a half-transparent dark backdrop.
			blurSizeLayout.setBackgroundColor(0x88000000);
			blurSizeSeekBar = new SeekBar(this);
			blurSizeSeekBar.setId(FTViewsID.tiltShiftIDGroup.tilt_shift_blurSeekbar_id);
			blurSizeSeekBar.setOnSeekBarChangeListener(this);
			// The seek bar range is 0 to 190, with the thumb starting at 90.
			blurSizeSeekBar.setMax(190);
			blurSizeSeekBar.setProgress(90);
			blurSizeSeekBar.setPadding(10, 0, 10, 5);
			RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			param1.addRule(RelativeLayout.CENTER_IN_PARENT,
					RelativeLayout.TRUE);
			blurSizeLayout.addView(blurSizeSeekBar, param1);
		}
		RelativeLayout.LayoutParams paramBrushSize = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramBrushSize.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		optionsLayout.addView(blurSizeLayout, paramBrushSize);
		animating = true;
		blurSizeLayout.startAnimation(showAnimation);
		// Raises the options layout above its siblings in the parent's drawing order, so the panel
		// draws on top.
		optionsLayout.bringToFront();
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Only the hide slide detaches the panel: it is removed from optionsLayout, emptied and set to
	 * null, so the next blur click builds a fresh one. Both slides then clear animating so clicks
	 * are accepted again.
	 */
	public void onAnimationEnd(Animation animation) {
		if (animation == hideAnimation) {
			if (blurSizeLayout != null) {
				optionsLayout.removeView(blurSizeLayout);
				blurSizeLayout.removeAllViews();
				blurSizeLayout = null;
			}
		}
		animating = false;
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void resetCurrentImage() {
		// Reset is handled entirely by the TiltShiftView made in createTapView.
		tiltShiftView.reset();
	}

	@Override
	public int getCurrentHintMsgId() {
		return R.string.FacTiltShiftActivity;
	}

	@Override
	public String getFactoryTitle() {
		return getResources().getString(R.string.TiltShiftControllerTitle);
	}

}
