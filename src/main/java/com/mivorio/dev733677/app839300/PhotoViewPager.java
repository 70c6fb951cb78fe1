/*
 * A ViewPager with the context-and-attributes constructor that layout inflation uses, plus a
 * package-visible pendingState slot.
 */
package com.mivorio.dev733677.app839300;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo screen's pager.
 */
public class PhotoViewPager extends ViewPager
{
	Parcelable pendingState;

	public PhotoViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
