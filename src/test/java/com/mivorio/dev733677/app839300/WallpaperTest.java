/*
 * Robolectric tests of setting a photo as wallpaper from both screens. With storage permission
 * granted, the photo is exported to a folder under the public Pictures directory. It is then
 * offered through a chooser wrapping ACTION_ATTACH_DATA on its MediaStore row. The tests also
 * cover export naming that keeps earlier files, the rationale dialog and permission results, and
 * the direct WallpaperManager route with a single toast when no app takes the chooser.
 */
package com.mivorio.dev733677.app839300;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest
{
	static File exported(String name)
	{
		// The app's export folder inside the public Pictures directory.
		return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
			"Bird Wallpapers HD"), name);
	}

	static void grantStorage()
	{
		// The export writes to shared storage, so every test that expects a file grants this
		// first.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** The exported file holds the photo, and the chooser offers its MediaStore row to "set as". */
	static void assertSetAsChooser(Activity activity, String exportName, String photo) throws Exception
	{
		assertArrayEquals(ShareTest.asset(activity, photo), ShareTest.read(new FileInputStream(exported(exportName))));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// The data URI must be a row under the external images table.
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
	}

	static RoboMenuItem contextItem(int group, int id)
	{
		RoboMenuItem item = new RoboMenuItem(id);
		// The group picks the action and the id the adapter position; group 1 sets a wallpaper in
		// the tests below.
		item.setGroupId(group);
		return item;
	}

	@Test
	public void photoScreenSetsAsWallpaperThroughChooser() throws Exception
	{
		grantStorage();
		Photogallery_1595810456_43c24cfd55_Content screen = PhotoScreenTest.open(2).get();
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
		assertSetAsChooser(screen, "wallpaper.jpg", "photo_3.jpg");
	}

	@Test
	public void indexSetsAsWallpaperWithoutOverwritingEarlierExports() throws Exception
	{
		grantStorage();
		Photogallery_1595810456_43c24cfd55 index = Robolectric.buildActivity(Photogallery_1595810456_43c24cfd55.class).setup().get();
		index.onContextItemSelected(contextItem(1, 1));
		assertSetAsChooser(index, "wallpaper.jpg", "photo_2.jpg");
		index.onContextItemSelected(contextItem(1, 3));
		// The second export takes the next free name, wallpaper1.jpg, while the first file still
		// holds photo_2.
		assertSetAsChooser(index, "wallpaper1.jpg", "photo_4.jpg");
		assertArrayEquals(ShareTest.asset(index, "photo_2.jpg"), ShareTest.read(new FileInputStream(exported("wallpaper.jpg"))));
	}

	@Test
	public void permissionIsAskedAfterRationaleAndOnlyAGrantGoesOn()
	{
		Photogallery_1595810456_43c24cfd55_Content screen = PhotoScreenTest.open(0).get();
		// With the rationale flag on, the screen explains before asking, so a dialog shows instead
		// of a request.
		shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
		android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(rationale);
		rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button requests the permission with request code 2, the code the results
		// below answer.
		assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
		// Drops the activities recorded so far, so the checks below see only what each result
		// starts.
		shadowOf(screen).clearNextStartedActivities();

		String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		screen.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_DENIED});
		// A denial starts nothing and exports no file.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(exported("wallpaper.jpg").exists());

		// Granted in the shadow as well as in the result arguments passed below.
		grantStorage();
		screen.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
		assertNotNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void withoutChooserAppTheWallpaperIsSetDirectlyAndToastedOnce() throws Exception
	{
		grantStorage();
		// With activity checking on, an intent that no installed activity resolves can't be
		// started, so the chooser has no taker and the screen falls back to WallpaperManager.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Photogallery_1595810456_43c24cfd55 index = Robolectric.buildActivity(Photogallery_1595810456_43c24cfd55.class).setup().get();
		index.onContextItemSelected(contextItem(1, 0));
		// contextItem(1, 0) sets photo_1 as the system wallpaper directly.
		assertNotNull(shadowOf(WallpaperManager.getInstance(index)).getBitmap(WallpaperManager.FLAG_SYSTEM));

		index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(index.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
		// A second change broadcast adds no toast, so only the first one is answered.
		index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
