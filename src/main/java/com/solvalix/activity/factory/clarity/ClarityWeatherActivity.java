/*
 * Supplies the weather variant of the clarity screen, with seven effect ids, seven icons and a
 * weather title, and inherits all other behaviour.
 */
package com.solvalix.activity.factory.clarity;

import com.raldefen.android.PSSolvalixPro.R;

public class ClarityWeatherActivity extends ClarityBaseActivity {

	@Override
	public int[] getResID() {
		// Each id pairs with the icon at the same index, for example 9 with xic21_btn.
		int[] weatherFXList = {0,6,7,9,13,3,5};
		return weatherFXList;
	}

	@Override
	public int[] getIconDrawbleID() {
		int[] weatherIconList = {
				R.drawable.xic1_btn,
				R.drawable.xic19_btn,
				R.drawable.xic20_btn,
				R.drawable.xic21_btn,
				R.drawable.xic22_btn,
				R.drawable.xic24_btn,
				R.drawable.xic25_btn
		};
		return weatherIconList;
	}

	@Override
	public String getFactoryTitle() {
		return this.getResources().getString(R.string.factory_clarity_weather);
	}
}
