/*
 * Supplies the portrait effect ids, icons and title, and gates saving on the app version value.
 * Unless that value is exactly "pspro", onCreate gives the save button another background drawn at
 * alpha 100 of 255, and saveButtonAction hands the request to callSolvalixPSPro instead of saving.
 */
package com.solvalix.activity.factory.clarity;

import android.os.Bundle;

import com.solvalix.service.AppVersionService;
import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.support.SolvalixSupport;

public class ClarityPortraitActivity extends ClarityBaseActivity {
	@Override
	public int[] getResID() {
		// Each id pairs with the icon at the same index, for example 10 with xic17_btn.
		int[] resid = new int[] { 0, 11, 10,
				4, 1, 3,
				5 };
		return resid;
	}

	@Override
	public int[] getIconDrawbleID() {
		int[] weatherIconList = { R.drawable.xic1_btn, R.drawable.xic18_btn,
				R.drawable.xic17_btn, R.drawable.xic16_btn,
				R.drawable.xic15_btn, R.drawable.xic14_btn,
				R.drawable.xic13_btn };
		return weatherIconList;
	}

	@Override
	public String getFactoryTitle() {
		return this.getResources()
				.getString(R.string.factory_clarity_portrait);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String version = AppVersionService.getAppVersionValue(this);
		// The null test comes first, so contentEquals is never called on a null version.
		if (version == null || !version.contentEquals("pspro")) {
			saveButton.setBackgroundResource(R.drawable.fa_base_yy_star_btn);
			// Drawable alpha runs from 0 to 255, so 100 leaves the button at about 39 percent
			// opacity.
			saveButton.getBackground().setAlpha(100);
		}
	}

	@Override
	protected void saveButtonAction() {
		String version = AppVersionService.getAppVersionValue(this);
		// Only pspro saves here. In every other case, including a null version, the request goes
		// to callSolvalixPSPro, but only when the check passes.
		if (version != null && version.contentEquals("pspro")) {
			super.saveButtonAction();
		} else {
			if (SolvalixSupport.checkSolvalixPSProVersion(this, 1)) {
				SolvalixSupport.callSolvalixPSPro(this);
			}
		}
	}
}
