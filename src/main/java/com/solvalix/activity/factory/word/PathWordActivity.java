/*
 * Runs a path-word screen: zoom, edit and eraser buttons switch the PathWordView between three
 * operation codes, and edit also fades in a full-screen PathWordEditView laid over the window
 * root. While the editor shows, the word view and the bottom bar are disabled. Cancel, save or the
 * back key fade the editor out, and onAnimationEnd then restores those controls and hides it; back
 * with the editor hidden finishes the activity. Saving first copies the chosen paint and the
 * edited text from the editor to the word view. The animating flag, set only when a fade-out
 * starts, makes clicks and the editor callbacks ignore input until that fade ends.
 */
package com.solvalix.activity.factory.word;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.solvalix.activity.factory.base.FactoryBaseActivity;
import com.solvalix.view.base.TapDetectingView;
import com.solvalix.view.base.TapDetectingViewDelegate;
import com.solvalix.view.custom.ImagesTextButton;
import com.solvalix.view.word.PathWordEditActions;
import com.solvalix.view.word.PathWordEditView;
import com.solvalix.view.word.PathWordView;
import com.raldefen.android.PSSolvalixPro.R;

import java.util.ArrayList;
import java.util.List;

public class PathWordActivity extends FactoryBaseActivity implements Animation.AnimationListener, PathWordEditActions, TapDetectingViewDelegate {
	ImagesTextButton zoomButton = null;
	ImagesTextButton editButton = null;
	ImagesTextButton eraserButton = null;
	AlphaAnimation showEditViewAnimation = null;
	AlphaAnimation hideEditViewAnimation = null;
	RelativeLayout optionsLayout = null;
	private boolean animating = false;
	PathWordView pathWordView = null;
	/**
	 * Created once in initEditView and kept attached; it is shown and hidden only through its
	 * visibility.
	 */
	PathWordEditView pathWordEditView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initEditView();
		initAnimations();
	}

	private void initAnimations() {
		// The fade-in gets no listener and does not set animating, so onAnimationEnd only ever
		// hears about the fade-out.
		if (showEditViewAnimation == null) {
			showEditViewAnimation = new AlphaAnimation(0, 1);
			showEditViewAnimation.setDuration(500);
			showEditViewAnimation.setRepeatCount(0);
		}

		if (hideEditViewAnimation == null) {
			hideEditViewAnimation = new AlphaAnimation(1, 0);
			hideEditViewAnimation.setDuration(500);
			hideEditViewAnimation.setRepeatCount(0);
			hideEditViewAnimation.setAnimationListener(this);
		}
	}

	private void initEditView() {
		if (pathWordEditView == null) {
			pathWordEditView = new PathWordEditView(this);
			pathWordEditView.setPathWordEditActions(this);
			RelativeLayout winRootLayout = (RelativeLayout) findViewById(R.id.winRootLayout);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			pathWordEditView.setLayoutParams(params);
			winRootLayout.addView(pathWordEditView);
			// Starts invisible; the edit button and the back key test for INVISIBLE to decide
			// whether to show or hide it.
			pathWordEditView.setVisibility(RelativeLayout.INVISIBLE);
		}
	}

	private void initViews() {
		zoomButton = new ImagesTextButton(this);
		zoomButton.setCoverText(this.getResources().getString(
				R.string.FacDrawBaseBtn_Zoom));
		zoomButton.setOnClickListener(this);
		zoomButton.setFrontImage(getResources().getDrawable(
				R.drawable.fa_base_zoom_bj_btn));

		editButton = new ImagesTextButton(this);
		editButton.setCoverText(getString(R.string.edit));
		editButton.setOnClickListener(this);
		editButton.setFrontImage(getResources().getDrawable(
				R.drawable.fa_text_draw_btn));

		eraserButton = new ImagesTextButton(this);
		eraserButton.setCoverText(this.getResources().getString(
				R.string.FacDrawBaseBtn_Eraser));
		eraserButton.setOnClickListener(this);
		eraserButton.setFrontImage(this.getResources().getDrawable(
				R.drawable.fa_base_xpc_btn));

		List<ImagesTextButton> buttonList = new ArrayList<ImagesTextButton>();
		buttonList.add(zoomButton);
		buttonList.add(editButton);
		buttonList.add(eraserButton);

		getBottomButtonLayout().addView(
				makeBottomLinearLayoutWithButtons(buttonList));

		if (optionsLayout == null) {
			optionsLayout = (RelativeLayout) findViewById(R.id.subviewLayout);
		}
		// The zoom button starts out as the selected one.
		setSelectedButton(zoomButton);
	}

	private void setBottomBarEnabled(boolean enabled) {
		zoomButton.setEnabled(enabled);
		editButton.setEnabled(enabled);
		eraserButton.setEnabled(enabled);
	}

	/**
	 * Visibility is set before the fade-in so the editor draws during it, and the word view and
	 * bottom bar are disabled so they take no input behind it.
	 */
	private void showPathEditWordView() {
		pathWordEditView.setVisibility(RelativeLayout.VISIBLE);
		pathWordView.setEnabled(false);
		setBottomBarEnabled(false);
		pathWordEditView.startAnimation(showEditViewAnimation);
	}

	@Override
	public TapDetectingView createTapView() {
		// Created once, so repeated calls return the same view with this activity as its delegate.
		if (pathWordView == null) {
			pathWordView = new PathWordView(this);
			pathWordView.setTapDetectingViewDelegate(this);
		}
		return pathWordView;
	}

	@Override
	public void onClick(View v) {
		if (!animating) {
			super.onClick(v);
			if (v == zoomButton) {
				pathWordView.changeOperationType(0);
				setSelectedButton(zoomButton);
			} else if (v == editButton) {
				// The editor opens only from the hidden state, but the mode switch and selection
				// below run either way.
				if (pathWordEditView.getVisibility() == RelativeLayout.INVISIBLE) {
					showPathEditWordView();
				}
				pathWordView.changeOperationType(1);
				setSelectedButton(editButton);
				// Clears the edit button's own selected flag right after setSelectedButton has
				// run.
				editButton.setSelected(false);
			} else if (v == eraserButton) {
				pathWordView.changeOperationType(2);
				setSelectedButton(eraserButton);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: it finishes the activity when the editor is hidden, and
		// otherwise starts the fade-out. Other keys go to the base class and report false,
		// whatever the base returned.
		boolean isConsume = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (pathWordEditView.getVisibility() == RelativeLayout.INVISIBLE) {
				finish();
			}else if(pathWordEditView.getVisibility() == RelativeLayout.VISIBLE){
				animating = true;
				pathWordEditView.startAnimation(hideEditViewAnimation);
			}
		} else {
			super.onKeyDown(keyCode, event);
			isConsume = false;
		}
		return isConsume;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Because only the fade-out has this listener, this branch runs after each hide. It
		// re-enables the top bar, the word view and the bottom bar and sets the editor INVISIBLE,
		// so the next edit click can reopen it.
		if (animation == hideEditViewAnimation) {
			setTopBarEnabled(true);
			pathWordView.setEnabled(true);
			setBottomBarEnabled(true);
			pathWordEditView.setVisibility(RelativeLayout.INVISIBLE);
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
	public void pathWordEditorCancel() {
		// Ignored while a fade-out runs, so a second tap cannot restart it.
		if (!animating) {
			animating = true;
			pathWordEditView.startAnimation(hideEditViewAnimation);
		}
	}

	@Override
	public void pathWordEditorSaved() {
		if (!animating) {
			// Paint and text are copied before the fade starts, while the editor still holds the
			// user's choices.
			pathWordView.setWordPaint(pathWordEditView.getSelectedWordPaint());
			pathWordView.setTextToDraw(pathWordEditView.getTextEdited());
			animating = true;
			pathWordEditView.startAnimation(hideEditViewAnimation);
		}
	}

	@Override
	public void setHasEdited() {
		// The view reports each path word drawn into the picture.
		enableSaveButton();
	}

	@Override
	public void startZoomDone() {
	}

	@Override
	public void resetCurrentImage() {
		pathWordView.reset();
	}

	@Override
	public int getCurrentHintMsgId() {
		return R.string.FacDrawWordActivity;
	}

	@Override
	public String getFactoryTitle() {
		return getResources().getString(R.string.PathWordControllerTitle);
	}
}
