/*
 * A single callback that takes the adapter position of the tapped photo.
 */
package com.mivorio.dev733677.app839300;

/**
 * Told by the index's grid cells which photo was tapped.
 */
public interface PhotoClickListener
{
	void openPhoto(int position);
}
