/*
 * Adapts the image-element base editor to eyeshadow by returning fixed values. These are a button
 * title and drawable, hint id, screen title, resource type Eyeshadow and asset folder name. The
 * screen also zooms on start.
 */
package com.solvalix.activity.factory.eye;

import android.graphics.drawable.Drawable;

import com.solvalix.activity.factory.base.ImageElementBaseActivity;
import com.solvalix.resmanager.constant.Define;
import com.raldefen.android.PSSolvalixPro.R;

public class EyeShadowActivity extends ImageElementBaseActivity {
	@Override
	public String getElementsButtonTitle() {
		return getResources().getString(R.string.FacEyeShadow_sizeBtn);
	}

	@Override
	public Define.ResType getElementResType() {
		return Define.ResType.Eyeshadow;
	}

	@Override
	public int getCurrentHintMsgId() {
		return R.string.FacEyeShadowViewController;
	}

	@Override
	public Drawable getElementBtnDrawable() {
		return getResources()
				.getDrawable(R.drawable.fa_eyeshadow_yyjm_yy_btn);
	}

	@Override
	public String getElementFolderName() {
		// This folder name is all lower case, unlike the Eyeshadow type constant and the
		// capitalised names of the other eye screens.
		return "eyeshadow";
	}

	@Override
	public String getFactoryTitle() {
		return getResources().getString(R.string.ShadowControllerTitle);
	}

	@Override
	public boolean isNeedZoomOnStart() {
		return true;
	}
	
}
