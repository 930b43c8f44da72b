package com.brivaria.mono.digital;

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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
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
import java.io.OutputStream;

public class Gallery154654 extends AndromoActivity implements OnPhotoClickListener {

	private static boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
    private static boolean shareEnabled = true;
    private boolean wallpaperPending = false;
    /** Broadcast receiver to listen for the wallpaper change events. */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    private int thumbnailSize = 0;
    private int columnCount = 0;
    private int layoutType = 1; // 0: Single column, 1: Grid
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();
    int contentId = -1;
    private int defaultIndex = -1;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    PhotoAdapter photoAdapter;

    /**
     * Saves a photo resource to the Pictures directory in external storage. Returns the photo URI if successful, null if not.
     */
    private Uri copyPhotoToPictures(int position, boolean isWallpaper) {

        String fullAssetPath = getPhotoAssetPath(position);

        // This compares references, not contents. It only matches when getPhotoAssetPath returns
        // its own "" literal, which is the one empty result it produces.
        if (fullAssetPath != "") {

            // Build a URI to the photo
            Uri uri = Uri.parse(fullAssetPath);

            // Build file extension and file name
            String fileName = null;
            String fileExtension = null;
            File destinationFile = null;
            Uri fileUri = null;

            if (uri != null) {

                // Get the file extension
                fileName = uri.getLastPathSegment();
                // The extension is cut before fileName is checked for null. A last segment with no
                // dot gives lastIndexOf -1, and substring(-1) throws.
                fileExtension = fileName.substring(fileName.lastIndexOf("."));

                if (isWallpaper) {
                    // In wallpaper mode every copy is named "wallpaper" plus the source extension.
                    // uniqueFileUri then adds a counter, so repeated applies produce
                    // wallpaper.jpg, wallpaper1.jpg, and so on.
                    if (fileName != null && !"".equals(fileName)) {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else {
                    if (fileName != null && !"".equals(fileName)) {
                        // Keep the original name and extension
                    } else {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }

                File galleryPath = null;

                // Save the photo in Pictures folder in the external storage
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // The second argument starts with a separator, but File joins it under the
                    // Pictures directory anyway, so both branches end in Pictures/One Punch Man.
                    galleryPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "One Punch Man");
                } else {
                    galleryPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "One Punch Man");
                }

                // Create the Pictures folder if it does not exist
                if (!galleryPath.exists()) {
                    // The mkdirs result is ignored. If the folder cannot be created, the copy
                    // below fails with an IOException and null is returned.
                    galleryPath.mkdirs();
                }

                // Build a URI to the file to save to
                String galleryPathUri = null;

                if (galleryPath != null) {
                    galleryPathUri = galleryPath.getAbsolutePath();
                    if (galleryPathUri != null) {
                        galleryPathUri = uniqueFileUri(galleryPathUri, fileName, fileExtension);
                    }
                }

                if (galleryPathUri != null) {
                    fileUri = Uri.parse(galleryPathUri);
                    if(fileUri != null) {
                        destinationFile = new File(fileUri.getPath());
                    }
                }

                // If File object was initialized
                if (destinationFile != null) {
                    try {
                        // The descriptor comes from openFd on the asset. This works only for
                        // assets stored uncompressed in the package. Compressed ones throw
                        // IOException here, and the method then returns null.
                        AssetFileDescriptor fd = getResources().getAssets().openFd(fullAssetPath);
                        copyStream(fd, destinationFile);
                        // The broadcast asks the media scanner to index the new file. It is sent
                        // only after the copy finishes, so the scanner does not see a partly
                        // written file.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        fileUri = null;
                    }
                }

                return fileUri;
            }
        }

        return null;
    }

    /**
     * Returns a unique file name for the given filename in the given path.
     * This method appends a number at the end of the file name as necessary
     * to avoid collision with existing files names.
     */
    private static String uniqueFileUri(String path, String fileName, String fileExtension) {
        // The counter starts at 0 but only appears in a name from 1 upward. The first try is the
        // bare name, then name1, name2, and so on, until no file with that name exists.
        int i = 0;

        // Build the file name
        String candidateName = fileName + fileExtension;

        // Check if file exists
        File file = new File(path, candidateName);
        while (file.exists()) {
            i += 1;
            candidateName = fileName + i + fileExtension;
            file = new File(path, candidateName);
        }
        return "file://" + path + File.separator + candidateName;
    }

    /**
     * Copy the content of the asset to the given file.
     */
    private static void copyStream(AssetFileDescriptor assetFile, File destinationFile)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            final byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));

            // The loop copies in 8 KB chunks until read returns -1 at end of stream. A zero-length
            // asset produces an empty file.
            for (;;) {
                final int count = in.read(buffer);
                if (count == -1) break;
                out.write(buffer, 0, count);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                // If closing in throws, out is never closed. Any close failure is rethrown and can
                // replace an exception from the copy itself.
                if (in != null ) in.close();
                if (out != null ) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private String getPhotoAssetPath(int position) {

        // Get the photo file list
        Resources res = getResources();
        // position must be inside this array. An out-of-range index throws
        // ArrayIndexOutOfBoundsException, and no bounds check is made here.
        String[] photoFiles = res.getStringArray(R.array.Gallery154654_photo_files);

        // Get the name of the photo file
        if (photoFiles[position] != "") {
            return "Gallery154654/gallery_807784_697128_154654/" + photoFiles[position];
        }

        // This is the single "not available" value. Callers test for it by reference with !=.
        return "";

    }

    private void applyWallpaper(int position) {

        if (wallpaperEnabled) {
            // The chooser path is taken on Gingerbread and later, or when WallpaperSupport reports
            // chooser support. Otherwise the asset is streamed straight to WallpaperManager below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isChooserSupported()) {
                // Let the user pick the app that applies the photo
                if (wallpaperEnabled) {

                    String fullAssetPath = getPhotoAssetPath(position);

                    if (fullAssetPath != "") {

                        // wallpaperEnabled is always true at this point, so the copy is always
                        // made in wallpaper mode. pictureUri is null when the copy failed.
                        final Uri pictureUri = copyPhotoToPictures(position, wallpaperEnabled);
                        if (pictureUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }

                        File file = new File(pictureUri.getPath());
                        String filePath = file.getAbsolutePath();

                        String mimeType = "image/*";

                        // Get the Uri of the photo which will be used to apply as wallpaper

                        Uri uri = null;
                        // This looks up the MediaStore row for the copied file by its path. Apps
                        // that receive ACTION_ATTACH_DATA get a content URI rather than a file
                        // path.
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[] { MediaStore.Images.Media._ID },
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[] { filePath }, null);

                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) cursor.close();

                        if (null != uri) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, mimeType);
                            intent.putExtra("mimeType", mimeType);
                            // The flags give the receiving app access to the content URI through
                            // the chooser.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // The returned title is discarded. This call has no effect beyond
                            // building the string.
                            getActivityTitleForAnalytics();

                            try {
                                startActivity(chooserIntent);
                            } catch (final ActivityNotFoundException e) {
                                if (WallpaperSupport.hasFallback()) {
                                    WallpaperSupport.showFallback(this);
                                } else {
                                    // Fallback to a simpler wall paper API.
                                    try {
                                        if (fullAssetPath != "") {
                                            try {
                                                // The flag is set before setStream so that the
                                                // WALLPAPER_CHANGED broadcast, which arrives after
                                                // the change, finds it set and shows the success
                                                // toast.
                                                wallpaperPending = true;
                                                final InputStream inputStream = getResources().getAssets().open(fullAssetPath);
                                                WallpaperManager.getInstance(Gallery154654.this).setStream(inputStream);
                                                inputStream.close();
                                                getActivityTitleForAnalytics();
                                            } catch (final IOException ex) {
                                                // On failure the flag is cleared, so a later
                                                // wallpaper change made by someone else does not
                                                // show a false success toast.
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (final NullPointerException npe) {
                                        // Ignored
                                    }
                                }
                            }

                        }

                    }

                }

            } else {
                // On older API levels, we'll use the simple API.
                try {

                    String fullAssetPath = getPhotoAssetPath(position);

                    if (fullAssetPath != "") {
                        wallpaperPending = true;
                        final InputStream inputStream = getResources().getAssets().open(fullAssetPath);
                        WallpaperManager.getInstance(Gallery154654.this).setStream(inputStream);
                        inputStream.close();
                        getActivityTitleForAnalytics();
                    }
                } catch (final IOException e) {
                    // For some reason, setting the wall paper has failed.  Let's report it to the
                    // user and let them know.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // This reacts only to changes this activity started, since the flag is set just before
            // setStream. The flag is cleared after the first broadcast so the toast shows once.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

	/**
	 * The adapter reads a separate index array, Gallery154654_photo_index_files, for thumbnails.
	 * getPhotoAssetPath reads Gallery154654_photo_files. Adapter positions are passed there, so
	 * the two arrays must line up by index.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		// Photo index
		int photoFilesResId = R.array.Gallery154654_photo_index_files;

		// LayoutInflater for inflating entries
		private final LayoutInflater inflater;

		private ImageLoader imageLoader = null;
		String[] photoFiles;
    	Resources resources;

    	// For managing click events in the adapter
    	private OnPhotoClickListener clickListener;

    	private int thumbnailSize;

		public PhotoAdapter(Context context, int thumbnailSize, OnPhotoClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);

			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesResId);

			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}

    	@Override
        public final int getItemCount() {
    		return photoFiles.length;
        }

    	// Returns a new PhotoViewHolder that reports clicks to the listener
    	@Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

    		View itemView = LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);

            return new PhotoViewHolder(itemView, thumbnailSize, clickListener);
        }

        // Called by RecyclerView to display the data at the specified position.
        // Updates the contents of the ViewHolder to reflect the item at the given position.
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        	// Grab the ViewHolder
        	PhotoViewHolder holder = (PhotoViewHolder)viewHolder;

            if (holder != null && holder.thumbnail != null) {

                String thumbFullPath = "Gallery154654/gallery_807784_697128_154654/" + photoFiles[position];

                final ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, thumbFullPath);

                // Set an unique id to the image view to make sure that newly loaded image will be put into correct view.
                holder.thumbnail.setTag(thumbFullPath);

                // Set the thumbnail to the image view right away if it is already available
                final BitmapDrawable thumbnail = imageLoader.loadDrawable(thumbFullPath, callback);
                // A cached drawable is shown right away. The tag is cleared so any pending
                // callback for this view is ignored.
                if (thumbnail != null) {
                    holder.thumbnail.setImageDrawable(thumbnail);
                    holder.thumbnail.setTag(null);
                }
            }
        }

    	//  ViewHolder that stores the thumbnail view of every entry.
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

        	private OnPhotoClickListener clickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int thumbnailSize, OnPhotoClickListener clickListener) {
            	super(itemView);
            	this.clickListener = clickListener;

                // Listen to the clicks within the view
                itemView.setOnClickListener(this);
                // A context menu listener is attached only when at least one menu entry would be
                // shown, so no menu with just a header appears.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                // Get the thumbnail and set layout parameters
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
		    public final void onClick(View v) {
	            if (clickListener != null) {
	                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the layout is
	                // changing. That value is passed on unchecked.
	                final int position = getAdapterPosition();
	                clickListener.openPhotoDetail(position);
	        	}

		    }

            // Creates the context menu for the selected photo
            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            	final int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // The menu item id carries the photo position and the group id picks the
                    // action: 1 is wallpaper and 3 is share. onContextItemSelected decodes both.
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }

        }

	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
    protected void onStop() {
        super.onStop();
    }

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// Get selected position from context menu
        final int position = item.getItemId();
    	Intent sendIntent = null;

    	// NO_POSITION from the view holder means the item had no position when the menu was
    	// built.
    	if (position == RecyclerView.NO_POSITION) // Validate the position
    		return super.onContextItemSelected(item);


        switch (item.getGroupId()) {
            case 1: // Apply wallpaper

                if (wallpaperEnabled) {

                    // Store position of the photo
                    permissionRequestCode = 2;
                    selectedPosition = position;

                    // Check for the required permission (WRITE_EXTERNAL_STORAGE)
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        // Should we show user an explanation why this permission is required?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            String message = getString(R.string.file_save_permission_request);

                            // Listener for the ok button, called when user clicks ok button in the permission request dialog
                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which != DialogInterface.BUTTON_POSITIVE) {
                                        return;
                                    }

                                    // Ask the user for permission, the result will be returned to onRequestPermissionsResult callback
                                    ActivityCompat.requestPermissions(Gallery154654.this, new String[]{
                                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            };

                            // Show the dialog, calls back to onClickListener when ok is clicked
                            android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
                            // The same listener is used for both buttons. It ignores everything
                            // except BUTTON_POSITIVE, so the negative button just closes the
                            // dialog.
                            dialogBuilder.setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener);
                            dialogBuilder.create().show();

                            return true;
                        }

                        // Ask the user for permission, result is returned to onRequestPermissionsResult callback
                        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

                        return true;
                    }

                    // Permission already granted, apply the wallpaper directly
                    applyWallpaper(selectedPosition);

                }
                break;

            case 2:
                break;

            case 3: // Share photo

                if (shareEnabled) {

                    if (shareEnabled) {
                        String mimeType = "image/jpeg";
                        sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType(mimeType);

                        // Get the file path for the asset
                        String fullAssetPath = getPhotoAssetPath(position);

                        // Add the file path to the intent
                        if (fullAssetPath != "") {
                            // Sharing points at the content provider path for the asset instead of
                            // copying a file. Because of that, the share action does not need the
                            // storage permission.
                            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.brivaria.mono.digital.provider.FileAssetProvider/" + fullAssetPath));

                            sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                        } else
                            sendIntent = null; // Reset send intent if file path is not available
                    }

                    if (sendIntent != null) {
                        startActivity(sendIntent);
                        return true;
                    }
                }

                break;

            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

	@Override
    public void onDelayedAdLoad() {

		super.onDelayedAdLoad();

        final LinearLayout mainLayout = findViewById(R.id.contentAdLayout);

        AdLoader.loadAd(this, mainLayout);

	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

	@Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery154654_activity_title);
    }

	@Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

	@Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

	@Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.canReachParent(this, "material");
    }

	@Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

	@Override
	public void openPhotoDetail(int position) {

        // Create an intent for the detail activity
		try {

			// Get the name of the class to be opened
			String className = "com.brivaria.mono.digital.Gallery154654_Content";
			Class<?> clazz = Class.forName(className);
	        Intent photoIntent = new Intent(this, clazz);
	        photoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Add the index position to the intent
			photoIntent.putExtra("index_position", position);

			// Launch activity
			ActivityLauncher.start(this, photoIntent);

		} catch (ClassNotFoundException e) {
			// Class not found
		}

	}

    @Override
    public void onCreate(Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);

        // Register wallpaper change receiver
    	final IntentFilter changeFilter = new IntentFilter();
        changeFilter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        // The receiver is registered here and unregistered in onDestroy, so it stays active while
        // the activity exists, including when it is in the background.
        registerReceiver(wallpaperReceiver, changeFilter);

        // Attempt to fetch the content ID
        if (contentId == -1) {
            contentId = AppConfig.getContentId(this);
        }

    	setToolbarTitle(R.string.Gallery154654_activity_title);

    	// Find the recycler view
        recyclerView = findViewById(R.id.recycler);

        // Set up the recycler view
        if (recyclerView != null) {

        	// Determine column count for the grid view depending the screen resolution
       		Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
       		// Thumbnails start at a third of the shorter screen side, so the narrow axis fits
       		// three. On a 1080x1920 screen: min(360, 640) = 360, so 1080 / 360 = 3 columns.
       		thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
       		columnCount = display.getWidth()/thumbnailSize;
       		// Adds a column when the width is not an exact multiple of the first thumbnail size,
       		// so a partial cell becomes a full column. For example, 1000 / 333 gives 3 by integer
       		// division, but 3.003 as a double, so the count becomes 4.
       		if (columnCount < ((double)display.getWidth()/thumbnailSize))
       			columnCount++;
       		// Recomputes the size so that columnCount cells fill the width exactly. With 1000 px
       		// and 4 columns each cell is 250 px, which is smaller than the first guess. The
       		// adapter and each ViewHolder take this final value.
       		thumbnailSize = display.getWidth() / columnCount;

            // Optimize the recycler view by stating that the size of the recycler view will not change
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
		    case 0:
		    	layoutManager 		= new LinearLayoutManager(this);
		        break;
		    case 1:
		    	layoutManager 		= new GridLayoutManager(this, columnCount);
		        break;
		    default:
		    	layoutManager 		= new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            photoAdapter 		= new PhotoAdapter(this, thumbnailSize, this); // Passing 'this' as the click listener
            if (layoutType == 1)
            	recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            recyclerView.setAdapter(photoAdapter);
        }

        // Load ads
        final LinearLayout mainLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, mainLayout);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregister the wallpaper receiver
        unregisterReceiver(wallpaperReceiver);
	}

	// On API level 23+ (Marshmallow+), we need to ask user to grant the permission
	int permissionRequestCode;
	private int selectedPosition;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
        case 2:
            // The wallpaper is applied only when permission is granted. An empty result array,
            // which happens when the request is interrupted, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Permission was granted, apply the wallpaper
                applyWallpaper(selectedPosition);

            }

            return;

        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
