/*
 * Hands out ids from one process-wide counter that starts at 0, so every call gets the next
 * number.
 */
package com.mivorio.dev733677.app839300;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out a new cache id on each call.
 */
public final class CacheIds
{
	private static final AtomicInteger nextId = new AtomicInteger();

	private CacheIds()
	{
	}

	public static int obtain(Context context)
	{
		// getAndIncrement is atomic, so two concurrent callers get different ids; the context does
		// not affect the value.
		return nextId.getAndIncrement();
	}
}
