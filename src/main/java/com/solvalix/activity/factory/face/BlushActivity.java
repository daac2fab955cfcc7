/*
 * Fills in the shared image-element screen for blush: each override hands the base class one
 * setting, namely the element button's title and icon, the Blush resource type, the folder name
 * "Blush", the hint text, the screen title, and a request to zoom when the screen starts.
 */
package com.solvalix.activity.factory.face;

import android.graphics.drawable.Drawable;

import com.solvalix.activity.factory.base.ImageElementBaseActivity;
import com.solvalix.resmanager.constant.Define;
import com.raldefen.android.PSSolvalixPro.R;

public class BlushActivity extends ImageElementBaseActivity {

	@Override
	public String getElementsButtonTitle() {
		return getResources().getString(R.string.FacBlush_sizeBtn);
	}

	@Override
	public Define.ResType getElementResType() {
		return Define.ResType.Blush;
	}

	@Override
	public int getCurrentHintMsgId() {
		return R.string.FacBlushViewController;
	}

	@Override
	public Drawable getElementBtnDrawable() {
		return getResources().getDrawable(R.drawable.fa_whitening_mbjm_cc_btn);
	}

	@Override
	public String getElementFolderName() {
		return "Blush";
	}

	@Override
	public String getFactoryTitle() {
		return getResources().getString(R.string.BlushControllerTitle);
	}

	@Override
	public boolean isNeedZoomOnStart() {
		return true;
	}

}
