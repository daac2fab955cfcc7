/*
 * Offers four fixed changes to the picture: rotate left, rotate right, flip vertical and flip
 * horizontal. Each is a bottom button, and onClick matches the clicked view's id against the ids
 * set in initViews, then hands the change to rotateView. Every change enables saving, and reset is
 * left to the view. Clicks whose ids do not match fall through to the base activity.
 */
package com.solvalix.activity.factory.quick;

import android.os.Bundle;
import android.view.View;

import com.solvalix.activity.factory.base.FactoryBaseActivity;
import com.solvalix.util.FTViewsID;
import com.solvalix.view.base.TapDetectingView;
import com.solvalix.view.custom.ImagesTextButton;
import com.solvalix.view.quick.RotateView;
import com.raldefen.android.PSSolvalixPro.R;

import java.util.ArrayList;
import java.util.List;

public class RotateActivity extends FactoryBaseActivity {
	
	RotateView rotateView = null;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	
    
	/**
	 * Each button gets a fixed id, and onClick uses that id to tell the buttons apart, so the ids
	 * here and the checks in onClick must stay matched.
	 */
	public void initViews(){
		ImagesTextButton rLeftButton =new ImagesTextButton(this);
		rLeftButton.setId(FTViewsID.rotateIDGroup.LEFT_BUTTON_ID);
		rLeftButton.setCoverText(getString(R.string.factory_left));
		rLeftButton.setFrontImage(getResources().getDrawable(R.drawable.fa_rotate_xzjm_xzz_btn));
		rLeftButton.setOnClickListener(this);
		
		ImagesTextButton rRightButton =new ImagesTextButton(this);
		rRightButton.setId(FTViewsID.rotateIDGroup.RIGHT_BUTTON_ID);
		rRightButton.setCoverText(getString(R.string.factory_right));
		rRightButton.setFrontImage(getResources().getDrawable(R.drawable.fa_rotate_xzjm_xyz_btn));
		rRightButton.setOnClickListener(this);
		
		ImagesTextButton upDownButton =new ImagesTextButton(this);
		upDownButton.setId(FTViewsID.rotateIDGroup.UPDOWN_BUTTON_ID);
		upDownButton.setCoverText(getString(R.string.factory_flipv));
		upDownButton.setFrontImage(getResources().getDrawable(R.drawable.fa_rotate_xzjm_spxf_btn));
		upDownButton.setOnClickListener(this);
		
		ImagesTextButton leftRightButton =new ImagesTextButton(this);
		leftRightButton.setId(FTViewsID.rotateIDGroup.LEFTRIGHT_BUTTON_ID);
		leftRightButton.setCoverText(getString(R.string.factory_fliph));
		leftRightButton.setFrontImage(getResources().getDrawable(R.drawable.fa_rotate_xzjm_spfz_btn));
		leftRightButton.setOnClickListener(this);
		
		List<ImagesTextButton> buttonList = new ArrayList<ImagesTextButton>();
		buttonList.add(rLeftButton);
		buttonList.add(rRightButton);
		buttonList.add(upDownButton);
		buttonList.add(leftRightButton);
		
		getBottomButtonLayout().addView(makeBottomLinearLayoutWithButtons(buttonList));
		
	}

	
	@Override
	public TapDetectingView createTapView() {
		
		// Kept in a field so that the click and reset handlers can send changes to the view they
		// created.
		rotateView = new RotateView(this);
		return rotateView;
	}

	@Override
	public void onClick(View v) {
		// Ids are compared instead of button references because the buttons are only local
		// variables in initViews.
		if (v.getId() == FTViewsID.rotateIDGroup.LEFT_BUTTON_ID)
		{
			rotateView.rotateLeft();	
			this.enableSaveButton();
		}	
		else if (v.getId() == FTViewsID.rotateIDGroup.RIGHT_BUTTON_ID) {	
			rotateView.rotateRight();
			this.enableSaveButton();			
		}
		else if (v.getId() == FTViewsID.rotateIDGroup.UPDOWN_BUTTON_ID) {
			rotateView.upsideDown();
			this.enableSaveButton();			
		} 
		else if (v.getId() == FTViewsID.rotateIDGroup.LEFTRIGHT_BUTTON_ID) {
			
			rotateView.leftRight();
			this.enableSaveButton();			
		} else {
			// Any other id, such as the base activity's own buttons, is passed to the superclass.
			super.onClick(v);
		}
	}
	
	
	@Override
	public void resetCurrentImage() {
		// Only the view is reset, because this screen keeps no size or other state of its own.
		rotateView.reset();
	}
	
	@Override
	public int getCurrentHintMsgId() {
		return R.string.FacRotateViewController;
	}
	
	@Override
	public String getFactoryTitle() {
		return this.getResources().getString(R.string.RotateControllerTitle);
}
}
