/*
 * Doodle screen on the shared draw-factory base. It picks the doodle color table, builds a
 * DoodleView that reports taps back to this activity, and supplies the hint, title and button
 * images the base shows.
 */
package com.solvalix.activity.factory.quick;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.solvalix.activity.factory.base.FactoryDrawBaseActivity;
import com.solvalix.global.Constants;
import com.solvalix.util.ProjectUtil;
import com.solvalix.view.base.TapDetectingView;
import com.solvalix.view.quick.DoodleView;
import com.raldefen.android.PSSolvalixPro.R;

public class DoodleActivity extends FactoryDrawBaseActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the doodle colors are already set while the base
        // class runs its own creation steps.
        currentColorArray = Constants.DOODLE_COLORS;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void startZoomDone() {
        
    }

    @Override
    public TapDetectingView createTapView() {
        DoodleView v = new DoodleView(this);
        v.setTapDetectingViewDelegate(this);
        return v;
    }

    
    

    @Override
    public int getCurrentHintMsgId() {
        return R.string.FacDoodleViewController;
    }

    @Override
    public Drawable getColorBtnDrawable() {
        // The color button starts with the first color in DOODLE_COLORS, built from the first
        // three values of its first row.
        return ProjectUtil.getColorBtnImage(Constants.DOODLE_COLORS[0][0],Constants.DOODLE_COLORS[0][1],Constants.DOODLE_COLORS[0][2]);
    }

    @Override
    public Drawable getSizeButtonDrawable() {
        return getResources().getDrawable(R.drawable.fa_doodle_tyjm_hb_btn);
    }

	@Override
	public String getFactoryTitle() {
		
		return getResources().getString(R.string.DoodleControllerTitle);
	}
}
