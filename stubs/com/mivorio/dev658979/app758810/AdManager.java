/*
 * Stand-in for the ad network's banner and interstitial manager: this build has no ad network,
 * so it serves no ad and the banner layouts stay empty.
 */
package com.mivorio.dev658979.app758810;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdManager {
	public static void attach(Activity activity, LinearLayout adLayout) {
	}

	public static void addBannerAd(Activity activity, LinearLayout adLayout, AdConfig.BannerPlacement placement) {
	}

	public static void refreshInterstitial() {
	}
}
