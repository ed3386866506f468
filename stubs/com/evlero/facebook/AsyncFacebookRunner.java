package com.evlero.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's AsyncFacebookRunner (the SDK, a sign-in service, can't be had)
 * so the app runs here. No network: logout ends the session and answers off the UI thread.
 */
public class AsyncFacebookRunner {

	private Facebook fb;

	public AsyncFacebookRunner(Facebook fb) {
		this.fb = fb;
	}

	public void logout(Context context, final RequestListener listener) {
		new Thread(new Runnable() {
			public void run() {
				fb.setAccessToken(null);
				fb.setAccessExpires(0);
				listener.onComplete("true", null);
			}
		}).start();
	}

	public static interface RequestListener {

		public void onComplete(String response, Object state);
	}
}
