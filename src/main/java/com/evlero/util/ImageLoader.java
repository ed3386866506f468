/*
 * Each DisplayImage call opens a new thread that downloads and decodes the image, then posts the
 * result to the activity's UI thread, where the view may be touched. The constructor keeps
 * nothing, so an instance holds no state between calls.
 */
package com.evlero.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image off the UI thread and sets it on the ImageView whose tag is still that URL, so a
 * view reused for another image is left alone.
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final Activity activity, final ImageView imageView) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				// A failed download or an undecodable stream gives null, and the view keeps what
				// it showed.
				if (bitmap == null)
					return;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag()))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		}).start();
	}

	private static Bitmap getBitmap(String url) {
		try {
			InputStream is = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
