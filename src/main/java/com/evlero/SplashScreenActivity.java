package com.evlero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.evlero.util.Connections;

public class SplashScreenActivity extends Activity {

	/**
	 * When _active is false, Main is never started, but the splash screen still closes after the
	 * delay. Leaving the splash screen (back, or a rotation that makes a new one) clears it.
	 */
	protected volatile boolean _active = true;
	protected int _splashTime = 2000; 
	private Thread splashThread;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// This must run before setContentView, or Android rejects the window feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_view);

		if (!Connections.checkInternet(SplashScreenActivity.this)) {
			Toast.makeText(getApplicationContext(), "Web access not found,\n\n"
					+ "Please verify if your internet access is active.\n\n"
							+ "The Clothing Rush application will be close.",
							Toast.LENGTH_LONG).show();
			_active = false;
		}

		splashThread = new Thread(new Runnable() {
			public void run() {
				try {
					int waited = 0;
					// Sleeps in 100 ms steps until _splashTime is reached. At 2000 ms that is 20
					// steps.
					while (waited < _splashTime) {
						Thread.sleep(100);
						waited += 100;
					}
				} catch (InterruptedException e) {
					// interrupted: leave the splash screen early
				} finally {
					// This runs on interrupt too, so the splash always finishes.
					boolean start = _active;
					finish();
					if (start) {
						startActivity(new Intent("com.evlero.Main"));
					}
				}
			}
		});
		splashThread.start();

	}

	@Override
	protected void onDestroy() {
		_active = false;
		splashThread.interrupt();
		super.onDestroy();
	}
}
