/*
 * Supplies the other-effects variant of the clarity screen, with seven effect ids, seven icons and
 * its title, and inherits all other behaviour.
 */
package com.solvalix.activity.factory.clarity;

import com.raldefen.android.PSSolvalixPro.R;

public class ClarityMoreActivity extends ClarityBaseActivity {

	@Override
	public int[] getResID() {
		// Each id pairs with the icon at the same index, for example 15 with xic12_btn.
		int[] weatherFXList = {0,1,2,15,16,3,5};
		return weatherFXList;
	}

	@Override
	public int[] getIconDrawbleID() {
		int[] weatherIconList = {
				R.drawable.xic1_btn,
				R.drawable.xic10_btn,
				R.drawable.xic11_btn,
				R.drawable.xic12_btn,
				R.drawable.xic9_btn,
				R.drawable.xic26_btn,
				R.drawable.xic8_btn
		};
		return weatherIconList;
	}
	
	@Override
	public String getFactoryTitle() {
		return this.getResources().getString(R.string.factory_clarity_other);
	}
}
