/*
 * Finds the launcher activity through the manifest's MAIN/LAUNCHER intent and starts it. The test
 * waits for the background thumbnail decode and saves a PNG of the window. It then checks the
 * toolbar title, the grid's three items, the absent Up arrow, the thumbnail cache and the cell
 * size.
 */
package com.mivorio.dev658979.app758810;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app from its launcher, as a phone would, and saves what it shows to target/launch.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
	@Test
	public void launcherShowsTitledGridOfThumbnails() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Resolving the launcher intent, instead of naming the class, also checks that the
		// manifest marks this activity as the entry point; the cast below fails if another
		// activity is.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		Gallery132679 grid = (Gallery132679) Robolectric.buildActivity(Gallery132679.class, main).setup().get();
		RecyclerView recycler = grid.findViewById(R.id.recycler);
		// ThumbnailTask decodes on a background thread and posts its result to the main looper. So
		// this loop waits up to 100 rounds of 20 ms, idling the looper each time, until the first
		// cell's image is set.
		for (int i = 0; i < 100 && ((ImageView) recycler.getChildAt(0).findViewById(R.id.thumbnail)).getDrawable() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}

		System.out.println("Title: " + grid.getSupportActionBar().getTitle());
		System.out.println("Thumbnails: " + recycler.getAdapter().getItemCount());
		View screen = grid.getWindow().getDecorView();
		// Drawing the decor view into a real bitmap needs the native graphics mode set on the
		// class.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The path is relative to the working directory of the test run.
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		assertEquals("McQueen Wallpapers", grid.getSupportActionBar().getTitle());
		assertEquals(3, recycler.getAdapter().getItemCount());
		assertEquals(3, recycler.getChildCount());
		assertEquals(0, grid.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		ImageView thumbnail = recycler.getChildAt(0).findViewById(R.id.thumbnail);
		assertNotNull(thumbnail.getDrawable());
		// A second bind of the same file is served from the cache, with no task run.
		String file = "Gallery132679/gallery_758810_658979_132679/photo1_thumb.jpg";
		assertSame(thumbnail.getDrawable(), ViewerSettings.getInstance(grid).load(file, new ThumbnailTask(thumbnail, file)));
		assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
		// Cells are square and one column wide, e.g. a 720 px recycler over 3 columns gives 240 px
		// cells.
		assertEquals(recycler.getWidth() / ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount(), thumbnail.getLayoutParams().width);
	}
}
