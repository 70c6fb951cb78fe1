/*
 * Delivers a late-decoded drawable to an ImageView only while the view's tag still equals the
 * asset path it was requested for.
 */
package com.mivorio.dev733677.app839300;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Receives a drawable that ImageCache decoded later. A view that was recycled for another asset
 * meanwhile has another tag, and keeps its image.
 */
public final class ImageViewTarget
{
	private final ImageView imageView;
	private final String assetPath;

	public ImageViewTarget(ImageView imageView, String assetPath)
	{
		this.imageView = imageView;
		this.assetPath = assetPath;
	}

	final void onLoaded(BitmapDrawable drawable)
	{
		if (assetPath.equals(imageView.getTag()))
		{
			imageView.setImageDrawable(drawable);
			// Clearing the tag makes a second delivery for the same path be ignored too.
			imageView.setTag(null);
		}
	}
}
