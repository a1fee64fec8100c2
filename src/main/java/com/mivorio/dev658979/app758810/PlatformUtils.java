package com.mivorio.dev658979.app758810;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/** What the device and the store that installed the app allow. */
public class PlatformUtils {
	static final String AMAZON_INSTALLER = "com.amazon.venezia";
	/** A store whose app takes its own links in place of Google Play's. */
	static final String SAMSUNG_INSTALLER = "com.sec.android.app.samsungapps";

	private static String getInstaller() {
		Context app = MivorioApplication.getInstance();
		return app.getPackageManager().getInstallerPackageName(app.getPackageName());
	}

	public static boolean isAmazonStore() {
		return AMAZON_INSTALLER.equals(getInstaller());
	}

	public static boolean hasRemappedStoreLinks() {
		return SAMSUNG_INSTALLER.equals(getInstaller());
	}

	/** The app id of a "details?id=..." sublink, or "" where it names none. */
	public static String getAmazonAppId(String sublink) {
		String id = Uri.parse("market://" + sublink).getQueryParameter("id");
		return id == null ? "" : id;
	}

	/** The sublink's app in the remapping store, or "" where it names no app. */
	public static String getRemappedStoreLink(Context context, String sublink) {
		String id = getAmazonAppId(sublink);
		return id.length() > 0 ? "samsungapps://ProductDetail/" + id : "";
	}

	/** Starts the first of the two links that some app handles; from any context, so in a new task. */
	public static void openStoreLink(Context context, String link, String fallbackLink) {
		for (String each : new String[]{link, fallbackLink}) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(each)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (intent.resolveActivity(context.getPackageManager()) != null) {
				context.startActivity(intent);
				return;
			}
		}
	}

	/** Whether this device, or its policy, keeps apps from setting the wallpaper. */
	public static boolean isWallpaperUnsupported() {
		WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !(manager.isWallpaperSupported() && manager.isSetWallpaperAllowed());
	}
}
