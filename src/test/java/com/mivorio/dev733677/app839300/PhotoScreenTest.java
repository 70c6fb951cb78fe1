/*
 * Robolectric tests of the photo screen, opened through an intent that may carry index_position.
 * They check the start page with its title, caption, image, theme and hidden banner, and the
 * long-press context menu. They check that the captions toggle hides captions on live pages and
 * keeps them hidden over recreation and on newly made pages. They also check that the drawer opens
 * from the home button and leads back to the index.
 */
package com.mivorio.dev733677.app839300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoScreenTest
{
	static ActivityController<Photogallery_1595810456_43c24cfd55_Content> open(int position)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Photogallery_1595810456_43c24cfd55_Content.class);
		// Passing -1 leaves the extra out, so the screen's default start page is what gets tested.
		if (position != -1)
			intent.putExtra("index_position", position);
		return Robolectric.buildActivity(Photogallery_1595810456_43c24cfd55_Content.class, intent).setup();
	}

	static View page(Photogallery_1595810456_43c24cfd55_Content screen, int position)
	{
		// Finds the live page by its title text, which relies on the titles being distinct; get()
		// throws when no page with a view shows that title.
		return screen.getSupportFragmentManager().getFragments().stream()
			.filter(f -> f.getView() != null && ((TextView) f.getView().findViewById(R.id.title)).getText()
				.equals(screen.getResources().getStringArray(R.array.Photogallery_1595810456_43c24cfd55_photo_titles)[position]))
			.findFirst().get().getView();
	}

	@Test
	public void opensAtIndexPositionWithTitleCaptionAndPinnedTheme() throws Exception
	{
		Photogallery_1595810456_43c24cfd55_Content screen = open(2).get();
		assertEquals(2, screen.pager.getCurrentItem());
		View page = page(screen, 2);
		assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals("A blue triangle on white.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.caption_panel).getVisibility());
		ImageView photo = (ImageView) page.findViewById(R.id.photo);
		PhotoIndexTest.awaitImages(photo);
		assertNotNull(photo.getDrawable());
		// The photo screen returns the pinned theme variant instead of MivorioActivity's unpinned
		// default.
		assertEquals(R.style.DetailOverrides_PinnedNoImage, screen.getThemeResId());
		assertEquals(View.GONE, screen.findViewById(R.id.contentAdLayout).getVisibility());

		// A long press on the photo opens the screen's context menu.
		assertTrue(photo.performLongClick());
		android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		// The menu is an AlertDialog listing its items in order, with wallpaper first and share
		// second.
		assertEquals(2, menu.getListView().getAdapter().getCount());
		assertEquals("Set as wallpaper", menu.getListView().getAdapter().getItem(0).toString());
		assertEquals("Share", menu.getListView().getAdapter().getItem(1).toString());
	}

	@Test
	public void captionsToggleOnLivePagesAndSurviveRecreation()
	{
		ActivityController<Photogallery_1595810456_43c24cfd55_Content> controller = open(1);
		controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
		// Positions 0 to 2 are the pages the pager holds around position 1.
		for (int position = 0; position <= 2; position++)
			assertEquals(View.GONE, page(controller.get(), position).findViewById(R.id.caption_panel).getVisibility());

		// recreate saves and restores state, so each page's captionVisible comes back from its
		// bundle.
		controller.recreate();
		Photogallery_1595810456_43c24cfd55_Content screen = controller.get();
		for (int position = 0; position <= 2; position++)
			assertEquals(View.GONE, page(screen, position).findViewById(R.id.caption_panel).getVisibility());
		// Page 3 did not exist before, so its hidden caption shows that the screen passes its own
		// caption state to new pages.
		screen.pager.setCurrentItem(3, false);
		assertEquals(View.GONE, page(screen, 3).findViewById(R.id.caption_panel).getVisibility());
	}

	@Test
	public void drawerListsScreensAndOpensIndex()
	{
		Photogallery_1595810456_43c24cfd55_Content screen = open(-1).get();
		// Without index_position, the screen opens at page 0.
		assertEquals(0, screen.pager.getCurrentItem());
		// The home item reaches MivorioActivity.onOptionsItemSelected, which opens the drawer.
		screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		DrawerLayout drawer = (DrawerLayout) screen.findViewById(R.id.drawer_layout);
		// Robolectric draws nothing, so the drawer's slide is stepped by hand.
		drawer.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		ListView list = (ListView) screen.findViewById(R.id.drawer_list);
		// getClassNames yields one screen here, listed by its manifest label.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Photo Gallery", list.getAdapter().getItem(0));

		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(Photogallery_1595810456_43c24cfd55.class.getName(), next.getComponent().getClassName());
	}
}
