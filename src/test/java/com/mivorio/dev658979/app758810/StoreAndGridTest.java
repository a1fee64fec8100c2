/*
 * Tests the store link that Market233683 opens for each installer, and ColumnGridLayoutManager's
 * column count. Each store test makes one more link resolvable and reads which link was started.
 * PlatformUtils.openStoreLink starts the first of its two links that resolves, so the result shows
 * which link was tried first. The grid tests lay out a RecyclerView on a 1280 dp wide mdpi screen.
 */
package com.mivorio.dev658979.app758810;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreAndGridTest {
	static final String ID = "com.mivorio.dev658979.app758810";
	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/** Lets some app handle the link, then opens the store link and gives what was started. */
	String openStoreWith(String handledLink) {
		ResolveInfo handler = new ResolveInfo();
		handler.activityInfo = new ActivityInfo();
		handler.activityInfo.packageName = "store";
		handler.activityInfo.name = "Store";
		// Registrations add up within a test, so a later call sees every link registered before
		// it.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(handledLink)), handler);
		new Market233683().runIntent(app);
		return shadowOf(app).getNextStartedActivity().getDataString();
	}

	@Test
	public void googlePlayOpensMarketLinkElseTheWebPage() {
		String web = "http://play.google.com/store/apps/details?id=" + ID;
		// Only the web page resolves here, so the fallback link is started.
		assertEquals(web, openStoreWith(web));
		// With both links now resolvable, the market link wins as the first choice.
		assertEquals("market://details?id=" + ID, openStoreWith("market://details?id=" + ID));
	}

	@Test
	public void amazonOpensItsLinksOrToastsWithoutAppId() {
		app.getPackageManager().setInstallerPackageName(ID, PlatformUtils.AMAZON_INSTALLER);
		String web = "http://www.amazon.com/gp/mas/dl/" + ID;
		assertEquals(web, openStoreWith(web));
		assertEquals("amzn://apps/" + ID, openStoreWith("amzn://apps/" + ID));

		// These resources answer the store sublink with one that has no id query, so
		// getAmazonAppId gives "" and nothing can be opened.
		final Resources resources = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(), app.getResources().getConfiguration()) {
			@Override
			public String getString(int id) {
				return id == R.string.Market233683_sublink ? "developer?name=Mivorio" : super.getString(id);
			}
		};
		new Market233683().runIntent(new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return resources;
			}

			@Override
			public android.content.Context getApplicationContext() {
				// Returns the wrapper, so code that goes through the application context still
				// sees the patched resources.
				return this;
			}
		});
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("Unable to open the store link", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void remappingStoreOpensRemappedLink() {
		app.getPackageManager().setInstallerPackageName(ID, PlatformUtils.SAMSUNG_INSTALLER);
		assertEquals("samsungapps://ProductDetail/" + ID, openStoreWith("samsungapps://ProductDetail/" + ID));
	}

	static ColumnGridLayoutManager attachGrid() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RecyclerView recycler = new RecyclerView(activity);
		ColumnGridLayoutManager grid = new ColumnGridLayoutManager(activity, 2);
		recycler.setLayoutManager(grid);
		activity.setContentView(recycler);
		// The width is 0 until the looper runs a layout pass, then 1280 px, since 1280 dp at mdpi
		// is 1280 px.
		assertEquals(0, recycler.getWidth());
		ViewerTest.idle();
		assertEquals(1280, recycler.getWidth());
		return grid;
	}

	@Test
	@Config(qualifiers = "w1280dp-h720dp-mdpi")
	public void columnGridFitsSpanCountOnceWidthIsKnownAndAgainOnReattach() {
		ColumnGridLayoutManager grid = attachGrid();
		assertEquals(4, grid.getSpanCount());
		RecyclerView recycler = grid.recyclerViewRef.get();
		ViewGroup content = (ViewGroup) recycler.getParent();
		// Detaching and attaching the view again must refit the count, with the same result.
		content.removeView(recycler);
		content.addView(recycler);
		ViewerTest.idle();
		assertEquals(4, grid.getSpanCount());
	}

	@Test
	@Config(qualifiers = "w1280dp-h720dp-small-mdpi")
	public void columnGridKeepsRequestedCountWhereScreenCannotAdjust() {
		// On a small screen, ScreenUtils.canAdjustSpanCount is false, so the requested 2 columns
		// stay.
		assertEquals(2, attachGrid().getSpanCount());
	}
}
