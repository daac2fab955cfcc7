/*
 * Builds a bottom bar of zoom, color and gray buttons that switch the operation type of a
 * ColorSplashView, the tap view this activity creates with itself as delegate. The view reports
 * edits back through setHasEdited, which enables saving. colorView is taken from getTapView only
 * after initViews runs, so button handling depends on onCreate having finished.
 */
package com.solvalix.activity.factory.color;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solvalix.activity.factory.base.FactoryBaseActivity;
import com.solvalix.util.FTViewsID;
import com.solvalix.view.base.TapDetectingView;
import com.solvalix.view.base.TapDetectingViewDelegate;
import com.solvalix.view.color.ColorSplashView;
import com.solvalix.view.custom.ImagesTextButton;
import com.raldefen.android.PSSolvalixPro.R;

import java.util.ArrayList;
import java.util.List;

public class ColorSplashActivity extends FactoryBaseActivity implements TapDetectingViewDelegate {
	
	/** The button that switches to color mode */
	ImagesTextButton		colorButton = null;
	
	ColorSplashView		colorView;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        // The cast requires getTapView to return the ColorSplashView made by createTapView.
        this.colorView = (ColorSplashView)getTapView();
    }
	
	public void initViews(){
		// onClick tells the buttons apart by the FTViewsID ids set here, not by reference, so the
		// three ids must differ.
		ImagesTextButton zoomButton = new ImagesTextButton(this);
		zoomButton.setId(FTViewsID.colorSplashIDGroup.ZOOM_BUTTON);
		zoomButton.setCoverText(getResources().getString(R.string.FacDrawBaseBtn_Zoom));
		zoomButton.setFrontImage(getResources().getDrawable(R.drawable.fa_base_zoom_bj_btn));
		zoomButton.setOnClickListener(this);
		
		this.colorButton = new ImagesTextButton(this);
		colorButton.setId(FTViewsID.colorSplashIDGroup.COLOR_BUTTON);
		colorButton.setFrontImage(getResources().getDrawable(R.drawable.fa_splash_lsfb_sc_btn));
		colorButton.setCoverText(getResources().getString(R.string.FacSplashBtn_Color));
		colorButton.setOnClickListener(this);
		
		ImagesTextButton grayButton = new ImagesTextButton(this);
		grayButton.setCoverText(getResources().getString(R.string.FacSplashBtn_Gray));
		grayButton.setFrontImage(getResources().getDrawable(R.drawable.fa_splash_lsfb_hs_btn));
		grayButton.setId(FTViewsID.colorSplashIDGroup.GRAY_BUTTON);
		grayButton.setOnClickListener(this);
		
		List<ImagesTextButton> buttons = new ArrayList<ImagesTextButton>();
		buttons.add(zoomButton);
		buttons.add(colorButton);
		buttons.add(grayButton);
		
		LinearLayout btnLayout = makeBottomLinearLayoutWithButtons(buttons);
		this.getBottomButtonLayout().addView(btnLayout);
		
		// default selected is "Zoom"
		setSelectedButton(zoomButton);
	}
	
	@Override
	public TapDetectingView createTapView()
	{
		ColorSplashView ret = new ColorSplashView(this);
		ret.setTapDetectingViewDelegate(this);
		return ret;
	}
	

	public void onClick(View v)
	{
		// Type codes do not follow button order: zoom sends 0, color sends 2 and gray sends 1.
		// Each branch casts v to Button for setSelectedButton.
		if(v.getId() == FTViewsID.colorSplashIDGroup.ZOOM_BUTTON)
		{
			// zoom
			colorView.changeOperationType(0);
			setSelectedButton((Button)v);
		}
		else if(v.getId() == FTViewsID.colorSplashIDGroup.COLOR_BUTTON)
		{
			// color
			colorView.changeOperationType(2);
			setSelectedButton((Button)v);
		}
		else if(v.getId() == FTViewsID.colorSplashIDGroup.GRAY_BUTTON)
		{
			// gray
			colorView.changeOperationType(1);
			setSelectedButton((Button)v);
		}
		else
		{
			super.onClick(v);
		}
	}

	@Override
	public void startZoomDone() {
	}

	@Override
	public void resetCurrentImage() {
		// After the reset, colorButton is highlighted, not the zoom button that initViews selects
		// at start.
		colorView.reset();
		setSelectedButton(colorButton);
	}

	@Override
	public int getCurrentHintMsgId() {
		return R.string.FacSplashViewController;
	}

	@Override
	public String getFactoryTitle() {
		return getResources().getString(R.string.PhotoColoringControllerTitle);
	}
	
	@Override
	public void setHasEdited(){
		this.enableSaveButton();
	}
}
