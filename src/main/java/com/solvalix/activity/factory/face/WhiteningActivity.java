/*
 * Fills in the shared draw screen for whitening. The whitening color table is put in place before
 * super.onCreate, a WhiteningView reporting to this activity serves as the tap view, and the color
 * button is drawn from the table's first color. Nothing is done when the start zoom finishes.
 */
package com.solvalix.activity.factory.face;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.solvalix.activity.factory.base.FactoryDrawBaseActivity;
import com.solvalix.global.Constants;
import com.solvalix.util.ProjectUtil;
import com.solvalix.view.base.TapDetectingView;
import com.solvalix.view.face.WhiteningView;
import com.raldefen.android.PSSolvalixPro.R;

public class WhiteningActivity extends FactoryDrawBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set ahead of super.onCreate so the base setup already sees the whitening colors.
		currentColorArray = Constants.WHITEN_COLOR;
        super.onCreate(savedInstanceState);
	}

	@Override
	public TapDetectingView createTapView() {
		WhiteningView whiteningView = new WhiteningView(this);
		whiteningView.setTapDetectingViewDelegate(this);
		return whiteningView;
	}

	@Override
	public int getCurrentHintMsgId() {
		return R.string.FacWhiteningViewController;
	}

	@Override
	public Drawable getColorBtnDrawable() {
		// Row 0 supplies the three components for the swatch, which shows the first whitening
		// color.
		return ProjectUtil.getColorBtnImage(Constants.WHITEN_COLOR[0][0],
				Constants.WHITEN_COLOR[0][1], Constants.WHITEN_COLOR[0][2]);
	}

	@Override
	public Drawable getSizeButtonDrawable() {
		return getResources().getDrawable(R.drawable.fa_whitening_mbjm_cc_btn);
	}

	@Override
	public String getFactoryTitle() {
		return getResources().getString(R.string.WhiteningControllerTitle);
	}

	@Override
	public void startZoomDone() {
		
	}
}
