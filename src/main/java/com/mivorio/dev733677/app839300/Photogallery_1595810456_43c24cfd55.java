/*
 * Shows the app's bundled asset photos as a grid. From the grid a photo can be opened in a
 * separate content screen, set as wallpaper or shared. onCreate sizes square thumbnails from the
 * display and builds GalleryAdapter. Its view holders send taps to openPhoto. They also build a
 * context menu whose item id is the adapter position, and onContextItemSelected handles that menu.
 * The wallpaper path asks for storage permission and then calls applyWallpaper. applyWallpaper
 * either streams the asset into WallpaperManager or exports it to public Pictures, registers it
 * with MediaStore and offers a "set as" chooser. The wallpaperPending flag is shared with
 * WallpaperReceiver, which shows a success toast when the system reports a wallpaper change.
 */
package com.mivorio.dev733677.app839300;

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
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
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
import java.io.OutputStream;

public class Photogallery_1595810456_43c24cfd55 extends MivorioActivity implements PhotoClickListener
{
	/**
	 * Computed once when the class loads, so every instance shares it. It gates both the wallpaper
	 * menu entry and every wallpaper code path.
	 */
	private static boolean wallpaperEnabled = !DeviceInfo.isWallpaperRestricted();
	private static boolean shareEnabled = true;

	GalleryAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Kept in a field so the rationale dialog's click listener, which runs later, can pass the
	 * same request code back to requestPermissions.
	 */
	int pendingRequestCode;
	
    /**
     * Remembers which photo to apply across the asynchronous permission request, so
     * onRequestPermissionsResult can finish the job.
     */
    private int pendingPosition;
	int cacheId = -1;
	private int lastId = -1;
	/**
	 * Set just before a wallpaper is written, so WallpaperReceiver only toasts for changes this
	 * activity started, and cleared again on failure or after the toast.
	 */
	private boolean wallpaperPending= false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a GridLayoutManager with spacing; 0 or any other value selects a single-column
	 * LinearLayoutManager.
	 */
	private int layoutType = 1;

	/**
	 * Static, so one helper is shared by all instances of this activity.
	 */
	private static MivorioActivity.AdHelper adHelper =  new MivorioActivity.AdHelper();
	

	@Override
	protected final boolean isAdEnabled()
	{
		return adHelper.shouldShowAds(this, "none");
	}

	@Override
	public final String[] getClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getScreenName() {
		return "Photo Index";
	}

	@Override
	protected final String getActivityTitle()
	{
		return getString(R.string.Photogallery_1595810456_43c24cfd55_activity_title);
	}

	@Override
	protected final boolean isDrawerEnabled()
	{
		return false;
	}

	@Override
	protected final void inflateLayout()
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Monitor wallpaper changes
		IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
		// Registered here and unregistered in onDestroy, so the pair must stay in these two
		// callbacks to avoid leaking the receiver.
		registerReceiver(wallpaperReceiver, filter);
		
		if (cacheId == -1)
			cacheId = CacheIds.obtain(this);
		
		applyTitle(R.string.Photogallery_1595810456_43c24cfd55_activity_title);
		
		recyclerView = findViewById(R.id.recycler);
		
		//grid
		if (recyclerView != null)
		{
			
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// The cell width starts at a third of the shorter side and is then stretched so whole
			// columns fill the width. For 1000x1920, min(333, 640) gives 333, 1000/333 gives 3,
			// and 3 < 3.003 bumps it to 4 columns of 250 px. For 1080x1920 it stays at 3 columns
			// of 360 px.
			thumbnailSize = Math.min((display.getWidth()/3), (display.getHeight()/3));
			columnCount = display.getWidth() / thumbnailSize;
			if (columnCount<(double)display.getWidth()/(double)thumbnailSize) columnCount++;
			thumbnailSize = display.getWidth() / columnCount;
			
			
			recyclerView.setHasFixedSize(true);
			switch (layoutType)
			{
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);
			adapter = new GalleryAdapter(this, thumbnailSize, this);
			// Spacing only makes sense between grid cells, so the linear layout gets no
			// decoration.
			if (layoutType == 1) recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			recyclerView.setAdapter(adapter);
		}

		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdBanner.load(this, contentAdLayout, AdPlacement.Type.CONTENT);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public final void refreshAds()
	{
		super.refreshAds();

		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdBanner.load(this, contentAdLayout, AdPlacement.Type.CONTENT);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{	
		int id = item.getItemId();
		// Menu items carry the adapter position as their id. An id of -1 means the holder had no
		// position, so there is no photo to act on.
		if (id == -1)
			return super.onContextItemSelected(item);
		switch (item.getGroupId())
		{
			case 1:
				if (wallpaperEnabled)
				{
					// Request code 2 must match the case handled in onRequestPermissionsResult.
					pendingRequestCode = 2;
					pendingPosition = id;
					if (ContextCompat.checkSelfPermission(this, 
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					{
						
						// Permission is not granted
						// Should we show an explanation?
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, 
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
						{
							String message = getString(R.string.file_save_permission_request);
							// Show an expanation to the user *asynchronously* -- don't block
							// this thread waiting for the user's response! After the user
							// sees the explanation, try again to request the permission.
							DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {

								@Override
								public final void onClick(DialogInterface dialog, int which)
								{
									if (which == DialogInterface.BUTTON_POSITIVE)
									{
										ActivityCompat.requestPermissions(Photogallery_1595810456_43c24cfd55.this,
											new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
											pendingRequestCode);
									}
								}
							};
							// Both buttons share one listener, but only the positive button
							// requests permission. Cancel leaves the wallpaper unapplied.
							new AlertDialog.Builder(this)
								.setMessage(message)
								.setPositiveButton(android.R.string.ok, l)
								.setNegativeButton(android.R.string.cancel, l)
								.create()
								.show();
							
						}
						else
						{
							
							// No explanation needed, we can request the permission.
							ActivityCompat.requestPermissions(this,
								new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
								2);
						} //end if

					}
					else
					{
						// Permission has already been granted
						applyWallpaper(pendingPosition);
					}
				}
				break;
			case 2:
				break;
			// Group 3 is the share entry added by the view holder's context menu.
			case 3:
				if (shareEnabled)
				{
					Intent shareIntent = null;
					if (shareEnabled)
					{
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String assetFile = getPhotoPath(id);
						if (assetFile != "")
						{
							// The stream points at the asset's relative path under the app's
							// provider authority, so sharing writes no copy to storage, unlike the
							// wallpaper path.
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev733677.app839300.provider.FileAssetProvider/"+assetFile));
							shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						}
						else
						{
							shareIntent = null;
						} //endif
					}
					// Launch the chooser/share intent
					if (shareIntent != null)
						startActivity(shareIntent);
				} //endif
				break;
			default:
				return super.onContextItemSelected(item);
		}
		// Reached for groups 1, 2 and 3, meaning the selection is consumed even when a feature is
		// disabled or nothing was launched.
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		switch (requestCode) {
			case 2:
				// If request is cancelled, the result arrays are empty.
				if ((grantResults.length > 0) &&
					(grantResults[0] == PackageManager.PERMISSION_GRANTED))
				{
					// Permission was granted, apply the wallpaper.
					applyWallpaper(pendingPosition);
				}
				return;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Maps an adapter position to an asset path by indexing a second array, so it relies on that
	 * array matching the grid's array entry for entry. For example, an entry "a.jpg" becomes the
	 * gallery_0 folder path ending in "/a.jpg". An empty entry yields "", and an index past the
	 * array throws.
	 */
	private String getPhotoPath(int position)
	{
		String result;
		Resources resources = getResources();
		String[] fileValues = resources.getStringArray(R.array.Photogallery_1595810456_43c24cfd55_photo_files);
		if (!"".equals(fileValues[position]))
		{
			result = "Photogallery_1595810456_43c24cfd55/gallery_0/"+fileValues[position];
		}
		else
		{
			result = "";
		}
		return result;
	}

	private void applyWallpaper(int position)
	{
		if (wallpaperEnabled)
		{
			// The stream is set directly only on very old platforms where WallpaperFallback is
			// unavailable. Everywhere else the photo goes through the "set as" chooser.
			if ((Build.VERSION.SDK_INT<Build.VERSION_CODES.GINGERBREAD)&&(!WallpaperFallback.isAvailable()))
			{
				String src = getPhotoPath(position);
				if (src != "")
				{
					try
					{
						wallpaperPending = true;
						InputStream inputStream = getResources().getAssets().open(src);
						WallpaperManager manager = WallpaperManager.getInstance(this);
						try
						{
							// The stream is closed in the finally block even if setStream throws,
							// and the IOException is then caught below to reset the flag and
							// toast.
							manager.setStream(inputStream);
						}
						finally
						{
							inputStream.close();
						}
					}
					catch (IOException exception)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else
			{
				launchSetAsIntent(position);
			}
		}
	}

	/**
	 * Exports the photo and registers it with MediaStore before building the chooser, because the
	 * ACTION_ATTACH_DATA targets receive a content URI rather than an asset path. If mediaStoreUri
	 * is null, nothing is launched.
	 */
	private void launchSetAsIntent(int position)
	{
		if (wallpaperEnabled)
		{
			String srcAssetFile = getPhotoPath(position);
			if (srcAssetFile != "")
			{
				Uri uri = exportPhoto(position, wallpaperEnabled);
				File file = new File(uri.getPath());
				Uri mediaStoreUri = getMediaStoreUri(this, file);
				if (mediaStoreUri != null)
				{
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					String mimeType = "image/*";
					intent.setDataAndType(mediaStoreUri, mimeType);
					intent.putExtra("mimeType", mimeType);
					// These grants let whichever app the user picks read the MediaStore entry.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// The chooser is started as a new task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try
					{
						startActivity(intent);
					} 
					catch (ActivityNotFoundException ex)
					{
						// No activity could handle the chooser. The code tries the fallback
						// launcher first, and only if that cannot launch does it write the asset
						// straight into WallpaperManager, as applyWallpaper does on old platforms.
						if (WallpaperFallback.canLaunch())
						{
							WallpaperFallback.launch(this);
						}
						else
						{
							try
							{
								if (srcAssetFile != "")
								{
									try
									{
										wallpaperPending = true;
										InputStream inputStream;
										inputStream = getResources().getAssets().open(srcAssetFile);
										WallpaperManager manager = WallpaperManager.getInstance(this);
										try
										{
											manager.setStream(inputStream);
										}
										finally
										{
											inputStream.close();
										}
									}
									catch (IOException exception)
									{
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								} //endif
							}
							catch(NullPointerException exception)
							{
								//Ignore
							}
						} //endif
					}
				} //endif
			} //endif
		} //endif
	}

	/**
	 * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns
	 * its content URI, for example EXTERNAL_CONTENT_URI/42 for row 42. With no match, it inserts a
	 * new row when the file exists; otherwise it returns null.
	 */
	private static Uri getMediaStoreUri(Context context, File file)
	{
		String filePath = file.getAbsolutePath();
		ContentResolver resolver = context.getContentResolver();
		//Lets find out a filepath needed for create image chooser
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaColumns._ID}, MediaColumns.DATA+"=? ", new String[] { filePath }, null);
		if ((cursor != null)&&(cursor.moveToFirst()))
		{
			int id = cursor.getInt(cursor.getColumnIndex(MediaColumns._ID));
			// The cursor is closed on both the found and not-found branches before returning.
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		else
		{
			if (cursor != null)
				cursor.close();
			if (file.exists())
			{
				ContentValues values = new ContentValues();
				values.put(MediaColumns.DATA, filePath);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			else
			{
				return null;
			}
		}
	}

	private Uri exportPhoto(int position, boolean wallpaper)
	{
		Uri uri = null;
		File outputFile = null;
		Uri outputUri = null;
		String srcAssetFile = getPhotoPath(position);
	
		if (srcAssetFile != "")
		{
			Uri sourceUri = Uri.parse(srcAssetFile);
			if (sourceUri != null)
			{
				String sourceFilename = sourceUri.getLastPathSegment();
				String extension = sourceFilename.substring(sourceFilename.lastIndexOf("."));
				String name = sourceFilename;
				if (wallpaper)
				{
					if ((sourceFilename != null)&&(!"".equals(sourceFilename)))
					{
						extension = sourceFilename.substring(sourceFilename.lastIndexOf("."));
						name = "wallpaper";
					}
					else
					{
						extension = ".jpg";
						name = "wallpaper";
					}
				}
				else if ((sourceFilename == null)||("".equals(sourceFilename)))
				{
					name = "image";
					extension = ".jpg";
				} //endif
				File shareDir = null;
				// Chooses the public Pictures directory API where it exists, and otherwise builds
				// the same Pictures path by hand under external storage.
				if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO)
				{
					shareDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator+"Bird Wallpapers HD");
				}
				else
				{
					shareDir = new File(Environment.getExternalStorageDirectory()+File.separator+"Pictures"+File.separator+"Bird Wallpapers HD");
				}
				// Creates the folder and any missing parents on first export.
				if (!shareDir.exists())
					shareDir.mkdirs();
				String sharePath = shareDir.getAbsolutePath();
				if (sharePath != null)
					sharePath = uniqueFileUrl(sharePath, name, extension);
				if (sharePath != null)
				{
					outputUri = Uri.parse(sharePath);
					if (outputUri != null)
						outputFile = new File(outputUri.getPath());
				} //endif
				if (outputFile != null)
				{
					try
					{
						AssetFileDescriptor afd = getResources().getAssets().openFd(srcAssetFile);
						copyAsset(afd, outputFile);
						// The scan broadcast lets the gallery and the MediaStore lookup in
						// getMediaStoreUri see the new file.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));	
					}
					catch (IOException exception)
					{
						exception.printStackTrace();
						// A partial copy is removed so it is never registered or offered.
						outputFile.delete();
					}
				} //endif
				// Return refrence to new file
				uri = outputUri;
			} //endif
		} //endif
		return uri;
	}

	private static String uniqueFileUrl(String incomingExportUrl, String filenameTag, String filenameSuffix)
	{
		String result = incomingExportUrl;
		String fileUrl = filenameTag+filenameSuffix;
		File outFile = new File(fileUrl);
		int fileCounter = 0;
		// Append a counter until no file with that name exists
		for (boolean pass = true, exists = false;pass;)
		{
			outFile = new File(result, fileUrl);
			exists = outFile.exists();
			if (!exists)
			{
				pass = false;
			}
			else
			{
				fileCounter++;
				fileUrl = filenameTag+fileCounter+filenameSuffix;
			} //endif
		}
		result = "file://"+incomingExportUrl+File.separator+fileUrl;
		return result;
	}

	/**
	 * Streams the asset through 8 KB buffered reads into the output file. An IOException from the
	 * copy or from closing is logged and rethrown, so the caller can delete the partial file.
	 */
	private static void copyAsset(AssetFileDescriptor afd, File outputFile) throws IOException
	{
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try
		{
			byte[] buffer = new byte[8192];
			inputStream = new BufferedInputStream(afd.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
			for (int length = 0; (length = inputStream.read(buffer)) != -1;)
			{
				outputStream.write(buffer, 0, length);
			} //endwhile
		}
		catch (IOException exception)
		{
			exception.printStackTrace();
			throw exception;
		}
		finally
		{
			// Both streams are closed here on success and failure alike. The input stream is
			// closed before the output stream.
			try
			{
				if (inputStream != null)
					inputStream.close();
				if (outputStream != null)
					outputStream.close();
			}
			catch (IOException exception)
			{
				exception.printStackTrace();
				throw exception;
			}
		} //end try
	}

	/**
	 * An inner, non-static class, so it reads and clears the activity's wallpaperPending. A
	 * WALLPAPER_CHANGED broadcast with no pending request is ignored.
	 */
	final class WallpaperReceiver extends BroadcastReceiver
	{
		
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
	        	Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
	        	wallpaperPending = false;
			}
		}
	}

	/**
	 * Looks up the content activity by class name and opens it at the tapped position under the
	 * "index_position" extra. CLEAR_TOP reuses an existing instance on the back stack. If the
	 * class is absent, the tap does nothing.
	 */
	@Override
	public final void openPhoto(int position)
	{
		Class nextActivity;
		try
		{
			nextActivity = Class.forName("com.mivorio.dev733677.app839300.Photogallery_1595810456_43c24cfd55_Content");
			Intent intent = new Intent(this, nextActivity);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.start(this, intent);
		}
		catch(ClassNotFoundException ex)
		{
			// Content activity not available
		}
	}

	/**
	 * GalleryAdapter
	 */
	public static final class GalleryAdapter extends RecyclerView.Adapter
	{

		/**
		 * Obtained from ImageCache.getInstance. loadBitmap returns a drawable when it is available
		 * right away, and onBindViewHolder applies it directly in that case.
		 */
		private ImageCache imageLoader = null;

		/**
		 * Each grid cell forwards taps to the PhotoClickListener and builds the wallpaper and
		 * share context menu for its own position.
		 */
		public static final class GalleryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			private PhotoClickListener clickListener = null;
			public GalleryViewHolder(View itemView, int thumbnailSize, PhotoClickListener listener)
			{
				super(itemView);
				clickListener = listener;
				itemView.setOnClickListener(GalleryViewHolder.this);
				// The context menu listener is attached only when at least one menu entry would be
				// shown.
				if ((wallpaperEnabled)||(shareEnabled))
					itemView.setOnCreateContextMenuListener(GalleryViewHolder.this);
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					// Forces a square thumbnail whose side is the cell width computed in onCreate.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
					thumbnail.setLayoutParams(params);
				}
			}
						
			@Override
			public final void onClick(final View itemView)
			{
				if (clickListener != null)
				{
					// May be -1 (no position) if the holder is being removed. The value is passed
					// on to openPhoto unchanged.
					int position = getAdapterPosition();
					clickListener.openPhoto(position);
				}
			}
			
			@Override
			public final void onCreateContextMenu(final ContextMenu menu, View v, final ContextMenu.ContextMenuInfo menuInfo)
			{
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				// The group ids 1 and 3 and the position used as item id are exactly what
				// onContextItemSelected switches on and reads back.
				if (wallpaperEnabled)
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				if (shareEnabled)
					menu.add(3, position, 0, R.string.photo_context_menu_share);
			}
		}
		String[] photoFiles;
		/**
		 * Names the thumbnail files under the gallery_0 asset folder. The grid's item count is the
		 * length of this array.
		 */
		int photoArrayRes = R.array.Photogallery_1595810456_43c24cfd55_photo_index_files;
		private final LayoutInflater inflater;
		Resources resources;
		private int thumbnailSize;
		private PhotoClickListener clickListener = null;

		public GalleryAdapter(Context context, int size, PhotoClickListener listener)
		{
			inflater = LayoutInflater.from(context);
			imageLoader = ImageCache.getInstance(context);
			resources = context.getResources();
			// Read once here, so the item count stays fixed for the adapter's lifetime.
			photoFiles = resources.getStringArray(photoArrayRes);
			thumbnailSize = size;
			clickListener = listener;
		}

		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
		{
			// This is where we return a specialized ViewHolder
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new GalleryViewHolder(v, thumbnailSize, clickListener);
		}

		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
		{
			GalleryViewHolder viewHolder = (GalleryViewHolder) holder;
			if (holder == null)
				return;
			if (viewHolder == null)
				return;
			ImageView thumbnail = viewHolder.thumbnail;
			if (thumbnail != null)
			{
				// The tag records which asset this view is waiting for, so a recycled view can be
				// matched to its current photo. It is cleared as soon as a drawable is applied
				// directly.
				String thisAssetFile = "Photogallery_1595810456_43c24cfd55/gallery_0/"+photoFiles[position];
				ImageViewTarget target = new ImageViewTarget(thumbnail, thisAssetFile);
				viewHolder.thumbnail.setTag(thisAssetFile);
				BitmapDrawable bitmapDrawable = imageLoader.loadBitmap(thisAssetFile, target);
				if (bitmapDrawable != null)
				{
					viewHolder.thumbnail.setImageDrawable(bitmapDrawable);
					viewHolder.thumbnail.setTag(null);
				} //endif
			} //endif
		} //end method
	}
	
}
