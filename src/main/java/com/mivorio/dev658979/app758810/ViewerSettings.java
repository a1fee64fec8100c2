package com.mivorio.dev658979.app758810;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The app's shared viewer state: the thumbnails decoded so far, kept by asset path. */
public class ViewerSettings {
	private static ViewerSettings instance;

	final LruCache<String, BitmapDrawable> thumbnails = new LruCache<String, BitmapDrawable>(64);

	public static synchronized ViewerSettings getInstance(Context context) {
		if (instance == null) instance = new ViewerSettings();
		return instance;
	}

	/** Gives the cached thumbnail, or null after starting the task that decodes it into the cache. */
	public BitmapDrawable load(String assetPath, ThumbnailTask task) {
		BitmapDrawable drawable = thumbnails.get(assetPath);
		if (drawable == null) task.execute(this);
		return drawable;
	}
}
