/*
 * Builds one viewer page in code: a full-size photo that Glide loads from the app's assets, with a
 * translucent title and caption pinned to its bottom. newInstance packs the page's data into the
 * fragment arguments, and those arguments also hold the caption's visibility. setCaptionVisible
 * writes that visibility back into the arguments, so a page rebuilt after recreation comes back
 * the same. captionView ties the live view to setCaptionVisible and is cleared when the view goes.
 */
package com.mivorio.dev658979.app758810;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/** One page of the viewer: the photo, with its title and caption over its foot. */
public class PhotoViewerFragment extends Fragment {
	private static final String ASSET_PATH = "asset_path";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String CAPTIONS_VISIBLE = "captions_visible";

	private View captionView;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
			boolean captionsVisible, ViewerSettings settings) {
		Bundle args = new Bundle();
		args.putString(ASSET_PATH, assetPath);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = inflater.getContext();
		Bundle args = getArguments();
		FrameLayout page = new FrameLayout(context);
		ImageView photo = new ImageView(context);
		page.addView(photo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Glide.with(this).load(Uri.parse("file:///android_asset/" + args.getString(ASSET_PATH))).into(photo);

		LinearLayout caption = new LinearLayout(context);
		caption.setOrientation(LinearLayout.VERTICAL);
		caption.setBackgroundColor(0x99000000);
		// 12 dp in pixels, e.g. 24 px at density 2.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		caption.setPadding(padding, padding, padding, padding);
		TextView title = new TextView(context);
		title.setText(args.getString(TITLE));
		title.setTextColor(Color.WHITE);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		TextView text = new TextView(context);
		text.setText(args.getString(CAPTION));
		text.setTextColor(Color.WHITE);
		caption.addView(title);
		caption.addView(text);
		page.addView(caption, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		// Set before the call below, so that call finds the view and applies the stored visibility
		// at once, with no fade.
		captionView = caption;
		setCaptionVisible(args.getBoolean(CAPTIONS_VISIBLE), true);

		getActivity().registerForContextMenu(page);
		return page;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// From here on, setCaptionVisible only records the state in the arguments.
		captionView = null;
	}

	/** Shows or hides the caption: at once when immediate, else by a fade. */
	public void setCaptionVisible(boolean visible, boolean immediate) {
		// Stored before the null check, so a page whose view is gone still rebuilds with the
		// latest choice.
		getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
		final View caption = captionView;
		if (caption == null) return;
		// Stops a running fade, so an earlier fade-out's end action cannot hide a caption that is
		// being shown again.
		caption.animate().cancel();
		if (immediate) {
			caption.setAlpha(1f);
			caption.setVisibility(visible ? View.VISIBLE : View.GONE);
		} else if (visible) {
			// A caption that is already visible, perhaps halfway through a cancelled fade-out,
			// fades up from its current alpha instead of jumping to 0.
			if (caption.getVisibility() != View.VISIBLE) caption.setAlpha(0f);
			caption.setVisibility(View.VISIBLE);
			caption.animate().alpha(1f);
		} else if (caption.getVisibility() == View.VISIBLE) {
			caption.animate().alpha(0f).withEndAction(new Runnable() {
				@Override
				public void run() {
					caption.setVisibility(View.GONE);
					// Resets alpha so a hidden caption ends in the same state as after an
					// immediate hide.
					caption.setAlpha(1f);
				}
			});
		}
	}
}
