/*
 * Reports the system wallpaper picker route as unavailable: isAvailable and canLaunch both return
 * false, and launch starts the plain ACTION_SET_WALLPAPER intent, which carries no image.
 */
package com.mivorio.dev733677.app839300;

import android.app.Activity;
import android.content.Intent;

/**
 * The other way to a wallpaper when no app takes the "set as" chooser: the system's own wallpaper
 * picker. That picker can't be handed the photo, so it is not offered, and the screens set the
 * photo directly with WallpaperManager instead.
 */
public final class WallpaperFallback
{
	private WallpaperFallback()
	{
	}

	public static boolean isAvailable()
	{
		return false;
	}

	public static boolean canLaunch()
	{
		return false;
	}

	public static void launch(Activity activity)
	{
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
