package com.solvalix.util;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public class DisplaySupport {

	/** density-independent pixels to pixels, rounded */
	public static int dipToPx(Context _ctx, float _dip) {
		return (int) (_dip * _ctx.getResources().getDisplayMetrics().density + 0.5f);
	}
}
