/*
 * Keeps decoded asset bitmaps in one process-wide LruCache, keyed by asset path and weighed in
 * kilobytes. loadBitmap answers a hit at once. On a miss it returns null and queues the decode on
 * one background thread. That thread posts to the main thread, which stores the drawable and hands
 * it to the ImageViewTarget. Cache writes and target callbacks therefore happen only on the main
 * thread, in the order the decodes finish.
 */
package com.mivorio.dev733677.app839300;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one memory cache of decoded assets. A miss is decoded off the main thread and handed
 * to its target on the main thread.
 */
public final class ImageCache
{
	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static ImageCache instance;

	private final Resources resources;
	private final LruCache<String, BitmapDrawable> cache;
	/**
	 * One worker thread, so decodes run one at a time in the order they were queued.
	 */
	private final ExecutorService decoder = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageCache(Context context)
	{
		resources = context.getResources();
		// An eighth of the heap, counted in kilobytes.
		cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {

			@Override
			protected final int sizeOf(String key, BitmapDrawable value)
			{
				// Entries are weighed in kilobytes to match the limit: a 1000 by 1000 ARGB_8888
				// bitmap is 4,000,000 bytes and weighs 3906.
				return value.getBitmap().getByteCount() / 1024;
			}
		};
	}

	public static synchronized ImageCache getInstance(Context context)
	{
		// Using the application context means the singleton holds no reference to the first
		// caller's activity.
		if (instance == null)
			instance = new ImageCache(context.getApplicationContext());
		return instance;
	}

	/**
	 * Returns the cached drawable, or null while the asset is decoded for the target.
	 */
	public BitmapDrawable loadBitmap(final String assetPath, final ImageViewTarget target)
	{
		BitmapDrawable cached = cache.get(assetPath);
		if (cached != null)
			return cached;
		// Misses are not merged: two calls for the same uncached path each queue a decode, and
		// each result is stored and delivered.
		decoder.execute(new Runnable() {

			@Override
			public final void run()
			{
				final BitmapDrawable drawable = decode(assetPath);
				// A failed decode stores nothing and calls no target, so a later call for the same
				// path tries again.
				if (drawable == null)
					return;
				mainHandler.post(new Runnable() {

					@Override
					public final void run()
					{
						cache.put(assetPath, drawable);
						target.onLoaded(drawable);
					}
				});
			}
		});
		return null;
	}

	private BitmapDrawable decode(String assetPath)
	{
		try
		{
			InputStream stream = resources.getAssets().open(assetPath);
			try
			{
				Bitmap bitmap = BitmapFactory.decodeStream(stream);
				// decodeStream returns null for data it cannot decode, and that null is passed on.
				return (bitmap != null) ? new BitmapDrawable(resources, bitmap) : null;
			}
			finally
			{
				stream.close();
			}
		}
		catch (IOException ex)
		{
			return null;
		}
	}
}
