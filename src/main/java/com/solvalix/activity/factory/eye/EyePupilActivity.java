/*
 * Points the shared image-element editor at pupils. It supplies the button text and image, hint
 * string, title, resource type Pupil and folder "Pupil", each from a fixed resource or literal. It
 * also asks for the start zoom.
 */
package com.solvalix.activity.factory.eye;

import android.graphics.drawable.Drawable;

import com.solvalix.activity.factory.base.ImageElementBaseActivity;
import com.solvalix.resmanager.constant.Define;
import com.raldefen.android.PSSolvalixPro.R;

public class EyePupilActivity extends ImageElementBaseActivity  {
	@Override
	public String getElementsButtonTitle() {
		return getResources().getString(R.string.FacEyePupil_sizeBtn);
	}

	@Override
	public Define.ResType getElementResType() {
		return Define.ResType.Pupil;
	}

	@Override
	public int getCurrentHintMsgId() {
		return R.string.FacEyePupilViewController;
	}

	@Override
	public Drawable getElementBtnDrawable() {
		return getResources().getDrawable(R.drawable.fa_pupil_mt_mt_btn);
	}

	@Override
	public String getElementFolderName() {
		return "Pupil";
	}

	@Override
	public String getFactoryTitle() {
		return getResources().getString(R.string.PupilControllerTitle);
	}

	@Override
	public boolean isNeedZoomOnStart() {
		return true;
	}
}
