/*
 * Builds one photo page from its arguments: title, caption, asset path and starting caption
 * visibility. The image comes from ImageCache, either at once on a hit or later through an
 * ImageViewTarget matched by the photo view's tag. captionVisible holds the caption state.
 * setCaptionVisible changes it on a live page, and onSaveInstanceState carries it over recreation.
 */
package com.mivorio.dev733677.app839300;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uk.co.senab.photoview.PhotoView;

/**
 * One page of the photo screen: the pinch-zoomable photo with its title and caption. A long press
 * on the photo opens the screen's context menu.
 */
public final class PhotoViewerFragment extends Fragment
{
	private static final String ARG_ASSET_PATH = "asset_path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTION_VISIBLE = "caption_visible";

	/**
	 * Not kept in the arguments, so it is null in a fragment the framework recreates; onCreate
	 * then falls back to the shared instance.
	 */
	private ImageCache imageCache;
	private boolean captionVisible;
	private PhotoView photoView;
	private View captionPanel;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
		boolean captionVisible, ImageCache imageCache)
	{
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ARG_ASSET_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
		fragment.setArguments(args);
		fragment.imageCache = imageCache;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A page restored with the screen keeps the caption state it had.
		Bundle state = (savedInstanceState != null) ? savedInstanceState : getArguments();
		// Without a saved or given flag, the caption shows.
		captionVisible = state.getBoolean(ARG_CAPTION_VISIBLE, true);
		if (imageCache == null)
			imageCache = ImageCache.getInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Bundle args = getArguments();
		View page = inflater.inflate(R.layout.photo_page, container, false);
		((TextView) page.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		((TextView) page.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
		captionPanel = page.findViewById(R.id.caption_panel);
		photoView = page.findViewById(R.id.photo);
		String assetPath = args.getString(ARG_ASSET_PATH);
		// The tag is set before loading so that a decode landing later still matches; if the view
		// is rebound to another path first, the old delivery is dropped.
		photoView.setTag(assetPath);
		ImageViewTarget target = new ImageViewTarget(photoView, assetPath);
		BitmapDrawable drawable = imageCache.loadBitmap(assetPath, target);
		// On a hit, onLoaded applies the drawable through the same tag check a late delivery uses.
		if (drawable != null)
			target.onLoaded(drawable);
		// PhotoView takes the touches, so its own long press opens the menu.
		registerForContextMenu(photoView);
		photoView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public final boolean onLongClick(View view)
			{
				return view.showContextMenu();
			}
		});
		// Reads the field, not the arguments, so a setCaptionVisible call made before the view
		// existed is applied here.
		captionPanel.setVisibility(captionVisible ? View.VISIBLE : View.GONE);
		return page;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Stored under the argument key so onCreate can read either bundle the same way.
		outState.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
	}

	public void setCaptionVisible(boolean visible, boolean resetScale)
	{
		captionVisible = visible;
		// captionVisible is set even without a view, and the panel follows once onCreateView runs.
		if (captionPanel != null)
			captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
		if ((resetScale) && (photoView != null))
			photoView.setScale(1.0F);
	}
}
