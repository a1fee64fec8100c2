/*
 * Shows the bundled asset photos as a grid of thumbnails and lets the user open one, set it as
 * wallpaper or share it from a long-press context menu. The adapter reads photo names from a
 * string array and binds each thumbnail through a loader, and a tap starts a detail activity found
 * by class name, passing the position. Setting a wallpaper first checks storage write permission
 * and keeps the chosen position in pendingItemId so the permission callback can resume. The
 * wallpaperPending flag is shared with a receiver that is registered in onCreate and unregistered
 * in onDestroy.
 */
package com.mivorio.dev658979.app758810;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery132679 extends MivorioActivity {
	/**
	 * Static, so every instance of this activity shares one helper; only isParentReachable uses
	 * it.
	 */
	private static MivorioActivity.ParentHelper parentHelper = new MivorioActivity.ParentHelper();
	
	/**
	 * -1 means not yet resolved; onCreate fills it once.
	 */
	int themeId = -1;
	
	/**
	 * Fixed when the activity is constructed; it controls both the context menu entry and
	 * setAsWallpaper.
	 */
	private boolean wallpaperEnabled = !PlatformUtils.isWallpaperUnsupported();
	private boolean shareEnabled = true;
	
	/**
	 * Set just before this activity streams a wallpaper itself and cleared on failure or by
	 * WallpaperReceiver, so wallpaper changes made elsewhere show no toast.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	/**
	 * Zero until onCreate computes it from the display; ThumbnailHolder uses it to size every
	 * cell.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	Gallery132679.PhotoAdapter adapter;
	
	/**
	 * 0 selects a list, 1 a grid with spacing decoration; any other value falls back to a list in
	 * onCreate.
	 */
	private int layoutMode = 1; 
	
	/**
	 * Copies the asset for photoIndex into a folder under the public Pictures directory, using a
	 * file name not yet taken, asks the media scanner to index it and returns the file Uri. A
	 * failed copy is only logged, so the returned Uri may name a partial or absent file.
	 */
	private Uri exportPhoto(int photoIndex, boolean isWallpaper) {
		String source = getPhotoPath(photoIndex);
		if (source == "") return null;
		Uri sourceUri = Uri.parse(source);
		if (sourceUri == null) return null;
		
		//Save photo to disk
		File file = null;
		
		String initialFileName = sourceUri.getLastPathSegment();
		// The extension keeps its dot, so "sunset.png" gives ".png".
		String fileExt = initialFileName.substring(initialFileName.lastIndexOf("."));
		
		// Wallpaper exports keep the source extension but take the base name "wallpaper", so
		// repeated exports become wallpaper.png, wallpaper1.png and so on.
		if (isWallpaper) {
			if (initialFileName == null || "".equals(initialFileName)) {
				initialFileName = "wallpaper";
				fileExt = ".jpg";
			} else {
				fileExt = initialFileName.substring(initialFileName.lastIndexOf("."));
				initialFileName = "wallpaper";
			}
		} else {
			if (initialFileName == null || "".equals(initialFileName)) {
				initialFileName = "image";
				fileExt = ".jpg";
			}
		}
		File directory;
		// From Froyo on the platform supplies the Pictures directory; older releases build the
		// same path from the storage root by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "McQueen wallpaper");
		} else {
			String externalDir = Environment.getExternalStorageDirectory() + File.separator + "Pictures";
			directory = new File(externalDir + File.separator + "McQueen wallpaper");
		}
		// The result of mkdirs is not checked; if the folder cannot be made, the copy below throws
		// and the catch logs it.
		if (!directory.exists()) directory.mkdirs();
		String targetName = directory.getAbsolutePath();
		if (targetName != null) targetName = uniqueFileUri(targetName, initialFileName, fileExt);
		
		Uri result = null;
		if (targetName != null) result = Uri.parse(targetName);
		
		if (result != null) file = new File(result.getPath());
		if (file != null) {
			try {
				// openFd needs the asset stored uncompressed in the package; otherwise it throws
				// an IOException that the catch below logs.
				AssetFileDescriptor descriptor = getResources().getAssets().openFd(source);
				copyStream(descriptor, file);
				
				// The scan runs asynchronously, which is why setAsWallpaper may still find no
				// media store row and has to insert one itself.
				Intent mediaScannerIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						result);
				sendBroadcast(mediaScannerIntent);
			} catch (IOException ee) {
				ee.printStackTrace();
			}
			
		}
		return result;
	}
	
	/**
	 * Maps a position to its asset path through the photo_files array and returns "" when that
	 * entry is empty; positions come from the adapter, which reads a different array, so the two
	 * arrays must stay aligned.
	 */
	private String getPhotoPath(int photoIndex) {
		String[] photoPathArray = getResources().getStringArray(R.array.Gallery132679_photo_files);
		String photoPath = photoPathArray[photoIndex];
		String photoPathAssets = "Gallery132679/gallery_758810_658979_132679/";
		String source = "";
		if (photoPath != "") source = photoPathAssets + photoPath;
		return source;
	}
	
	/**
	 * Generates a unique file name for the provided path, fileName and fileExt
	 *
	 * @param path
	 * @param fileName
	 * @param fileExt
	 * @return an unique version of the form path/filename+number.ext
	 */
	private static String uniqueFileUri(String path, String fileName, String fileExt) {
		// Example: with "wallpaper" and ".jpg", an existing wallpaper.jpg leads to trying
		// wallpaper1.jpg, then wallpaper2.jpg, until a name is free.
		String candidateName = fileName + fileExt;
		File candidateFile = new File(path, candidateName);
	
		for (int ii = 1; candidateFile.exists(); ++ii) {
			candidateName = fileName + ii + fileExt;
			candidateFile = new File(path, candidateName);
		}
		return "file://" + path + File.separator + candidateName;
	}
	
	/**
	 * Copies in 8 KB chunks; errors are logged and rethrown so that exportPhoto's catch sees them,
	 * and both streams are closed in the finally block.
	 */
	private static void copyStream(AssetFileDescriptor assetFD, File file) throws IOException {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		
		try {
			byte[] buf = new byte[8192];
			int len;
			in = new BufferedInputStream(assetFD.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(file));
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * Sets the photo at photoIndex as wallpaper, either by streaming the asset straight to
	 * WallpaperManager or by exporting it and offering it to other apps through an attach-data
	 * chooser.
	 */
	private void setAsWallpaper(int photoIndex) {
		Uri wallpaperUri = null;
		if (wallpaperEnabled) {
			// Only before Gingerbread, and only when forcesSetAsChooser returns false, is the
			// asset streamed directly; every other case goes through export and the chooser.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && ! WallpaperCompat.forcesSetAsChooser()) {
				String source = getPhotoPath(photoIndex);
				if (source != "") {
					try {
						// Set before setStream so the wallpaper-changed broadcast that follows
						// finds it true and shows the success toast.
						wallpaperPending = true;
						InputStream photoStream = getResources().getAssets().open(source);
						WallpaperManager.getInstance(this).setStream(photoStream);
						photoStream.close();
						// The returned title is discarded.
						getActivityTitleForAnalytics();
					} catch (IOException ee) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				if (wallpaperEnabled) {
					String source = getPhotoPath(photoIndex);
					if (source != "") {
						//We need to retrieve:
						//	1. The photo itself
						//	2. The Uri, to attach to the Intent
						
						wallpaperUri = exportPhoto(photoIndex, true);  //Get the photo (it saves a copy in external storage too) && get its Uri
						String targetName = wallpaperUri.getPath();
						File targetFile = new File(targetName);
						
						// Look up the media store entry of the exported file
						String realPath = targetFile.getAbsolutePath();  // Compute a path variable to be used by the queries
						
						ContentResolver resolver = getContentResolver();
						// Looks for the row whose DATA column equals the exported file's absolute
						// path, selecting only its _ID.
						Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
									  new String[]{BaseColumns._ID},      // Columns to select
									  MediaStore.Images.ImageColumns.DATA + "=? ",
									  new String[]{realPath},
									  null    // Use the default sort order
								   );
						
						if (cursor != null && cursor.moveToFirst()) {
							// The id is appended to the images content Uri, so id 42 gives that
							// Uri with "/42" added.
							int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
							wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (targetFile.exists()) { // file missing from media store
							// Inserts a row holding only the path, so the chooser still gets a
							// content Uri when the scan has not finished.
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.ImageColumns.DATA, realPath);
							wallpaperUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						// Closed in both branches, after the id has been read.
						if (cursor != null) cursor.close();
						
						if (wallpaperUri != null) {
							// Create the chooser and attach its title
							Intent wallpaperChooserIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							wallpaperChooserIntent.setDataAndType(wallpaperUri, "image/*");
							wallpaperChooserIntent.putExtra("mimeType", "image/*");
							// The grant flags let whichever app the user picks open the content
							// Uri.
							wallpaperChooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooser = Intent.createChooser(wallpaperChooserIntent, getString(R.string.set_as_chooser_title));
							
							// Starts the chooser in a new task.
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();
							
							try {
								startActivity(chooser);
							} catch (ActivityNotFoundException e) {  //Chooser not found, fall back to the system service solution
								// When no activity can handle the chooser, the helper fallback is
								// shown if it exists; otherwise the asset is streamed to
								// WallpaperManager as on old platforms.
								if (WallpaperCompat.hasWallpaperFallback()) {
									WallpaperCompat.showWallpaperFallback(this);
								} else {  //Wallpaper chooser does not exist on this device, apply the change in the usual way
									try {
										if (source != "") {
											try {
												wallpaperPending = true;
												InputStream photoStream = getResources().getAssets().open(source);
												WallpaperManager.getInstance(this).setStream(photoStream);
												photoStream.close();
												getActivityTitleForAnalytics();
											} catch (IOException ee) {
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException nep) {
									}
								}
							}
						}  // not found in media store?
					}
				}
			}
		}
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		// Returns the localized gallery title, which is also used as the toolbar title.
		return getString(R.string.Gallery132679_activity_title);
	}
	
	//From MivorioActivity
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	//From MivorioActivity
	@Override
	public String[] getParentClassNamesArray() {
		// The possible parent activities come from the activity_000_classes resource array.
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	@Override
	protected boolean isParentReachable() {
		// Delegates to the shared static helper with the key "material".
		return parentHelper.isReachable(this, "material");
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id holds the adapter position and the group id the action (1 for wallpaper, 3
		// for share), as set in onCreateContextMenu; -1 is RecyclerView.NO_POSITION, which
		// getAdapterPosition returns for a detached holder.
		int photoIndex = item.getItemId();
		if (photoIndex == -1) {
			return super.onContextItemSelected(item);
		} else {
			switch (item.getGroupId()) {
				case 1: {
					//Set as wallpaper
					if (wallpaperEnabled) {
						// Stored so that onRequestPermissionsResult, which handles request code 2,
						// can resume with the same position.
						permissionRequestCode = 2;
						pendingItemId = photoIndex;
						if (ContextCompat.checkSelfPermission(Gallery132679.this,
								android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED) {
							// If a rationale is due, a dialog explains it first: OK requests the
							// permission and Cancel does nothing.
							if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery132679.this,
									android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener questionListener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery132679.this,
														new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
														permissionRequestCode);
												break;
											case DialogInterface.BUTTON_NEGATIVE:
												break;
										}
									}
								};
								new AlertDialog.Builder(Gallery132679.this).setMessage(message).setPositiveButton(android.R.string.ok, questionListener).setNegativeButton(android.R.string.cancel, questionListener).create().show();
								
							} else {
								ActivityCompat.requestPermissions(Gallery132679.this,
										new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
										2);
							}
						} else {
							// With permission already granted, the wallpaper is set at once.
							setAsWallpaper(pendingItemId);
						}
					}
					return true;
				}
				case 2: {
					// Group 2 is consumed with no action; onCreateContextMenu adds no item in that
					// group.
					return true;
				}
				
				case 3: {
					//Share via
					Intent shareIntent;
					if (shareEnabled) {
						shareIntent = new Intent(android.content.Intent.ACTION_SEND);
						// The type is always image/jpeg, whatever the asset's extension.
						shareIntent.setType("image/jpeg");
						String photoUri = getPhotoPath(photoIndex);
						if (photoUri != "") {
							// The shared Uri is the provider authority followed by the asset path
							// from getPhotoPath.
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev658979.app758810.provider.FileAssetProvider/" + photoUri));
							shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						} else {
							shareIntent = null;
						}
					} else {
						shareIntent = null;
					}
					if (shareIntent != null) startActivity(shareIntent);
					return true;
				}
				default: {
					return super.onContextItemSelected(item);
				}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregisterReceiver in onDestroy; the receiver listens while the activity
		// exists, not only while it is visible.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		
		if (themeId == -1)
		{
			themeId = ThemeHelper.getThemeId(this);
		}
		
		setToolbarTitle(R.string.Gallery132679_activity_title);
		
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
			// Worked example: a 1000x1600 display gives min(333, 533) = 333; 1000/333 is 3 but
			// 3.003 is larger, so 4 columns; thumbnails then become 1000/4 = 250 wide, filling the
			// width. A 1080 wide portrait display gives exactly 3 columns of 360.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			if (columnCount < (double)display.getWidth() / thumbnailSize) columnCount++;
			thumbnailSize = display.getWidth() / columnCount;		
			
			recyclerView.setHasFixedSize(true);
			switch (layoutMode) {
				case 0: {
					layoutManager = new LinearLayoutManager(this);
					break;
				}
				case 1: {
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				}
				default: {
					layoutManager = new LinearLayoutManager(this);
					break;
				}
			}
			recyclerView.setLayoutManager(layoutManager);
			
			adapter = new Gallery132679.PhotoAdapter(this);
			if (layoutMode == 1) {
				// The spacing decoration is added only in grid mode.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);
		}
		
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdManager.attach(this, adLayout);
	}
	
	@Override public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistered after super.onDestroy so the receiver registered in onCreate is not leaked.
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Set to 2 in onContextItemSelected before the rationale dialog's listener reads it.
	 */
	int permissionRequestCode;
	private int pendingItemId;
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// Android delivers an empty grantResults when the request is cancelled, so the
				// length is checked before reading the first entry.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pendingItemId);
				}
				break;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Binds one thumbnail per name in photo_index_files; its positions are also the indexes used
	 * by getPhotoPath, share and wallpaper.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		private Context context;
		
		private ViewerSettings imageLoader = null;
		
		int photoArrayId = R.array.Gallery132679_photo_index_files;
		Resources resources = Gallery132679.this.getResources();
		/**
		 * Read once when the adapter is built; getItemCount is its length.
		 */
		String[] photoNames = resources.getStringArray(photoArrayId);
		
		public PhotoAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			// One loader instance is kept for all bindings.
			imageLoader = ViewerSettings.getInstance(context);
		}
		
		@Override
		public final int getItemCount() {
			return photoNames.length;
		}
		
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
			ThumbnailHolder thumbHolder = (ThumbnailHolder)holder;
			if (thumbHolder != null && thumbHolder.thumbnail != null) {
				String assetsRoot = "Gallery132679/gallery_758810_658979_132679/";
				String filename = assetsRoot + photoNames[i];
				
				ThumbnailTask task = new ThumbnailTask(thumbHolder.thumbnail, filename);
				thumbHolder.thumbnail.setTag(filename);
				BitmapDrawable drawable = imageLoader.load(filename, task);
				if (drawable != null) {
					thumbHolder.thumbnail.setImageDrawable(drawable);
					thumbHolder.thumbnail.setTag(null);
				}
			}
		}
		
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View view = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.index_grid_entry, viewGroup, false);
			return new ThumbnailHolder(view);
		}
		
		/** The views in our gallery grid */
		public final class ThumbnailHolder
				extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {
			
			ImageView thumbnail = null;
			
			public ThumbnailHolder(View itemView) {
				super(itemView);
				// Taps always open the photo; the context menu listener is attached only when at
				// least one of its actions is enabled.
				itemView.setOnClickListener(this);

				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Each cell is made square at the size onCreate computed.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}
			
			@Override
			public final void onClick(View view) {
				//when a thumbnail is clicked
				int photoIndex = getAdapterPosition();
				try {
					// The detail activity is looked up by name; if the class is absent the tap
					// does nothing.
					Class c = Class.forName("com.mivorio.dev658979.app758810.Gallery132679_Content");
					
					Intent intent = new Intent(Gallery132679.this, c);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The detail activity receives the tapped position under "index_position".
					intent.putExtra("index_position", photoIndex);
					ActivityLauncher.launch(Gallery132679.this, intent);
				} catch (ClassNotFoundException e) {
				}
			}
			
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
				int photoIndex = this.getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				// The group ids here are the ones onContextItemSelected switches on, and each item
				// id carries the position.
				if (wallpaperEnabled) menu.add(1, photoIndex, 0, R.string.photo_context_menu_wallpaper);
				if (shareEnabled) menu.add(3, photoIndex, 0, R.string.photo_context_menu_share);
			}
		}
	}
	
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Only a change this activity started shows the toast, and the flag is cleared so one
			// toast is shown per change.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	@Override
	protected void setContentView() {
		// Supplies the layout that holds the recycler and the ad container looked up in onCreate.
		setContentView(R.layout.photo_index_main);
	}
}
