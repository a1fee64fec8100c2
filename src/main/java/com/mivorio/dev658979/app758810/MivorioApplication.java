/*
 * Publishes the running application through getInstance, which gives null until onCreate has
 * stored it.
 */
package com.mivorio.dev658979.app758810;

import android.app.Application;

public class MivorioApplication extends Application {
	private static MivorioApplication instance;

	public static MivorioApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
