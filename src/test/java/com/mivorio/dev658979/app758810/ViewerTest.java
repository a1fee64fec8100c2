/*
 * Tests the photo viewer Gallery132679_Content. The cases cover opening it from a grid tap, the
 * page shown for a given or missing index, and the captions toggle across pages and recreation.
 * They also cover Up back to the grid and the interstitial helper's action count. Pages are
 * reached through the pager adapter's fragment references. Each page view holds the photo at child
 * 0 and the caption at child 1, in the order PhotoViewerFragment adds them.
 */
package com.mivorio.dev658979.app758810;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {
	static void idle() {
		// Runs the main looper and moves its clock on by one second, long enough for posted work,
		// page scrolls and caption fades to finish.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
	}

	static ViewGroup page(Gallery132679_Content viewer, int index) {
		return (ViewGroup) viewer.pagerAdapter.fragmentRefs.get(index).get().getView();
	}

	static View caption(Gallery132679_Content viewer, int index) {
		return page(viewer, index).getChildAt(1);
	}

	static ActivityController<Gallery132679_Content> openViewer(int index) {
		// The extra names the page the viewer opens on, counted from 0.
		Intent intent = new Intent().putExtra("index_position", index);
		return Robolectric.buildActivity(Gallery132679_Content.class, intent).setup();
	}

	@Test
	public void tappingThumbnailOpensViewerAtThatPhoto() throws Exception {
		Gallery132679 grid = Robolectric.buildActivity(Gallery132679.class).setup().get();
		RecyclerView recycler = grid.findViewById(R.id.recycler);
		// Tapping the second cell must start the viewer with an intent that opens it at index 1.
		recycler.getChildAt(1).performClick();
		Intent started = shadowOf(grid).getNextStartedActivity();
		assertEquals(Gallery132679_Content.class.getName(), started.getComponent().getClassName());

		Gallery132679_Content viewer = Robolectric.buildActivity(Gallery132679_Content.class, started).setup().get();
		assertEquals(1, viewer.viewPager.getCurrentItem());
		TextView title = (TextView) ((ViewGroup) caption(viewer, 1)).getChildAt(0);
		TextView text = (TextView) ((ViewGroup) caption(viewer, 1)).getChildAt(1);
		assertEquals("Green", title.getText().toString());
		assertEquals("A plain green placeholder photo.", text.getText().toString());
		assertTrue((viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

		// Glide decodes the JPEG as ARGB_8888 only through GlideConfiguration (its default is RGB_565).
		ImageView photo = (ImageView) page(viewer, 1).getChildAt(0);
		// Glide loads on other threads, so this waits up to 200 rounds of 20 ms, idling the looper
		// each time, until its drawable is set.
		for (int i = 0; i < 200 && !(photo.getDrawable() instanceof GlideBitmapDrawable); i++) {
			Thread.sleep(20);
			idle();
		}
		Bitmap bitmap = ((GlideBitmapDrawable) photo.getDrawable()).getBitmap();
		assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
		// The placeholder photo is green, so a pixel near its corner must have green at least 50
		// above both red and blue.
		int pixel = bitmap.getPixel(5, 5);
		assertTrue(Color.green(pixel) > Color.red(pixel) + 50 && Color.green(pixel) > Color.blue(pixel) + 50);
	}

	@Test
	public void swipingChangesPageAndMissingIndexShowsFirst() {
		// With no index extra, the viewer opens on the first page.
		Gallery132679_Content viewer = Robolectric.buildActivity(Gallery132679_Content.class).setup().get();
		assertEquals(0, viewer.viewPager.getCurrentItem());
		viewer.viewPager.setCurrentItem(2);
		idle();
		assertEquals(2, viewer.viewPager.getCurrentItem());
		assertEquals("Blue", ((TextView) ((ViewGroup) caption(viewer, 2)).getChildAt(0)).getText().toString());
	}

	@Test
	public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
		ActivityController<Gallery132679_Content> controller = openViewer(1);
		Gallery132679_Content viewer = controller.get();
		assertEquals(View.VISIBLE, caption(viewer, 1).getVisibility());
		shadowOf(viewer).clickMenuItem(R.id.captions);
		// The current page's caption is gone before any idle; the neighbouring pages follow once
		// the looper runs.
		assertEquals(View.GONE, caption(viewer, 1).getVisibility());
		idle();
		assertEquals(View.GONE, caption(viewer, 0).getVisibility());
		assertEquals(View.GONE, caption(viewer, 2).getVisibility());

		// Recreation must keep the hidden state, which each fragment stores in its arguments.
		viewer = controller.recreate().get();
		idle();
		assertEquals(View.GONE, caption(viewer, 1).getVisibility());
		shadowOf(viewer).clickMenuItem(R.id.captions);
		idle();
		assertEquals(View.VISIBLE, caption(viewer, 1).getVisibility());
		assertEquals(View.VISIBLE, caption(viewer, 2).getVisibility());
		// An alpha back at 1 shows that the fade-in ran to its end.
		assertEquals(1f, caption(viewer, 2).getAlpha(), 0f);
	}

	@Test
	public void upReturnsToGrid() {
		Gallery132679_Content viewer = openViewer(0).get();
		// Up must start the grid with CLEAR_TOP and finish the viewer, as MivorioActivity does for
		// its parent.
		shadowOf(viewer).clickMenuItem(android.R.id.home);
		Intent started = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Gallery132679.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void interstitialRunsEachActionOnceByItsTiming() {
		final int[] runs = {0};
		Runnable action = new Runnable() {
			@Override
			public void run() {
				runs[0]++;
			}
		};
		AdInterstitialHelper helper = new AdInterstitialHelper();
		for (int timing : new int[]{ActionTiming.RUN_IMMEDIATELY, ActionTiming.RUN_ON_COMPLETE_OR_SKIP}) {
			runs[0] = 0;
			helper.actionTiming = timing;
			// With no ad to show, showInterstitial returns false. The later completion and skip
			// callbacks must not run the action a second time, so each timing ends at exactly one
			// run.
			assertFalse(helper.showInterstitial(action));
			helper.onAdCompleted();
			helper.onAdSkipped();
			assertEquals(1, runs[0]);
		}
	}
}
