package com.tapjoy;

import android.content.Context;

/**
 * Stand-in for the Tapjoy SDK (ads and offers, an outside service): the connect call the home
 * screen makes does nothing.
 */
public class TapjoyConnect {

	public static void requestTapjoyConnect(Context context, String appID, String secretKey) {
	}
}
