/*
 * Holds the Type enum naming ad banner positions, whose only value is CONTENT.
 */
package com.mivorio.dev733677.app839300;

/**
 * Where on a screen an ad banner goes.
 */
public final class AdPlacement
{
	public enum Type
	{
		CONTENT
	}

	private AdPlacement()
	{
	}
}
