/*
 * Tests sharing from a long press on a grid cell or viewer page, and from the viewer's share item.
 * Each must start a chooser titled "Share using" around an image/jpeg ACTION_SEND whose stream is
 * a FileAssetProvider content URI. The tests then read that URI back through the ContentResolver,
 * as a receiving app would, and compare it with the asset's bytes and metadata.
 */
package com.mivorio.dev658979.app758810;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	static final String PHOTOS = "Gallery132679/gallery_758810_658979_132679/";
	/**
	 * A shared URI is this prefix followed by the asset path, e.g. AUTHORITY + PHOTOS +
	 * "photo2.jpg".
	 */
	static final String AUTHORITY = "content://com.mivorio.dev658979.app758810.provider.FileAssetProvider/";

	/** Long-presses the view and picks the menu's item at that position, as a person would. */
	static void chooseFromLongPressMenu(View view, int position) {
		view.performLongClick();
		// The context menu shows as the latest AlertDialog; position counts its items from 0.
		ShadowAlertDialog menu = shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog());
		menu.clickOnItem(position);
	}

	/** The intent offered by the chooser that the activity started, with that title and action. */
	static Intent chosen(Activity activity, String title, String action) {
		// Taking the next started activity consumes it, so a second call checks the next share.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(action, intent.getAction());
		return intent;
	}

	static Uri sharedStream(Activity activity) {
		Intent send = chosen(activity, "Share using", Intent.ACTION_SEND);
		assertEquals("image/jpeg", send.getType());
		return send.getParcelableExtra(Intent.EXTRA_STREAM);
	}

	static byte[] read(InputStream in) throws Exception {
		// Reads, in one call, the size that available() reports and asserts that the read returned
		// all of it.
		byte[] bytes = new byte[in.available()];
		assertEquals(bytes.length, in.read(bytes));
		in.close();
		return bytes;
	}

	@Test
	public void gridLongPressSharesThePhoto() throws Exception {
		Gallery132679 grid = Robolectric.buildActivity(Gallery132679.class).setup().get();
		RecyclerView recycler = grid.findViewById(R.id.recycler);
		// Cell 1 is the second photo; menu item 1 is the share entry.
		chooseFromLongPressMenu(recycler.getChildAt(1), 1);
		Uri stream = sharedStream(grid);
		assertEquals(AUTHORITY + PHOTOS + "photo2.jpg", stream.toString());

		// The receiving app reads the photo's bytes through FileAssetProvider.
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		byte[] asset = read(grid.getAssets().open(PHOTOS + "photo2.jpg"));
		// Both open paths and the type query must give the same bytes and MIME type as the asset
		// itself.
		assertArrayEquals(asset, read(resolver.openAssetFileDescriptor(stream, "r").createInputStream()));
		assertArrayEquals(asset, read(resolver.openTypedAssetFileDescriptor(stream, "image/*", null).createInputStream()));
		assertEquals("image/jpeg", resolver.getType(stream));
		try (Cursor row = resolver.query(stream, null, null, null, null)) {
			row.moveToFirst();
			assertEquals("photo2.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			assertEquals(asset.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
			// The third column of the row holds the MIME type, which is read by index.
			assertEquals("image/jpeg", row.getString(2));
		}
	}

	@Test
	public void viewerSharesTheCurrentPhotoFromToolbarAndLongPress() {
		Gallery132679_Content viewer = ViewerTest.openViewer(2).get();
		shadowOf(viewer).clickMenuItem(R.id.share);
		assertEquals(AUTHORITY + PHOTOS + "photo3.jpg", sharedStream(viewer).toString());
		// The long-press menu on the current page shares the same photo as the toolbar item.
		chooseFromLongPressMenu(ViewerTest.page(viewer, 2), 1);
		assertEquals(AUTHORITY + PHOTOS + "photo3.jpg", sharedStream(viewer).toString());
	}

	@Test
	public void providerReportsMissingAsset() {
		Uri missing = Uri.parse(AUTHORITY + PHOTOS + "missing.jpg");
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		try {
			// Opening a missing asset must throw with the URI in its message, and the asset's row
			// must lack a size column.
			resolver.openAssetFileDescriptor(missing, "r");
			fail();
		} catch (FileNotFoundException e) {
			assertEquals("Unable to open file: " + missing, e.getMessage());
		}
		try (Cursor row = resolver.query(missing, null, null, null, null)) {
			assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
		}
	}
}
