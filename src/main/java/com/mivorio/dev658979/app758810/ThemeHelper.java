package com.mivorio.dev658979.app758810;

import android.app.Activity;
import android.content.pm.PackageManager;

public class ThemeHelper {
	/** The theme the manifest gives the activity, or the application's theme where it gives none. */
	public static int getThemeId(Activity activity) {
		try {
			return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
		} catch (PackageManager.NameNotFoundException e) {
			return activity.getApplicationInfo().theme;
		}
	}
}
