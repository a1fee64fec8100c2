/*
 * Stand-in for the ad network's interstitial helper: no ad is ever loaded or available, so
 * InterstitialHelperBase runs each action at once, by the timing in actionTiming.
 */
package com.mivorio.dev658979.app758810;

import android.app.Activity;

public class AdInterstitialHelper extends InterstitialHelperBase {
	int actionTiming = ActionTiming.RUN_AFTER_SHOW;

	@Override
	protected boolean canShowAd(Activity context) {
		return false;
	}

	@Override
	protected int getActionTiming() {
		return actionTiming;
	}

	@Override
	protected boolean isAdLoaded() {
		return false;
	}

	@Override
	protected boolean isAdAvailable() {
		return false;
	}

	@Override
	protected void loadAd() {
	}
}
