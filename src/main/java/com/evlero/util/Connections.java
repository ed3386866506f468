/*
 * Static checks that the device has connectivity and an enabled GPS provider. Each shows a long
 * Toast when its check fails and returns the result so the calling Activity can react.
 */
package com.evlero.util;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class Connections {

	public static boolean checkInternet(Activity context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE);

		NetworkInfo network_info = connMgr.getActiveNetworkInfo();

		boolean status = false;

		// A null NetworkInfo means no active network; a network that is still connecting counts as
		// available.
		if(network_info != null && network_info.isConnectedOrConnecting()) {
			status = true;
		}   

		if(!status) {
			Toast.makeText(context, "Internet access not found!\n\n" +
					"Please verify if your internet access is active.\n\nThe Clothing Rush application will be close.", Toast.LENGTH_LONG).show();
		}

		return status;
	}
	
	public static boolean checkGPS(Activity context) {
		LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		// Only the GPS provider is checked; network-based location does not count here.
		boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
		
		if (!enabled)
			Toast.makeText(context, "Your GPS is disabled!\n\n" +
			"Enable the GPS function.", Toast.LENGTH_LONG).show();
		
		return enabled;
	}
}
