/*
 * Configures the shared image-element base activity for stick-word elements: each override returns
 * a fixed button title, icon, hint, screen title, resource type or folder name for the base to
 * use, and this class holds no state of its own.
 */
package com.solvalix.activity.factory.word;

import android.graphics.drawable.Drawable;

import com.solvalix.activity.factory.base.ImageElementBaseActivity;
import com.solvalix.resmanager.constant.Define;
import com.raldefen.android.PSSolvalixPro.R;

public class StickWordActivity extends ImageElementBaseActivity{

	@Override
	public String getElementsButtonTitle() {
		return getResources().getString(R.string.fac_stickword_btn);
	}

	@Override
	public Define.ResType getElementResType() {
		return Define.ResType.StickWord;
	}

	@Override
	public int getCurrentHintMsgId() {
		return R.string.FacStickWordActivity;
	}

	@Override
	public Drawable getElementBtnDrawable() {
		return getResources().getDrawable(R.drawable.fa_text_stick_btn);
	}

	@Override
	public String getElementFolderName() {
		// A fixed folder name string, spelled the same as the StickWord resource type returned
		// above.
		return "StickWord";
	}

	@Override
	public String getFactoryTitle() {
		return getResources().getString(R.string.StickWordControllerTitle);
	}

	@Override
	public boolean isNeedZoomOnStart() {
		// Always true, so this element screen opts into zooming on start.
		return true;
	}
}
