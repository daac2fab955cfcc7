/*
 * Sets up the hair-dye screen on the shared draw-factory base. It picks the hair color table,
 * builds a HairDyeView that reports taps back to this activity, and supplies the hint, title and
 * button images the base shows.
 */
package com.solvalix.activity.factory.hair;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.solvalix.activity.factory.base.FactoryDrawBaseActivity;
import com.solvalix.global.Constants;
import com.solvalix.util.ProjectUtil;
import com.solvalix.view.base.TapDetectingView;
import com.solvalix.view.draw.HairDyeView;
import com.raldefen.android.PSSolvalixPro.R;

public class HairDyeActivity extends FactoryDrawBaseActivity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the color table is already set while the base class
        // runs its own creation steps.
        currentColorArray = Constants.HAIR_COLOR;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void startZoomDone() {

    }


    @Override
    public TapDetectingView createTapView() {
        HairDyeView v = new HairDyeView(this);
        v.setTapDetectingViewDelegate(this);
        return v;
    }


    @Override
    public int getCurrentHintMsgId() {
        return R.string.FacHairDyeViewController;
    }


    @Override
    public Drawable getColorBtnDrawable() {
    	
        // The color button shows the first color in HAIR_COLOR, built from the first three values
        // of its first row.
        return ProjectUtil.getColorBtnImage(Constants.HAIR_COLOR[0][0],Constants.HAIR_COLOR[0][1],Constants.HAIR_COLOR[0][2]);
    }


    @Override
    public Drawable getSizeButtonDrawable() {
        return getResources().getDrawable(R.drawable.fa_hairdye_rf_btn);
    }

	@Override
	public String getFactoryTitle() {
		
		return getResources().getString(R.string.HairDyeControllerTitle);
	}

}
