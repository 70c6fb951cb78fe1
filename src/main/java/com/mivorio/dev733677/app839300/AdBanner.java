/*
 * Shows or hides a screen's banner layout from the screen's isAdEnabled answer, and never loads
 * any content into it.
 */
package com.mivorio.dev733677.app839300;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows a screen's banner area only when the screen's ad network allows ads. No ad SDK is
 * linked, so nothing is loaded into it.
 */
public final class AdBanner
{
	private AdBanner()
	{
	}

	public static void load(MivorioActivity activity, LinearLayout adLayout, AdPlacement.Type placement)
	{
		// A screen whose layout has no banner passes null, and nothing happens; the placement
		// value does not affect the result.
		if (adLayout != null)
			adLayout.setVisibility(activity.isAdEnabled() ? View.VISIBLE : View.GONE);
	}
}
