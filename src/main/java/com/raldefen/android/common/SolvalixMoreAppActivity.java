/*
 * Skins the shared "more apps" list screen with this app's drawables and with white text that has
 * a light gray shadow. It supplies these through the overrides its base class declares, and it
 * shows the screen full screen with no title bar.
 */
package com.raldefen.android.common;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.g6677.spread.activity.SpreadMoreListActivity;
import com.raldefen.android.PSSolvalixPro.R;

public class SolvalixMoreAppActivity extends SpreadMoreListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this call comes before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	
	@Override
	public Drawable getMainBG() {
		return getResources().getDrawable(R.drawable.zjm_bg);
	}
	@Override
	public Drawable getTopbarBG() {
		return getResources().getDrawable(R.drawable.slb_bg);
	}
	@Override
	public Drawable getCloseButtonImage() {
		return getResources().getDrawable(R.drawable.fh_btn);
	}
	@Override
	public Drawable getCellBGImage1() {
		return getResources().getDrawable(R.drawable.ht1_bg);
	}
	@Override
	public Drawable getCellBGImage2() {
		return getResources().getDrawable(R.drawable.ht2_bg);
	}
	@Override
	public Drawable getCellFreeButtonImage() {
		return getResources().getDrawable(R.drawable.xz_btn);
	}

	@Override
	public void setCloseButtonStyle(Button closeButton) {
		closeButton.setTextColor(Color.WHITE);
		// Adds a light gray shadow of radius 0.5, offset one pixel right and one pixel down.
		closeButton
				.setShadowLayer(0.5f, 1, 1,
						Color.LTGRAY);
	}

	@Override
	public void setAppNameStyle(TextView tv) {
		tv.setTextColor(Color.WHITE);
	}

	@Override
	public void setFreeButtonStyle(Button button) {
		button.setTextColor(Color.WHITE);
		button.setShadowLayer(0.5f, 1, 1,
				Color.LTGRAY);
	}

}
