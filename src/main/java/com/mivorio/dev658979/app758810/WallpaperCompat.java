package com.mivorio.dev658979.app758810;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/** The routes to a wallpaper besides the "Set as" chooser. */
public class WallpaperCompat {
	/** Without SET_WALLPAPER the app can't set the wallpaper itself: only the chooser's apps can. */
	public static boolean forcesSetAsChooser() {
		return MivorioApplication.getInstance().checkCallingOrSelfPermission(Manifest.permission.SET_WALLPAPER)
				!= PackageManager.PERMISSION_GRANTED;
	}

	/** Whether the platform has its own wallpaper picker to offer when no app takes the chooser. */
	public static boolean hasWallpaperFallback() {
		return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
	}

	public static void showWallpaperFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
