/*
 * Robolectric tests for the gallery grid and the photo viewer exporting a photo and offering it as
 * wallpaper. Each path goes through a long-press menu or the viewer's options menu, then the
 * storage-permission flow, then the "Set as" chooser. Where no app answers that chooser, the code
 * applies a fallback. Helpers from ShareTest and ViewerTest drive the menus, and files are checked
 * in the public Pictures directory.
 */
package com.mivorio.dev658979.app758810;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	Application app;

	@Before
	public void setUp() {
		// Each test starts with the storage permission granted, and the permission tests revoke it
		// first.
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(STORAGE);
	}

	static File exported(String name) {
		// Exports land in a fixed subfolder of the public Pictures directory, so the expected
		// names can be built here.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "McQueen wallpaper/" + name);
	}

	static View thumbnail(Gallery132679 grid, int index) {
		// getChildAt indexes laid-out children only, so index 2 needs at least three visible
		// thumbnails.
		return ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(index);
	}

	/** The "Set as" chooser that the activity started, with the exported photo's MediaStore URI. */
	static void assertSetAsChooser(Activity activity) {
		Intent attach = ShareTest.chosen(activity, "Set as", Intent.ACTION_ATTACH_DATA);
		assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));
	}

	@Test
	public void gridExportsNumberedCopiesAndOffersSetAs() throws Exception {
		Gallery132679 grid = Robolectric.buildActivity(Gallery132679.class).setup().get();
		ShareTest.chooseFromLongPressMenu(thumbnail(grid, 0), 0);
		assertSetAsChooser(grid);
		// The first export is named wallpaper.jpg and must match the asset's bytes exactly.
		assertArrayEquals(ShareTest.read(grid.getAssets().open(ShareTest.PHOTOS + "photo1.jpg")),
				ShareTest.read(new FileInputStream(exported("wallpaper.jpg"))));
		ShareTest.chooseFromLongPressMenu(thumbnail(grid, 1), 0);
		assertSetAsChooser(grid);
		// A second export keeps the first file and takes a numbered name, wallpaper1.jpg.
		assertArrayEquals(ShareTest.read(grid.getAssets().open(ShareTest.PHOTOS + "photo2.jpg")),
				ShareTest.read(new FileInputStream(exported("wallpaper1.jpg"))));
	}

	@Test
	public void viewerOffersSetAsFromMenuAndLongPress() {
		Gallery132679_Content viewer = ViewerTest.openViewer(1).get();
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		assertSetAsChooser(viewer);
		ShareTest.chooseFromLongPressMenu(ViewerTest.page(viewer, 1), 0);
		assertSetAsChooser(viewer);
		// Two exports happen in this test, so the second is numbered 1.
		assertTrue(exported("wallpaper1.jpg").exists());
	}

	@Test
	public void gridAsksWithRationaleAndAppliesOnlyAGrant() {
		shadowOf(app).denyPermissions(STORAGE);
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		Gallery132679 grid = Robolectric.buildActivity(Gallery132679.class).setup().get();
		ShareTest.chooseFromLongPressMenu(thumbnail(grid, 0), 0);
		// When a rationale should be shown, the long-press opens this dialog instead of requesting
		// at once.
		AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Cancel", rationale.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ViewerTest.idle();
		// The positive button only reaches the permission request after the main looper idles.
		assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);

		grid.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
		// Neither a denial nor an empty result, as from a cancelled request, may open the chooser.
		grid.onRequestPermissionsResult(2, new String[0], new int[0]);
		// Robolectric records the permission request as a started activity, so this is the only
		// activity started before the grant.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(grid).getNextStartedActivity().getAction());
		assertNull(shadowOf(grid).getNextStartedActivity());
		grid.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
		assertSetAsChooser(grid);
	}

	/**
	 * Without a rationale flag, the menu click requests the permission directly, with the same
	 * request code 2.
	 */
	@Test
	public void viewerRequestsWithoutRationaleAndAppliesAGrant() {
		shadowOf(app).denyPermissions(STORAGE);
		Gallery132679_Content viewer = ViewerTest.openViewer(0).get();
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(viewer).getNextStartedActivity().getAction());
		viewer.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
		assertSetAsChooser(viewer);
	}

	@Test
	public void withoutSetAsAppTheFallbackOrTheDirectRouteApplies() {
		// With activity checking on, starting an intent that nothing resolves throws, so the "Set
		// as" chooser cannot open and the grid falls back to WallpaperManager.
		shadowOf(app).checkActivities(true);
		Gallery132679 grid = Robolectric.buildActivity(Gallery132679.class).setup().get();
		ShareTest.chooseFromLongPressMenu(thumbnail(grid, 2), 0);
		WallpaperManager wallpapers = WallpaperManager.getInstance(app);
		assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		// The broadcast is sent twice, yet only one toast may appear, so the success message is
		// shown once per set.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());

		ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new ActivityInfo();
		picker.activityInfo.packageName = "android";
		picker.activityInfo.name = "WallpaperPicker";
		// Once a handler for ACTION_SET_WALLPAPER is registered, the viewer starts that picker
		// instead of setting the bitmap itself.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
		Gallery132679_Content viewer = ViewerTest.openViewer(0).get();
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
	}

	@Test
	public void wallpaperActionsHideWhereDeviceCannotSetWallpaper() {
		shadowOf(WallpaperManager.getInstance(app)).setIsWallpaperSupported(false);
		Gallery132679 grid = Robolectric.buildActivity(Gallery132679.class).setup().get();
		thumbnail(grid, 0).performLongClick();
		// With wallpaper unsupported, the long-press menu keeps a single entry.
		assertEquals(1, ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());
		Gallery132679_Content viewer = ViewerTest.openViewer(0).get();
		assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
		// Only the wallpaper item is removed, and sharing stays available.
		assertFalse(shadowOf(viewer).getOptionsMenu().findItem(R.id.share) == null);
	}
}
