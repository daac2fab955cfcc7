/*
 * Configures the image-element base editor for eyelashes with fixed resource lookups. These are
 * the button title and drawable, hint id and title, plus resource type Eyelash and folder name
 * "Eyelash". Zoom on start is turned on, as for the other eye parts.
 */
package com.solvalix.activity.factory.eye;

import android.graphics.drawable.Drawable;

import com.solvalix.activity.factory.base.ImageElementBaseActivity;
import com.solvalix.resmanager.constant.Define;
import com.raldefen.android.PSSolvalixPro.R;

public class EyeLashActivity extends ImageElementBaseActivity {
	@Override
	public String getElementsButtonTitle() {
		return getResources().getString(R.string.FacEyeLash_sizeBtn);
	}

	@Override
	public Define.ResType getElementResType() {
		return Define.ResType.Eyelash;
	}

	@Override
	public int getCurrentHintMsgId() {
		return R.string.FacEyeLashViewController;
	}

	@Override
	public Drawable getElementBtnDrawable() {
		return getResources()
				.getDrawable(R.drawable.fa_eyelash_jmxz_jm_btn);
	}

	@Override
	public String getElementFolderName() {
		return "Eyelash";
	}

	@Override
	public String getFactoryTitle() {
		return getResources().getString(R.string.LashControllerTitle);
	}

	@Override
	public boolean isNeedZoomOnStart() {
		return true;
	}
}
