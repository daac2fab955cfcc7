package com.adwhirl;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Stand-in for the AdWhirl ad mediation SDK's layout: only its callback interface is used, and no
 * ads are fetched.
 */
public class AdWhirlLayout extends RelativeLayout {

	public interface AdWhirlInterface {
		public void adWhirlGeneric();
	}

	public AdWhirlLayout(Context context) {
		super(context);
	}
}
