/*
 * Tags the view with its URL, then starts an ImageLoader, which only fills a view still carrying
 * that tag.
 */
package com.evlero.util;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Shows an image on an ImageView as ImageLoader does, for the screen that owns the view.
 */
public class ImageDownloader {

	public void download(String url, ImageView imageView) {
		imageView.setTag(url);
		new ImageLoader(imageView.getContext()).DisplayImage(url, (Activity) imageView.getContext(), imageView);
	}
}
