package com.mivorio.dev658979.app758810;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class ScreenUtils {
	/** Small screens keep the requested column count; larger ones fit it to the view's width. */
	public static boolean canAdjustSpanCount(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size != Configuration.SCREENLAYOUT_SIZE_SMALL;
	}

	/** The screen's smaller side in pixels. */
	public static int getSmallerSide(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}
}
