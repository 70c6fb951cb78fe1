/*
 * Robolectric tests of the photo index screen. The first finds the app's single launcher activity.
 * It then checks that the grid shows four thumbnails from ImageCache, spaced 4px apart at mdpi,
 * that the banner area is hidden, and that a tap opens the photo screen at the tapped position.
 * The second checks column count and thumbnail size on a wide display. The third checks that
 * ImageViewTarget drops a drawable for a view rebound to another photo.
 */
package com.mivorio.dev733677.app839300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest
{
	/**
	 * Asset folder prefix of the gallery, shared with the other test classes.
	 */
	static final String GALLERY = "Photogallery_1595810456_43c24cfd55/gallery_0/";

	/** Waits for ImageCache's decodes and hands their drawables to the views. */
	static void awaitImages(ImageView... views) throws InterruptedException
	{
		// At most 500 rounds of 10ms, about five seconds; on timeout it returns quietly and the
		// caller's asserts fail instead.
		for (int i = 0; i < 500; i++)
		{
			// Runs the main-thread posts that ImageCache queues, which store the drawables and set
			// them on the views.
			shadowOf(Looper.getMainLooper()).idle();
			boolean all = true;
			for (ImageView view : views)
				all &= view.getDrawable() != null;
			if (all)
				return;
			Thread.sleep(10);
		}
	}

	@Test
	public void launcherShowsGridAndTapOpensPhoto() throws Exception
	{
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
			.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
		// Exactly one launcher activity must be declared for this package.
		assertEquals(1, launchers.size());
		Class<? extends MivorioActivity> launcher = Class.forName(launchers.get(0).activityInfo.name)
			.asSubclass(MivorioActivity.class);
		MivorioActivity index = Robolectric.buildActivity(launcher, launch).setup().get();

		RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
		assertEquals(4, recycler.getChildCount());
		ImageView[] thumbnails = new ImageView[4];
		for (int i = 0; i < 4; i++)
			thumbnails[i] = (ImageView) recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
		awaitImages(thumbnails);
		ImageCache cache = ImageCache.getInstance(index);
		for (int i = 0; i < 4; i++)
		{
			// These are cache hits after awaitImages, so loadBitmap returns before it would use
			// the null target.
			BitmapDrawable own = cache.loadBitmap(GALLERY + "thumb_" + (i + 1) + ".jpg", null);
			assertNotNull(own);
			// assertSame shows the views display the cached drawables themselves, not separate
			// decodes.
			assertSame(own, thumbnails[i].getDrawable());
		}
		// 4dp between neighbouring cells (mdpi: 4px).
		assertEquals(4, recycler.getChildAt(1).getLeft() - recycler.getChildAt(0).getRight());
		assertEquals(View.GONE, index.findViewById(R.id.contentAdLayout).getVisibility());

		recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
		Intent next = shadowOf(index).getNextStartedActivity();
		assertEquals(Photogallery_1595810456_43c24cfd55_Content.class.getName(), next.getComponent().getClassName());
		// Tapping the third cell sends adapter position 2 in the index_position extra.
		assertEquals(2, next.getIntExtra("index_position", -1));
	}

	@Test
	@Config(qualifiers = "w1000dp-h1920dp-mdpi")
	public void columnsAndThumbnailSizeComeFromTheDisplay()
	{
		Photogallery_1595810456_43c24cfd55 index = Robolectric.buildActivity(Photogallery_1595810456_43c24cfd55.class).setup().get();
		// min(1000, 1920) / 3 = 333 gives 3 columns and a remainder, so 4 columns of 1000 / 4.
		assertEquals(4, ((GridLayoutManager) index.recyclerView.getLayoutManager()).getSpanCount());
		View thumbnail = index.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnail);
		// At mdpi one dp is one pixel, so each thumbnail is exactly one column wide: 1000 / 4 =
		// 250.
		assertEquals(250, thumbnail.getLayoutParams().width);
		assertEquals(250, thumbnail.getLayoutParams().height);
	}

	@Test
	public void lateDrawableForRecycledViewIsNotShown()
	{
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		view.setTag(GALLERY + "thumb_1.jpg");
		ImageViewTarget target = new ImageViewTarget(view, GALLERY + "thumb_1.jpg");
		// The holder was bound to another photo before the first one's decode finished.
		view.setTag(GALLERY + "thumb_2.jpg");
		target.onLoaded(new BitmapDrawable(view.getResources(), android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)));
		assertNull(view.getDrawable());
		// Only a matching delivery clears the tag, so the rebound view keeps its own.
		assertEquals(GALLERY + "thumb_2.jpg", view.getTag());
	}
}
