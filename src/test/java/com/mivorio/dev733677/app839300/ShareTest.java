package com.mivorio.dev733677.app839300;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShareTest
{
	static byte[] read(InputStream stream) throws IOException
	{
		// try-with-resources closes the stream even when the read fails.
		try (InputStream in = stream)
		{
			return in.readAllBytes();
		}
	}

	static byte[] asset(Activity activity, String name) throws IOException
	{
		return read(activity.getAssets().open(PhotoIndexTest.GALLERY + name));
	}

	/** The SEND intent inside the chooser that the activity started, its stream read back. */
	static byte[] sharedBytes(Activity activity, String type) throws IOException
	{
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(type, send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Opening the URI goes through the content provider that serves it, so the bytes compared
		// are what a receiving app would get.
		return read(activity.getContentResolver().openInputStream(stream));
	}

	/** Gives the activity a photo-files array whose entry at position is empty, as aapt reads "<item></item>". */
	static void emptyPhotoEntry(AppCompatActivity activity, int position)
	{
		Resources real = activity.getResources();
		// A Resources subclass over the real assets, metrics and configuration that edits only the
		// photo-files array and passes every other lookup through.
		Resources resources = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration())
		{
			@Override
			public String[] getStringArray(int id)
			{
				String[] values = real.getStringArray(id);
				if (id == R.array.Photogallery_1595810456_43c24cfd55_photo_files)
					values[position] = new String();
				return values;
			}
		};
		// Swaps the Resources object AppCompatActivity keeps in mResources, so the activity's
		// getResources returns the wrapper.
		ReflectionHelpers.setField(AppCompatActivity.class, activity, "mResources", resources);
	}

	@Test
	public void photoScreenSharesACopyThroughFileProvider() throws Exception
	{
		Photogallery_1595810456_43c24cfd55_Content screen = PhotoScreenTest.open(2).get();
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.share));
		// Position 2 is the third photo, photo_3.jpg, because positions count from 0 and file
		// names from 1.
		assertArrayEquals(asset(screen, "photo_3.jpg"), sharedBytes(screen, "image/*"));

		// The long-press menu's Share does the same.
		PhotoScreenTest.page(screen, 2).findViewById(R.id.photo).performLongClick();
		// Item 1 of the long-press menu is Share.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		assertArrayEquals(asset(screen, "photo_3.jpg"), sharedBytes(screen, "image/*"));
	}

	@Test
	public void indexSharesTheAssetThroughFileAssetProvider() throws Exception
	{
		Photogallery_1595810456_43c24cfd55 index = Robolectric.buildActivity(Photogallery_1595810456_43c24cfd55.class).setup().get();
		View cell = index.recyclerView.findViewHolderForAdapterPosition(1).itemView;
		cell.performLongClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		// The type comes from FileAssetProvider.getType, which guesses it from the .jpg name.
		assertArrayEquals(asset(index, "photo_2.jpg"), sharedBytes(index, "image/jpeg"));
	}

	@Test
	public void indexSharesNothingForAHolderWithoutPosition()
	{
		Photogallery_1595810456_43c24cfd55 index = Robolectric.buildActivity(Photogallery_1595810456_43c24cfd55.class).setup().get();
		// The item id carries the adapter position, as WallpaperTest's contextItem(1, 1) selecting
		// photo_2 shows; -1 equals RecyclerView.NO_POSITION.
		RoboMenuItem share = new RoboMenuItem(-1);
		share.setGroupId(3);
		index.onContextItemSelected(share);
		assertNull(shadowOf(index).getNextStartedActivity());
	}

	@Test
	public void photoScreenSharesNothingWhenTheCopyFails() throws Exception
	{
		Photogallery_1595810456_43c24cfd55_Content screen = PhotoScreenTest.open(2).get();
		File files = screen.getFilesDir();
		// Replacing the files directory with a plain file makes the copy into it fail.
		assertTrue(files.delete() && files.createNewFile());
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.share));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void neitherScreenSharesAnEmptyPhotoEntry()
	{
		Photogallery_1595810456_43c24cfd55 index = Robolectric.buildActivity(Photogallery_1595810456_43c24cfd55.class).setup().get();
		emptyPhotoEntry(index, 1);
		index.recyclerView.findViewHolderForAdapterPosition(1).itemView.performLongClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		assertNull(shadowOf(index).getNextStartedActivity());

		Photogallery_1595810456_43c24cfd55_Content screen = PhotoScreenTest.open(2).get();
		emptyPhotoEntry(screen, 2);
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.share));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
