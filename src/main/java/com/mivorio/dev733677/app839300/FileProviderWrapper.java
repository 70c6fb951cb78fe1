package com.mivorio.dev733677.app839300;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Gives content URIs for the app's own files through the manifest's FileProvider.
 */
public final class FileProviderWrapper
{
	private FileProviderWrapper()
	{
	}

	public static Uri getUriForFile(Context context, String authority, File file)
	{
		return FileProvider.getUriForFile(context, authority, file);
	}
}
