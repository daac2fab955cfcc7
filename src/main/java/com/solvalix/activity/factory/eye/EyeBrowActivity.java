/*
 * Sets up the shared image-element editor for eyebrows. Each override returns one fixed value the
 * base activity reads: the button title and drawable, hint string id, screen title, resource type
 * Eyebrow and asset folder name. It also turns on zooming when the screen starts.
 */
package com.solvalix.activity.factory.eye;

import android.graphics.drawable.Drawable;

import com.solvalix.activity.factory.base.ImageElementBaseActivity;
import com.solvalix.resmanager.constant.Define;
import com.raldefen.android.PSSolvalixPro.R;

public class EyeBrowActivity extends ImageElementBaseActivity {

	@Override
	public String getElementsButtonTitle() {
		return getResources().getString(R.string.FacEyeBrow_sizeBtn);
	}

	@Override
	public Define.ResType getElementResType() {
		return Define.ResType.Eyebrow;
	}

	@Override
	public int getCurrentHintMsgId() {
		return R.string.FacEyeBrowViewController;
	}

	@Override
	public Drawable getElementBtnDrawable() {
		return getResources()
				.getDrawable(R.drawable.fa_eyebrow_mmxz_mm_btn);
	}

	@Override
	public String getElementFolderName() {
		// The name is returned as written, with a capital first letter.
		return "Eyebrow";
	}

	@Override
	public String getFactoryTitle() {
		return getResources().getString(R.string.BrowControllerTitle);
	}

	@Override
	public boolean isNeedZoomOnStart() {
		return true;
	}

}
