/*
 * Supplies the scene variant of the clarity screen, with seven effect ids, seven icons and a scene
 * title, and inherits all other behaviour.
 */
package com.solvalix.activity.factory.clarity;

import com.raldefen.android.PSSolvalixPro.R;

public class ClarityLandscapeActivity extends ClarityBaseActivity {

	@Override
	public int[] getResID() {
		// Each id pairs with the icon at the same index below, for example 12 with xic3_btn.
		int[] weatherFXList = {0,10,12,14,8,3,5};
		return weatherFXList;
	}
	
	@Override
	public int[] getIconDrawbleID() {
		int[] weatherIconList = {
				R.drawable.xic1_btn,
				R.drawable.xic2_btn,
				R.drawable.xic3_btn,
				R.drawable.xic4_btn,
				R.drawable.xic5_btn,
				R.drawable.xic6_btn,
				R.drawable.xic7_btn
		};
		return weatherIconList;
	}
	
	@Override
	public String getFactoryTitle() {
		return this.getResources().getString(R.string.factory_clarity_scene);
	}
}
