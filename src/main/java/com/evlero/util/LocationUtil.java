/*
 * Converts degree coordinates to map GeoPoints and builds the server URLs for the country, state
 * and city lists from the applicationSite and applicationVersion string resources. Each URL is
 * logged before it is returned.
 */
package com.evlero.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.evlero.R;
import com.google.android.maps.GeoPoint;

public class LocationUtil {

	public static GeoPoint getPoint(double lat, double lon) {
		// GeoPoint takes microdegrees, so 51.5 becomes 51500000; the cast truncates toward zero,
		// dropping any finer fraction.
		return(new GeoPoint((int)(lat*1000000.0), (int)(lon*1000000.0)));
	}

	public static String countryUrl(Context context) {
		Resources res = context.getResources();

		String xml = res.getString(R.string.applicationSite) +
		             "/iapp/" +
		             res.getString(R.string.applicationVersion) +
		             "/location/" +
		             "country.php";
		
		Log.d("LocationUtil-XML", xml);
		return xml;
	}
	
	public static String stateUrl(Context context, long country_id) {
		Resources res = context.getResources();

		// For example, a site value S, version V and country_id 7 give
		// S/iapp/V/location/state.php?country_id=7.
		String xml = res.getString(R.string.applicationSite) +
		             "/iapp/" +
		             res.getString(R.string.applicationVersion) +
		             "/location/" +
		             "state.php" + 
		             "?country_id=" + country_id;
		
		Log.d("LocationUtil-XML", xml);
		return xml;
	}
	
	public static String cityUrl(Context context, long state_id) {
		Resources res = context.getResources();

		String xml = res.getString(R.string.applicationSite) +
		             "/iapp/" +
		             res.getString(R.string.applicationVersion) +
		             "/location/" +
		             "city.php" +
		             "?state_id=" + state_id;
		
		Log.d("LocationUtil-XML", xml);
		return xml;
	}
}
