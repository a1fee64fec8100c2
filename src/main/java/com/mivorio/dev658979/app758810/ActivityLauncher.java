package com.mivorio.dev658979.app758810;

import android.app.Activity;
import android.content.Intent;

public class ActivityLauncher {
	/** Starts the intent through the app's interstitial helper, which runs it by its ad timing. */
	public static void launch(final Activity activity, final Intent intent) {
		new AdInterstitialHelper().showInterstitial(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		});
	}
}
