package com.evlero.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

/**
 * Downloads an image off the UI thread and sets it on the ImageView, unless the view has been
 * given another URL since. Create it on the UI thread (its Handler posts there).
 */
public class ImageDownloader {

	private Handler handler = new Handler();

	public void downalod(final String url, final ImageView imageView) {
		imageView.setTag(url);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = ImageLoader.getBitmap(url);
				if (bitmap == null)
					return;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag()))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		}).start();
	}
}
