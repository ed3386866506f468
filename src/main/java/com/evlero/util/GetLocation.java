/*
 * Shows a progress dialog while it obtains a location fix from two providers chosen by coarse and
 * fine Criteria, and publishes each fix into Directions. start registers both listeners; a
 * background thread then polls the volatile found flag every two seconds and posts a result code
 * to messageHandler. The handler dismisses the dialog, removes both listeners and reports failure
 * with a Toast. Callers read the outcome through isFound.
 */
package com.evlero.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.evlero.R;

public class GetLocation {

	private LocationManager locMgr;
	private LocationProvider low;
	private LocationProvider high;
	private LocationListener lowListener;
	private LocationListener highListener;
	private Activity activity;
	private ProgressDialog progressDialog;
	/**
	 * Written by the listener callbacks and the handler and read by the polling thread, hence
	 * volatile.
	 */
	private volatile boolean found;

	private Criteria createCoarseCriteria() {
		Criteria c = new Criteria();
		c.setAccuracy(Criteria.ACCURACY_COARSE);    // setAccuracy decides whether to use GPS or Network

		c.setAltitudeRequired(false);
		c.setBearingRequired(false);
		c.setSpeedRequired(false);
		c.setCostAllowed(true);
		c.setPowerRequirement(Criteria.POWER_HIGH);

		return c;
	}

	private Criteria createFineCriteria() {
		Criteria c = new Criteria();
		c.setAccuracy(Criteria.ACCURACY_FINE);

		c.setAltitudeRequired(false);
		c.setBearingRequired(false);
		c.setSpeedRequired(false);
		c.setCostAllowed(true);
		c.setPowerRequirement(Criteria.POWER_HIGH);

		return c;
	}

	private void create() {
		locMgr = this.getLocationManager();

		// Passing false lets getBestProvider pick a provider even if it is disabled. Both lookups
		// can return the same provider, in which case that provider gets two listeners.
		low = locMgr.getProvider(locMgr.getBestProvider(this.createCoarseCriteria(), false));
		high = locMgr.getProvider(locMgr.getBestProvider(this.createFineCriteria(), false));

		lowListener = new LocationListener() {

			public void onProviderEnabled(String provider) { 
			}

			public void onProviderDisabled(String provider) { 
			}

			public void onLocationChanged(Location location) {
				Directions.setBaseLocation(location.getLatitude(),	location.getLongitude());
				found = true;
				Log.d("LocationService",
						"location:" + String.valueOf(location.getLatitude()) + "," +
									  String.valueOf(location.getLongitude()));
			}

			public void onStatusChanged(String provider, int status, Bundle extras) { 
			}

		};

		// Updates are requested every 1000 ms with no minimum distance, and keep coming until
		// messageHandler removes them.
		locMgr.requestLocationUpdates(low.getName(), 1000, 0, lowListener);

		highListener = new LocationListener() {

			public void onLocationChanged(Location location) {
				Directions.setBaseLocation(location.getLatitude(),	location.getLongitude());
				found = true;
				Log.d("LocationService",
						"location:" + String.valueOf(location.getLatitude()) + "," +
									  String.valueOf(location.getLongitude()));
			}

			public void onStatusChanged(String provider, int status, Bundle extras) { 
			}

			public void onProviderEnabled(String provider) { 
			}

			public void onProviderDisabled(String provider) { 
			}

		};

		locMgr.requestLocationUpdates(high.getName(), 1000, 0, highListener);
	}

	private LocationManager getLocationManager() {
		return (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
	}

	public GetLocation(Activity activity) {
		this.activity = activity;
	}

	public void start() {
		progressDialog = ProgressDialog.show(activity, "", this.activity.getResources().getString(R.string.msg_check_gps));
		found = false;
		this.create();
		// Polls for up to 30 seconds until a location fix arrives
		new Thread(new Runnable() {
			boolean exit;
			public void run() {
				try {
					exit = false;
					for (int i=0;i<15;i++) {
						if (found) {
							exit = true;
							break;
						}
						Thread.sleep(2000);
					}
					// Result codes: 0 means 15 polls of 2000 ms passed with no fix and a zero base
					// coordinate; 1 means a fix arrived, or nonzero coordinates remained from an
					// earlier run; -1 means the thread failed.
					if (!exit && (Directions.getBaseLatitude() == 0 || Directions.getBaseLongitude() == 0))
						messageHandler.sendEmptyMessage(0);
					else
						messageHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					messageHandler.sendEmptyMessage(-1);
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Created when the object is constructed, so it runs on that thread's Looper, normally the UI
	 * thread, which lets it dismiss the dialog and show a Toast.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (progressDialog != null)
				progressDialog.dismiss();

			locMgr.removeUpdates(lowListener);
			locMgr.removeUpdates(highListener);

			// Non-short-circuit OR, but both sides are plain comparisons, so the result is the
			// same as with ||.
			if (msg.what == 0 | msg.what == -1)
				Toast.makeText(GetLocation.this.activity, activity.getResources().getString(R.string.msg_gps_fail), Toast.LENGTH_SHORT).show();
			else
				found = true;

		}

	};

	public boolean isFound() {
		return found;
	}
}
