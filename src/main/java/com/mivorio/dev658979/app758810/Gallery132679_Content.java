/*
 * Shows the photos bundled as app assets in a swipeable pager, one PhotoViewerFragment per entry
 * of a string-array resource, and lets the user toggle captions, share the current photo or set it
 * as wallpaper. onCreate sets up the adapter and page listener, then jumps to the index passed in
 * the launching intent. The captionsVisible flag is read by the adapter, the page callbacks and
 * the captions menu item, and it survives recreation under the "CaptionState" bundle key.
 * Wallpaper requests go through setWallpaperWithPermission, which calls applyAsWallpaper either at
 * once or from onRequestPermissionsResult with request code 2. A receiver registered in onCreate
 * and unregistered in onDestroy shows a success toast after a direct wallpaper set.
 */
package com.mivorio.dev658979.app758810;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery132679_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	
    /**
     * Listens for the system wallpaper-changed broadcast while the activity exists.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
    	private WallpaperChangeReceiver() {}

    	@Override
        public final void onReceive(Context c, Intent i) {
        	// Only changes started by this activity's direct WallpaperManager path set the flag,
        	// so a wallpaper set by another app shows no toast; clearing the flag reports each
        	// direct set once.
        	if(Gallery132679_Content.this.wallpaperPending) {
	        	Toast.makeText(c, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
	        	Gallery132679_Content.this.wallpaperPending = false;
        	}
        }
    }
    
    
    /**
     * Builds a PhotoViewerFragment for each page and keeps weak references to the live ones, so
     * the captions toggle can reach pages that are off screen but still alive.
     */
    final public class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Keyed by page position; weak values let fragments that the state adapter has dropped be
		 * collected.
		 */
		Map <Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
        	// The files array sets the page count, and getItem reads the titles and captions
        	// arrays by the same position, so those arrays must be at least as long.
        	return Gallery132679_Content.this.getResources().getStringArray(R.array.Gallery132679_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
        	Resources r = Gallery132679_Content.this.getResources();
        	if(r != null) {
	        	String[] photoFiles = r.getStringArray(R.array.Gallery132679_photo_files);
	        	String[] photoTitles = r.getStringArray(R.array.Gallery132679_photo_titles);
	        	String[] photoCaptions = r.getStringArray(R.array.Gallery132679_photo_captions);
	        	if(photoFiles != null && photoTitles != null && photoCaptions != null) {
	        		// The asset path is the fixed gallery folder plus the file name; the fragment
	        		// gets the caption flag and the shared settings as they are at creation time.
	        		return PhotoViewerFragment.newInstance("Gallery132679/gallery_758810_658979_132679/" + photoFiles[position], photoTitles[position], photoCaptions[position], Gallery132679_Content.this.captionsVisible, Gallery132679_Content.this.settings);
	        	}
        	}
        	return null;
        }
        
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
        	// FragmentStatePagerAdapter returns the fragment already held for this position, or
        	// builds one through getItem, so updateCaptionState can call this to look up a page.
        	Object result = super.instantiateItem(container, position);
        	if(result != null) {
        		// The cast relies on getItem producing only PhotoViewerFragment pages.
        		PhotoViewerFragment newFragment = (PhotoViewerFragment)result;
        		WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
        		// Drops the old reference before it is replaced for the same position.
        		if(fragmentRef != null) fragmentRef.clear();
        		fragmentRefs.put(position, new WeakReference<Fragment>(newFragment));
        	}
        	return result;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
    		WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
    		// The entry stays in the map with an empty reference, so the captions loop gets null
    		// for a destroyed page and skips it.
    		if(fragmentRef != null) fragmentRef.clear();
        }
    }

    PhotoViewPager viewPager;

    int selectedIndex = -1;
    private boolean showIndexFromIntent = true;

    /**
     * Decides whether the wallpaper menu entries are offered and whether the wallpaper code runs.
     */
    private boolean wallpaperEnabled = !PlatformUtils.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsEnabledDefault = true;
    
    PhotoPagerAdapter pagerAdapter;
    
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    private boolean wallpaperPending = false;
    /**
     * This is only a starting value; onCreate and onRestoreInstanceState overwrite it.
     */
    private boolean captionsVisible = captionsEnabledDefault;
    private ViewerSettings settings = null; 
    
    /**
     * Static, so every instance of this activity shares one parent-reachability helper.
     */
    private static MivorioActivity.ParentHelper parentHelper = new MivorioActivity.ParentHelper();

    /**
     * Held in a field so the dialog listener can pass the same code when it requests the
     * permission later.
     */
    private int permissionRequestCode;
    
    private Uri saveWallpaperFile(int index, boolean doingWallpaper) {
		File newFile = null;
		String photoPath = getPhotoPath(index);
		if(photoPath == "") return null;
		Uri srcUri = Uri.parse(photoPath);
		if(srcUri != null) {
			String originalFilename = srcUri.getLastPathSegment();
			// The extension is everything from the last dot, so ".jpg" for "sunset.jpg"; the asset
			// names are expected to contain a dot.
			String originalExt = originalFilename.substring(originalFilename.lastIndexOf("."));
			String filename = "";
			String ext = "";
			if(doingWallpaper) {
				if(originalFilename != null && !"".equals(originalFilename)) {
					filename = "wallpaper";
					ext = originalFilename.substring(originalFilename.lastIndexOf("."));
				} else {
					filename = "wallpaper";
					ext = ".jpg";
				}
			} else {
				if(originalFilename != null && !"".equals(originalFilename)) {
					filename = originalFilename;
					ext = originalExt;
				} else {
					filename = "image";
					ext = ".jpg";
				}
			}
		
			File photoDirectory;
			// The public pictures-directory API exists from API level 8; older releases build the
			// same path by hand under the external storage root.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				photoDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "McQueen wallpaper");
			} else {
				photoDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "McQueen wallpaper");
			}
			if(!photoDirectory.exists()) {
				// Creates the folder the first time anything is saved.
				photoDirectory.mkdirs();
			}
			
			
			String unique = photoDirectory.getAbsolutePath();
			// Finds a file name that does not exist yet, so earlier saves are never overwritten.
			if(unique != null) unique = uniqueFileUri(unique, filename, ext);
			Uri newFileUri = null;
			if(unique != null) {
				newFileUri = Uri.parse(unique);
				if(newFileUri != null) {
					newFile = new File(newFileUri.getPath());
				}
			}
			
			if(newFile != null) {
				try {
					// A failed copy is only logged here, and the URI is returned anyway.
					copyAssetToFile(this.getResources().getAssets().openFd(photoPath), newFile);
					// Asks the media scanner to index the new file so that it can gain a
					// MediaStore entry.
					this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newFileUri));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return newFileUri;
		}
		return null;
    }
    
    private static String uniqueFileUri(String path, String name, String ext) {
    	String newName = name + ext;
    	File newFile = new File(path, newName);
    	int i = 0;
    	while(newFile.exists()) {
    		newName = name + ++i + ext;
    		newFile = new File(path, newName);
    	}
    	return "file://" + path + File.separator + newName;
    }
    
    /**
     * Applies the current page as wallpaper if storage write permission is already granted.
     * Otherwise it requests the permission, first showing an explanation dialog when the system
     * says one is due. OK in that dialog starts the request and Cancel does nothing. A granted
     * request comes back through onRequestPermissionsResult, case 2.
     */
    private void setWallpaperWithPermission() {
		permissionRequestCode = 2;
	    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
	        // Should we show an explanation?
	        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
	                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	            // Show an explanation to the user *asynchronously* -- don't block
	            // this thread waiting for the user's response! After the user
	            // sees the explanation, try again to request the permission.
	        	DialogInterface.OnClickListener requestPermissionHandler = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which){
			        	case DialogInterface.BUTTON_POSITIVE:
					        ActivityCompat.requestPermissions(Gallery132679_Content.this,
					                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					                permissionRequestCode);
					        break;
			
			        	case DialogInterface.BUTTON_NEGATIVE:
					        break;
			    		}
					}
	        	};
	        	String msg = getString(R.string.file_save_permission_request);
	        	new AlertDialog.Builder(this)
	    				.setMessage(msg)
	    				.setPositiveButton(android.R.string.ok, requestPermissionHandler)
	    				.setNegativeButton(android.R.string.cancel, requestPermissionHandler)
	    				.create()
	    				.show();
	        } else {
		        // No explanation needed, we can request the permission.
		        ActivityCompat.requestPermissions(this,
		                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
		                permissionRequestCode);
	        }
	    
		} else {
	        // Permission has already been granted
			applyAsWallpaper(viewPager.getCurrentItem());
	    }
    }
    
    /**
     * Indexes outside the pages are ignored, which covers position + 1 on the last page during a
     * scroll.
     */
    private void updateCaptionState(int index, boolean visible, boolean immediate) {
    	if(index >= 0 && index < pagerAdapter.getCount()) {
	    	// Used as a lookup; this returns the fragment the adapter already holds for that page.
	    	PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, index);
	    	if(fragment != null) {
	    		fragment.setCaptionVisible(visible, immediate);
	    	}
    	}
    }

    /**
     * Streams the asset into the file in 8 KB chunks. IOExceptions are logged and rethrown to the
     * caller, and the finally block closes both streams.
     */
    private static void copyAssetToFile(AssetFileDescriptor sourceFd, File file) throws IOException  
    {
    	BufferedInputStream in = null;
   		BufferedOutputStream out = null;
   		try  
    	{
    		byte[] buff = new byte[8192]; 
    		in = new BufferedInputStream(sourceFd.createInputStream());
    		out = new BufferedOutputStream(new FileOutputStream(file));

    		// Transfer bytes from in to out
    		int len;
		    while ((len = in.read(buff)) != -1) {
		        out.write(buff, 0, len);
		    }
    	} catch (IOException e) {
		    e.printStackTrace();
		    throw e;
    	} finally {
        	try {
        		if(in != null) in.close();
        		if(out != null) out.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    			throw e;
        	}
        }  
  }    
    
    /**
     * Returns a chooser around an ACTION_SEND of the photo, or null when sharing is off or the
     * index has no path. The MIME type is always image/jpeg, whatever the file extension.
     */
    private Intent createShareIntent(int index) {
    	Intent result = null;
    	if(shareEnabled) {
	    	String type = "image/jpeg";
	    	Intent shareIntent = null;
	    	if(shareEnabled) {
	    		Uri fileUri = null;
	    		shareIntent = new Intent(Intent.ACTION_SEND);
	    		shareIntent.setType(type);
	    		String photoPath = getPhotoPath(index);
	    		if(photoPath != "") {
	    			// The content URI is the app's asset provider authority with the asset path
	    			// appended.
	    			fileUri = Uri.parse("content://com.mivorio.dev658979.app758810.provider.FileAssetProvider/" + photoPath);
	    			shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, fileUri);
	    		} else {
	    			shareIntent = null;
	    		}        
	    	}
	    	if(shareIntent != null) {
	    		result = Intent.createChooser(shareIntent, getString(R.string.share_using));
	    	}
    	}
    	return result;
    }

    /**
     * Maps a page position to its asset path, or "" when the position is outside the files array;
     * with three files, position 3 gives "".
     */
    private String getPhotoPath(int position) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery132679_photo_files);
		return (position >= 0 && position < photoFiles.length && photoFiles[position] != "") ? "Gallery132679/gallery_758810_658979_132679/" + photoFiles[position] : "";
    }

    /**
     * On Gingerbread and later, or when WallpaperCompat forces it, the photo is saved to a file
     * and given a MediaStore content URI. It is then offered to an "attach data" chooser such as
     * "set as wallpaper". On older releases the asset is streamed straight into WallpaperManager.
     */
    private void applyAsWallpaper(int position) {
		if(wallpaperEnabled) {
			Uri fileUri = null;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.forcesSetAsChooser()) {
				if(wallpaperEnabled) {
					String photoPath = getPhotoPath(position);
					if(photoPath == "") return;
		    		fileUri = saveWallpaperFile(position, wallpaperEnabled);
		    		// Relies on a saved file URI; the empty-path case that returns null is
		    		// excluded just above.
		    		File file = new File(fileUri.getPath());
		    		String filePath = file.getAbsolutePath();
		    		String[] projection = { MediaStore.Images.Media._ID };
		    		// Looks for an existing media row whose DATA column equals the saved file's
		    		// absolute path.
		    		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA + "=? ",  new String[] { filePath }, null);
		    		if (cursor != null && cursor.moveToFirst()) {
				          int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				          // Builds the content URI as EXTERNAL_CONTENT_URI followed by the row id.
				          fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		    		} else if (file.exists()) {
				          ContentValues values = new ContentValues();
				          values.put(MediaStore.Images.Media.DATA, filePath);
				          // The scan broadcast runs asynchronously and may not have added a row
				          // yet, so a row is inserted directly for the file.
				          fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		    		}
		    		if (cursor != null) cursor.close();
					if(fileUri != null) {
						Intent attachDataIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						attachDataIntent.setDataAndType(fileUri, "image/*");
						attachDataIntent.putExtra("mimeType", "image/*");
						// Grants the receiving app read and write access to the content URI.
						attachDataIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		
						Intent chooserIntent = Intent.createChooser(attachDataIntent, getString(R.string.set_as_chooser_title));
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						
						getActivityTitleForAnalytics();
						try {
							startActivity(chooserIntent);
						} catch (android.content.ActivityNotFoundException e) {
							// Reached when no activity can handle the chooser.
							if(WallpaperCompat.hasWallpaperFallback()) {
								WallpaperCompat.showWallpaperFallback(this);
							} else {
								// No activity can handle the chooser, so set the wallpaper directly
								try {
									if(photoPath == "") return;
									// Set before setStream so the wallpaper-changed broadcast that
									// follows produces the success toast.
									wallpaperPending = true;
									InputStream inputStream = this.getResources().getAssets().open(photoPath);
									WallpaperManager.getInstance(this).setStream(inputStream);
									inputStream.close();
									getActivityTitleForAnalytics();
								} catch (IOException e2) {
									// Reset on failure so a later unrelated wallpaper change does
									// not show the success toast.
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								} catch (NullPointerException npe) {}
							}
						}
					}
				}
			} else {
				// Set the wallpaper directly from the asset
				String photoPath = getPhotoPath(position);
				try {
					if(photoPath == "") return;
					// Same direct path as the chooser fallback, used when the chooser path is not
					// taken at all.
					wallpaperPending = true;
					InputStream inputStream = this.getResources().getAssets().open(photoPath);
					WallpaperManager.getInstance(this).setStream(inputStream);
					inputStream.close();
					getActivityTitleForAnalytics();
				} catch (IOException e2) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}	
    }
    
    @Override
    public final void onPageScrollStateChanged(int state) {
	}

    @Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a swipe both the leaving page and the next one are on screen, so both get the
		// current caption state, with immediate set to false.
		updateCaptionState(position, captionsVisible, false);
		updateCaptionState(position + 1, captionsVisible, false);
	}

    @Override
	public final void onPageSelected(int position) {
    	viewPager.e = null;
		// Brings the settled page in line with the current caption flag.
		updateCaptionState(position, captionsVisible, false);
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery132679_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}
	
    @Override
    protected int getDetailOverridesResId() {
    	// Swaps the unpinned detail styles for their pinned versions; any other style passes
    	// through unchanged.
    	int detailOverrides = super.getDetailOverridesResId();
    	if(detailOverrides == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
    		detailOverrides = R.style.DetailOverrides_PinnedWithBackgroundImage;
    	} else if(detailOverrides == R.style.DetailOverrides_UnpinnedNoImage) {
    		detailOverrides = R.style.DetailOverrides_PinnedNoImage;
    	}
    	return detailOverrides;
    }
	
	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}
	
	
	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}
	
	@Override
	protected boolean isParentReachable() {
		return parentHelper.isReachable(this, "material");
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
			super.onBackPressed();
	}
	
	
	@Override
    public boolean onContextItemSelected(MenuItem item) {
		// Group ids match those added in onCreateContextMenu: 1 is wallpaper, 3 is share, and 2 is
		// consumed without any action.
		boolean handled = false;
		int currentIndex = viewPager.getCurrentItem();
		if(currentIndex != -1) {
			switch(item.getGroupId()) {
			case 1:
				if(wallpaperEnabled) setWallpaperWithPermission();
				handled = true;
				break;
	        case 2:
	        	handled = true;
	        	break;
	        case 3:
	        	if(shareEnabled) {
		        	Intent shareIntent = createShareIntent(currentIndex);
		        	if(shareIntent != null) {
		        		startActivity(shareIntent);
		        	}
	        	}
				handled = true;
	            break;
			default:
				return super.onContextItemSelected(item);
			}
		} else {
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery132679_activity_title);
		if(savedInstanceState != null) {
			// Defaults to visible when the bundle lacks the key.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionsEnabledDefault;
		}
		
		settings = ViewerSettings.getInstance(this);
		
	    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
	    // Paired with unregisterReceiver in onDestroy.
	    registerReceiver(wallpaperReceiver, filter);

	    pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
	    viewPager = findViewById(R.id.pager);
	    // Converts 16 dp to pixels for the gap between pages; at density 2.0 this is 32 px.
	    int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
	    viewPager.setPageMargin(pageMargin);
	    viewPager.setAdapter(pagerAdapter);
	    viewPager.setOnPageChangeListener(this);
	    	
	    if(showIndexFromIntent) {
		    int index = -1;
		    Bundle extras = getIntent().getExtras();
		    if(extras != null) {
		    	// -1 marks a missing extra, which leaves the pager on its first page.
		    	index = extras.getInt("index_position", -1);
		    }
		    if(index != -1) {
		    	// false jumps to the page without a scroll animation.
		    	viewPager.setCurrentItem(index, false);
		    }	    	
	    }
	    LinearLayout contentBannerAdLayout = findViewById(R.id.contentAdLayout);
	    AdManager.addBannerAd(this, contentBannerAdLayout, AdConfig.BannerPlacement.CONTENT);
	}

	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
	    // These group ids are the ones onContextItemSelected switches on.
	    if(wallpaperEnabled) menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
	    if(shareEnabled) menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if(menu != null) {
			// Removes the menu entries for features that are turned off.
			if(!captionsEnabledDefault) menu.removeItem(R.id.captions);
			if(!wallpaperEnabled) menu.removeItem(R.id.set_as_wallpaper);
		}
	    if(shareEnabled) {
	    	// The share item is added in code and always shown in the action bar.
	    	MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
	        if(shareItem != null) {
		        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		        shareItem.setIcon(R.drawable.ic_share_black_24dp);
	        }
	    }
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

    
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
        switch (item.getItemId()) {
	        case R.id.set_as_wallpaper:
				setWallpaperWithPermission();
			    handled = true;
				break;
			case R.id.captions:
				// The current page is updated with immediate set to true. Other live pages are
				// reached through the adapter's weak references and updated with false.
				captionsVisible = !captionsVisible;
				int currentIndex = viewPager.getCurrentItem();
		    	updateCaptionState(currentIndex, captionsVisible, true);
				for(int index = 0; index < pagerAdapter.getCount(); ++index) {
			    	WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(index);
			    	PhotoViewerFragment fragment = (PhotoViewerFragment)(fragmentRef != null ? fragmentRef.get() : null);
			    	// Skips the page already handled and any fragment that has been destroyed or
			    	// collected.
			    	if(index == currentIndex || fragment == null) continue;
			    	fragment.setCaptionVisible(captionsVisible, false);
				}
				handled = true;
				break;
			case R.id.share:
	        	Intent shareIntent = createShareIntent(viewPager.getCurrentItem());
	      		startActivity(shareIntent);
			    handled = true;
				break;
	        default:
	    		handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
    
    
    @Override
	protected void onPause() {
        super.onPause();
    }



    @Override
	public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Matches the code that setWallpaperWithPermission stores in permissionRequestCode.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        			// Applies the page that is current when the answer arrives.
        			applyAsWallpaper(viewPager.getCurrentItem());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    
    @Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if(savedInstanceState != null) {
			// Read under the same key that onSaveInstanceState writes.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
    protected void onResume()
    {
        super.onResume();
    }
    
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        if(outState != null) {
        	// Lets the caption toggle survive rotation and process recreation.
        	outState.putBoolean("CaptionState", captionsVisible);
        }
 	}
	
	
    @Override
    protected void onStart()
    {
    	super.onStart();
    }
    
	
    @Override
    protected void onStop()
    {
    	super.onStop();
    }

    
	@Override
	protected void setContentView()
	{
	    // The layout must provide the pager and contentAdLayout views that onCreate looks up.
	    setContentView(R.layout.photo_main);
	}
}
