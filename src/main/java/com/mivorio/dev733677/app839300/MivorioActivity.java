/*
 * Base screen class. onCreate sets the theme from getThemeResId, runs the platform setup, has the
 * subclass inflate its layout and, when isDrawerEnabled says so, builds the drawer. The drawer
 * lists getClassNames() by their manifest labels. Tapping an entry closes the drawer and starts
 * that screen through ActivityLauncher. The home button opens the drawer only once initDrawer has
 * run. AdHelper turns ads off only for the network name "none".
 */
package com.mivorio.dev733677.app839300;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Base of the app's screens: applies the theme, inflates the screen's layout and, where the screen
 * enables it, fills the navigation drawer with the screens of getClassNames().
 */
public abstract class MivorioActivity extends AppCompatActivity
{
	/**
	 * Set only by initDrawer; null marks a screen without a drawer.
	 */
	private DrawerLayout drawerLayout;

	protected abstract boolean isAdEnabled();

	public abstract String[] getClassNames();

	protected abstract String getScreenName();

	protected abstract String getActivityTitle();

	protected abstract boolean isDrawerEnabled();

	protected abstract void inflateLayout();

	/**
	 * No background image is configured, so screens use the variant without one.
	 */
	@Override
	public int getThemeResId()
	{
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The theme must be applied before super.onCreate, which builds the window from it.
		setTheme(getThemeResId());
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so the subclass can set its content view; initDrawer then
		// looks up views in that layout.
		inflateLayout();
		if (isDrawerEnabled())
			initDrawer();
	}

	private void initDrawer()
	{
		drawerLayout = findViewById(R.id.drawer_layout);
		ListView drawerList = findViewById(R.id.drawer_list);
		final String[] classNames = getClassNames();
		String[] labels = new String[classNames.length];
		PackageManager packageManager = getPackageManager();
		for (int i = 0; i < classNames.length; i++)
		{
			try
			{
				// The label is the manifest's label for that activity; a class the package manager
				// can't find is listed by its class name.
				labels[i] = packageManager.getActivityInfo(new ComponentName(this, classNames[i]), 0)
					.loadLabel(packageManager).toString();
			}
			catch (PackageManager.NameNotFoundException ex)
			{
				labels[i] = classNames[i];
			}
		}
		drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				drawerLayout.closeDrawer(GravityCompat.START);
				Intent intent = new Intent();
				// classNames[position] matches the tapped row, because labels were built in the
				// same order.
				intent.setClassName(MivorioActivity.this, classNames[position]);
				ActivityLauncher.start(MivorioActivity.this, intent);
			}
		});
		// Shows the home button, whose android.R.id.home press opens the drawer.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if ((drawerLayout != null) && (item.getItemId() == android.R.id.home))
		{
			drawerLayout.openDrawer(GravityCompat.START);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected final void applyTitle(int titleResId)
	{
		setTitle(titleResId);
	}

	/**
	 * Hook for screens that show ads; they reload their banner after calling it.
	 */
	public void refreshAds()
	{
	}

	/**
	 * Decides from the screen's ad network whether ads show. No ad SDK is linked, and the network
	 * "none" turns ads off.
	 */
	public static class AdHelper
	{
		public boolean shouldShowAds(Context context, String network)
		{
			// A null network is not "none", so it counts as showing ads.
			return !"none".equals(network);
		}
	}
}
