/*
 * Shows the gallery's photo assets one per page in a ViewPager. Each page is a fragment built from
 * three parallel string arrays: file names, titles and captions. A single captionsVisible flag is
 * saved under "CaptionState"; it is pushed to the visible pages while scrolling and to every held
 * fragment when the captions item toggles it. Sharing copies the asset into internal storage and
 * hands out a FileProvider URI. Setting a wallpaper first needs the storage-write permission
 * (request code 2), then either streams the asset into WallpaperManager or exports a copy to
 * public Pictures, registers it with MediaStore and offers an attach-data chooser. A receiver
 * registered in onCreate and unregistered in onDestroy shows a success toast when a wallpaper
 * change arrives while one is pending.
 */
package com.mivorio.dev733677.app839300;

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
import android.content.res.AssetManager;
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
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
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
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen pager over the gallery's photo assets, with caption toggling, sharing and
 * set-as-wallpaper.
 */
public class Photogallery_1595810456_43c24cfd55_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Created once in the static initializer and shared by every instance; isAdEnabled only asks
     * it.
     */
    private static MivorioActivity.AdHelper adHelper;
    /**
     * Set to 2 by checkWallpaperPermission before any request, so the rationale dialog's delayed
     * request uses the same code that onRequestPermissionsResult accepts.
     */
    private int pendingRequestCode;
    /**
     * Built in onCreate; the captions toggle reads its fragments map directly.
     */
    PhotoPagerAdapter adapter;
    int cacheId;
    /**
     * When true, onCreate jumps to the page given by the "index_position" extra.
     */
    private boolean openAtIndexPosition;
    /**
     * Fixed at construction from the device check; when false the wallpaper menu items are removed
     * and both wallpaper paths do nothing.
     */
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    /**
     * When false the captions menu item is removed; it also gives captionsVisible its starting
     * value.
     */
    private boolean captionsEnabled;
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * Set true just before a direct setStream call and cleared on failure or by the receiver after
     * its toast, so the toast appears only while a change started here is pending.
     */
    private boolean wallpaperPending;
    /**
     * Current caption state, passed to each fragment getItem creates and restored from
     * "CaptionState", which defaults to true.
     */
    private boolean captionsVisible;
    private ImageCache imageCache;
    /**
     * onPageSelected clears its pendingState on every selection.
     */
    PhotoViewPager pager;

    /**
     * Handles WALLPAPER_CHANGED broadcasts: one toast per pending request, then the flag is
     * cleared so later changes stay silent.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Photogallery_1595810456_43c24cfd55_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1595810456_43c24cfd55_Content.this.wallpaperPending = false;
            }
        }
    }

    @Override
    protected final boolean isAdEnabled() {
        return Photogallery_1595810456_43c24cfd55_Content.adHelper.shouldShowAds(this, "none");
    }

    static {
        Photogallery_1595810456_43c24cfd55_Content.adHelper = new MivorioActivity.AdHelper();
    }

    /**
     * Fixes the feature defaults: captions and sharing on, wallpaper depending on the device
     * check. The receiver is created once per instance, so onCreate and onDestroy register and
     * unregister the same object.
     */
    public Photogallery_1595810456_43c24cfd55_Content() {
        super();
        this.cacheId = -1;
        this.openAtIndexPosition = true;
        this.wallpaperEnabled = !DeviceInfo.isWallpaperRestricted();
        this.shareEnabled = true;
        this.captionsEnabled = true;
        this.wallpaperReceiver = new WallpaperReceiver();
        this.wallpaperPending = false;
        this.captionsVisible = this.captionsEnabled;
        this.imageCache = null;
    }

    // Detail screens always use the pinned variant of the theme.
    @Override
    public final int getThemeResId() {
        // Theme ids other than the two unpinned detail styles pass through unchanged.
        int n = super.getThemeResId();
        if (n == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            n = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (n == R.style.DetailOverrides_UnpinnedNoImage) {
            n = R.style.DetailOverrides_PinnedNoImage;
        }
        return n;
    }

    @Override
    public final String[] getClassNames() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Photogallery_1595810456_43c24cfd55_activity_title);
    }

    @Override
    protected final void inflateLayout() {
        this.setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        applyTitle(R.string.Photogallery_1595810456_43c24cfd55_activity_title);

        // After recreation the saved caption state wins; a bundle without the key gives true.
        if (state != null) {
            this.captionsVisible = state.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsEnabled;
        }
        // This one cache instance is handed to every fragment the adapter creates.
        this.imageCache = ImageCache.getInstance(this);

        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        IntentFilter wallpaperFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        this.registerReceiver(this.wallpaperReceiver, wallpaperFilter);

        this.adapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = this.findViewById(R.id.pager);
        // The gap is 16dp, e.g. 32px at density 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f,
                this.getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.adapter);
        // The activity listens so that scroll and selection events can push captionsVisible to the
        // pages.
        this.pager.setOnPageChangeListener(this);

        // A missing extra or the default -1 leaves the pager on page 0; a found position jumps
        // there without animation.
        if (this.openAtIndexPosition) {
            int position = -1;
            Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }

            if (position != -1) {
                this.pager.setCurrentItem(position, false);
            }
        }

        // refreshAds repeats this same call.
        AdBanner.load(this, this.findViewById(R.id.contentAdLayout),
                AdPlacement.Type.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        AdBanner.load(this, this.findViewById(R.id.contentAdLayout),
                AdPlacement.Type.CONTENT);
    }

    /**
     * Copies the asset into getFilesDir() under the current millis plus the original extension,
     * e.g. "owl.jpg" at time 123456 becomes "123456.jpg". The copy runs in 1024-byte chunks until
     * read returns 0 or -1. It returns null when sharing is off, the position has no asset, or any
     * step throws. The URI uses the authority package name plus ".provider", and the read-grant
     * flag lets the receiving app open it.
     */
    private Intent createShareIntent(int item) {
        if (this.shareEnabled) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/*");
            String imageName = this.resolvePhotoPath(item);
            if (imageName != "") {
                String ext = imageName.substring(imageName.lastIndexOf("."));
                String fname = System.currentTimeMillis() + ext;
                File file = new File(this.getFilesDir(), fname);
                try {
                    InputStream is = this.getAssets().open(imageName);
                    int numRead = 0;
                    byte[] buf = new byte[1024];
                    FileOutputStream os = new FileOutputStream(file);
                    while ((numRead = is.read(buf, 0, buf.length)) > 0) {
                        os.write(buf, 0, numRead);
                    }
                    os.close();
                    is.close();
                    Uri uri = FileProvider.getUriForFile(this.getApplicationContext(), this.getPackageName()
                            + ".provider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    return intent;
                } catch (Exception ex) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled share_using; null from createShareIntent is
     * passed on, and callers then skip startActivity.
     */
    private Intent createShareChooser(int item) {
        if (this.shareEnabled) {
            Intent intent = this.createShareIntent(item);
            if (intent != null) {
                return Intent.createChooser(intent, this
                        .getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Maps a pager position to an asset path, using the same folder prefix as getItem. For
     * example, position 2 with entry "c.jpg" gives ".../gallery_0/c.jpg", while position 5 in a
     * 3-entry array or a blank entry gives "".
     */
    private String resolvePhotoPath(int pos) {
        Resources res = this.getResources();
        String[] photoFiles = res
                .getStringArray(R.array.Photogallery_1595810456_43c24cfd55_photo_files);
        String imageFilename = "";
        if (pos >= 0 && pos < photoFiles.length && !"".equals(photoFiles[pos])) {
            imageFilename = "Photogallery_1595810456_43c24cfd55/gallery_0/" + photoFiles[pos];
        }
        return imageFilename;
    }

    /**
     * instantiateItem returns the adapter's existing fragment for that position or creates one.
     * Indexes outside 0..count-1 are ignored, such as pos + 1 on the last page. resetScale is
     * passed on to the fragment unchanged.
     */
    private void updateFragment(int index, boolean withCaption, boolean resetScale) {
        if (index >= 0 && index < this.adapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.adapter.instantiateItem(
                    this.pager, index);
            if (fragment != null) {
                fragment.setCaptionVisible(withCaption, resetScale);
            }
        }
    }

    @Override
    public final void onPageScrolled(int pos, float offset, int offsetPixels) {
        // While dragging, the pages at pos and pos + 1 can both be on screen, so both get the
        // current caption state.
        this.updateFragment(pos, this.captionsVisible, false);
        this.updateFragment(pos + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int pos) {
        this.pager.pendingState = null;
        this.updateFragment(pos, this.captionsVisible, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        MenuItem shareItem = null;
        if (this.shareEnabled) {
            shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }

        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Flips the flag. Only the current page gets resetScale true; other held fragments are
            // updated without resetting scale. Fragments the adapter has dropped pick up the new
            // state when getItem recreates them, since getItem reads captionsVisible.
            case R.id.captions: {
                this.captionsVisible = !this.captionsVisible;
                int curIndex = this.pager.getCurrentItem();
                this.updateFragment(curIndex, this.captionsVisible, true);
                int i = 0;
                // Walks every position 0..count-1; the map lookup returns null for positions never
                // instantiated.
                while (i < this.adapter.getCount()) {
                    // Only touch fragments the adapter still holds; don't create new ones.
                    Fragment cached = null;
                    WeakReference<Fragment> weakRef = this.adapter.fragments.get(i);
                    if (weakRef != null) {
                        cached = weakRef.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i != curIndex && fragment != null) {
                        fragment.setCaptionVisible(this.captionsVisible, false);
                    }
                    ++i;
                }
                return true;
            }
            case R.id.set_as_wallpaper: {
                // The wallpaper may be set now or later in onRequestPermissionsResult, depending
                // on the permission state.
                this.checkWallpaperPermission();

                return true;
            }
            case R.id.share: {
                // Shares whatever page is current when the item is tapped.
                Intent intent = this.createShareChooser(this.pager.getCurrentItem());
                if (intent != null) {
                    startActivity(intent);
                }
                return true;
            }
        }

        // Ids not handled here go to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Three paths. If permission is granted, the wallpaper is set at once. If a rationale is due,
     * a dialog asks first and requests only on the positive button. Otherwise permission is
     * requested directly. Both requests use code 2.
     */
    private void checkWallpaperPermission() {
        this.pendingRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    "android.permission.WRITE_EXTERNAL_STORAGE")) {
                this.showPermissionRationale(
                        this.getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // Any choice but the positive button drops the request.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(
                                            Photogallery_1595810456_43c24cfd55_Content.this,
                                            new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" },
                                            Photogallery_1595810456_43c24cfd55_Content.this.pendingRequestCode);
                                }
                            }
                        });
            } else {
                // The literal 2 matches pendingRequestCode and the check in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this,
                        new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 2);
            }
        } else {
            this.setWallpaper(this.pager.getCurrentItem());
        }
    }

    /**
     * Both buttons get the same listener, which tells them apart by the which argument.
     */
    private void showPermissionRationale(String message,
            DialogInterface.OnClickListener onClickListener) {
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other codes go to the superclass. For code 2 the wallpaper is set only if the first
        // result is granted; an empty result array, as from a cancelled request, does nothing.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Uses the page current when the result arrives, not the one current at request time.
            this.setWallpaper(this.pager.getCurrentItem());
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // With no current item the selection goes to the superclass untouched.
        int curIndex = this.pager.getCurrentItem();
        if (curIndex == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
        case 1: {
            if (this.wallpaperEnabled) {
                this.checkWallpaperPermission();
            }

            return true;
        }

        case 3: {
            Intent intent;
            if (this.shareEnabled && (intent = this.createShareChooser(curIndex)) != null) {
                this.startActivity(intent);
            }

            return true;
        }

        // Group 2 selections are consumed with no action.
        case 2: {
            return true;
        }

        default: {
            return super.onContextItemSelected(item);
        }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            outState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        // The flag is read before calling super; a missing key gives true, as in onCreate.
        if (savedState != null) {
            this.captionsVisible = savedState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedState);
    }

    @Override
    protected final boolean isDrawerEnabled() {
        return true;
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    /**
     * Sets the photo directly with setStream only before Gingerbread and when WallpaperFallback is
     * unavailable; otherwise it goes through a set-as chooser.
     */
    private void setWallpaper(int item) {
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isAvailable()) {
                String imageName = this.resolvePhotoPath(item);
                if (imageName != "") {
                    try {
                        // Set before setStream so a WALLPAPER_CHANGED broadcast finds it true. It
                        // is reset on IOException so a later change raises no toast. The finally
                        // block closes the stream even if setStream throws.
                        this.wallpaperPending = true;

                        InputStream stream = this.getResources().getAssets().open(imageName);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                    } catch (IOException ex) {
                        this.wallpaperPending = false;

                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                .show();
                    }
                }
            } else {
                this.setWallpaperViaIntent(item);
            }
        }
    }

    /**
     * Exports a copy, looks up or inserts its MediaStore row and sends ATTACH_DATA with that
     * content URI inside a chooser, granting read and write. If no activity handles the chooser,
     * it launches WallpaperFallback when canLaunch allows, or otherwise streams the asset into
     * WallpaperManager as setWallpaper does.
     */
    private void setWallpaperViaIntent(int item) {
        if (this.wallpaperEnabled) {
            String imageName = this.resolvePhotoPath(item);
            if (imageName != "") {
                // With forWallpaper true the export is named wallpaper<N> with the asset's
                // extension.
                Uri exportUri = this.exportPhoto(item, this.wallpaperEnabled);
                Uri mediaStoreUri = getMediaStoreUri(this,
                        new File(exportUri.getPath()));
                // When MediaStore neither holds nor accepts a row for the file, nothing is
                // launched.
                if (mediaStoreUri != null) {
                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.setDataAndType(mediaStoreUri, "image/*");
                    intent.putExtra("mimeType", "image/*");

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, this
                            .getString(R.string.set_as_chooser_title));
                    // NEW_TASK is added to the chooser intent, not to the inner ATTACH_DATA
                    // intent.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        this.startActivity(chooserIntent);
                    } catch (ActivityNotFoundException ex) {
                        if (WallpaperFallback.canLaunch()) {
                            WallpaperFallback.launch(this);
                            return;
                        }

                        // No app handles the chooser: set the wallpaper directly.
                        try {
                            if (imageName != "") {
                                this.wallpaperPending = true;

                                InputStream stream = this.getResources().getAssets().open(imageName);
                                try {
                                    WallpaperManager.getInstance(this).setStream(stream);
                                } finally {
                                    stream.close();
                                }
                            }
                        } catch (IOException ex1) {
                            this.wallpaperPending = false;

                            Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                    Toast.LENGTH_LONG).show();
                        } catch (NullPointerException ex2) {
                            // ignored
                        }
                    }
                }
            }
        }
    }

    /**
     * Queries the images table for a row whose _data equals the absolute path; a hit returns
     * EXTERNAL_CONTENT_URI plus its _id, e.g. id 42 gives ".../media/42". On a miss it inserts a
     * row holding only _data if the file exists, and returns null if it does not. The cursor is
     * closed on both query paths.
     */
    private static Uri getMediaStoreUri(Context ctx, File imageFile) {
        final String path = imageFile.getAbsolutePath();
        final Cursor cursor = ctx.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" },
                "_data=? ", new String[] { path }, null);
        if (cursor != null && cursor.moveToFirst()) {
            final int columnIndex = cursor.getColumnIndex("_id");
            final int globalId = cursor.getInt(columnIndex);
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(globalId));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (imageFile.exists()) {
            final ContentValues values = new ContentValues();
            values.put("_data", path);
            return ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return null;
    }

    private Uri exportPhoto(int item, boolean forWallpaper) {
        String assetName = this.resolvePhotoPath(item);
        if (assetName != "") {
            Uri assetUri = Uri.parse(assetName);
            if (assetUri != null) {
                String filename = assetUri.getLastPathSegment();
                String ext = filename.substring(filename.lastIndexOf("."));
                if (!forWallpaper) {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        ext = ".jpg";
                    }
                } else if ((filename != null) && (!"".equals(filename))) {
                    ext = filename.substring(filename.lastIndexOf("."));
                    filename = "wallpaper";
                } else {
                    filename = "wallpaper";
                    ext = ".jpg";
                }

                File exportDir = null;

                // API 8 and up use the public Pictures directory; older releases build the same
                // path from the storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    exportDir = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Bird Wallpapers HD");
                } else {
                    exportDir = new File(Environment.getExternalStorageDirectory() + File.separator
                            + "Pictures" + File.separator + "Bird Wallpapers HD");
                }

                // Created on first export; mkdirs also creates missing parents.
                if (!exportDir.exists()) {
                    exportDir.mkdirs();
                }

                String exportFilename = exportDir.getAbsolutePath();
                if (exportFilename != null) {
                    exportFilename = uniqueFileUrl(exportFilename, filename, ext);
                }

                Uri result = null;
                if (exportFilename != null) {
                    result = Uri.parse(exportFilename);
                }

                File exportFile = null;
                if (result != null) {
                    exportFile = new File(result.getPath());
                }

                if (exportFile != null) {

                    try {
                        AssetManager mgr = this.getResources().getAssets();
                        // openFd works only for assets stored uncompressed; otherwise it throws
                        // FileNotFoundException, an IOException caught below.
                        AssetFileDescriptor afd = mgr.openFd(assetName);
                        copyAsset(afd, exportFile);
                        // After a successful copy, the media scanner is asked to index the new
                        // file.
                        this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                result));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // A partial copy is removed so it is never registered or offered.
                        exportFile.delete();
                    }
                }

                return result;
            }
        }

        return null;
    }

    private static String uniqueFileUrl(String path, String filename, String ext) {
        String result = filename + ext;
        File test = new File(path, result);
        int postfix = 0;
        while (test.exists()) {
            ++postfix;
            result = filename + postfix + ext;
            test = new File(path, result);
        }

        return "file://" + path + File.separator + result;
    }

    /**
     * Copies in 8 KB chunks until read returns -1, closing input then output in finally. Errors
     * are logged and rethrown so exportPhoto can delete the file.
     */
    private static void copyAsset(AssetFileDescriptor src, File dest) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (IOException ex2) {
                ex2.printStackTrace();
                throw ex2;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds one PhotoViewerFragment per entry in the photo arrays and keeps a weak reference per
     * position, so the captions toggle can reach live fragments without creating new ones or
     * keeping destroyed ones alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps position to a weak reference; destroyItem clears the entry and instantiateItem
         * replaces it.
         */
        Map<Integer, WeakReference<Fragment>> fragments;
        {
            fragments = new HashMap<Integer, WeakReference<Fragment>>();
        }

        public PhotoPagerAdapter(FragmentManager mgr) {
                super(mgr);
            }
            
        @Override
        public final int getCount() {
            // Reads the array on each call, so the count always equals the photo_files length.
            return Photogallery_1595810456_43c24cfd55_Content.this.getResources()
                    .getStringArray(R.array.Photogallery_1595810456_43c24cfd55_photo_files).length;
        }

        /**
         * Takes the same index from all three arrays, so titles and captions need at least as many
         * entries as photo_files. The asset prefix matches resolvePhotoPath, and the caption state
         * is the one current at creation. It returns null if resources are unavailable.
         */
        @Override
        public final Fragment getItem(int position) {
            Fragment fragment = null;
            Resources res = Photogallery_1595810456_43c24cfd55_Content.this.getResources();
            if (res != null) {
                String[] photo_files = res
                        .getStringArray(R.array.Photogallery_1595810456_43c24cfd55_photo_files);
                String[] photo_titles = res
                        .getStringArray(R.array.Photogallery_1595810456_43c24cfd55_photo_titles);
                String[] photo_captions = res
                        .getStringArray(R.array.Photogallery_1595810456_43c24cfd55_photo_captions);
                if ((photo_files != null) && (photo_titles != null) && (photo_captions != null)) {
                    fragment = PhotoViewerFragment
                            .newInstance("Photogallery_1595810456_43c24cfd55/gallery_0/" + photo_files[position],
                                    photo_titles[position], photo_captions[position],
                                    Photogallery_1595810456_43c24cfd55_Content.this.captionsVisible,
                                    Photogallery_1595810456_43c24cfd55_Content.this.imageCache);
                }
            }
            return fragment;
        }

@Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);     
            // The reference is cleared, not removed; the captions loop then sees get() return null
            // and skips that position.
            WeakReference<Fragment> weakRef = fragments.get(position);
            if(weakRef!=null) weakRef.clear();
        }
        
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // super returns the existing fragment or a new one; the old reference is cleared and
            // replaced, so the map points at the last fragment returned for the position.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment)obj;
                WeakReference<Fragment> weakRef = fragments.get(position);
                if(weakRef!=null) weakRef.clear();
                fragments.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }
        
    }
}
