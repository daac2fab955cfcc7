package com.raldefen.android.common.ad;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the AdMob mediation helper that put a banner ad into a layout: it shows no ad and
 * contacts no ad network.
 */
public class AdMobMediationSupport {

	public static void addAdMobOnView(Activity activity, ViewGroup adsLayout) {
	}

	public static void destroyAdMob() {
	}
}
