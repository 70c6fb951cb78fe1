/*
 * Decides whether wallpaper setting counts as restricted by an exact, case-sensitive match of
 * Build.MANUFACTURER against one maker name.
 */
package com.mivorio.dev733677.app839300;

import android.os.Build;

/**
 * Facts about the device that change what the app offers.
 */
public final class DeviceInfo
{
	private DeviceInfo()
	{
	}

	/**
	 * True where the maker blocks third-party apps from setting the wallpaper.
	 */
	public static boolean isWallpaperRestricted()
	{
		return "Amazon".equals(Build.MANUFACTURER);
	}
}
