/*
 * Shows a gallery of photos bundled as app assets in a swipeable pager, one fragment per entry of
 * the photo_files array. onCreate connects a FragmentStatePagerAdapter to the pager and jumps to
 * any index_position extra from the launching intent. It also registers a wallpaper-changed
 * receiver, which onDestroy unregisters. The options and context menus share the current photo
 * through a content URI, or set it as the wallpaper after a write-storage permission check.
 * Setting the wallpaper either streams the asset to WallpaperManager, or exports it to a public
 * Pictures subfolder, resolves a MediaStore URI and offers an attach-data chooser. One
 * captionsVisible flag drives the captions on every page and survives instance-state restores, and
 * wallpaperPending links a direct wallpaper set to the toast the receiver shows.
 */
package com.brivaria.mono.digital;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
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
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery154654_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
	int selectedIndex = -1;
	/**
	 * Only read in onCreate; while true, the pager jumps to the index_position extra from the
	 * launching intent.
	 */
	private boolean restoreIndex = true;

	/**
	 * Maps a pager index to an asset path by prefixing the gallery folder to the photo_files
	 * entry, e.g. entry "a.jpg" gives "Gallery154654/gallery_807784_697128_154654/a.jpg". A
	 * negative or out-of-range index gives the empty string, which callers treat as no photo.
	 */
	private String getPhotoPath(int index) {
		if (index >= 0) {
			String[] photofiles = getResources().getStringArray(R.array.Gallery154654_photo_files);
			if (index < photofiles.length) {
				if (photofiles[index] != "") {
					return "Gallery154654/gallery_807784_697128_154654/" + photofiles[index];
				}
			}
		}
		return "";
	}

	private Uri exportPhotoFile(int index, boolean makeWallpaperFile) {
		String photofile = this.getPhotoPath(index);
		if (photofile != "") {
			Uri assetUri = Uri.parse(photofile);
			if (assetUri != null) {
				// split the asset file name into base name and extension.
				String assetFilename = assetUri.getLastPathSegment();
				// The extension keeps its leading dot, e.g. "photo.png" gives ".png", so
				// uniqueFileUri can append it directly after the base name and any numeric suffix.
				String assetExt = assetFilename.substring(assetFilename.lastIndexOf("."));
				if (makeWallpaperFile) {
					if (assetFilename != null && !"".equals(assetFilename)) {
						assetExt = assetFilename.substring(assetFilename.lastIndexOf("."));
						assetFilename = "wallpaper";
					} else {
						assetFilename = "wallpaper";
						assetExt = ".jpg";
					}
				} else if (assetFilename == null || "".equals(assetFilename)) {
					assetFilename = "image";
					assetExt = ".jpg";
				}

				// create directories
				File dir;
				// getExternalStoragePublicDirectory exists from API 8 on; older builds build the
				// same Pictures path by hand from the storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					// use a subdirectory of the Pictures folder.
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "One Punch Man");
				} else {
					dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "One Punch Man");
				}

				if (!dir.exists()) {
					// The mkdirs result is ignored, so if the directory cannot be made, the copy
					// fails later with an IOException and null is returned.
					dir.mkdirs();
				}

				// get a unique filename for this photo
				String destFilename = dir.getAbsolutePath();
				if (destFilename != null) {
					destFilename = uniqueFileUri(destFilename, assetFilename, assetExt);
				}

				File dest = null;
				Uri destUri = null;
				if (destFilename != null) {
					destUri = Uri.parse(destFilename);
					if (destUri != null) {
						dest = new File(destUri.getPath());
					}
				}

				if (dest != null) {
					// openFd needs the asset stored uncompressed in the package; otherwise it
					// throws an IOException, which is caught below and makes the method return
					// null.
					try {
						// copy asset to file.
						copyAssetToFile(getResources().getAssets().openFd(photofile), dest);
						// The scan request is what gets the new file into MediaStore, which
						// setWallpaper then queries by absolute path.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));

						return destUri;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return null;
			}
		}
		return null;
	}

	/**
	 * Create a file uri by appending a unique suffix.
	 */
	static private String uniqueFileUri(String dirPath, String name, String ext) {
		int suffix = 0;
		String filename = name + ext;
		File file = new File(dirPath, filename);
		while (file.exists()) {
			++suffix;
			filename = name + suffix + ext;
			file = new File(dirPath, filename);
		}

		return "file://" + dirPath + File.separator + filename;
	}

	/**
	 * Streams the asset into the file in 8 KB chunks, printing and rethrowing any IOException so
	 * the caller sees the failure. The finally block closes the input, then the output; closing
	 * the buffered output flushes its last buffered bytes to the file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFile, File file) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			byte[] data = new byte[8192];    // 8K buffer
			int len;
			is = new BufferedInputStream(assetFile.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(file));
			// read returns how many bytes it filled, which can be fewer than 8192, and -1 at the
			// end. Writing only len bytes keeps stale buffer data out of the last chunk.
			while ((len = is.read(data)) != -1) {
				os.write(data, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				}
			}
		}
	}

	/**
	 * Receives notifications from the system when the wallpaper is changed
	 */
	private final class WallpaperChangedReceiver extends BroadcastReceiver {
		/**
		 * Toasts only for wallpaper changes this activity started through WallpaperManager, as
		 * marked by wallpaperPending. It then clears the flag so that later changes made elsewhere
		 * show nothing.
		 */
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Set to 2 before asking for storage permission; onRequestPermissionsResult handles that same
	 * code 2.
	 */
	private int permissionRequestCode;

	/**
	 * Static, so one helper is shared by all instances; only isParentReachable uses it.
	 */
	private static AndromoActivity.ThemeHelper themeHelper = new AndromoActivity.ThemeHelper();

	/**
	 * Evaluated once per activity instance when it is constructed; it gates the wallpaper menu
	 * entries and both routes in setWallpaper.
	 */
	private boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
	private boolean shareEnabled = true;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
	@SuppressWarnings("FieldCanBeLocal")
	private boolean captionsDefault = true;
	/**
	 * One flag for every page. onCreate and onRestoreInstanceState replace it from saved state,
	 * the captions menu item toggles it, and getItem passes it to newly created fragments.
	 */
	private boolean captionsVisible = this.captionsDefault;

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;

	/**
	 * Assigned in onCreate before the adapter is attached, so getItem hands every fragment the
	 * loader.
	 */
	private ImageLoader imageLoader = null;
	/**
	 * True only from the start of a direct WallpaperManager set until it fails or the receiver
	 * handles the next wallpaper-changed broadcast.
	 */
	private boolean wallpaperPending = false;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Uses the same key and default as onCreate, so the restored flag matches whichever
			// callback runs last.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setToolbarTitle(R.string.Gallery154654_activity_title);

		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = this.captionsDefault;
		}

		// get the image loader
		this.imageLoader = ImageLoader.getInstance(this);

		// register receiver to listen for wallpaper changes
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy. That pairing must stay, since
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		registerReceiver(wallpaperReceiver, intentFilter);

		// create the pager adapter
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		// use margins between pages
		this.pager = findViewById(R.id.pager);
		// Converts 16 dp to pixels for the current screen density, e.g. 32 px at density 2.0; the
		// cast below truncates any fraction.
		float pageMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.getResources().getDisplayMetrics());
		pager.setPageMargin((int) pageMargin);

		// attached the configured pager adapter
		pager.setAdapter(pagerAdapter);

		// register as pager listener
		pager.setOnPageChangeListener(this);

		// if there was a index_position passed in
		if (restoreIndex) {
			int targetIndex = -1;
			Bundle b = getIntent().getExtras();
			if (b != null) {
				// A missing extras bundle or missing key leaves -1, so the pager stays on its
				// first page. Otherwise setCurrentItem with false jumps without a scroll
				// animation.
				targetIndex = b.getInt("index_position", -1);
			}

			// scroll to that position
			if (targetIndex != -1) {
				pager.setCurrentItem(targetIndex, false);
			}
		}

		// Fills the content ad container; onDelayedAdLoad repeats the same call later.
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout),
				AdConfig.AdPlacement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (this.wallpaperEnabled) {
			// Both items use item id 0, so onContextItemSelected tells them apart by group id: 1
			// for wallpaper and 3 for share.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if (this.shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final int index = pager.getCurrentItem();
		if (index != -1) {
			// Dispatches on the group ids set in onCreateContextMenu; group 2 is consumed with no
			// action.
			switch (item.getGroupId()) {
				case 1:
					// open the 'set wallpaper' dialog
					if (this.wallpaperEnabled) {
						checkPermissionAndSetWallpaper();
					}
					return true;
				case 2:
					return true;
				case 3:
					if (this.shareEnabled) {
						Intent intent = createShareIntent(index);
						if (intent != null) {
							startActivity(intent);
						}
					}
					return true;
				default:
					return super.onContextItemSelected(item);
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			// captionsDefault is true here, so the captions toggle stays; a false default would
			// remove it from the menu.
			if (!this.captionsDefault) {
				menu.removeItem(R.id.captions);
			}

			if (!this.wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (this.shareEnabled) {
			// The share item is added in code rather than inflated, and it is always shown in the
			// toolbar with its icon.
			MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.set_as_wallpaper:
				checkPermissionAndSetWallpaper();
				return true;
			case R.id.share:
				startActivity(createShareIntent(pager.getCurrentItem()));
				return true;
			case R.id.captions:
				// The current page changes with animation and every other cached page without it.
				// Pages no longer in the cache pick up the new value when getItem recreates them.
				captionsVisible = !captionsVisible;
				int currentIndex = pager.getCurrentItem();

				// update the current index
				updateFragmentCaption(currentIndex, captionsVisible, true);

				for (int i = 0; i < pagerAdapter.getCount(); ++i) {
					// An entry that is missing, or whose weak reference was cleared by destroyItem
					// or collected, yields null and is skipped.
					PhotoViewerFragment frag = (PhotoViewerFragment) (pagerAdapter.fragmentCache.get(i) != null ? pagerAdapter.fragmentCache.get(i).get() : null);
					if (i != currentIndex && frag != null) {
						frag.setCaptionVisible(captionsVisible, false);
					}
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private void checkPermissionAndSetWallpaper() {
		// check whether we have permission to read/write the external storage.
		permissionRequestCode = 2;
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

			// True when the user denied the permission before without choosing not to be asked
			// again; the dialog then explains the request before prompting.
			boolean shouldShowRational = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (shouldShowRational) {
				String msg = getString(R.string.file_save_permission_request);
				Dialog dlg = new android.support.v7.app.AlertDialog.Builder(this)
						.setMessage(msg)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE: {
										// prompt for permission
										ActivityCompat.requestPermissions(Gallery154654_Content.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
										break;
									}
								}
							}
						})
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE: {
										ActivityCompat.requestPermissions(Gallery154654_Content.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
										break;
									}
								}
							}
						})
						.create();

				dlg.show();
			} else {
				// prompt for permission
				ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			}

		} else {
			// file-storage permissions granted. set the wallpaper.
			setWallpaper(pager.getCurrentItem());
		}
	}

	private void updateFragmentCaption(int index, boolean visible, boolean useAnimation) {
		// Indexes out of range are ignored, so onPageScrolled can pass position + 1 on the last
		// page with no effect.
		if (index >= 0 && index < pagerAdapter.getCount()) {
			// Returns the fragment the adapter already holds for this position, or creates one
			// through getItem.
			final PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
			if (frag != null) {
				frag.setCaptionVisible(visible, useAnimation);
			}
		}
	}

	/**
	 * A {@link FragmentStatePagerAdapter}
	 * that returns a fragment representing an object in the
	 * collection.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Maps each position to a weak reference to the fragment last instantiated there, so the
		 * cache does not keep fragments alive once the pager drops them. The captions toggle walks
		 * it.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final Fragment getItem(int i) {
			// missing resources. cannot proceed.
			Resources res = Gallery154654_Content.this.getResources();
			if (res != null) {
				String[] files, titles, captions;

				// load the files array and titles array
				files = res.getStringArray(R.array.Gallery154654_photo_files);
				titles = res.getStringArray(R.array.Gallery154654_photo_titles);
				captions = res.getStringArray(R.array.Gallery154654_photo_captions);

				// verify that files, titles, and captions have data
				if (files != null && titles != null && captions != null) {
					return PhotoViewerFragment.newInstance("Gallery154654/gallery_807784_697128_154654/" + files[i], titles[i], captions[i], captionsVisible, imageLoader);
				}
			}

			return null;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// The superclass reuses a fragment the FragmentManager still holds for this position,
			// or calls getItem for a new one.
			Object fragment = super.instantiateItem(container, position);
			if (fragment != null) {
				PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
				WeakReference<Fragment> ref = fragmentCache.get(position);
				if (ref != null) {
					// Clears the old reference before replacing it, so only the latest fragment
					// for a position is reachable through the cache.
					ref.clear();
				}

				fragmentCache.put(position, new WeakReference<Fragment>(photoFragment));
			}

			return fragment;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// The reference is cleared but its key stays, so later lookups find an entry whose
			// get() returns null.
			WeakReference<Fragment> ref = this.fragmentCache.get(position);
			if (ref != null) {
				ref.clear();
			}
		}

		@Override
		public final int getCount() {
			// The page count is the length of the photo_files array, read from resources again on
			// each call.
			return Gallery154654_Content.this.getResources().getStringArray(R.array.Gallery154654_photo_files).length;
		}
	}

	/**
	 * Wraps an ACTION_SEND intent in a chooser; its stream is a content URI built from the
	 * file-asset provider authority and the asset path. It returns null when sharing is off or the
	 * index has no photo.
	 */
	private Intent createShareIntent(int index) {
		if (shareEnabled) {
			Intent intent = null;
			if (this.shareEnabled) {
				// create intent to perform file sharing
				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/jpeg");

				String photopath = getPhotoPath(index);
				if (photopath != "") {
					Uri streamUri = Uri.parse("content://com.brivaria.mono.digital.provider.FileAssetProvider/" + photopath);
					intent.putExtra(Intent.EXTRA_STREAM, streamUri);
				} else {
					intent = null;
				}
			}

			if (intent != null) {
				String title = getString(R.string.share_using);
				// wrap the intent in a chooser
				return Intent.createChooser(intent, title);
			}
		}

		return null;
	}

	private void setWallpaper(int index) {
		// Takes one of two routes. Below API 9, when the chooser is not supported, it streams the
		// asset straight to WallpaperManager. Otherwise it exports a file, gets a MediaStore URI
		// for it and offers an attach-data chooser. If no activity can handle that chooser, it
		// uses WallpaperSupport's fallback when there is one, and streams directly as a last
		// resort.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isChooserSupported()) {
			if (wallpaperEnabled) {
				String photopath = getPhotoPath(index);
				if (photopath != "") {
					try {
						// Set before setStream, so the wallpaper-changed broadcast that follows
						// finds it true and shows the success toast.
						wallpaperPending = true;
						InputStream ims = getResources().getAssets().open(photopath);
						WallpaperManager wpm = WallpaperManager.getInstance(this);
						wpm.setStream(ims);
						ims.close();

						// technically, there is no feedback from WallpaperManager as to when the wallpaper
						// change has actually been completed. however, the registered receiver informs
						// us by displaying a Toast that the wallpaper has changed.
						this.getActivityTitleForAnalytics();
					} catch (IOException ex) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		} else {
			if (wallpaperEnabled) {
				String photopath = getPhotoPath(index);
				if (photopath != "") {
					// create file and send intent to set as wallpaper.
					Uri wallpaperUri = exportPhotoFile(index, wallpaperEnabled);
					if (wallpaperUri == null) {
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}
					Uri contentUri = null;
					File wallpaperFile = new File(wallpaperUri.getPath());
					String absolutePath = wallpaperFile.getAbsolutePath();
					// Looks up the MediaStore row whose DATA column matches the file path. The
					// scan requested by exportPhotoFile runs asynchronously and may not have added
					// the row yet, hence the insert below.
					Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID},
							MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
					if (c != null && c.moveToFirst()) {
						int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
						contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else if (wallpaperFile.exists()) {
						// if file didn't show up, add it to MediaStore
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, absolutePath);
						contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					// The cursor is closed after both the found-row and the insert branches.
					if (c != null) c.close();

					if (contentUri != null) {
						// Trigger 'Attach picture as: <Action>' intent
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(contentUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						// Lets the app chosen from the chooser read the MediaStore URI passed as
						// data.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

						Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						try {
							this.getActivityTitleForAnalytics();

							startActivity(chooserIntent);
							return;
						} catch (ActivityNotFoundException ex) {
							// A WallpaperSupport fallback, when available, replaces the direct
							// WallpaperManager route.
							if (WallpaperSupport.hasFallback()) {
								WallpaperSupport.showFallback(this);
								return;
							}

							// App not available. use workaround.
							try {
								if (photopath != "") {
									wallpaperPending = true;
									InputStream ims = getResources().getAssets().open(photopath);
									WallpaperManager wpm = WallpaperManager.getInstance(this);
									wpm.setStream(ims);
									ims.close();

									// technically, there is no feedback from WallpaperManager as to when the wallpaper
									// change has actually been completed. however, the registered receiver informs
									// us by displaying a Toast that the wallpaper has changed.
									this.getActivityTitleForAnalytics();
								}
							} catch (IOException ex1) {
								// Clears the flag on failure so a later wallpaper change from
								// elsewhere does not show the success toast.
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							} catch (NullPointerException ex1) {
								// silently ignore.
							}
						}
					}
				}
			}
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {

	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a swipe, both the page at position and the one entering at position + 1 are on
		// screen, so both get the current caption state without animation.
		updateFragmentCaption(position, captionsVisible, false);
		updateFragmentCaption(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int position) {
		this.pager.activeItem = null;
		// Applies the caption state without animation to the page that just settled.
		this.updateFragmentCaption(position, captionsVisible, false);
	}

	@Override
	protected int getDetailOverridesResId() {
		// Swaps the two unpinned detail styles for their pinned counterparts and keeps any other
		// style, e.g. UnpinnedNoImage becomes PinnedNoImage.
		int retval = super.getDetailOverridesResId();
		// override the toolbar scroll behaviour
		return retval == R.style.DetailOverrides_UnpinnedWithBackgroundImage ? R.style.DetailOverrides_PinnedWithBackgroundImage :
				retval == R.style.DetailOverrides_UnpinnedNoImage ? R.style.DetailOverrides_PinnedNoImage : retval;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		// Parent navigation is reachable only when the material theme is active.
		return themeHelper.isTheme(this, "material");
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return this.getString(R.string.Gallery154654_activity_title);
	}

	@Override
	protected void setContentView() {
		this.setContentView(R.layout.photo_main);
	}

	@Override
	public void onBackPressed() {
		// let the super class handle it.
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Loads into the same container and placement as onCreate.
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout),
				AdConfig.AdPlacement.CONTENT);
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		if (bundle != null) {
			// Stored under CaptionState; onCreate and onRestoreInstanceState read it back with a
			// default of true.
			bundle.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// this is the callback received when the user is prompted for external storage permissions.
		if (requestCode == 2) {
			// Only the wallpaper request is handled here, and a denial does nothing. An empty
			// result array, as with an interrupted request, counts as not granted.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// file-storage permissions granted. set the wallpaper.
				setWallpaper(pager.getCurrentItem());
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// terminate observation of wallpaper changes.
		unregisterReceiver(wallpaperReceiver);
	}
}
