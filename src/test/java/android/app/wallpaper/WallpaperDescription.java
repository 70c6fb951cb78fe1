package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class, which the
 * SDK 35 jar lacks, so WallpaperManager can't load without it. Nothing uses it.
 */
public final class WallpaperDescription
{
}
