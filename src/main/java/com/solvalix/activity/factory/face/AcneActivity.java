/*
 * Sets up an acne-removal editing screen around an AcneView that createTapView builds and that
 * reports back to this activity as its delegate. initViews adds three bottom buttons (zoom, remove
 * acne, eraser) and marks zoom selected at start. Each click on one of them switches the view's
 * operation type and moves the highlight to that button. Edits reported by the view enable saving,
 * and reset requests go straight to the view.
 */
package com.solvalix.activity.factory.face;

import android.os.Bundle;
import android.view.View;

import com.solvalix.activity.factory.base.FactoryBaseActivity;
import com.solvalix.view.base.TapDetectingView;
import com.solvalix.view.base.TapDetectingViewDelegate;
import com.solvalix.view.custom.ImagesTextButton;
import com.solvalix.view.face.AcneView;
import com.raldefen.android.PSSolvalixPro.R;

import java.util.ArrayList;
import java.util.List;

public class AcneActivity extends FactoryBaseActivity implements TapDetectingViewDelegate {

	ImagesTextButton zoomButton = null;
	ImagesTextButton acneButton = null;
	ImagesTextButton eraserButton = null;
	
	AcneView acneView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        initViews();
	}

	@Override
	public TapDetectingView createTapView() {
		// Kept in a field because onClick and resetCurrentImage call into this view without a null
		// check, so createTapView must have run before either.
		acneView = new AcneView(this);
		acneView.setTapDetectingViewDelegate(this);
		return acneView;
	}
	
	private void initViews() {
		zoomButton = new ImagesTextButton(this);
		zoomButton.setCoverText(getResources().getString(R.string.FacDrawBaseBtn_Zoom));
		zoomButton.setOnClickListener(this);
		zoomButton.setFrontImage(getResources().getDrawable(R.drawable.fa_base_zoom_bj_btn));
		
		acneButton = new ImagesTextButton(this);
		acneButton.setCoverText(getResources().getString(R.string.FacAcne_removeAcneBtn));
		acneButton.setOnClickListener(this);
		acneButton.setFrontImage(getResources().getDrawable(R.drawable.fa_acne_mpqd_qd_btn));

		eraserButton = new ImagesTextButton(this);
		eraserButton.setCoverText(getResources().getString(R.string.FacDrawBaseBtn_Eraser));
		eraserButton.setOnClickListener(this);
		eraserButton.setFrontImage(getResources().getDrawable(R.drawable.fa_base_xpc_btn));
		
		List<ImagesTextButton> buttonList = new ArrayList<ImagesTextButton>();
		buttonList.add(zoomButton);
		buttonList.add(acneButton);
		buttonList.add(eraserButton);
		
		getBottomButtonLayout().addView(makeBottomLinearLayoutWithButtons(buttonList));
		
		// Zoom is highlighted at start; each branch of onClick uses the same setSelectedButton
		// call to move the highlight.
		setSelectedButton(zoomButton);
	}
	
	@Override
	public void onClick(View v) {
		// The base handler runs for every click, including the three tool buttons, and the
		// branches below only add the tool switch and highlight.
		super.onClick(v);
		
		// operation types: 0 = zoom, 1 = remove acne, 2 = eraser
		if (v == zoomButton) {
			acneView.changeOperationType(0);
			setSelectedButton(zoomButton);
		}
		else if (v == acneButton) {
			acneView.changeOperationType(1);
			setSelectedButton(acneButton);
		}
		else if (v == eraserButton) {
			acneView.changeOperationType(2);
			setSelectedButton(eraserButton);
		}
	}

	@Override
	public void resetCurrentImage() {
		acneView.reset();
	}
	
	@Override
	public int getCurrentHintMsgId() {
		return R.string.FacAcneViewController;
	}

	@Override
	public String getFactoryTitle() {
		return getResources().getString(R.string.AcneControllerTitle);
	}

	@Override
	public void setHasEdited() {
		// Reached through the delegate interface, so any edit the view reports turns on the save
		// button.
		enableSaveButton();
	}
	
	/**
	 * Nothing follows the start zoom on this screen, unlike the face lift screen, which opens its
	 * size panel here.
	 */
	@Override
	public void startZoomDone() {
		
	}
	
}
