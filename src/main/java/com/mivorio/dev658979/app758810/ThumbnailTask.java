/*
 * Decodes one asset image off the main thread and stores it in the shared ViewerSettings cache
 * under its path. It then sets the image on the view only if the view's tag still names that path.
 */
package com.mivorio.dev658979.app758810;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** Decodes one thumbnail from the assets, caches it and shows it if its view still waits for it. */
public class ThumbnailTask extends AsyncTask<ViewerSettings, Void, BitmapDrawable> {
	private final ImageView view;
	private final String assetPath;

	public ThumbnailTask(ImageView view, String assetPath) {
		this.view = view;
		this.assetPath = assetPath;
	}

	@Override
	protected BitmapDrawable doInBackground(ViewerSettings... settings) {
		try (InputStream in = view.getContext().getAssets().open(assetPath)) {
			BitmapDrawable drawable = new BitmapDrawable(view.getResources(), BitmapFactory.decodeStream(in));
			settings[0].thumbnails.put(assetPath, drawable);
			return drawable;
		} catch (IOException e) {
			// A missing or unreadable asset leaves the cache and the view as they were.
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		// A recycled view that was rebound to another path in the meantime carries a different tag
		// and is skipped; the tag is cleared once the view is served.
		if (drawable != null && assetPath.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			view.setTag(null);
		}
	}
}
