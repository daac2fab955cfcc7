/*
 * Configures the shared image-element base for wig overlays. The overrides give the base the Wig
 * resource type, the "wig" folder name, the element button's label and image, the hint and the
 * title, and tell it not to zoom when the screen opens.
 */
package com.solvalix.activity.factory.hair;

import android.graphics.drawable.Drawable;

import com.solvalix.activity.factory.base.ImageElementBaseActivity;
import com.solvalix.resmanager.constant.Define;
import com.raldefen.android.PSSolvalixPro.R;

public class WigActivity extends ImageElementBaseActivity{
    @Override
    public String getElementsButtonTitle() {
        return getResources().getString(R.string.FacWig_sizeBtn);
    }

    @Override
    public boolean isNeedZoomOnStart() {
        // The wig screen opens at its normal scale, with no zoom step.
        return false;
    }

    @Override
    public Define.ResType getElementResType() {
        return Define.ResType.Wig;
    }

    @Override
    public int getCurrentHintMsgId() {
        return R.string.FacWigViewController;
    }

    @Override
    public Drawable getElementBtnDrawable() {
        return getResources().getDrawable(R.drawable.fa_wig_jfxz_jf_btn);
    }

    @Override
    public String getElementFolderName() {
        return "wig";
    }

	@Override
	public String getFactoryTitle() {
		return getResources().getString(R.string.WigControllerTitle);
	}
}
