/*
 * Fills in the shared draw screen for lipstick. The color table is set to the lipstick colors
 * before the base setup runs, the tap view is a LipstickView reporting to this activity, and the
 * color button shows the table's first color.
 */
package com.solvalix.activity.factory.face;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.solvalix.activity.factory.base.FactoryDrawBaseActivity;
import com.solvalix.global.Constants;
import com.solvalix.util.ProjectUtil;
import com.solvalix.view.base.TapDetectingView;
import com.solvalix.view.face.LipstickView;
import com.raldefen.android.PSSolvalixPro.R;

public class LipstickActivity extends FactoryDrawBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so that the table is already set while the base setup
		// runs.
		currentColorArray = Constants.LIPSTICK_COLOR;
        super.onCreate(savedInstanceState);
	}

	@Override
	public TapDetectingView createTapView() {
		LipstickView tapView = new LipstickView(this);
		tapView.setTapDetectingViewDelegate(this);
		return tapView;
	}

	@Override
	public int getCurrentHintMsgId() {
		return R.string.FacLipGlossViewController;
	}

	@Override
	public Drawable getColorBtnDrawable() {
		// The first three entries of row 0 are passed as the swatch's components, so the button
		// matches the first lipstick color.
		return ProjectUtil.getColorBtnImage(Constants.LIPSTICK_COLOR[0][0],
				Constants.LIPSTICK_COLOR[0][1], Constants.LIPSTICK_COLOR[0][2]);
	}

	@Override
	public Drawable getSizeButtonDrawable() {
		return getResources().getDrawable(R.drawable.fa_lips_ccjm_cc_btn);
	}

	@Override
	public String getFactoryTitle() {
		return getResources().getString(R.string.LipGlossControllerTitle);
	}

	@Override
	public void startZoomDone() {
		
	}
}
